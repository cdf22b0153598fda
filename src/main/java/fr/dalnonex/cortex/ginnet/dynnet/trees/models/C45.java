package fr.dalnonex.cortex.ginnet.dynnet.trees.models;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.AbstractDecisionTree;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;
import fr.dalnonex.cortex.ginnet.dynnet.trees.informationfunctions.Entropy;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.util.Vector;

/**
 * C4.5 builder
 *
 * (Quinlan 93, "programs for machine learning")
 */
public class C45 extends AbstractDecisionTree{
	public static final String DESCRIPTION = "ID3 extension (Quinlan, 1993)";

	/**
	 * Create an instance of the tree builder specialised to build a
	 * C4.5 tree
	 * @param	entries	back links to entries
	 * @param	regression	passed to the parent builder; regression is then disabled
	 */
	public C45(Entries entries, boolean regression){
		super(entries, regression);
		infoFunction = new Entropy(entries);
		// Overrides whatever regression flag the caller passed, so this builder always builds a
		// classification tree.
		setRegression(false);
	}

	/**
	 * Get the type of tree built by this builder
	 * @return	string describing the type of tree built by this builder
	 */
	public String getType(){
		return "C4.5";
	}
	
	/**
	 * Get the description of this decision tree builder
	 * @return	the description of this decision tree builder
	 */
	public String getDescription(){
		return DESCRIPTION;
	}

	/**
	 *
	 * Build a C4.5 decision tree for a classification using attribute "attributeIndex"
	 * as a decision attribute
	 *
	 * @param attributeIndex	attribute to use as classification attribute
	 * @return	the decision tree built for this classification
	 * @exception	DynNetException	thrown when an error occurrs in the computation
	 */
	public TreeNode build(int attributeIndex) throws DynNetException{
		this.classIndex = attributeIndex;

		// build the remAttr array
		int[] usedAttrs = getActiveAttributes();
		// One slot fewer than the active attributes, for the class attribute. attributeIndex must
		// be below usedAttrs.length, or no index is skipped and the last write runs past the
		// array.
		int[] remAttr = new int[usedAttrs.length -1];
		int j = 0;
		for (int i = 0; i < usedAttrs.length; i++) {
			if (i != attributeIndex){
				// Stores the position i, not usedAttrs[i].
				remAttr[j] = i; // building the remAttr array by rejecting the classIndex
				j++;
			}
		}
		root = createTree(remAttr, attributeIndex, getPatterns(Patterns.LEARN), null);
		return root;
	}

	/**
	 *
	 * Build a C4.5 decision tree
	 *
	 * @param remAttr		array of the remaining attributes
	 * @param classIndex	classification attribute index
	 * @param patIndices	subset of patterns for the construction of this node
	 * @param parent		TreeNode that is the parent of this node (null for root)
	 * @return				the node built for this subset of patterns
	 * @throws DynNetException	thrown when an error occurrs in the computation
	 */
	public TreeNode createTree(int[] remAttr, int classIndex, int[] patIndices, TreeNode parent)
			throws DynNetException {

		// Recursive calls overwrite the shared field, so it always holds the class index of the
		// node being built.
		this.classIndex = classIndex;
		TreeNode correspondingNode = new TreeNode();// a new node
		correspondingNode.parent = parent;
		// Leaves keep the class index here; internal nodes replace it with the split attribute.
		correspondingNode.attributeIndex = classIndex;

		Object remAttrMaxGain = null;
		int indexAttrMaxGain; // index of maxGain in remAttr

		// verify if there is no pattern corresponding to the branch
		if (patIndices.length == 0) {
			// An empty branch becomes a leaf with count 0, so its parent's arc still has a child.
			correspondingNode.attributeName = "Unknown";
			correspondingNode.isLeaf = true;
			correspondingNode.probabilities = new Vector<Object>(1);
			correspondingNode.probabilities.add(0, new Integer(0));
			correspondingNode.nodeCardinality = 0;
			return correspondingNode;
		}

		// case if all patterns of the node have the same classification value
		else if (sameValue(patIndices, classIndex)) {
			// All patterns agree, so the first pattern's class value names the leaf.
			correspondingNode.attributeName = getInputs(patIndices[0])[classIndex].toString();

			correspondingNode.isLeaf = true;
			correspondingNode.probabilities = new Vector<Object>(1);
			// Leaf probabilities hold an Integer count, while internal nodes hold Float
			// proportions, one per arc.
			correspondingNode.probabilities.add(0, new Integer(patIndices.length));
			correspondingNode.nodeCardinality = patIndices.length;

			return correspondingNode;
		}

		// case when all patterns of the node have a greater number of occurrences
		// for only one specific value of the classification attribute
		else if (majorCategory(patIndices, classIndex)) {
			correspondingNode.attributeName = mostFrequent(patIndices, classIndex);

			correspondingNode.isLeaf = true;
			correspondingNode.probabilities = new Vector<Object>(1);
			correspondingNode.probabilities.add(0,
					new Integer(getNbPatterns(correspondingNode.attributeName, patIndices)));
			correspondingNode.nodeCardinality = patIndices.length;
			return correspondingNode;
		}

		// case if there is no more attribute to be tested
		else if (remAttr == null || remAttr.length == 0)
		{
			correspondingNode.attributeName = mostFrequent(patIndices, classIndex);

			correspondingNode.isLeaf = true;
			correspondingNode.probabilities = new Vector<Object>(1);
			correspondingNode.probabilities.add(0,
					new Integer(getNbPatterns(correspondingNode.attributeName, patIndices)));
			correspondingNode.nodeCardinality = patIndices.length;
			return correspondingNode;
		}

		// choice of the attribute maximising the information gain
		else {

			double[] gains = computeGains(patIndices, this.classIndex, remAttr);
			indexAttrMaxGain = indexOfMaximum(gains);
			int maxAttributeIndex = remAttr[indexAttrMaxGain];
			correspondingNode.attributeName = getAttributeName(maxAttributeIndex);
			correspondingNode.attributeIndex = maxAttributeIndex;

			String[] corrValues = null;
			Object attrValue = null;
			/*
			 * Handling of symbolic and numerical attributes
			 */
			if (getAttributeType(maxAttributeIndex) == Attribute.NUMERICAL) {
				// numerical attributes are split in two branches around a limit
				corrValues = new String[2];
				corrValues[0] = "<=";
				corrValues[1] = ">";

				// The split threshold is element 1 of the array that splitLimit returns.
				correspondingNode.limit = splitLimit(patIndices, maxAttributeIndex, this.classIndex)[1];
				correspondingNode.isContinue = true;
				// A limit that leaves no pattern above it does not split the patterns, so the node
				// becomes a leaf as when no attribute is left.
				if (getSubset(patIndices, maxAttributeIndex, corrValues[1], true, correspondingNode.limit).length == 0)
					return createTree(null, classIndex, patIndices, parent);
				for (int i = 0; i < corrValues.length; i++) {
					// Passes remAttr unchanged, so a numerical attribute can be split again deeper
					// in the tree with another limit.
					TreeNode arc = createTree(remAttr, classIndex,
							getSubset(patIndices, remAttr[indexAttrMaxGain], corrValues[i],
									correspondingNode.isContinue, correspondingNode.limit), correspondingNode);
					correspondingNode.addArc(corrValues[i], arc);

					// computation of the probabilities
					Float proportion = new Float(getNumericalBranchProportion(patIndices, remAttr[indexAttrMaxGain],
							corrValues[i], correspondingNode.limit));
					// Proportions are appended in arc order: "<=" first, then ">".
					correspondingNode.probabilities.add(proportion);
				}
			} else {
				// we store the different values of this attribute in the array corrValues
				corrValues = getAllDifferentValues(patIndices, remAttr[indexAttrMaxGain]);
				// Drops the chosen symbolic attribute for the subtrees. For example, remAttr
				// {4,7,9} with indexAttrMaxGain 1 gives {4,9}.
				int[] remAttr1 = new int[remAttr.length - 1];
				for (int j = 0; j < remAttr.length; j++) {
					if (j <= indexAttrMaxGain) {
						if (indexAttrMaxGain != j)
							remAttr1[j] = remAttr[j];
					} else if (j > 0)
						remAttr1[j - 1] = remAttr[j];
				}

				for (int i = 0; i < corrValues.length; i++) {
					// Passes the node's isContinue and limit, which this branch never sets.
					TreeNode arc = createTree(remAttr1, classIndex,
							getSubset(patIndices, remAttr[indexAttrMaxGain], corrValues[i],
									correspondingNode.isContinue, correspondingNode.limit), correspondingNode);
					correspondingNode.addArc(corrValues[i], arc);

					// computation of the probabilities
					Float proportion = new Float(getSymbolicBranchProportion(patIndices, remAttr[indexAttrMaxGain],
							corrValues[i]));

					correspondingNode.probabilities.add(proportion);
				}
			}
			return correspondingNode;
		}
	}

