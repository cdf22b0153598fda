package fr.dalnonex.cortex.ginnet.dynnet.trees.informationfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;

import java.util.Vector;

/* Information function class: contains all computations needed to find the
 * best attribute in a attributes set and to find the best limit
 * for continuous variables
 */

public class Entropy extends AbstractInformationFunction {

    /**
     * Dividing a natural log by ln 2 gives a base-2 log.
     */
    protected static final double CST_LOG2 = Math.log(2);

    public Entropy(Entries entries){
        super(entries,"Entropy");
    }


    /**
     * Shannon entropy of the class counts, in bits. For example, {2,2} gives 1.0 and {3,1} gives
     * about 0.811.
     */
    public double compute(int nbs[]){
        double sum=0;
        int total = 0;
        // Calculation of the sum of all elements
        for (int i=0; i<nbs.length; i++)
            total += nbs[i];
        // Computation of <a log(a)>
        for (int i=0; i<nbs.length; i++) {
            double val = (double)nbs[i]/total;
            sum += val*log2(val);
        }

        return -sum;
    }

    /**
     * log2(0) returns 0, so empty classes add nothing, following the 0*log 0 = 0 convention.
     */
    protected  double log2(double t){
        if(t!=0.0)
            return (Math.log(t)/CST_LOG2);
        else
            return 0.0;
    }

    public double computeGain(int nb1[], int nb2[], TreeNode node){
        return -1;
    }

    public int indexOfBestValueFromFloatVector(Vector values){
        return -1;
    }

    public int indexOfBestValue(double[] values){
        return -1;
    }

}
