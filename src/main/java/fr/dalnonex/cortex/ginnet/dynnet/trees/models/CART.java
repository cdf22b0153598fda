/*
 * Grows a binary decision tree over the learning patterns and uses it to predict a class or a
 * numeric value. build picks the impurity measure from the target's type (Variance for a numerical
 * target, Gini otherwise), activates every attribute except the target, and calls createTree on
 * all learning patterns. Each createTree call makes a node and runs a chain of leaf tests. If none
 * fires, it scores every remaining attribute, splits on the best one into two children and
 * recurses on each side. The inherited fields classIndex, infoFunction and root are set by build
 * and read by the helpers, so build must run before createTree or any prediction.
 */
package fr.dalnonex.cortex.ginnet.dynnet.trees.models;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.methods.RegressionMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.AbstractDecisionTree;
import fr.dalnonex.cortex.ginnet.dynnet.trees.NoClassPredictedException;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;
import fr.dalnonex.cortex.ginnet.dynnet.trees.informationfunctions.Gini;
import fr.dalnonex.cortex.ginnet.dynnet.trees.informationfunctions.Variance;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Classification And Regression Trees (Breiman and al., 1984)
 * CART are binary trees
 */

public class CART extends AbstractDecisionTree implements RegressionMethod {
    
    /**
     * Stopping threshold: a node whose computed impurity is at or below this value becomes a leaf.
     * With the default 0.0 only a pure node (zero Gini or zero variance) stops here.
     */
    private double minInformationFunction; 
    /**
     * Stopping threshold on size: a node holding this many patterns or fewer becomes a leaf. With
     * the default 0 only an empty node meets it.
     */
    private int minNodeCardinality;
    
    /**
     * DESCRIPTION is the String describing this model
     */
    public final static String DESCRIPTION=  "Classification And Regression Trees (Breiman and al., 1984)" 
                                 + " CART are binary trees";
    
     public CART(Entries entries, boolean regressive) {
        // Uses thresholds 0.0 and 0, so growth stops only on purity, on exhausted attributes or on
        // a zero gain.
        this(entries, regressive, 0.0, 0);
    }//Contructor
    
    public CART(Entries entries, boolean regressive, double minInformationFunction, 
                int minNodeCardinality) {
        // The regressive flag given here is replaced in build by one derived from the target
        // attribute's type.
        super(entries, regressive);
        this.minInformationFunction = minInformationFunction;
        this.minNodeCardinality = minNodeCardinality;
    }//Contructor
    
    public String getType() {
        return "CART";
    }//getType
    
