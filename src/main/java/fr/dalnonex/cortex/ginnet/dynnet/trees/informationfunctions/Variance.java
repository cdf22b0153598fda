/*
 * Computes population variance, either of the given integers themselves or of one numerical
 * attribute read from the patterns those integers index in entries. A split is scored as the
 * parent node's stored info quantity minus the size-weighted variances of its two sides, and the
 * best index is then chosen from a list of gains.
 */
package fr.dalnonex.cortex.ginnet.dynnet.trees.informationfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;

import java.util.Vector;

public class Variance extends AbstractInformationFunction {

    public Variance(Entries entries){
        super(entries,"Variance");
    }

    /**
     * Divides by n, not n-1: {1,3} has mean 2 and variance 1, and an empty array gives NaN.
     */
    public double compute(int[] nbs){
        double result=0;
        float mean = 0;
        mean = computeMean(nbs);
        for (int i=0; i<nbs.length; i++)
            result += Math.pow((nbs[i] - mean), 2);
        return result/(double)(nbs.length);
    }

    /**
     * Here nbs holds pattern indexes, and each input at position index must be a
     * NumericalAttribute for the cast below.
     */
    public double compute(int[] nbs, int index){
        double result=0;
        float mean = 0;
        mean = computeMean(nbs, index);
        for (int i=0; i<nbs.length; i++)
            result += Math.pow(((NumericalAttribute)entries.getInputs(nbs[i])[index]).value - mean, 2);
        return result/(double)(nbs.length);
    }

    public float computeMean(int[] nbs, int index){
        float mean = 0;
        for (int i=0; i<nbs.length; i++){
            Attribute attr = entries.getInputs(nbs[i])[index];
            // Non-numerical attributes add nothing but still count in the divisor, so the values
            // 2.0 and a symbolic one average to 1.0.
            if (attr.getType() == Attribute.NUMERICAL)
                mean += ((NumericalAttribute)attr).value;
        }
        return (mean/(float)nbs.length);
    }

    public float computeMean(int[] nbs){
        float mean = 0;
        for (int i=0; i<nbs.length; i++){
            mean+=(float)nbs[i];
        }
        return (mean/(float)nbs.length);
    }

    public double computeGain(int nb1[], int nb2[], TreeNode node2){
        // Weights use element counts, not sums: nb1={1,3}, nb2={5} and a stored info of 4 give 4 -
        // (2/3*1 + 1/3*0), about 3.33.
        int setCardinality = nb1.length + nb2.length;
        double a=(double)nb1.length/setCardinality;
        double b=(double)nb2.length/setCardinality;
        double info1 = compute(nb1);
        double info2 = compute(nb2);
        return (node2.getInfoQuantity() - (a*info1 + b*info2));
    }

    // Index (from 1 on) of the smallest non-negative value below 1
    public int indexOfBestValueFromFloatVector(Vector gains){
        // Elements must be Floats; the selection is the same as in indexOfBestValue.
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
     * Index 0 is never examined, and it is returned when no value lies in [0,1); ties keep the
     * earlier index, so {0.2,0.5,0.3,0.3} gives 2.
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
