/*
 * Kernel in which computeSigma always returns 0 and f returns 1 only when d equals that width, so
 * with sigma 0 only a node at distance 0 gets weight; initialSigma and finalSigma play no part.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

public class WinnerKernelFunction extends AbstractKernelFunction implements ConcreteStrategy {

    public WinnerKernelFunction() {
        type = "Winner";
    }

    public String getDescription() {
        return "Kernel only contains the winner node";
    }

    @Override
    public float computeSigma(float alpha, float nbIterations) {
        return 0;
    }

    @Override
    public float f(float d, float variance) {
        if (d == variance) return 1f;
        else return 0f;
    }
}
