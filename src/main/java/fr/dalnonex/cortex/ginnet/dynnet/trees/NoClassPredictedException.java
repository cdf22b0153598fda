/*
 * Checked exception signalling that class prediction stopped because an arc was missing; it keeps
 * that arc name and the last node reached for callers.
 */
package fr.dalnonex.cortex.ginnet.dynnet.trees;

public class NoClassPredictedException extends Exception {
    
    protected TreeNode lastNode=null;
    protected String arcNotFound;
    public NoClassPredictedException(String arcName, TreeNode node) {
        super("Unable to predict class (arc \"" + arcName + "\" not found)");
        arcNotFound = arcName;
        lastNode = node;
    }
    
    public TreeNode getLastNode(){
        return lastNode;
    }
    
    public String getArcNotFound(){
        return arcNotFound;
    }
}