    /**
     * @return DESCRIPTION
     */
    public String getDescription() {
        return DESCRIPTION;
    }//getDescription
     
    
    /**
     * Builds the tree with the inistial values of this model properties
     * @param classIndex class index to generalize
     */
    public TreeNode build(int classIndex) {
        // Stored on the instance because the leaf tests and gain helpers read the target index
        // from here.
        this.classIndex = classIndex;
        System.out.println("CART--- predictionIndex: " + getAttributeName(classIndex) +
                           "(" + getAttributeType(classIndex) + ") ---");
        
        // Regression mode follows the target's type. A numerical target gives a regression tree;
        // any other type gives a classification tree.
        setRegression(getAttributeType(classIndex) == Attribute.NUMERICAL);
        if (isRegressive()) {
            System.out.println("CART--- Variance ---");
            // Variance is kept as the information function; createTree later casts it back to
            // Variance to get node means.
            this.infoFunction = new Variance(entries);
        } else {
            System.out.println("CART--- Gini ---");
            this.infoFunction = new Gini(entries);
        }
        // Candidate split attributes are all attributes except the target. For example, five
        // attributes with target 2 give {0, 1, 3, 4}. The size getNbAttribute()-1 relies on
        // classIndex being one of those attributes.
        int[] indexes = new int[getNbAttribute()-1];
        int count = 0;
        for (int i=0; i<getNbAttribute(); i++) {
            // Marks the target inactive and every other attribute active, in the same pass that
            // collects the candidates.
            setActive(i, i != classIndex);
            if (i != classIndex) {
                indexes[count] = i;
                count++;
            }
        }//for
        // Recursion starts from every learning pattern, with no parent node.
        this.root = createTree(getPatterns(Patterns.LEARN),
                               indexes,
                               classIndex, null);
        return root;
    }//build
    
    
    /**
     * Creates the tree
     * @param indexes patterns indexes of this node to treat
     * @param attributes possible attributes indexes to select
     * @param classIndex class index to generalize
     * @param parent parent node
     */
    public TreeNode createTree(int[] indexes, int[] attributes, int classIndex, TreeNode parent) {
        // Reassigned so that a direct call to createTree, not only one made through build, uses
        // the given target.
        this.classIndex = classIndex;
        TreeNode current = new TreeNode(parent, indexes.length);
        String[] attributeNamesAndTargets = null;
        
        // An empty pattern set gives a leaf named "Empty" with a single probability entry of 0 and
        // cardinality 0.
        if ((indexes == null) || (indexes.length == 0)) {
            current.setAttributeName("Empty");
            current.setLeaf(true);
            current.probabilities = new Vector(1);
            current.probabilities.add(0, new Integer(0));
            current.nodeCardinality = 0;
        } else {
            // Classification only: if every target value prints as "null", the node is an
            // "Unknown" leaf whose only probability entry is the pattern count.
            if (onlyUndefTarget(indexes, classIndex)) {
                current.setAttributeName("Unknown");
                current.setLeaf(true);
                current.probabilities = new Vector(1);
                current.probabilities.add(0, new Integer(indexes.length));
                current.nodeCardinality = indexes.length;
            }//if
        }//else
        
        // Computing the information quantity of this node
        if (isRegressive()) {
            // In regression the impurity works on raw target values, and the node mean is stored
            // so that leaves and getPredictedValue can report it.
            current.setInfoQuantity(getInformationFunction().compute(indexes, classIndex));
            current.setMean(((Variance) getInformationFunction()).computeMean(indexes, classIndex));
        } else {
            // In classification the impurity works on the per-class counts of the node's patterns.
            // Impurity is computed even for leaves created just above.
            current.setInfoQuantity(getInformationFunction().compute(getCardinalities(indexes, classIndex)));
        }//else
        
        // Checking leaf
        if (((current.getInfoQuantity() <= minInformationFunction) 
             || (indexes.length <= minNodeCardinality))
             && !current.isLeaf()) {
            // Reached when impurity is at or below minInformationFunction, or the pattern count is
            // at or below minNodeCardinality, and the node is not yet a leaf. A regression leaf is
            // labelled with its mean as text; a classification leaf is labelled with its most
            // frequent class.
            if (isRegressive()) {
                current.setMean(((Variance) getInformationFunction()).computeMean(indexes, classIndex));
                current.setAttributeName(Float.toString(current.getMean()));
            } else {
                current.setAttributeName(mostFrequent(indexes, classIndex));
            }
            current.setLeaf(true);
            current.probabilities = new Vector(1);
            // The single probability entry holds the count getNbPatterns returns for the leaf
            // label among this node's patterns.
            current.probabilities.add(0, new Integer(getNbPatterns(current.attributeName, indexes)));
            current.nodeCardinality = indexes.length;
        }//if
        
        // The remaining leaf tests run only if no earlier test has closed the node.
        if (!current.isLeaf()) {
            if (isRegressive()) {
                // Checking leaf
                if (sameFloatValue(indexes, classIndex)) {
                    // All target values are equal, so the mean already stored is that common value
                    // and serves as the label.
                    current.setAttributeName(Float.toString(current.getMean()));
                    current.setLeaf(true);
                    current.probabilities = new Vector(1);
                    current.probabilities.add(0, new Integer(indexes.length));
                    current.nodeCardinality = indexes.length;
                }//if
                // No candidate attributes remain, so the regression node stops and is labelled
                // with its mean.
                if (attributes.length == 0) {
                    current.setAttributeName(Float.toString(current.getMean()));
                    current.setLeaf(true);
                    current.probabilities = new Vector(1);
                    current.probabilities.add(0, new Integer(indexes.length));
                    current.nodeCardinality = indexes.length;
                }//if
            } else {
                // Class proportions are recorded before the classification leaf tests, so leaves
                // made below also carry the class distribution.
                setClassProportionsAndNames(current, indexes, classIndex, getAllDifferentValues(indexes, classIndex));
                // Checking leaf
                if (sameValue(indexes, classIndex) && !current.isLeaf()) {
                    // Every pattern shares one class, so the first pattern's target value names
                    // the leaf.
                    current.setAttributeName(getInputs(indexes[0])[classIndex].toString());
                    current.setLeaf(true);
                    current.probabilities = new Vector(1);
                    current.probabilities.add(0, new Integer(indexes.length));
                    current.nodeCardinality = indexes.length;
                }//if
                // Checking major category
                if (majorCategory(indexes, classIndex) && !current.isLeaf()) {
                    // When majorCategory reports a dominant class, the node stops on its most
                    // frequent class instead of splitting further.
                    current.setAttributeName(mostFrequent(indexes, classIndex));
                    current.setLeaf(true);
                    current.probabilities = new Vector(1);
                    current.probabilities.add(0, new Integer(getNbPatterns(current.attributeName, indexes)));
                    current.nodeCardinality = indexes.length;
                }//if
            }//else
        }//if
        
        // Checking Attributes patterns values are all the same
        // This should be done only if there is one attribute only
        if ((attributes.length == 1) && !current.isLeaf()) {
            // With exactly one attribute left, if that attribute has the same value in every
            // pattern, no split can separate them. The node becomes a majority leaf whose label is
            // suffixed with " *".
            int index=0;
            if (patternsValuesAreAllTheSame(indexes, attributes[index], 
                                            getAttributeType(attributes[index]) == Attribute.NUMERICAL)) {
                String majority = mostFrequent(indexes, classIndex);
                current.setAttributeName(majority + " *");
                current.setLeaf(true);
                current.probabilities = new Vector(1);
                current.probabilities.add(0, new Integer(getNbPatterns(majority, indexes)));
                current.nodeCardinality = indexes.length;
            }//if
        }//if
        
        // If it is not a leaf
        if (!current.isLeaf()) {
            String mostFrequent=null;
            
            // gains[i] is the best gain of attributes[i], so the index of the maximum maps
            // straight back to an attribute.
            double[] gains = null;
            
            // Computing gains
            // --------------------------------------------------------------------------
            gains = computeBestsAttributesGains(indexes, classIndex, attributes, current);
            // --------------------------------------------------------------------------
            
            int indexOfMaximum = indexOfMaximum(gains);
            // A best gain of exactly 0 means no split improves the node. It becomes a majority
            // leaf whose label is suffixed with " **", and getPredictedClass strips that suffix.
            if (gains[indexOfMaximum] == 0.0) {
                mostFrequent = mostFrequent(indexes, classIndex);
                current.setAttributeName(mostFrequent + " **");
                current.setLeaf(true);
                current.probabilities = new Vector(1);
                current.probabilities.add(0, new Integer(getNbPatterns(mostFrequent, indexes)));
            } else {
                        // The chosen attribute names the node, and its index lets prediction read
                        // the pattern's value for it.
                        int attribute = attributes[indexOfMaximum];
                        current.setAttributeName(getAttributeName(attribute));
                        current.setAttributeClassIndex(attribute);
                        if (getAttributeType(attribute) == Attribute.NUMERICAL) {
                            // Arc labels: the first child holds values <= the limit and the second
                            // holds values > the limit.
                            String[] operators = new String[2];
                            operators[0] = "<=";
                            operators[1] = ">";
                            current.setContinuity(true);
                            // Recomputes the best threshold and keeps element [1]. For values 1,
                            // 3, 3, 7 the candidates are 2.0 and 5.0, and the one with the larger
                            // gain becomes the limit.
                            current.setContinueSplitLimit(computeContinueAttributeBest_Gain_and_splitLimit
                                                         (indexes, attribute, classIndex, current)[1]);
                            current.setAttributeClassIndex(attributes[indexOfMaximum]);
                            // The left set takes values <= limit. getOtherSubElements with "<="
                            // returns its complement, the values > limit.
                            int[] subElements = getSubElements(indexes, attribute,
                                                               operators[0], true, current.getContinueSplitLimit());
                            int[] otherSubElements = getOtherSubElements(indexes, attribute,
                                                                         operators[0], true, current.getContinueSplitLimit());
                            // Each child drops the split attribute from its candidates if that
                            // attribute is constant among the child's patterns, so it is not
                            // retried.
                            TreeNode treeNode = createTree(subElements, getNewAttributesIndexes(subElements, attribute, attributes), classIndex, current);
                            // Arcs and probabilities are added in matching order, so the arc at
                            // position k pairs with the probability at position k.
                            current.addArc(operators[0], treeNode);
                            // The branch probability is the share of this node's patterns with a
                            // defined value that fall on the branch's side of the limit.
                            current.addProbability(new Float(getNumericalBranchProportion(indexes, attribute,
                                                                                          operators[0], current.getContinueSplitLimit())));
                            treeNode = createTree(otherSubElements, getNewAttributesIndexes(otherSubElements, attribute, attributes), classIndex, current);
                            current.addArc(operators[1], treeNode);
                            current.addProbability(new Float(getNumericalBranchProportion(indexes, attribute, operators[1],
                                                                                          current.getContinueSplitLimit())));
                        } else {
                            // Symbolic split: one branch for patterns equal to the chosen symbol
                            // and one for all other values.
                            String[] operators = new String[2];
                            current.setContinuity(false);
                            // Element [0] holds the gain as text and element [1] holds the chosen
                            // symbol.
                            String[] symbolicResult = computeSymbolicAttributeBest_Gain_and_splitLimit
                                                      (indexes, attribute, classIndex, current);
                            current.setSymbolicSplitLimit(symbolicResult[1]);
                            current.setAttributeClassIndex(attributes[indexOfMaximum]);
                            // The continuous limit is passed only to fill the parameter; with
                            // continuity false the helpers compare symbols only.
                            int[] subElements = getSubElements(indexes, attribute, symbolicResult[1], false, current.getContinueSplitLimit());
                            int[] otherSubElements = getOtherSubElements(indexes, attribute, symbolicResult[1], false, current.getContinueSplitLimit());
                            TreeNode treeNode = createTree(subElements, getNewAttributesIndexes(subElements, attribute, attributes), classIndex, current);
                            current.addArc(symbolicResult[1], treeNode);
                            current.addProbability(new Float(getSymbolicBranchProportion(indexes, attribute, symbolicResult[1], true)));
                            treeNode = createTree(otherSubElements, getNewAttributesIndexes(otherSubElements, attribute, attributes), classIndex, current);
                            // The second arc is labelled with the symbol prefixed by "! ", meaning
                            // "not equal".
                            current.addArc("! " + symbolicResult[1], treeNode);
                            current.addProbability(new Float(getSymbolicBranchProportion(indexes, attribute, symbolicResult[1], false)));
                        }//else
            }//else
        }//if
        // A node that ends with no probability entry is reported on the error stream, but it is
        // still returned.
        if (current.probabilities.size() == 0) {
            System.err.println("Probabilities is empty");
        }//if
        return current;
    }//createTree
    
    
    /**
     * Computes the Gain and the limit value of an Attribute
     * @param indexes indexes considered
     * @param classIndex class index
     * @param attributes not yet used attributes patterns indexes
     * @param node CART tree node
     * @return best gain of each attribute
     */
    protected double[] computeBestsAttributesGains(int[] indexes, int classIndex,
                                                   int[] attributes, TreeNode node) {
        // Numerical attributes give a float gain, widened to double. Symbolic attributes return
        // the gain as text, which new Double parses back. The node is passed through to each
        // computeGain call.
        double[] gains = new double[attributes.length];
        for (int i=0; i<attributes.length; i++) {
            if (getAttributeType(attributes[i]) == Attribute.NUMERICAL) {
                gains[i] = computeContinueAttributeBest_Gain_and_splitLimit
                               (indexes, attributes[i], classIndex, node)[0];
            } else {
                gains[i] = new Double(computeSymbolicAttributeBest_Gain_and_splitLimit
                                 (indexes, attributes[i], classIndex, node)[0]);
            }//else
        }//for
        return gains;
    }//computeBestsAttributesGains
        
    
    /** Checks if all target values are undefined (classification only) */
    public boolean onlyUndefTarget(int[] indexes, int classIndex) {
        // Always false in regression mode. In classification it is true only if every pattern's
        // target prints as "null", ignoring case, and the scan stops at the first defined value.
        boolean onlyUndef = false;
        if (!isRegressive()) {
            onlyUndef = true;
            for (int i=0; i<indexes.length; i++) {
                if (!getInputs(indexes[i])[classIndex].toString().equalsIgnoreCase("null")) {
                    onlyUndef = false;
                    break;
                }//if
            }//for
        }//if
        return onlyUndef;
    }//onlyUndefTarget
    
    
    /**
     * Computes the probability of a symbolic branch
     */
    public float getSymbolicBranchProportion(int[] indexes, int attribute,
                                             String symbol, boolean equal) {
        // The denominator counts patterns whose attribute value is not "null". The numerator
        // counts patterns that match (equal true) or differ from (equal false) the symbol, so
        // undefined values fall into the "not equal" count.
        int nbReferenceNodes = 0;
        int nbletNodes = 0;
        for (int i=0; i<indexes.length; i++) {
            String input = getInputs(indexes[i])[attribute].toString();
            if (!input.equals("null")) {
                nbReferenceNodes++;
            }//if
            if (equal) {
                if (input.equals(symbol)) {
                    nbletNodes++;
                }//if
            } else {
                if (!input.equals(symbol)) {
                    nbletNodes++;
                }//if
            }//else
        }//for
        // A zero denominator is raised to 1 to avoid dividing by zero. For values a, b, null and
        // symbol a: equal gives 1/2 and not-equal gives 2/2.
        if (nbReferenceNodes == 0) {
            nbReferenceNodes = 1;
        }//if
        return(((float) nbletNodes) / ((float) nbReferenceNodes));
    }//getSymbolicBranchProportion
    
    
    /**
     * Computes the probability of a numerical branch
     */
    public float getNumericalBranchProportion(int[] indexes, int attribute, String operator, float splitLimitValue) {
        int nbReferenceNodes = 0;
        int nbletNodes = 0;
        for (int i=0; i<indexes.length; i++) {
            float value=((NumericalAttribute) getInputs(indexes[i])[attribute]).value;
            // Float.compare is 0 only for NaN, so only defined values enter the denominator. NaN
            // fails both <= and >, so it is never counted on either side.
            if (Float.compare(value, Float.NaN) != 0) {
                nbReferenceNodes++;
            }//if
            // For values 1, 4, NaN and limit 2.5, "<=" returns 1/2 and ">" returns 1/2.
            if (operator.equalsIgnoreCase("<=")) {
                if (value <= splitLimitValue) {
                    nbletNodes++;
                }//if
            }//if
            if (operator.equalsIgnoreCase(">")) {
                if (value > splitLimitValue) {
                    nbletNodes++;
                }//if 
            }//if
        }//for
        if (nbReferenceNodes==0) {
            nbReferenceNodes=1;
        }//if
        return(((float) nbletNodes) / ((float) nbReferenceNodes));
    }//getNumericalBranchProportion
    
    
    /**
     * Computes the Gain of a Numerical Attribute
     * @param indexes patterns indexes to consider
     * @param attribute attribute index
     * @param classIndex class index
     * @param node CART tree node
     * @return best gain and its split value
     */
    protected float[] computeContinueAttributeBest_Gain_and_splitLimit(int[] indexes,
                                                                       int attribute,
                                                                       int classIndex,
                                                                       TreeNode node) {
        float[] result = new float[2];
        double gain;
        // Candidate thresholds are the midpoints between consecutive distinct sorted values of the
        // attribute.
        Vector potentialSplitValues = preparePotentialSplitValues(indexes, attribute);
        double gains[] = new double[potentialSplitValues.size()];
        float potentialSplitValue;
        Vector leftValues;
        Vector rightValues;
        Vector leftClasses;
        Vector rightClasses;
        Vector leftClassesCards;
        Vector rightClassesCards;
        int patternIndex;
        // Each candidate threshold is scored on its own by repartitioning the node's patterns and
        // computing the resulting gain.
        for (int valueIndex=0; valueIndex<potentialSplitValues.size(); valueIndex++) {
            potentialSplitValue = ((Float) potentialSplitValues.get(valueIndex)).floatValue();
            leftClasses = new Vector();
            rightClasses = new Vector();
            leftValues = new Vector();
            rightValues = new Vector();
            leftClassesCards = new Vector();
            rightClassesCards = new Vector();
            for (int i=0; i<indexes.length; i++) {
                patternIndex = indexes[i];
                // Patterns whose value is <= the threshold go left and all others go right. A NaN
                // value fails the comparison, so it goes right.
                if (((NumericalAttribute) getInputs(patternIndex)[attribute]).value <= potentialSplitValue) {
                    leftValues.add(new Integer(patternIndex));
                } else {
                    rightValues.add(new Integer(patternIndex));
                }//else
            }//for
            // For a symbolic target, leftClasses and leftClassesCards (likewise on the right) are
            // parallel vectors: the class name at position k has its count at position k.
            if (getAttributeType(classIndex) == Attribute.SYMBOLIC) {
                int indexExist;
                int cardinality;
                for (int i=0; i<leftValues.size(); i++) {
                    if (!leftClasses.contains(getInputs(((Integer) leftValues.get(i)).intValue())[classIndex].toString())) {
                        leftClasses.add(getInputs(((Integer) leftValues.get(i)).intValue())[classIndex].toString());
                        leftClassesCards.add(new Integer(1));
                    } else {
                        indexExist = leftClasses.indexOf(getInputs(((Integer) leftValues.get(i)).intValue())[classIndex].toString());
                        cardinality = ((Integer) leftClassesCards.elementAt(indexExist)).intValue() + 1;
                        leftClassesCards.remove(indexExist);
                        // The count is updated by removing it and inserting the incremented value
                        // at the same position, which keeps the two vectors aligned.
                        leftClassesCards.insertElementAt(new Integer(cardinality), indexExist);
                    }//else
                }//for
                for (int i=0; i<rightValues.size(); i++) {
                    if (!rightClasses.contains(getInputs(((Integer) rightValues.get(i)).intValue())[classIndex].toString())) {
                        rightClasses.add(getInputs(((Integer) rightValues.get(i)).intValue())[classIndex].toString());
                        rightClassesCards.add(new Integer(1));
                    } else {
                        indexExist = rightClasses.indexOf(getInputs(((Integer) rightValues.get(i)).intValue())[classIndex].toString());
                        cardinality=((Integer) rightClassesCards.elementAt(indexExist)).intValue() + 1;
                        rightClassesCards.remove(indexExist);
                        rightClassesCards.insertElementAt(new Integer(cardinality), indexExist);
                    }//else
                }//for
                gain = getInformationFunction().computeGain(leftClassesCards, rightClassesCards, node);
            } else {
                // For a numerical target, the impurity function receives the raw target values of
                // each side.
                for (int i=0; i<leftValues.size(); i++) {
                    leftClasses.add(new Float(((NumericalAttribute) getInputs(((Integer) leftValues.get(i)).intValue())[classIndex]).value));
                }//for
                for (int i=0; i<rightValues.size(); i++) {
                    rightClasses.add(new Float(((NumericalAttribute) getInputs(((Integer) rightValues.get(i)).intValue())[classIndex]).value));
                }//for
                gain = getInformationFunction().computeGain(leftClasses, rightClasses, node);
            }//else
            gains[valueIndex] = gain;
            leftClassesCards.clear();
            rightClassesCards.clear();
        }//for
        // The best threshold is returned with its gain: result[0] is the gain and result[1] is the
        // threshold at the same position in potentialSplitValues.
        int indexOfMaximum = indexOfMaximum(gains);
        result[0] = new Float(gains[indexOfMaximum]);
        result[1] = ((Float) (potentialSplitValues.get(indexOfMaximum))).floatValue();
        return(result);
    }//computeContinueAttributeBest_Gain_and_splitLimit
    
    
    /**
     * Computes the Gain of this Symbolic Attribute
     * @param indexes patterns indexes of this node
     * @param attribute index attributes to select
     * @param classIndex class index
     * @param node CART tree node
     * @return best gain and its symbol value
     */
    protected String[] computeSymbolicAttributeBest_Gain_and_splitLimit(int[] indexes,
                                                                        int attribute,
                                                                        int classIndex,
                                                                        TreeNode node) {
        String[] result = new String[2];
        double gain;
        Vector leftValues = new Vector();
        Vector rightValues = new Vector();
        float value;
        String symbol;
        // Each distinct value of the attribute is a candidate, tested as "equal to it" against
        // "anything else".
        String[] differentValues = getAllDifferentValues(indexes, attribute);
        double gains[] = new double[differentValues.length];
        for (int valueIndex=0; valueIndex<differentValues.length; valueIndex++) {
            symbol = differentValues[valueIndex];
            // The 0 split limit is ignored because continuity is false.
            int[] subElements = getSubElements(indexes, attribute, symbol, false, 0);
            int[] otherSubElements = getOtherSubElements(indexes, attribute, symbol, false, 0);
            if (!isRegressive()) {
                // Classification scores the split from the per-class counts of the two sides.
                int[] leftCards = getCardinalities(subElements, classIndex);
                int[] rightCards = getCardinalities(otherSubElements, classIndex);
            
                gain = getInformationFunction().computeGain(leftCards, rightCards, node);
            } else {
                // Regression scores the split from the raw numeric target values collected into
                // the left and right vectors.
                for (int i=0; i<subElements.length; i++) {
                    value=((NumericalAttribute) getInputs(subElements[i])[classIndex]).value;
                    leftValues.add(new Float(value));
                }//for
                for (int i=0; i<otherSubElements.length; i++) {
                    value=((NumericalAttribute) getInputs(otherSubElements[i])[classIndex]).value;
                    rightValues.add(new Float(value));
                }//for
                gain = getInformationFunction().computeGain(leftValues, rightValues, node);                
            }//else
            gains[valueIndex] = gain;
        }//for
        int indexOfMaximum = indexOfMaximum(gains);
        // The gain is returned as text so that it fits the String array alongside the winning
        // symbol.
        result[0] = Double.toString(gains[indexOfMaximum(gains)]);
        result[1] = differentValues[indexOfMaximum];
        return(result);
    }//computeSymbolicAttributeBest_Gain_and_splitLimit
    
