/*
 * Measures the sum of squared differences between desired and output; computeErrors returns the
 * same squares unit by unit, so its entries sum to computeError.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

/**
 * Basic square error function.
 */
public class SEErrorFunction extends AbstractErrorFunction
        implements ConcreteStrategy, Serializable {
    /**
     * Creates a new instance of SEErrorFunction
     */
    public SEErrorFunction() {
        this.type = "SE";
    }

    public String getDescription() {
        return "Square error";
    }

    /**
     * {@inheritDoc}
     */
    public float computeError(float[] desired, float[] output) {
        float error = 0;

        for (int i = 0; i < desired.length; i++) {
            error += (float) Math.pow(desired[i] - output[i], 2.);
        }

        // Example: desired [1,0] and output [0.5,0.5] give 0.25 + 0.25 = 0.5; an empty array gives
        // 0.
        return error;
    }

    /**
     * {@inheritDoc}
     */
    public float[] computeErrors(float[] desired, float[] output) {
        float[] errors = new float[desired.length];

        for (int i = 0; i < desired.length; i++) {
            // Math.pow works in double; the cast back to float rounds each square.
            errors[i] = (float) Math.pow(desired[i] - output[i], 2.);
        }

        return errors;
    }

    public String getFieldDescriptions(String field) {
        return null;
    }
}
