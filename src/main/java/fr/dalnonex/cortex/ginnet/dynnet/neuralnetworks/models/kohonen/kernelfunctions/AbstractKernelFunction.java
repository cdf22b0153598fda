/*
 * Base for the neighbourhood kernels: each subclass supplies computeSigma, which turns training
 * progress into a width, and f, which turns a node's topology distance and that width into a
 * weight. Subclasses set type in their constructor, and getFieldDescriptions labels the
 * initialSigma and finalSigma fields that AbstractSigmaFunction declares.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

import java.io.Serializable;

public abstract class AbstractKernelFunction extends AbstractStrategy implements Serializable
{
    /**
     * Left unset here; each concrete subclass's constructor assigns it.
     */
    protected String type;

    public abstract float computeSigma(float alpha, float nbIterations);

    public abstract float f(float d, float variance);

    public String getType()
    {
        return type;
    }

    public static String getTitle()
    {
        return "Kernel function";
    }

    public static String getGoal()
    {
        return "Determine how to correct nodes depending on the kernel of the winner (the nodes to move with the winner).";
    }

    public String getFieldDescriptions(String name)
    {
        if (name.equals("initialSigma"))
        {
            return "Initial value of the neighborhood standard deviation";
        }
        else if (name.equals("finalSigma"))
        {
            return "Final value of the neighborhood standard deviation";
        }
        else
        {
            // Any other name, type included, has no description.
            return null;
        }
    }
}
