package fr.dalnonex.cortex.ginnet.dynnet.trees.informationfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;

import java.io.Serializable;
import java.util.Vector;

/**
 * Base class for the split measures. compute scores one set of counts or values; computeGain
 * compares a parent with its two halves.
 */
abstract public class AbstractInformationFunction implements Serializable{

    protected Entries entries;
    protected String name;

    public AbstractInformationFunction(Entries entries, String name) {
        this.entries = entries;
        this.name = name; 
    }

    /** Compute the function for the given parameter
     * @param nbs the values for which the function has to be computed.
     * @return a double value (the information computed	by the selected function)
     */
    abstract public double compute(int nbs[]);
    
    /** Compute the function for the given parameter
     * @param nbs the values (Integers) for which the function has to be computed.
     * @return a double value (the information computed	by the selected function)
     */
    public double compute(Vector nbs){
        int[] values = new int[nbs.size()];
        for (int i=0; i<nbs.size(); i++)
            values[i] = ((Integer)nbs.get(i)).intValue();
        return compute(values);
    }


    /** Compute the function for the given parameter, this time with an index, in order to compute the function on an attribute.
     * @param indexes the values for which the function has to be computed.
     * @param attributeIndex the index in the pattern (method attribute) for which the function has to be computed
     * @return a double value (the information computed	by the selected function)
     */
    public double compute(int[] indexes, int attributeIndex){return 0;}

    /** Compute the gain provided by a split according to	the used function
     * @param nb1   an array containing the values to the left of the split
     * @param nb2   an array containing the values to the right of the split
     * @param node2 a node where information quantity and cardinality are reminded
     */
    abstract public double computeGain(int[] nb1, int[] nb2, TreeNode node2);
    
    /** Compute the gain provided by a split according to the used function
     * @param nb1   a Vector (of Integers) containing the values to the left of the split
     * @param nb2   a Vector (of Integers) containing the values to the right of the split
     * @param node2 a node where information quantity and cardinality are reminded
     */
    public double computeGain(Vector nb1, Vector nb2, TreeNode node2){
        int[] values1 = new int[nb1.size()];
        for (int i=0; i<nb1.size(); i++)
            values1[i] = ((Integer)nb1.get(i)).intValue();
        int[] values2 = new int[nb2.size()];
        for (int i=0; i<nb2.size(); i++)
            values2[i] = ((Integer)nb2.get(i)).intValue();
        return computeGain(values1, values2, node2);
    }
    
    public String getName(){
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
