package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.PCA;

public interface LabelledPatterns extends Patterns {
	
	/** Returns the number of label used for defining patterns. Not to be confused with the number of output (see Patterns) */
	int getNbLabel();
	/**
	 * Returns one pattern's label; getLabels lists the distinct labels, getPatternLabels gives one
	 * per pattern.
	 */
	String getLabel(int pattern);
	String getLabelName();
	String[] getPatternLabels();
	String[] getLabels();
	void setLabel(int pattern, String label);
	void addLabel(String label);
	PCA getPCA();
	
	
}