    /**
     * Removes the split attribute from the candidate list when every given pattern has the same
     * value for it; otherwise returns the same array unchanged.
     */
    public int[] getNewAttributesIndexes(int[] indexes, int attribute, int[] attributes) {
        int[] newAttributes;
        Vector attributesIndexes;
        // Drops the attribute when all the patterns share the same value for it
        if (patternsValuesAreAllTheSame(indexes, attribute, getAttributeType(attribute) == Attribute.NUMERICAL)) {
            newAttributes = new int[attributes.length-1];
            attributesIndexes = new Vector();
            for (int k=0; k<attributes.length; k++) {
                attributesIndexes.add(new Integer(attributes[k]));
            }//for
            // The boxed Integer makes this remove the matching element rather than the element at
            // that position. For example, {0, 1, 3} with attribute 1 constant gives {0, 3}.
            attributesIndexes.remove(new Integer(attribute));
            for (int k=0; k<attributesIndexes.size(); k++) {
                newAttributes[k] = ((Integer) attributesIndexes.get(k)).intValue();
            }//for
            return newAttributes;
        }//if
        return attributes;
    }//getNewAttributesIndexes
    
    /** Returns the indexes for which the symbolic/numerical operator is not respected */
    protected int[] getOtherSubElements(int[] indexes, int attribute, String operator,
                                         boolean continuity, float splitLimitValue) {
        Vector valuesIndexes = new Vector();
        float value;
        // Numerical case: with "<=" this keeps values > limit, and with any other operator it
        // keeps values <= limit, so it always returns the complement of getSubElements for the
        // same operator.
        if (continuity) {
            for (int i=0; i<indexes.length; i++) {
                value=((NumericalAttribute) getInputs(indexes[i])[attribute]).value;
                if (operator.equalsIgnoreCase("<=")) {
                    if (value>splitLimitValue) {
                        valuesIndexes.add(new Integer(indexes[i]));
                    }//if
                } else {
                    if (value<=splitLimitValue) {
                        valuesIndexes.add(new Integer(indexes[i]));
                    }//if
                }//else
            }//for
        } else {
            // Symbolic case: keeps patterns whose value text differs from the given symbol,
            // undefined values included.
            for (int i=0; i<indexes.length; i++) {
               
                if (!((SymbolicAttribute) getInputs(indexes[i])[attribute]).toString().equals(operator)) {
                    valuesIndexes.add(new Integer(indexes[i]));
                }//if
            }//for
        }//else
        // Copies the matching indexes into an int array, keeping their original order.
        int[] values = new int[valuesIndexes.size()];
        for (int i=0; i<valuesIndexes.size(); i++) {
            values[i]=((Integer) valuesIndexes.get(i)).intValue();
        }//for
        valuesIndexes = null;
        return values ;
    }//getOtherSubElements
    
