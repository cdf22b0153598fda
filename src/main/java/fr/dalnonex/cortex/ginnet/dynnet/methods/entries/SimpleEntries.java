package fr.dalnonex.cortex.ginnet.dynnet.methods.entries;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/*
 A SimpleEntries object have its patterns in memory and can offer operation to partition such as <code>clearPatterns</code>
 or <code>setPatterns</code>.

 This implementation corresponds to basic methods using Entries
 and inherited ones to basics methods that do not override
 Entries public operations.
 **/
public class SimpleEntries implements Entries {

	private int nbAttribute;
	private int nbPattern;
        private int nbOutput ;
	/**
	 * Maps each Integer pattern id to its Attribute array of length nbAttribute.
	 */
	protected Hashtable inputs;
	private Object[] results;
	/**
	 * The partition arrays are replaced by new arrays, never written in place, so an array already
	 * returned by getPatterns keeps its old contents.
	 */
	private int[] learnIndexes;
	private int[] testIndexes;
	private int[] validationIndexes;
	/**
	 * Indexes of active attributes. A newly activated attribute goes first, so the order follows
	 * activation history rather than index.
	 */
	private int[] usedAttributes;
	private String[] attributeNames;
	private short[] attributeTypes;
        private String[] classes ;
	private double[] averages ;
        private double[] standardDeviations ;

	/**
	 Create a subset of entries from <code>patterns</code>.
	 Attributes of these entries will be same as attributes of <code>patterns</code>
	
	 @param patterns Data on which the entries will be built.
	 **/
	public SimpleEntries(Patterns patterns) {
		this(patterns, patterns.getNbAttribute());
	}

	/**
	 Create a subset of entries from <code>patterns</code>.
	 Selecting only <code>nbAttribute</code> attributes.
	
	 @param patterns Data on which the entries will be built.
	 @param nbAttribute Create a subset of <code>nbAttribute</code> from choosen
	 <code>patterns</code>' ones.
	 **/

	protected SimpleEntries(Patterns patterns, int nbAttribute) {
		int i, id;

		// Checked before any field is set, so an empty corpus yields no half-built object.
		if (patterns.getNbPattern() == 0) {
			throw new IllegalArgumentException("Entries must contain at least one pattern");
		}
		this.nbAttribute = nbAttribute;
                nbOutput = patterns.getNbOutput() ;
		inputs = new Hashtable(this.nbPattern);
		// The starting partition is the one the source patterns carry.
		learnIndexes = patterns.getPatterns(Patterns.LEARN);
		testIndexes = patterns.getPatterns(Patterns.TEST);
		validationIndexes = patterns.getPatterns(Patterns.VALIDATION);
		usedAttributes = new int[nbAttribute];
                if(patterns instanceof LabelledPatterns)
                    classes = ((LabelledPatterns)patterns).getLabels() ;
                else
                    classes = new String[0] ;
		attributeNames = new String[nbAttribute];
		attributeTypes = new short[nbAttribute] ;
		// Every attribute starts active, in index order.
		for (i = 0; i < nbAttribute; i++) {
			usedAttributes[i] = i;
			attributeNames[i] = patterns.getVariableName(i);
			// getNbAttribute already returns nbAttribute here, since it was set at line 573. The
			// last slot is always typed SYMBOLIC, whatever the source type.
			if(i<getNbAttribute()-1)
			    attributeTypes[i] = patterns.getAttributeType(i) ;
			else // is a class attribute
			    attributeTypes[i] = Attribute.SYMBOLIC ;
		}

		nbPattern = patterns.getNbPattern();
		results = new Object[nbPattern];
		for (id = 0; id < nbPattern; id++) {
			Attribute[] attributes = new Attribute[this.nbAttribute];
			for (int j = 0; j < patterns.getNbAttribute(); j++) {
                                attributes[j] = patterns.getAttribute(id, j) ;
			}
			// Keys are boxed Integers, so getInputs must look them up the same way.
			inputs.put(new Integer(id), attributes);
			results[id] = patterns.getExpectedResult(id);
		}
                averages = patterns.getAverages();
                standardDeviations = patterns.getStandardDeviations();
	}


	public int getNbPattern() {
		return nbPattern;
	}

	public int getNbAttribute() {
		return nbAttribute;
	}

	/**
	 * Counts by stored type, so the last attribute always counts as SYMBOLIC.
	 */
	public int getNbAttribute(short attributeType) {
		int nbAtt = 0;
		for (int i = 0; i < getNbAttribute(); i++) {
			if (getAttributeType(i) == attributeType)
				nbAtt++;
		}
		return nbAtt;
	}

