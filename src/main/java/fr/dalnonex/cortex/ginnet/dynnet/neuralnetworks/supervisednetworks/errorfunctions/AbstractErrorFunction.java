/*
 * Base for the error-function strategies: each subclass sets type in its constructor and
 * implements computeError, a single score for one desired/output pair, and computeErrors, one
 * value per unit.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

import java.io.Serializable;

public abstract class AbstractErrorFunction extends AbstractStrategy
        implements Serializable {
    protected String type;

    /**
     * Get method for type.
     *
     * @return the type
     */
    public String getType() {
        return (this.type);
    }

    abstract public float computeError(float[] desired, float[] output);

    abstract public float[] computeErrors(float[] desired, float[] output);

    /**
     * Returns desired minus output per unit; the result has desired's length, so output must be at
     * least as long, e.g. [1,0] and [0.25,0.5] give [0.75,-0.5].
     */
    public float[] computeDifference(float[] desired, float[] output) {
        float[] difference = new float[desired.length];

        for (int i = 0; i < desired.length; i++) {
            difference[i] = desired[i] - output[i];
        }

        return difference;
    }

    public static String getTitle() {
        return "Error function";
    }

    public static String getGoal() {
        return "Determine how evaluate network error";
    }
}