    /**
     * Computes vector potential splits
     * @param indexes patterns indexes
     * @param attribute to compute
     * @return Vector of sorted in ascendent order possible split values
     */
    public Vector preparePotentialSplitValues(int[] indexes, int attribute) {
        Vector potentialSplits = new Vector();
        // The attribute values of the node's patterns are gathered and sorted ascending so that
        // neighbours can be paired.
        float[] sortedContinueValues = new float[indexes.length];
        for (int i=0; i<indexes.length; i++) {
            sortedContinueValues[i]=((NumericalAttribute) getInputs(indexes[i])[attribute]).value;
        }//for
        Arrays.sort(sortedContinueValues);
        // When every value is equal there is no gap to split in, so the single value itself is the
        // only candidate.
        if (continueValuesAreAllTheSame(sortedContinueValues)) {
            potentialSplits.add(new Float(sortedContinueValues[0]));
        } else {
            // For sorted values 1, 3, 3, 7 the pairs give 2.0 and 5.0, while the equal pair 3, 3
            // adds nothing.
            for (int i=0; i<sortedContinueValues.length - 1; i++) {
                if (sortedContinueValues[i] != sortedContinueValues[i+1]) {
                    potentialSplits.add(new Float((sortedContinueValues[i] + sortedContinueValues[i+1])/2));
                }//if
            }//for
        }//else
        return(potentialSplits);
    }//preparePotentialSplitValues
    
