/*
 * Implements the hyperbolic tangent through the identity tanh(x) = 2/(1+e^-2x) - 1, mapping inputs
 * into the range -1 to 1, with derivatives expressed in the output.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

/**
 * Class that is working like a simple hyperbolic tangent transfert function.
 */
public class TanHTransferFunction extends AbstractTransferFunction
        implements ConcreteStrategy, Serializable {
    /**
     * Creates a new instance of TanHTransferFunction
     */
    public TanHTransferFunction() {
        this.type = "TanH";
    }

    public String getDescription() {
        return "TanH";
    }

    /**
     * {@inheritDoc}
     */
    public float f(float input) {
        // Example: input 0 gives 2/2 - 1 = 0; large positive inputs approach 1 as e^-2x vanishes.
        return 2.0F / (1.0F + (float) Math.exp(-2.0F * input)) - 1.0F;
    }

    /**
     * {@inheritDoc}
     */
    public float df(float input) {
        float output = f(input);

        // At output 0 the slope is 1, its maximum.
        return 1 - output * output;
    }

    /**
     * {@inheritDoc}
     */
    public float ddf(float input) {
        float output = f(input);

        // Derivative of 1-o² is -2o·(1-o²); it is 0 at input 0.
        return -2 * output * (1 - output * output);
    }

    public String getFieldDescriptions(String field) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getJavaCode() {
        return "return 2 / (1 + Math.exp(-2*x)) - 1;";
    }
}
