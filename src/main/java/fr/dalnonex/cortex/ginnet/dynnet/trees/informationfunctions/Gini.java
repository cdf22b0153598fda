package fr.dalnonex.cortex.ginnet.dynnet.trees.informationfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;

import java.util.Vector;

/* Information function class: contains all computations needed to find the
 * best attribute in a attributes set and to find the best limit for continuous
variables
 */

public class Gini extends AbstractInformationFunction {

    public Gini(Entries entries){
        super(entries,"Gini");
    }

    /**
     * Gini impurity is 1 minus the sum of squared class proportions. For example, {3,1} gives 1 -
     * (0.5625 + 0.0625) = 0.375, and a pure set gives 0.
     */
    public double compute(int nbs[]){
        double sum=1;
        int total = 0;
        // Calculation of the sum of all elements
        for (int i=0; i<nbs.length; i++)
            total += nbs[i];
        // Computation of <a a>
        for (int i=0; i<nbs.length; i++) {
            double val = ((double)nbs[i])/total;
            sum += -Math.pow(val,2.0);
        }
        return sum;
    }

    /**
     * The gain is the parent's stored impurity minus the children's impurity weighted by their
     * total counts. Example: parent {3,5} = 0.46875, halves {3,1} and {0,4} each weigh 0.5, so
     * 0.46875 - 0.1875 = 0.28125.
     */
    public double computeGain(int nb1[], int nb2[], TreeNode node2){
        int setCardinality, nbel1,nbel2;
        setCardinality = nbel1 = nbel2 = 0;
        for (int i=0; i<nb1.length; i++){
            nbel1 += nb1[i];
            setCardinality += nb1[i];
        }

        for (int i=0; i<nb2.length; i++){
            nbel2 += nb2[i];
            setCardinality += nb2[i];
        }
        double a=(double)nbel1/setCardinality;
        double b=(double)nbel2/setCardinality;
        double info1 = compute(nb1);
        double info2 = compute(nb2);
        return (node2.getInfoQuantity() - (a*info1 + b*info2));
    }

    // Index (from 1 on) of the smallest non-negative value below 1
    public int indexOfBestValueFromFloatVector(Vector gains){
        Float limitOld = new Float(1.0F);
        int index = 0;
        for (int i=1; i<gains.size(); i++){
            float limitNew = ((Float)gains.get(i)).floatValue();
            if ((limitNew < limitOld) && (limitNew >= 0)){
                index = i; limitOld = limitNew;
            }
        }
        return index;
    }

    /**
     * Index 0 is never chosen, and 0 is returned when nothing qualifies. Ties keep the first
     * index. For example, {0.5, 0.4, 0.2, 0.2, -0.1} gives 2.
     */
    public int indexOfBestValue(double[] gains){
        double limitOld = 1.0;
        int bestIndex = 0;
        for (int i=1; i<gains.length; i++){
            if ((gains[i] < limitOld) && (gains[i] >= 0)){
                bestIndex = i;
                limitOld = gains[i];
            }
        }
        return bestIndex;
    }
}