    public double getMinInformationFunction() {
        return minInformationFunction;
    }//getMinInformationFunction
    
    public int getMinNodeCardinality() {
        return minNodeCardinality;
    }//getMinNodeCardinality
    
    /**
     * Gets predicted mean value of a pattern
     * @param index index of the pattern to predict
     */
    public float getPredictedValue(int index) {
        try {
            // Regression prediction: the mean stored on the node reached by testPattern. If no
            // node is reached, the stack trace is printed and NaN is returned.
            return(testPattern(getInputs(index)).getMean());
        } catch (NoClassPredictedException e) {
            e.printStackTrace();
        }//catch
        return(Float.NaN);
    }//getPredictedValue
    
    
    /**
     * Sets class proportions and names of this Node
     */
    public void setClassProportionsAndNames(TreeNode node, int[] indexes, int classIndex, String[] classNames) {
        // classNames are the distinct target values of the node. Each pattern increments the count
        // of its class, and each count is divided by the node cardinality given when the node was
        // created.
        int[] classCard = new int[classNames.length];
        float[] probabilities = new float[classNames.length];
        Vector target = new Vector();
        for (int i=0; i<classNames.length; i++) {
            target.add(classNames[i]);
            classCard[i]=0;
        }//for
        for (int i=0; i<indexes.length; i++) {
            classCard[target.indexOf(getInputs(indexes[i])[classIndex].toString())]++;
        }//for
        for (int i=0; i<classCard.length; i++) {
            // For example, four patterns a, a, b, a give counts 3 and 1 and proportions 0.75 and
            // 0.25.
            probabilities[i] = (new Float(classCard[i])).floatValue() / (new Float(node.getCardinality())).floatValue();
        }//for
        node.setClassProportionsAndNames(classNames, probabilities);
    }//setClassProportionsAndNames
    