	/**
	 * Get the proportion of patterns with the given categorical/symbolic value, with
	 * respect to the classification attribute.
	 *
	 * @param patIndices	subset of patterns to compute the proportion from
	 * @param attrIndex		attribute to consider
	 * @param value			value of the attribute to consider
	 * @return				the proportion of patterns with the given name, among all patterns with
	 * 						a known value for this node.
	 */
	public float getSymbolicBranchProportion(int[] patIndices, int attrIndex, String value){
		int nb = 0; // nb of occurrences of a particular value of the attribute
		int counter = 0;

		for (int i = 0; i < patIndices.length; i++) {
			String val = getInputs(patIndices[i])[attrIndex].toString();

			// A missing value is read as the string "null". It is left out of the denominator but
			// can still match value.
			if (!val.equals("null"))
				counter++;
			// For example, with 5 patterns, one "null" and two equal to value, the result is 2/4 =
			// 0.5.
			if (val.equals(value))
				nb++;
		}

		// if scanned patterns have no value for the attribute being tested
		if (counter == 0)
			counter = 1;
		return (float) nb / (float) counter;
	}

	/**
	 * Get the proportion of patterns with the given numerical value, with
	 * respect to the classification attribute.
	 *
	 * @param patIndices	subset of patterns to compute the proportion from
	 * @param attrIndex		attribute to consider
	 * @param operator		comparison operator of the branch ("<=" or ">")
	 * @param limit			limit for split
	 * @return				the propotion of patterns with the given value for the numerical attribute
	 */
	public float getNumericalBranchProportion(int[] patIndices, int attrIndex, String operator, float limit){
		int nb = 0; // nb of occurrences of a particular value of the attribute
		int counter = 0;

			for (int i = 0; i < patIndices.length; i++) {
				// Assumes every pattern holds a NumericalAttribute at attrIndex; any other type
				// throws ClassCastException.
				NumericalAttribute elt = (NumericalAttribute) getInputs(patIndices[i])[attrIndex];
				float val = elt.value;
				// updates the number of occurrences among all the patterns
				if (Float.compare(val, Float.NaN) != 0)
					counter++;

				// update the number of occurrences according to the value of the attribute
				if (operator.equalsIgnoreCase("<=") && val <= limit)
					nb++;
				if (operator.equalsIgnoreCase(">") && val > limit)
					nb++;
			}

			// if scanned patterns have no value for the attribute being tested
			if (counter == 0)
				counter = 1;

		return (float) nb / (float) counter;
	}
}
