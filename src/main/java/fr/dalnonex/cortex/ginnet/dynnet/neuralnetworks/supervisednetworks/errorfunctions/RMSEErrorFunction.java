/*
 * Scores outputs by squared differences and, in computeErrors, divides each unit's squared error
 * by its target's squared distance from the mean target. computeVarianceDesired must run first on
 * the training entries, since it fills meanD, which computeErrors reads; until then meanD is null.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

/**
 * Basic root mean square error function.
 */
public class RMSEErrorFunction extends AbstractErrorFunction
        implements ConcreteStrategy, Serializable {
    /**
     * Per-output mean of the targets chosen by the last computeVarianceDesired call.
     */
    private float[] meanD;
    /**
     * Sum, not average, of squared deviations of those targets from meanD.
     */
    private float varianceDesired;

    /**
     * Creates a new instance of RMSEErrorFunction
     */
    public RMSEErrorFunction() {
        this.type = "RMSE";
    }

    public String getDescription() {
        return "Root mean square error";
    }

    private void computeMeanD(NumericEntries entries, int[] indices) {
        // The length comes from the targets of entry 0 whatever indices holds; an empty indices
        // leaves every mean at 0.
        this.meanD = new float[entries.getTargets(0).length];

        for (int i = 0; i < indices.length; i++) {
            float[] targets = entries.getTargets(indices[i]);

            for (int j = 0; j < targets.length; j++) {
                // Each target is divided before adding, e.g. targets 1 and 3 over two indices add
                // 0.5 and 1.5, giving 2.
                this.meanD[j] += targets[j] / indices.length;
            }
        }
    }

    /**
     * Computes the mean of the selected targets, then the sum of their
     * squared deviations from that mean.
     */
    public void computeVarianceDesired(NumericEntries entries, int[] indices) {
        computeMeanD(entries, indices);
        this.varianceDesired = 0;

        for (int i = 0; i < indices.length; i++) {
            float[] targets = entries.getTargets(indices[i]);

            for (int j = 0; j < targets.length; j++) {
                this.varianceDesired += (float) Math.pow(targets[j] - meanD[j], 2.);
            }
        }
    }

    public float getVarianceDesired() {
        return (this.varianceDesired);
    }

    /**
     * {@inheritDoc}
     */
    public float computeError(float[] desired, float[] output) {
        float error = 0;

        for (int i = 0; i < desired.length; i++) {
            error += (float) Math.pow(desired[i] - output[i], 2.);
        }

        // Same plain sum of squares as the square error, with no division or root.
        return error;
    }

    /**
     * {@inheritDoc}
     */
    public float[] computeErrors(float[] desired, float[] output) {
        float[] errors = new float[desired.length];

        for (int i = 0; i < desired.length; i++) {
            // A target equal to its mean makes the divisor 0, giving Infinity or NaN in float
            // arithmetic.
            errors[i] = (float) Math.pow(desired[i] - output[i], 2.) /
                    (float) Math.pow(desired[i] - meanD[i], 2.);
        }

        return errors;
    }

    public String getFieldDescriptions(String field) {
        return null;
    }
}
