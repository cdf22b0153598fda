package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

import java.io.Serializable;

public abstract class AbstractTransferFunction extends AbstractStrategy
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

    /**
     * f is the activation. df and ddf are its first and second derivatives with respect to the
     * input, at the same input value.
     */
    abstract public float f(float value);

    abstract public float df(float value);

    abstract public float ddf(float value);

    public static String getTitle() {
        return "Transfert function";
    }

    public static String getGoal() {
        return "Determine the output of a unit according to its input";
    }

    /**
     * Get method for a definition in java of the transfert function.
     *
     * @return the java definition.
     */
    abstract public String getJavaCode();

}
