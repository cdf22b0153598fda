package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.impl;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.PCA;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Implementation of the LabelledPatterns interface using the data structure:
 * ArrayList of ArrayList of Attribute.
 */

public class ListLabelledPatternsImpl extends ListPatternsImpl implements LabelledPatterns {

	/**
	 * Distinct labels in the order they were first added; patternLabels holds one label per
	 * pattern, in pattern order.
	 */
	protected ArrayList labels = new ArrayList();
	protected ArrayList patternLabels;
	private PCA pca = null;

	/**
	 * Constructor
	 *
	 * @param length Initial number of patterns
	 * @param dimension Number of variables
	 */
	public ListLabelledPatternsImpl(int length, int dimension, int nb_output) {
		super(length, dimension, nb_output);
		labels = new ArrayList();
		// Every pattern starts with an empty label, so patternLabels.size() matches the pattern
		// count and set() works on any index.
		patternLabels = new ArrayList(length);
		for (int i=0; i<length; i++){
			patternLabels.add("");
		}
	}

	public void removePattern(int pattern_number) {
		// The label list shrinks with the pattern list, so label indices stay aligned with pattern
		// numbers.
		super.removePattern(pattern_number);
		patternLabels.remove(pattern_number);
		pca = null;
	}

	/**
	 * The cached PCA no longer matches the patterns once a variable is removed.
	 */
	public void removeAttribute(int index) {
		super.removeAttribute(index);
		pca = null;
	}

	/**
	 * The cached PCA no longer matches the patterns once an attribute is standardized.
	 */
	public void standardize(int attribute) {
		super.standardize(attribute);
		pca = null;
	}

	public String getLabel(int pattern_number) {
		try {
			return (String) patternLabels.get(pattern_number);
		} catch(IndexOutOfBoundsException e) {
			/* if the pattern does not exist, returns null */
			return null;
		}
	}

	/** 
	 * Method to assign a label to a pattern
	 */
	public void setLabel(int pattern_number, String label) {
		patternLabels.set(pattern_number, label);
		// Numerized copies mirror this set, so the new label is propagated to each of them.
		for (int i=0; i<numerizedPatterns.length; i++) {
			((LabelledPatterns) numerizedPatterns[i]).setLabel(pattern_number, label);
		}
	}

	public void permutPatterns(int pattern1_number, int pattern2_number) {
		// Attribute rows and labels are swapped together so each label stays with its pattern, and
		// the same swap is repeated in every numerized copy.
		ArrayList tempArray = (ArrayList) attributes.get(pattern1_number);
		Object tempLabel = patternLabels.get(pattern1_number);
		attributes.set(pattern1_number, attributes.get(pattern2_number));
		patternLabels.set(pattern1_number, patternLabels.get(pattern2_number));
		attributes.set(pattern2_number, tempArray);
		patternLabels.set(pattern2_number, tempLabel);
		for (int i=0; i<numerizedPatterns.length; i++) {
			((ListPatternsImpl) numerizedPatterns[i]).permutPatterns(pattern1_number, pattern2_number);
		}
	}

	/**
	 * Method adding a new pattern label to the collection of pattern labels
	 */
	public void addLabel(String label) {
		// The labels list never holds duplicates, but the copies are called even when the label is
		// already known.
		if (!labels.contains(label)) {
			labels.add(label);
		}
		for (int i=0; i<numerizedPatterns.length; i++) {
			((LabelledPatterns) numerizedPatterns[i]).addLabel(label);
		}
	}

	/**
	 * Method returning the number of pattern labels
	 */
	public int getNbLabel() {
		return labels.size();
	}

	/**
	 * Method returning the label of each pattern
	 */
	public String[] getPatternLabels() {
		int count = patternLabels.size();
		String[] patternLabelsArray = new String[count];
		for (int i=0; i<count; i++) {
			patternLabelsArray[i] = (String) patternLabels.get(i);
		}
		return patternLabelsArray;
	}

	/**
	 * Method returning the pattern labels
	 */
	public String[] getLabels() {
		String[] labelsArray = new String[getNbLabel()];
		for (int i=0; i<getNbLabel(); i++) {
			labelsArray[i] = (String) labels.get(i);
		}
		return labelsArray;
	}


	/**
	 * Method returning the name of the label by default, that is the label 
	 * corresponding to the last variable
	 */
	public String getLabelName() {
		return getVariableName(nbAttribute);
	}

	/**
	 *  return the copy of the instance where all variables have been
	 *  converted in numerical values.
	 */
	public Patterns getNumerizedPatterns(List values_defined) {
		LabelledPatterns numerizedPatterns = (LabelledPatterns) super.getNumerizedPatterns(values_defined);
		((ListLabelledPatternsImpl) numerizedPatterns).labels = this.labels;
		// Labels are copied per pattern so the copy's labels match this instance's by pattern
		// number.
		for (int i=0; i<getNbPattern(); i++) {
			numerizedPatterns.setLabel(i, this.getLabel(i));
		}
		return numerizedPatterns;
	}

	/**
	 * Overridden so patterns created through this method keep label support.
	 */
	protected Patterns createPatterns(int length, int dimension, int nb_output) {
		return new ListLabelledPatternsImpl(length, dimension, nb_output);
	}
	
	public PCA getPCA() {
		// PCA needs numerical data, so any symbolic variable is rejected before getDatas is
		// called.
		if (getNbAttribute(Attribute.SYMBOLIC) > 0) {
			throw new IllegalArgumentException("Impossible to compute PCA for"
					+" patterns containing symbolical attributes");
		}
		// The result is computed once and cached until a pattern or variable is removed or an
		// attribute is standardized.
		if (pca == null) {
			pca = new PCA(getDatas());
		}
		return pca;
	}

	/**
	 * One output per distinct label.
	 */
	public int getNbOutput() {
		return getNbLabel();
	}
}
