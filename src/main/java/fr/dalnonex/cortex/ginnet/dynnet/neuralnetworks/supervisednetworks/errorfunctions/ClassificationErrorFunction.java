package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * Common error function for classification supervised networks.
 */
public class ClassificationErrorFunction extends AbstractErrorFunction
        implements ConcreteStrategy {
    /**
     * Creates a new instance of ClassificationErrorFunction
     */
    public ClassificationErrorFunction() {
        this.type = "Classification";
    }

    public String getDescription() {
        return "Error function made for classification networks";
    }

    /**
     * {@inheritDoc}
     */
    public float computeError(float[] desired, float[] output) {
        // Finds the unit with the largest output. The search starts from negative infinity, so
        // negative outputs are compared correctly. On a tie the first index wins.
        int maxIndex = 0;
        float maxValue = Float.NEGATIVE_INFINITY;

        for (int i = 0; i < output.length; i++) {
            if (output[i] > maxValue) {
                maxValue = output[i];
                maxIndex = i;
            }
        }

        // Scores 0 only when the winning unit's desired value is exactly 1.
        if (desired[maxIndex] == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * {@inheritDoc}
     */
    public float[] computeErrors(float[] desired, float[] output) {
        float[] errors = new float[desired.length];

        for (int i = 0; i < desired.length; i++) {
            // Uses exact float equality, so an output of 0.99 against a desired 1 still counts as
            // an error of 1.
            if (desired[i] == output[i]) {
                errors[i] = 0;
            } else {
                errors[i] = 1;
            }
        }

        return errors;
    }

    public String getFieldDescriptions(String field) {
        return null;
    }
}
