package fr.dalnonex.cortex.ginnet.dynnet.trees;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of a decision tree. An inner node names the split attribute; a leaf holds a class name in
 * attributeName.
 */
public class TreeNode implements Serializable{
    public boolean isLeaf;
    public String attributeName = null;
    public int attributeIndex;
    /**
     * arcs and subtrees are parallel lists: the arc at index i labels the subtree at index i.
     */
    public Vector arcs = new Vector();
    public Vector probabilities = new Vector();
    public TreeNode parent = null;
    public Vector subtrees = new Vector();
    public boolean isContinue = false;
    public float limit;
    public double infoQuantity;
    public String  symbolicSplitLimit;
    public int nodeCardinality;
    float[] classProportions;
    String[] classNames;
    float mean;
    
    /** Constructor
     */
    public TreeNode(){
        // New nodes start as inner nodes; leaves must be marked with setLeaf(true).
        setLeaf(false);
    }
    
    /** Constructor
     * @param tn the parent of the current node
     */
    public TreeNode(TreeNode tn){
        setLeaf(false);
        parent = tn;
    }
    
    /** Constructor
     * @param tn the parent of the current node
     * @param card the cardinality of the current node
     */
    public TreeNode(TreeNode tn, int card){
        setLeaf(false);
        parent = tn;
        setCardinality(card);
    }

    /** Add an arc and a branch
     * @param arcName an arcName
     * @param node the node on this branch
     */
    public void addArc(String arcName, TreeNode node) {
        // Both lists grow together here, which keeps arc i paired with subtree i; add to them only
        // through this method.
        arcs.add(arcName);
        subtrees.add(node);
    }
    
    /** Show the tree
     */
    public void showTree(){
        String arc;
        if(isLeaf()){
            System.out.println("Class : " + attributeName );
        }
        else{
            System.out.println("Attribute : " + attributeName );
            for(int i=0;i<arcs.size();i++){
                arc = (String)arcs.get(i);
                System.out.print(arc + "          ");
                if(this.isContinue())
                    System.out.println("limit : " + limit);
            }
        }
        System.out.println();
        for(int i=0;i<subtrees.size();i++)
            ((TreeNode)subtrees.get(i)).showTree();
    }
    
    public void addProbability(Float prob){
        probabilities.add(prob);
    }
    
    public void setClassProportionsAndNames(String[] classNames, float[] classProportions){
        setClassNames(classNames);
        setClassProportions(classProportions);
    }
    
     /*
      **function used to show, for each node, the proportion
      **of each class.
      */
    public String[][] getProportionsPerAttributes(){
        float[] proportions = getClassProportions();
        String[] classNames = getClassNames();
        String[][] classesAndProportions = new String[proportions.length][2];
        for (int i=0;i<proportions.length;i++){
            classesAndProportions[i][0]=classNames[i];
            classesAndProportions[i][1]=Float.toString(proportions[i]);
        }
        return classesAndProportions;
    }
    
    /*
     **Function to get the most predicted class in a node,
     **summing the leaf counts of all its subtrees.
     */
    public String getMostPredictedClass(){
        Hashtable classesProportions = getClassesProportions(new Hashtable());
        Enumeration enumeration = classesProportions.keys();
        int maxProportion = Integer.MIN_VALUE;
        String mostPredictedClass = "?";
        while (enumeration.hasMoreElements()){
            String currentKey = (String) enumeration.nextElement();
            int proportion = ((Integer)classesProportions.get(currentKey)).intValue();
            if (proportion > maxProportion){
                mostPredictedClass = currentKey;
                maxProportion = proportion;
            }
        }
        return mostPredictedClass;
    }
    
    /**
     * Adds into the given table and returns that same table, so counts from leaves with the same
     * class in different branches add up. For example, leaves A:3 and A:2 under different branches
     * give A=5. A leaf's count is read from the first entry of its probabilities.
     */
    protected Hashtable getClassesProportions(Hashtable classesProportions){
        for (int i=0; i<subtrees.size();i++){
            TreeNode subtree = (TreeNode)subtrees.get(i);
            if (subtree.isLeaf()){
                String className = subtree.attributeName;
                Integer classCardinality = (Integer) subtree.probabilities.get(0);
                if (classesProportions.containsKey(className)){
                    Integer tmpCardinality = (Integer) classesProportions.get(className);
                    classesProportions.put(className,new Integer(tmpCardinality.intValue()+classCardinality.intValue()));
                }
                else{
                    classesProportions.put(className, classCardinality);
                }
            }
            else{
                classesProportions = subtree.getClassesProportions(classesProportions);
            }
        }
        return classesProportions;
    }
    
    
    /** Get a boolean indicating if the current node is a leaf or not
     * @return is the current node a leaf ?
     */
    public boolean isLeaf(){
        return isLeaf;
    }
    
