/*
 * Flat kernel that gives full weight 1 to every node whose distance is at most sigma and 0 beyond
 * it, using the inherited decaying width.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

public class BubbleKernelFunction extends AbstractSigmaFunction
		implements ConcreteStrategy, Serializable
{
	public BubbleKernelFunction()
	{
		type = "Bubble";
	}

	public String getDescription()
	{
		return "Bubble";
	}

	public float f(float d, float sigma)
	{
		// The bound is inclusive, so a node at exactly sigma still counts.
		if (d <= sigma)
		{
			return 1.0f;
		}
		return 0.0f;
	}
}
