/*
 * Implements the logistic function 1/(1+e^-x), mapping inputs into the range 0 to 1, with its
 * first and second derivatives written in terms of the output.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

/**
 * Class that is working like a simple sigmoid transfert function.
 */
public class SigmoidTransferFunction extends AbstractTransferFunction
        implements ConcreteStrategy, Serializable {
    /**
     * Creates a new instance of SigmoidTransferFunction
     */
    public SigmoidTransferFunction() {
        this.type = "Sigmoid";
    }

    public String getDescription() {
        return "Sigmoid";
    }

    /**
     * {@inheritDoc}
     */
    public float f(float input) {
        return 1.0F / (1.0F + (float) Math.exp(-input));
    }

    /**
     * {@inheritDoc}
     */
    public float df(float input) {
        float output = f(input);

        // Example: input 0 gives output 0.5, so the slope is 0.25.
        return output * (1 - output);
    }

    /**
     * {@inheritDoc}
     */
    public float ddf(float input) {
        float output = f(input);

        // Derivative of o(1-o) by the chain rule; it is 0 at input 0, where the output is 0.5.
        return output * (1 - output) * (1 - 2 * output);
    }

    public String getFieldDescriptions(String field) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getJavaCode() {
        // Source text mirroring f, with x as the input variable.
        return "return 1/(1+ Math.exp(-x));";
    }
}
