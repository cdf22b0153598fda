/*
 * Draws index samples with replacement from an array of indices, either uniformly or by per-index
 * weights. The overloads without a count draw as many samples as there are indices. Weighted
 * sampling passes the weights through DynnetMath.normalize with 1f and accumulates them into
 * bounds. Each uniform float then maps to the first index whose bound exceeds it.
 */
package fr.dalnonex.cortex.ginnet.dynnet.metalearners.samplers;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;

import java.util.Random;

public class Bootstrap {

    public static int[] getBootstrapSample(int[] indices, Random r) {
        return getBootstrapSample(indices.length, indices, r);
    }

    public static int[] getBootstrapSample(int nIndices, int[] indices, Random r) {
        if (r == null) throw new IllegalArgumentException("Random should not be null");
        int nVectors = indices.length;
        int[] s = new int[nIndices];
        int j;
        for (int i = 0; i < nIndices; i++) {
            // nextInt needs a positive bound, so an empty indices array throws
            // IllegalArgumentException whenever a sample is requested.
            j = r.nextInt(nVectors);
            s[i] = indices[j];
        }
        return s;
    }

    public static int[] getWeightedBoostrapSample(int[] indices,
            float[] weights,
            Random r) 
    throws DynNetException {
        return getWeightedBoostrapSample(indices.length, indices, weights, r);
    }

    public static int[] getWeightedBoostrapSample(int nIndices,
            int[] indices,
            float[] weights,
            Random r)
    throws DynNetException {
        if (null == r) throw new IllegalArgumentException("Random should not be null");
        if (indices.length != weights.length)
            throw new IllegalArgumentException("Number of weights (" + weights.length
                    + ") doesn't match number of patterns (" + indices.length + ")");
        int nVectors = indices.length;
        float[] normalizedWeights = DynnetMath.normalize(weights, 1f);
        // cumulated distribution of the normalized weights, last bound forced to 1
        float[] cumulatedWeights = new float[nVectors];
        cumulatedWeights[0] = normalizedWeights[0];
        for (int w = 1; w < nVectors - 1; w++)
            cumulatedWeights[w] = cumulatedWeights[w - 1]
                    + normalizedWeights[w];
        cumulatedWeights[nVectors - 1] = 1f;
        int[] s = new int[nIndices];
        for (int i = 0; i < nIndices; i++) {
            int selectedIndex = 0;
            float sn = r.nextFloat();
            // With normalized weights 0.25, 0.25, 0.5 the bounds are 0.25, 0.5, 1, and sn 0.3
            // passes the first and stops at slot 1. The last bound is forced to 1 and nextFloat
            // stays below 1, so the scan always ends in range.
            while (sn >= cumulatedWeights[selectedIndex])
                selectedIndex++;
            s[i] = indices[selectedIndex];
        }	
        return s;
    }

}
