/*
 * Gaussian kernel exp(-d² / (2σ²)) over the inherited decaying width, so distance 0 gives 1 and d
 * equal to sigma gives e^-0.5 ≈ 0.61.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

public class Gaussian2KernelFunction extends AbstractSigmaFunction implements ConcreteStrategy, Serializable
{
    public Gaussian2KernelFunction()
    {
        type = "Gaussian2";
    }

    public String getDescription()
    {
        return "Gaussian 2";
    }

    public float f(float d, float sigma)
    {
        return (float) (Math.exp(-(d * d) / (2 * sigma * sigma)));
    }
}
