package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * That class represents a node.
 * A node, a complex structure, is composed of a
 * prototype, and different parameters such as value or rate.
 */
public class Node implements Serializable, Comparator {

	
	/** The node aggregating value. */
	public float value = 0;
	
	/** The share of the patterns for which this node has won. */
	public float rate;
	
	/** The prototype which is stored in this node. */
	public float [] prototype;
	
	/** The patterns for which this node has won. */
	public Vector patternList = new Vector();
	
	/** The list of label which seems to be in this node. */
	public Hashtable labels;

	/**
	 * Instantiates a new node.
	 */
	public Node() {
		//do nothing
	}

	/**
	 * Instantiates a new node.
	 *
	 * @param nb the nb
	 */
	public Node(int nb) {
		prototype= new float[nb];
	}

	/**
	 * Checks for pattern.
	 *
	 * @param patID the pat id
	 *
	 * @return true, if successful
	 */
	public boolean hasPattern(int patID) {
		boolean theBool = false;
		// Linear scan of every win; entries are Integer pattern indices.
		for (int nbPat=0; nbPat<this.patternList.size(); nbPat++) {
			if(((Integer) this.patternList.get(nbPat)).intValue() == patID)
				theBool = true;
		}
		return theBool;
	}

	/**
	 * Compare.
	 *
	 * @param a the a
	 * @param b the b
	 *
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object a, Object b) {
		Node node = (Node) a;
		Node node2 = (Node) b;

		// Orders nodes by ascending value. Equal values return 0.
		if (node.value < node2.value)
			return -1;
		if (node.value > node2.value)
			return 1;
		return 0;
	}

	/**
	 * Gets the label repartition.
	 *
	 * @return the label repartition
	 */
	public Hashtable getLabelRepartition() {
		Hashtable result = new Hashtable();

		// Null means no cycle has set labels yet, unlike an empty table, which means the node won
		// nothing.
		if (this.labels == null)
			return null;

		Enumeration labelActually = this.labels.keys();
		while (labelActually.hasMoreElements()) {
			Object oLabel = labelActually.nextElement();

			int nbPatternWithThisLabel = ((List) this.labels.get(oLabel)).size();

			result.put(oLabel, new Integer(nbPatternWithThisLabel));
		}
		return result;
	}

	/**
	 * Gets the nb of patterns.
	 *
	 * @return the nb of patterns
	 */
	public int getNbPatterns() {
		int nbPatterns = 0;
		// Sums the win lists of all labels. labels must be set first.
		Enumeration labelActually = this.labels.keys();
		while (labelActually.hasMoreElements()) {
			Object oLabel = labelActually.nextElement();

			nbPatterns += ((List) this.labels.get(oLabel)).size();
		}
		return nbPatterns;
	}

	/**
	 * Gets the dominant label.
	 *
	 * @return the dominant label
	 */
	public String getDominantLabel() {
		String dominantLabel = null;
		Hashtable labelRepartition = getLabelRepartition();

		if(labelRepartition != null)
		{
		// Starts below any count, so the first label always takes the lead.
		Integer dominantNb = new Integer(Integer.MIN_VALUE);

		Enumeration labelActually = labelRepartition.keys();
		while (labelActually.hasMoreElements()) {
			String currentLabel = (String) labelActually.nextElement();

			Integer actually = (Integer) labelRepartition.get(currentLabel);

			// Strict comparison: on a tie the label met first in Hashtable order wins. Null is
			// returned when labels is null or empty.
			if (actually.compareTo(dominantNb) > 0) {
				dominantNb = actually;
				dominantLabel = currentLabel;
			}
		}
		}
		return dominantLabel;
	}
}
