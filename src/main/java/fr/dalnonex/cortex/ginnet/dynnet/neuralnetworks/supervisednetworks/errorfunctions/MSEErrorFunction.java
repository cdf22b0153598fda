/*
 * Measures the mean of squared differences between desired and output; computeErrors gives the
 * squared difference of each unit without averaging.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

/**
 * Basic mean square error function.
 */
public class MSEErrorFunction extends AbstractErrorFunction
        implements ConcreteStrategy, Serializable {
    /**
     * Creates a new instance of MSEErrorFunction
     */
    public MSEErrorFunction() {
        this.type = "MSE";
    }

    public String getDescription() {
        return "Mean square error";
    }

    /**
     * {@inheritDoc}
     */
    public float computeError(float[] desired, float[] output) {
        float error = 0;

        for (int i = 0; i < desired.length; i++) {
            error += (float) Math.pow(desired[i] - output[i], 2.);
        }

        // Divides by the unit count, so desired [1,0] and output [0.5,0.5] give (0.25+0.25)/2 =
        // 0.25; an empty array gives 0/0, which is NaN.
        return error / desired.length;
    }

    /**
     * {@inheritDoc}
     */
    public float[] computeErrors(float[] desired, float[] output) {
        float[] errors = new float[desired.length];

        for (int i = 0; i < desired.length; i++) {
            // Each entry is the undivided square, so these values sum to the array length times
            // computeError.
            errors[i] = (float) Math.pow(desired[i] - output[i], 2.);
        }

        return errors;
    }

    public String getFieldDescriptions(String field) {
        return null;
    }
}
