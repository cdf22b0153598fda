/*
 * Exponential kernel exp(-d / (2 * sigma)) over the inherited decaying width, with d not squared;
 * for example d = 1 and sigma = 0.5 give e^-1 ≈ 0.37.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

public class Gaussian1KernelFunction extends AbstractSigmaFunction implements
		ConcreteStrategy
{
	public Gaussian1KernelFunction()
	{
		type = "Gaussian1";
	}

	public String getDescription()
	{
		return "Gaussian 1";
	}

	public float f(float d, float sigma)
	{
		return (float) (Math.exp(-d / (2 * sigma)));
	}
}
