package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

/**
 * Class that is working like a simple linear transfert function.
 */
public class LinearTransferFunction extends AbstractTransferFunction
        implements ConcreteStrategy, Serializable {
    /**
     * Creates a new instance of LinearTransferFunction
     */
    public LinearTransferFunction() {
        this.type = "Linear";
    }

    public String getDescription() {
        return "Linear";
    }

    /**
     * {@inheritDoc}
     */
    public float f(float input) {
        // Identity function: df is the constant 1 and ddf is 0, so values and gradients pass
        // through unchanged.
        return input;
    }

    /**
     * {@inheritDoc}
     */
    public float df(float input) {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    public float ddf(float input) {
        return 0;
    }

    public String getFieldDescriptions(String field) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getJavaCode() {
        // The code string names the input x, as the other transfer functions do.
        return "return x;";
    }
}
