/*
 * Scores outputs against targets with cross-entropy, summing desired·ln(output/desired) over units
 * and negating the total; computeErrors gives the per-unit terms, already negated.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

/**
 * Cross-entropy error function.
 */
public class CrossEntropyErrorFunction extends AbstractErrorFunction
        implements ConcreteStrategy, Serializable {
    /**
     * Creates a new instance of CrossEntropyErrorFunction
     */
    public CrossEntropyErrorFunction() {
        this.type = "Cross-entropy";
    }

    public String getDescription() {
        return "Cross-entropy";
    }

    /**
     * {@inheritDoc}
     */
    public float computeError(float[] desired, float[] output) {
        float error = 0;

        for (int i = 0; i < desired.length; i++) {
            // Units with a zero target are skipped, since 0·ln(output/0) would evaluate to NaN and
            // spoil the sum; a zero output for a nonzero target gives ln(0) = -Infinity, so the
            // error becomes +Infinity.
            if (desired[i] != 0) {
                error += desired[i] * (float) Math.log(output[i] / desired[i]);
            }
        }

        // Example: desired [1,0] and output [0.5,0.5] sum 1·ln(0.5) ≈ -0.693, returned as 0.693.
        return -error;
    }

    /**
     * {@inheritDoc}
     */
    public float[] computeErrors(float[] desired, float[] output) {
        float[] errors = new float[desired.length];

        for (int i = 0; i < desired.length; i++) {
            if (desired[i] == 0) {
                errors[i] = 0;
            } else {
                errors[i] = -desired[i] * (float) Math.log(output[i] / desired[i]);
            }
        }

        return errors;
    }

    public String getFieldDescriptions(String field) {
        return null;
    }
}