    /** Get a boolean indicating if the current split is a continuous split.
     * @return is the current split a continue split?
     */
    public boolean isContinue(){
        return isContinue;
    }
    
    /** Get the name of the attribute/class associated with the current node
     * @return a String (attribute/class name)
     */
    public String getAttributeClassName(){
        return attributeName;
    }
    
    /** Get the index of the attribute/class associated with the current node
     * @return the index of the attribute/class
     */
    public int getAttributeClassIndex(){
        return attributeIndex;
    }
    
    /** Get the split from the current node to the next
     * @return the split (symbolic or continue)
     */
    public String getSplitLimit(){
        if(isContinue())
            return Float.toString(limit);
        return symbolicSplitLimit;
    }
    
    /** Get the split (if continue or score if symbolic) from the current node to the next
     * @return the split limit if continue
     */
    public float getContinueSplitLimit(){
        return limit;
    }
    
    /** Get the symbolic split,(if symbolic) from the current node to the next
     * @return the symbolic split
     */
    public String getSymbolicSplitLimit(){
        return symbolicSplitLimit;
    }
    
    /** Get the info quantity of the current split
     * @return the info quantity of the current split
     */
    public double getInfoQuantity(){
        return infoQuantity;
    }
    
    /** Get the cardinality of the current split
     * @return the card of the current split
     */
    public int getCardinality(){
        return nodeCardinality;
    }
    
    /** Get the mean of the current node/split
     * @return  the mean of the current node / split (or 0)
     */
    public float getMean(){
        return mean;
    }
    
    /** Get the class proportions
     * @return the class proportions, or null for an "Empty" node
     */
    public float[] getClassProportions(){
        // A node named "Empty" reports no proportions or class names and returns null.
        if(!getAttributeClassName().equals("Empty")){
            return classProportions;
        }
        else return null;
    }
    
    public String[] getClassNames(){
        if(!getAttributeClassName().equals("Empty")){
            return classNames;
        }
        else return null;
    }
    
    public void setClassProportions(float[] proportions){
        classProportions = proportions;
    }
    
    public void setClassNames(String[] names){
        classNames = names;
    }
    
    /** Set a boolean indicating if the current node is a leaf or not
     * @param l is the current node a leaf?
     */
    public void setLeaf(boolean l){
        isLeaf = l;
    }
    
    /** Set the name of the attribute/class associated with the current node
     * @param s the name of the attribute/class associated with the current node
     */
    public void setAttributeName(String s){
        attributeName = s;
    }
    
    /** Set the index of the attribute/class associated with the current node
     * @param i the index of the attribute/class associated with the current node
     */
    public void setAttributeClassIndex(int i){
        attributeIndex = i;
    }
    
    /** Set a boolean indicating if the current split is a continuous one or not
     * @param c is the current split a continue one?
     */
    public void setContinuity(boolean c){
        isContinue = c;
    }
    
    /** Set the split limit if the current split is a continuous one
     * @param l the split
     */
    public void setContinueSplitLimit(float l){
        // Setting a limit also sets the split kind, so getSplitLimit picks the matching value. The
        // last setter called decides the kind.
        setContinuity(true);
        limit = l;
    }
    
    /** Set the split limit if the current split is a symbolic one
     * @param l the split
     */
    public void setSymbolicSplitLimit(String l){
        setContinuity(false);
        symbolicSplitLimit = l;
    }
    /** Set the info quantity of the current node
     * @param o the info quantity
     */
    public void setInfoQuantity(double o){
        infoQuantity = o;
    }
    
    /** Set the cardinality of the current node
     * @param i the cardinality of the current node
     */
    public void setCardinality(int i){
        nodeCardinality = i;
    }
    
    /** Set the mean of the current node
     * @param mean the mean of the current node
     */
    public void setMean(float mean){
        this.mean = mean;
    }
    
}
