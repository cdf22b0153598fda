package fr.dalnonex.cortex.ginnet.dynnet.corpus;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.TargetedPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.impl.ListTargetedPatternsImpl;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Corpus used for forecasting. The attributes can be symbolic or numeric. The targets
 * are always numeric.
 * 
 */
public class ForecastCorpus extends AbstractFileCorpus
	implements TargetedPatterns {
    /**
     * List constructor
     * 
     * @param targetIndexes
     *            List of targets index (the matching entries are removed from it)
     * @param corpusName
     *            String name of the corpus
     * @param nbVariable
     *            int number of variables (attributes and targets) in the corpus
     * @param variableNames
     *            Array of String for the name of the variables
     * @param variableTypes
     *            Array of short for the types of variables
     * @param symbolicValues
     *            Array of Hashtable containing the symbolic values
     * @param values
     *            ArrayList holding, for each variable, the list of its values
     *            for every pattern. symbolicValues is ignored for numeric
     *            attributes
     */
    public ForecastCorpus(List targetIndexes, String corpusName, int nbVariable,
	    String[] variableNames, short[] variableTypes,
	    Hashtable[] symbolicValues, ArrayList values)
	    throws DynNetException {
	type = "Forecast";
	this.name = corpusName;

	// The pattern count comes from the first variable's list, so every list in values must hold
	// nbPattern entries. An empty values list throws here.
	ArrayList tmp = (ArrayList) values.get(0);
	int nbPattern = tmp.size();

	// Init attribute
	int nbAttribute = nbVariable - targetIndexes.size();
	// A corpus made only of targets is rejected. Every variable index that is not in targetIndexes
	// counts as an attribute.
	if (nbAttribute <= 0) {
	    throw new DynNetException("Forecast corpus can not have less than 1 attribute");
	}
	patterns = new ListTargetedPatternsImpl(nbPattern, nbAttribute, targetIndexes.size());

	// Init pattern
	for (int i = 0; i < nbPattern; i++) {
	    // Patterns are added first so that the setTarget and setAttribute calls below address
	    // indexes 0 to nbPattern-1.
	    this.addPattern(Patterns.LEARN, i);
	}
	
	short itarget = 0;
	short iattribute = 0;
	int iAttrName = 0;
	// Target names are stored after all attribute names. With 5 variables and 2 targets, they take
	// name indexes 3 and 4.
	int iTargetName = nbVariable - targetIndexes.size();
	// Variables may come in any order. Targets and attributes each keep their relative order,
	// through itarget and iattribute.
	for (int i = 0; i < nbVariable; i++) {
		Integer current = new Integer(i);
	    short s = variableTypes[i];
	    float d;
	    float currentValue;
	    if (targetIndexes.contains(current)) {
	    		this.setVariableName(iTargetName, variableNames[i]);
	    		iTargetName++;
			// current is an Integer, so this removes the matching element, not a position. The
			// caller's list loses every index used as a target.
			targetIndexes.remove(current);
			for (int j = 0; j < nbPattern; j++) {
				// get the current value
				currentValue = ((Float)((ArrayList)values.get(i)).get(j)).floatValue();
				
				// record the value associated to the current target for the current pattern at index j
				this.setTarget(j, itarget, currentValue);
			}
			itarget++;
	    } else {
	    		this.setVariableName(iAttrName, variableNames[i]);
	    		iAttrName++;
			this.setAttributeType(iattribute, s);
			for (int j = 0; j < nbPattern; j++) {
				// If a value is not a Float, the error is printed and the attribute is stored as
				// null.
				Attribute a = null;
				try {
					if (s == Attribute.NUMERICAL) {
						d = ((Float) ((ArrayList)values.get(i)).get(j)).floatValue();
						a = new NumericalAttribute(d);
					} else {
						// Symbolic values also arrive as Float codes. The name is looked up in
						// symbolicValues by variable index i, not by attribute index. A code that
						// is absent gives a null name.
						d = ((Float) ((ArrayList)values.get(i)).get(j)).floatValue();
						a = new SymbolicAttribute((String)symbolicValues[i]
							.get(new Float(d)));
					}
				} catch (ClassCastException e) {
					System.err.println("Bad cast of "
							+ ((ArrayList) values.get(i)).get(j));
					e.printStackTrace();
				}
				this.setAttribute(j, iattribute, a);
			}
			iattribute++;
	    }
	}
    }

    /**
     * File path constructor. The corpus file starts with its comment lines,
     * followed by four header lines (the variable types line uses "Target"
     * for the targets). Every other line defines a ',' separated pattern:
     * the attribute values, then the target values, then the pattern type.
     * 
     * @param corpusFullPathName
     *            String complete file path
     * @throws FileNotFoundException
     *            Exception thrown if the file is not found
     * @throws DynNetException
     *            Exception thrown if a pattern line has missing data
     * @throws IOException
     */
    public ForecastCorpus(String corpusFullPathName) throws FileNotFoundException,
	    DynNetException, IOException {
	type = "Forecast";
	if (!(new File(corpusFullPathName)).exists())
	    throw new FileNotFoundException(corpusFullPathName);
	int nbPatterns = countNbPattern(corpusFullPathName);
	int nbTarget = countNbTarget(corpusFullPathName);
	// The variable count includes the targets, so they are subtracted to get the attribute count.
	int nbAttributes = countNbVariable(corpusFullPathName) - nbTarget;
	patterns = new ListTargetedPatternsImpl(nbPatterns, nbAttributes, nbTarget);
	// fillVariables chooses numeric or symbolic parsing from getAttributeType, so the header is
	// read before it.
	fillHeader(corpusFullPathName);
	fillVariables(corpusFullPathName);

	if (!(patterns instanceof TargetedPatterns)) {
	    throw new DynNetException("Corpus \"" + name
		    + "\" must have TargetedPatterns");
	}
    }

    /**
     * Constructor that takes two full path names :
     * <ol>
     * <li>The first argument contains the corpus attributes</li>
     * <li>The second argument contains the corpus targets</li>
     * </ol>
     * The targets file contains one pattern per line, with the target values
     * separated by ','.
     * 
     * @param attributesCorpusFullPathName
     *            contains the corpus attributes
     * @param targetsCorpusFullPathName
     *            contains the corpus targets
     * @throws FileNotFoundException
     *             Throws FileNotFoundException can not find the file
     * @throws DynNetException
     */
    public ForecastCorpus(String attributesCorpusFullPathName,
	    String targetsCorpusFullPathName) throws FileNotFoundException,
	    DynNetException {
	type = "Forecast";
	if (!(new File(attributesCorpusFullPathName)).exists())
	    throw new FileNotFoundException(attributesCorpusFullPathName);
	if (!(new File(targetsCorpusFullPathName)).exists())
	    throw new FileNotFoundException(targetsCorpusFullPathName);

	int nbPatterns = countNbPattern(attributesCorpusFullPathName);
	// Each column of the targets file is one target. The attributes file's variable count is
	// reduced by that number.
	int nbTargets = countNbVariable(targetsCorpusFullPathName);
	int nbAttributes = countNbVariable(attributesCorpusFullPathName) - nbTargets;

	patterns = new ListTargetedPatternsImpl(nbPatterns, nbAttributes, nbTargets);

	fillHeader(attributesCorpusFullPathName);
	fillAttributes(attributesCorpusFullPathName);
	fillTargets(targetsCorpusFullPathName);
    }

    /**
     * Writes the same layout that fillVariables reads: attributes, then targets, then the pattern
     * type. For example, 2 attributes and 1 target give "a,b,t,type".
     */
    protected String getPatternToSave(int p) {
	StringBuffer s = new StringBuffer("");
	for (int i = 0; i < this.getNbAttribute(); i++) {
	    s.append(this.getAttribute(p, i).toString());
	    s.append(",");
	}
	// loop to append target values
	int nbTarget = getNbTarget();
	for (int i = 0; i < nbTarget; i++) {
	    s.append(this.getTarget(p, i));
	    if (i != (nbTarget - 1)) {
		s.append(",");
	    }
	}
	s.append(",");
	s.append(getPatternTypeForFile(this.getPatternType(p)));
	return s.toString();
    }

    /**
     * One "Target" is written per target after the attribute types. For example, 2 targets add
     * ",Target,Target".
     */
    protected String getVariableTypesToSave() {
	StringBuffer s = new StringBuffer(super.getVariableTypesToSave());
	s.append(",");
	for (int i = 0; i < getNbTarget(); i++) {
	    s.append("Target");
	    if (i != (getNbTarget() - 1))
		s.append(",");
	}
	return s.toString();
    }

    protected void fillVariables(String corpusFullPathName) throws IOException, DynNetException {
	int nbAttribute = getNbAttribute();	
	int nbTarget = getNbTarget();
	// The extra column is the pattern type. For example, 3 attributes and 2 targets need 6 fields.
	int nbCol = 1 + nbAttribute + nbTarget ;
	int cpt = 0;
	String currentLine = null;
	int nbPattern = 0;
	int nbComment = countNbComment(corpusFullPathName);
	// The comment lines and then the HEADER lines are skipped.
	int firstLine = nbComment + HEADER;
	FileInputStream fstream = new FileInputStream(corpusFullPathName);
	BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
	try {
	System.out.println("[ Reading datas in " + corpusFullPathName + "... ]");
	while ((currentLine = br.readLine()) != null) {
	    if (cpt >= firstLine) {
		// split drops trailing empty fields, so a line ending in "," fails the column check.
		String[] values = currentLine.split(",");
		int lengthValues = values.length;
		if (lengthValues != nbCol)
		    throw new DynNetException("Missing data at line " + (cpt + 1));
		addPattern(getPatternTypeFromFile(values[lengthValues - 1]),
				nbPattern);
		float d;
		// loop to scan the attributes of each line
		for (int j = 0; j < nbAttribute; j++) {
		    Attribute a;
		    if (getAttributeType(j) == Attribute.NUMERICAL) {
			d = Float.parseFloat(values[j]);
			a = new NumericalAttribute(d);
		    } else {
			a = new SymbolicAttribute(values[j]);
		    }
		    setAttribute(nbPattern, j, a);
		}
		// loop to scan the targets of each lines
		for (int j = 0; j < nbTarget; j++) {
		    // Target columns follow the attribute columns.
		    d = Float.parseFloat(values[j + nbAttribute]);
		    setTarget(nbPattern, j, d);
		}
		nbPattern++;
	    }
	    cpt++;
	}
	} finally {
	    br.close();
	}
    }

    /**
     * Every line is read as one pattern, with no header or comment skipping and no check of the
     * field count. An IOException is printed, and any remaining targets are left unset. A bad
     * number throws NumberFormatException.
     */
    protected void fillTargets(String targetsCorpusFullPathName) {
	String currentLine = null;
	int nbPattern = 0;
	try {
	    FileInputStream fstream = new FileInputStream(
		    targetsCorpusFullPathName);
	    BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
	    try {
	    System.out.println("[ Reading targets in "
		    + targetsCorpusFullPathName + "... ]");
	    while ((currentLine = br.readLine()) != null) {
		String[] values = currentLine.split(",");
		int lengthValues = values.length;
		// loop to scan each value of the line
		for (int j = 0; j < lengthValues; j++) {
		    setTarget(nbPattern, j, Float.parseFloat(values[j]));
		}
		nbPattern++;
	    }
	    } finally {
		br.close();
	    }
	} catch (IOException e) {
	    System.err.println("IO error:" + e);
	}
    }
    
    /**
     * The static type of this selects the visit(ForecastCorpus) overload.
     */
    public void accept(IVisitorCorpus visitor) {
	visitor.visit(this);
    }

	/**
	 * These accessors delegate to patterns and throw ClassCastException if it is not a
	 * TargetedPatterns.
	 */
	public int getNbTarget() {
		return ((TargetedPatterns)patterns).getNbTarget();
	}
	
	public float[] getTargets(int patternIndex) {
		return ((TargetedPatterns)patterns).getTargets(patternIndex);
	}
	
	public float getTarget(int patternIndex, int targetIndex) {
		return ((TargetedPatterns)patterns).getTarget(patternIndex, targetIndex);
	}
	
	public void setTarget(int patternIndex, int targetIdx, float value) {
		((TargetedPatterns)patterns).setTarget(patternIndex, targetIdx, value);
	}
	
	public void saveTargets(String filename) {
		((TargetedPatterns)patterns).saveTargets(filename);
	}
	
	public int[] getPatterns(int type) {
		return ((Patterns)patterns).getPatterns(type);
	}

	public void addTarget(int index) {
		((TargetedPatterns)patterns).addTarget(index);
	}

	public void removeTarget(int index) {
		((TargetedPatterns)patterns).removeTarget(index);
	}

	public String getTargetName(int index) {
		return ((TargetedPatterns)patterns).getTargetName(index);
	}

	/**
	 * The Leray criterion class name is appended to the list returned by the superclass.
	 */
	public List getEvaluationCriterion() {
		List listEvaluationCriterionClassName = super.getEvaluationCriterion();
		listEvaluationCriterionClassName.add
		("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.LerayEvaluationCriterion");
		return listEvaluationCriterionClassName;
    }
}