    /**
     * Gets predicted class of a pattern
     * @param index index of the pattern to predict
     */
    public Object getPredictedResult(int index) {
        // Returns a boxed Float in regression mode and the class string otherwise.
        if (isRegressive()) {
            return(new Float(getPredictedValue(index)));
        } else {
            return(getPredictedClass(index));
        }//else
    }//getPredictedResult
    
    /**
     * Gets predicted class of a pattern
     * @param index index of the pattern to predict
     */
    public String getPredictedClass(int index) {
        // Strips the leaf markers added in createTree, " **" for zero-gain leaves and " *" for
        // constant-attribute leaves, so "yes **" becomes "yes".
        String result = super.getPredictedClass(index);
        if (result.endsWith(" **")) {
            result = result.substring(0, result.length() - 3);
        }//if
        if (result.endsWith(" *")) {
            result = result.substring(0, result.length() - 2);
        }//if
        return(result);
    }//getPredictedClass
    
    /**
     * Gets a Vector of the description in a format: {"notation", "value"}
     * @return a Vector
     */
    protected List getDescriptionList() {
        // Adds the two stopping thresholds to the description rows inherited from the base class.
        // They are labelled as Gini values even when the tree uses Variance.
        List model = super.getDescriptionList();
        model.add(new String[] {"Minimum Gini index:",    Double.toString(minInformationFunction)});
        model.add(new String[] {"Minimum Gini cardinality:", Integer.toString(minNodeCardinality)});
        return model;
    }//getDescriptionList
    
    
}//class CART