	/**
	 Get inputs that are used for this entries.
	 **/
	public int[] getActiveAttributes() {
		// Returns the internal array itself. setActive replaces it instead of changing it.
		return usedAttributes;
	}

	/**
	 * Returns the values of all the attributes of pattern <code>id</code>.
	 * 
	 * @param id The number of the pattern, in [0..<code>getNbPattern</code>[.
	 * @return The values of the pattern
	 */
	public Attribute[] getInputs(int id) {
		// Hashtable.get returns null for an id outside 0..getNbPattern()-1.
		return (Attribute[]) inputs.get(new Integer(id));
	}

	/**
	 Gets the active inputs corresponding to this entries.
	 
	 @param id The number of the pattern, in [0..getNbPattern()[.
	 @return The filtered values of the pattern.
	 @see #setActive
	 */
	public Attribute[] getActiveInputs(int id) {
		// The result has one slot per active attribute. Values follow attribute index order, not
		// the order of getActiveAttributes.
		Attribute[] in = getInputs(id);
		Attribute[] activeIn = new Attribute[getActiveAttributes().length];
		int newId = 0;
		for (int j = 0; j < getNbAttribute(); j++) {
			if (isActive(j)) {
				activeIn[newId] = in[j];
				newId++;
			}
		}
		return activeIn;
	}

	/**
	 Returns <br>
	 * <code>results[id]</code>, the desired outputs of the pattern
	 * <code>id</code> <br>
	 * If (results[id]==null), then
	 * the pattern doesn't have any desired output
	 * 
	 * @param id The number of the pattern, in [0..<code>getNbPattern</code>[.
	 * @return The desired outputs of the pattern
	 */
	public Object getExpectedResult(int id) {
	    return results[id] ;
	}

	/**
         Test if the attribute <code>i</code> is used by this entries.
	 **/
	public boolean isActive(int i) {
		for (int j = 0; j < usedAttributes.length; j++) {
			if (usedAttributes[j] == i)
				return true;
		}
		return false;
	}

	/**
         Add patterns to this entries. You add the same patterns,
	 Entries uses only the last type given.
	 **/
	public void setPatterns(short partitionType, int[] index) {
		int i, j;
		for (i = 0; i < index.length; i++) {
			try {
				getPatternType(index[i]);
				// Checks if the patterns were used for another type.
				removePattern(index[i]);
			} catch (IllegalArgumentException e) {
			}
		}

		// Example: learn {0, 3} plus index {5} gives learn {0, 3, 5}.
		if (partitionType == Patterns.LEARN) {
			int[] tmp = learnIndexes;
			this.learnIndexes = new int[tmp.length + index.length];
			for (i = 0; i < tmp.length; i++) {
				this.learnIndexes[i] = tmp[i];
			}

			j = 0;
			while (i < this.learnIndexes.length) {
				this.learnIndexes[i] = index[j];
				j++;
				i++;
			}
		} else if (partitionType == Patterns.TEST) {
			int[] tmp = testIndexes;
			this.testIndexes = new int[tmp.length + index.length];
			for (i = 0; i < tmp.length; i++) {
				this.testIndexes[i] = tmp[i];
			}

			j = 0;
			while (i < this.testIndexes.length) {
				this.testIndexes[i] = index[j];
				j++;
				i++;
			}

		} else if (partitionType == Patterns.VALIDATION) {
			int[] tmp = validationIndexes;
			this.validationIndexes = new int[tmp.length + index.length];
			for (i = 0; i < tmp.length; i++) {
				this.validationIndexes[i] = tmp[i];
			}

			j = 0;
			while (i < this.validationIndexes.length) {
				this.validationIndexes[i] = index[j];
				j++;
				i++;
			}

		} else {
			throw new IllegalArgumentException("Unknown pattern type: "
					+ partitionType);
		}
	}

	/**
	 Remove pattern id from this entries index.
	 */
	private void removePattern(int id) {
		int i;
		int type;

		// Throws IllegalArgumentException when id has no partition, so callers check first.
		type = getPatternType(id);
		if (type == Patterns.LEARN) {
			int[] tmp = learnIndexes;
			this.learnIndexes = new int[tmp.length - 1];
			int k = 0;
			for (i = 0; i < tmp.length; i++) {
				if (tmp[i] != id) {
					this.learnIndexes[k] = tmp[i];
					k++;
				}
			}
		} else if (type == Patterns.TEST) {
			int[] tmp = testIndexes;
			this.testIndexes = new int[tmp.length - 1];
			int k = 0;
			for (i = 0; i < tmp.length; i++) {
				if (tmp[i] != id) {
					this.testIndexes[k] = tmp[i];
					k++;
				}
			}
		} else if (type == Patterns.VALIDATION) {
			int[] tmp = validationIndexes;
			this.validationIndexes = new int[tmp.length - 1];
			int k = 0;
			for (i = 0; i < tmp.length; i++) {
				if (tmp[i] != id) {
					this.validationIndexes[k] = tmp[i];
					k++;
				}
			}
		} else {
			throw new IllegalArgumentException("Unknown pattern type: "
					+ type);
		}

	}

