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
 * Classification decision tree (Quinlan, 83) that 
 * uses (average) information gain to build subtree 
 * of the tree. This method is build upon minimizing 
 * the average entropy of the classes at the leaves 
 * of the subtrees.<br>
 * The classification tree is built recursively so 
 * that at each level, one of the gleft attributes 
 * is chosen to divide the set of examples into 
 * subsets so that the average entropy is minimized.
 */
public class ID3 extends AbstractDecisionTree{
	
	/*fields*/
	
	/**Description of the tree*/
	public static final String DESCRIPTION= "Iterative Dichotomizer (version)3 (Quinlan, 1983)";
	
	/*constructor*/
	/**
	 * Constructor.
	 * <b>WARNING:</b> the parameter random is 
	 * not used in this method!
	 */
	public ID3(Entries in, boolean random) {
		// The random flag is never forwarded: the parent always receives false, whatever the
		// caller passes.
		super(in, false);
		infoFunction= new Entropy(in);
	}
	
	// Implementation of the abstract methods

	/**Get the name of the tree*/
	public String getType() {
		return "ID3";
	}
	
	/**Get the description of the model*/
	public String getDescription() {
		return DESCRIPTION;
	}
	
	/**
	 * Constructs of decision tree for a classification problem. 
	 * It builds the classification tree using information gain 
	 * heuristic.
	 * @param classIndex index of classification attribute.
	 */
	public TreeNode build(int classIndex) throws DynNetException {
		/* creates set of candidate features
		 * (it does not contain classification attribute) */
		int[] activeAttributes= getActiveAttributes();
		// Candidates hold every attribute position except classIndex, so the array is one shorter
		// than the active list.
		int[] candidates= new int[activeAttributes.length - 1];
		for(int i= 0, j= 0; i < activeAttributes.length; i++) {
			if(i != classIndex) {
				candidates[j]= i;
				j++;
			}			
		}
		root= createTree(candidates, classIndex, getPatterns(Patterns.LEARN), null);
		return root;
	}
				
