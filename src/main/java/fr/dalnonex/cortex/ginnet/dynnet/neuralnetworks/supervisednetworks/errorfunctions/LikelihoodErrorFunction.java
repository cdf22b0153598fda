/*
 * Computes a log-likelihood error in which each unit contributes desired·ln(output/desired) +
 * (1-desired)·ln((1-output)/(1-desired)); computeError negates the sum, while computeErrors
 * returns the per-unit terms as they are.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

/**
 * Log-likelihood error function.
 */
public class LikelihoodErrorFunction extends AbstractErrorFunction
        implements ConcreteStrategy, Serializable {
    /**
     * Creates a new instance of LikelihoodErrorFunction
     */
    public LikelihoodErrorFunction() {
        this.type = "Likelihood";
    }

    public String getDescription() {
        return "Likelihood";
    }

    /**
     * {@inheritDoc}
     */
    public float computeError(float[] desired, float[] output) {
        float error = 0;

        for (int i = 0; i < desired.length; i++) {
            // Targets of exactly 0 or 1 keep only the term whose denominator is nonzero, because
            // the other would be 0·ln(x/0) = NaN; e.g. desired 0 and output 0.2 add ln(0.8) ≈
            // -0.223.
            if (desired[i] == 0) {
                error += (1 - desired[i]) * (float) Math.log((1 - output[i]) / (1 - desired[i]));
            } else if (desired[i] == 1) {
                error += desired[i] * (float) Math.log(output[i] / desired[i]);
            } else {
                // Fractional targets use both terms; when output equals desired both logs are
                // ln(1) = 0, e.g. desired 0.5 and output 0.5 add nothing.
                error += desired[i] * (float) Math.log(output[i] / desired[i]) +
                        (1 - desired[i]) * (float) Math.log((1 - output[i]) / (1 - desired[i]));
            }
        }

        return -error;
    }

    /**
     * {@inheritDoc}
     */
    public float[] computeErrors(float[] desired, float[] output) {
        float[] errors = new float[desired.length];

        for (int i = 0; i < desired.length; i++) {
            if (desired[i] == 0) {
                // Same three branches as computeError, but each value is stored without the minus
                // sign.
                errors[i] = (1 - desired[i]) * (float) Math.log((1 - output[i]) / (1 - desired[i]));
            } else if (desired[i] == 1) {
                errors[i] = desired[i] * (float) Math.log(output[i] / desired[i]);
            } else {
                errors[i] = desired[i] * (float) Math.log(output[i] / desired[i]) +
                        (1 - desired[i]) * (float) Math.log((1 - output[i]) / (1 - desired[i]));
            }
        }

        return errors;
    }

    public String getFieldDescriptions(String field) {
        return null;
    }
}