	/**
	 * Cleared patterns belong to no partition afterwards, and getPatternType then throws for them.
	 */
	public void clearPatterns(short partitionType) {
		if (partitionType == Patterns.LEARN) {
			learnIndexes = new int[0];
		} else if (partitionType == Patterns.TEST) {
			testIndexes = new int[0];
		} else if (partitionType == Patterns.VALIDATION) {
			validationIndexes = new int[0];
		} else {
			throw new IllegalArgumentException("Unknown pattern type: "
					+ partitionType);
		}
	}

	/**
	 * Activating an attribute prepends it to the list, deactivating one removes it, and a repeated
	 * call only prints a message.
	 */
	public void setActive(int attribute, boolean b) {
		if (b == true) {
			if (isActive(attribute)) {
				System.out.println("[ Attribute " + attribute
						+ " is already active ]");
			} else {
				int[] usedAtt = getActiveAttributes();
				usedAttributes = new int[usedAtt.length + 1];
				usedAttributes[0] = attribute;
				for (int i = 0; i < usedAtt.length; i++) {
					usedAttributes[i + 1] = usedAtt[i];
				}
			}
		} else {
			if (isActive(attribute)) {
				if (getActiveAttributes().length == 0) {
					System.err.println("All attributes already desactivated");
					return;
				}

				int[] usedAtt = getActiveAttributes();
				usedAttributes = new int[usedAtt.length - 1];

				int j = 0;
				for (int i = 0; i < usedAtt.length; i++) {
					if (usedAtt[i] != attribute) {
						usedAttributes[j] = usedAtt[i];
						j++;
					}
				}
			} else {
				System.out.println("[ Attribute " + attribute
						+ " is already inactive ]");
			}

		}
	}

	public String getAttributeName(int i) {
		return attributeNames[i];
	}

	public int[] getPatterns(short partitionType) {
		switch (partitionType) {
		case Patterns.LEARN:
			return learnIndexes;

		case Patterns.TEST:
			return testIndexes;

		case Patterns.VALIDATION:
			return validationIndexes;

		default:
			throw new IllegalArgumentException("Unknown pattern type: "
					+ partitionType);

		}
	}

	public int getNbPattern(short partitionType) {
		return getPatterns(partitionType).length;
	}

	public short getAttributeType(int i) {
		return attributeTypes[i] ;
	}

	public String[] getAttributeNames() {
		return attributeNames;
	}

	/**
	 * Searches learn, then test, then validation, and the first match wins. Throws when the index
	 * is in none of them.
	 */
	public short getPatternType(int index) {
		int i;
		for (i = 0; i < learnIndexes.length; i++) {
			if (learnIndexes[i] == index) {
				return Patterns.LEARN;
			}
		}
		for (i = 0; i < testIndexes.length; i++) {
			if (testIndexes[i] == index) {
				return Patterns.TEST;
			}
		}

		for (i = 0; i < validationIndexes.length; i++) {
			if (validationIndexes[i] == index) {
				return Patterns.VALIDATION;
			}
		}

		throw new IllegalArgumentException(
				"Pattern " + index + " has not a valid type");
	}

	/**
	 * Every element must be an Integer, otherwise a ClassCastException is thrown. Elements are
	 * passed on in iteration order.
	 */
	public void setPatterns(short partitionType, Collection index) {
		Iterator i = index.iterator();
		int[] ids = new int[index.size()];
		int j = 0;
		while (i.hasNext()) {
			ids[j] = ((Integer) i.next()).intValue();
			j++;
		}
		setPatterns(partitionType, ids);
	}

	/**
	 * One value per pattern, in pattern order, including inactive attributes.
	 */
	public Collection getAllAttributes(int attribute) {
		int i;
		ArrayList l;
		Object o;

		l = new ArrayList();
		for (i = 0; i < getNbPattern(); i++) {
			o = getInputs(i)[attribute];
			l.add(i, o);
		}
		return l;
	}
        
        
    public int getNbOutput () {
        return nbOutput ;
    }

    /**
     * Labels of LabelledPatterns, otherwise an empty array, never null.
     */
    public String[] getOutputs() {
        return classes ;
    }

    public double[] getAverages() {
        return averages ;
    }

    public double[] getStandardDeviations() {
        return standardDeviations ;
    }
}