	/**
	 * Creates a tree from example indices (patterns[]).
	 * 
	 * @param candidates set of candidate features
	 * @param parent parent of the new node.
	 * @return the new node and its subtree.
	 */
	public TreeNode createTree(int[] candidates, int classColumn, int[] patterns, TreeNode parent) throws DynNetException {
		TreeNode node, subnode;
		int[] part, remainder;
		String[] allValues;		
		double[] gains;
		String value;			
		int i, j, attrIndex;
		
		node= new TreeNode();
		node.parent= parent;
		// test if there are no more patterns to be discriminated
		if (patterns.length == 0) {
			// An empty subset stops the whole build, including a branch of a split that receives
			// no pattern.
			throw new IllegalArgumentException("There are no patterns: can not create tree");
		}
		
		/*if all patterns are of the same category -> leaf*/
		if(sameValue(patterns,classIndex)) {
			// Every pattern shares the class here, so the first pattern's value labels the leaf.
			node.attributeName= getInputs(patterns[0])[classIndex].toString();
			node.attributeIndex= classIndex;
			node.isLeaf = true;
			node.probabilities= new Vector<Number>(1);
			// For a leaf, the single probabilities entry is a pattern count, not a fraction.
			node.probabilities.add(0, new Integer(patterns.length));
			node.nodeCardinality=patterns.length;
			return node;
		}
		
		/*if majority of the patterns are of the same category -> leaf*/
		if(majorCategory(patterns,classIndex)) {
			node.attributeName= mostFrequent(patterns, classIndex);
			node.attributeIndex= classIndex;
			node.isLeaf = true;
			node.probabilities= new Vector<Number>(1);
			// The leaf stores how many patterns carry the majority class, while nodeCardinality
			// keeps the full subset size.
			node.probabilities.add(0, new Integer(getNbPatterns(node.attributeName,patterns)));
			node.nodeCardinality=patterns.length;
			return node;
		}
		
		/*if no more candidate attributes -> leaf*/
		if(candidates == null || candidates.length == 0) {
			node.attributeName= mostFrequent(patterns, classIndex);
			node.attributeIndex= classIndex;
			node.isLeaf = true;
			node.probabilities= new Vector<Number>(1);
			node.probabilities.add(0, new Integer(getNbPatterns(node.attributeName,patterns)));
			node.nodeCardinality=patterns.length;
			return node;
		}

		// computes gains
		gains= computeGains(patterns, classIndex, candidates);		
		// finds max gain
		i= indexOfMaximum(gains);
		// i is the winner's position inside candidates and is reused below to build the remainder.
		attrIndex= candidates[i];
		// sets attribute name
		node.attributeIndex= attrIndex;
		node.attributeName= getAttributeName(attrIndex);
		node.isContinue = ( getAttributeType(attrIndex) == Attribute.NUMERICAL );
		subnode = null;
		/*if the attribute is continue*/
		if(node.isContinue) {
			final String[] SYMBOLS= { "<=", ">" };
			// finds the limit that gives the best gain
			node.limit= splitLimit(patterns, attrIndex,
					classIndex)[1];
			node.isContinue = true;
			// A limit that leaves no pattern above it does not split the patterns, so the node
			// becomes a leaf as when no candidate is left.
			if (getSubset(patterns, attrIndex, SYMBOLS[1], true, node.limit).length == 0)
				return createTree(null, classColumn, patterns, parent);
			/*for each branch*/
			for(j= 0; j < SYMBOLS.length; j++) {
				// creates subnode
				subnode= createTree(candidates, classColumn, 
						getSubset(patterns, attrIndex,
								SYMBOLS[j],node.isContinue,node.limit),
								node
				);
				// sets subtree
				node.addArc(SYMBOLS[j], subnode);
				// Branch proportions are appended in SYMBOLS order, "<=" first and then ">".
				Float prob = new Float(getNumericalBranchProportion(patterns,attrIndex,SYMBOLS[j],node.limit) );
				node.probabilities.add(prob);
			}

		}else{
			// finds all the possible different values taken by the attribute
			allValues= getAllDifferentValues(patterns, attrIndex);

			// creates copy of candidates without max gain attribute
			remainder= new int[candidates.length - 1];
			// The chosen symbolic attribute is dropped, so it is tested at most once on any path.
			for(int k= 0, l= 0; k < candidates.length; k++) {
				if(k != i) {
					remainder[l]= candidates[k];
					l++;
				}
			}

			/*for all values of the candidate attribute*/
			for(i= 0; i < allValues.length; i++) {
				value= allValues[i];
				// gets the example subset
				part= getSubset(patterns, attrIndex, value,	node.isContinue,node.limit);
				// creates subnode
				subnode= createTree(remainder, classIndex, part, node);
				// sets subtree
				node.addArc(value, subnode);
			}
		}	
		return node;
	}

	/**
	 * Returns the share of non-NaN values on the given side of limit. NaN fails both comparisons
	 * and is left out of both counts. Example: values 1, 2, NaN, 5 with limit 2 and "<=" give 2/3.
	 */
	public float getNumericalBranchProportion(int[] patterns, int attribute, String value, float limit) {
		int total=0;
		float valueAttr;
		/*TODO: prendre en compte les éventuels manques (comme ici, par exemple...)*/
		int dim_nn=0;
		for(int i= 0; i < patterns.length; i++) {
			valueAttr=((NumericalAttribute)getInputs(patterns[i])[attribute]).value;
			if(Float.compare(valueAttr, Float.NaN)!=0) dim_nn++;
			if (value.equalsIgnoreCase("<=") && (valueAttr <= limit)) {
				total++;
			}
			if (value.equalsIgnoreCase(">") && (valueAttr > limit)) {
				total++;
			}
		}
		// An all-NaN subset gives a denominator of 1, so the proportion is 0 rather than a
		// division by zero.
		if(dim_nn==0)dim_nn=1;
		float prop=(float)total/(float)dim_nn;
		return prop;
	}

}
