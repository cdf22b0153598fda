/*
 * Shrinks the kernel width geometrically from initialSigma toward finalSigma as alpha runs from 0
 * to nbIterations, and never returns less than finalSigma.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions;

public abstract class AbstractSigmaFunction extends AbstractKernelFunction
{

    public float initialSigma = 0.5f;
    public float finalSigma = 0.05f;

    public float computeSigma(float alpha, float nbIterations)
    {
        float sigma;

        // A zero initialSigma would divide by zero in the ratio below, so the width is fixed at
        // finalSigma.
        if (initialSigma == 0)
        {
            sigma = finalSigma;
        }
        else
        {
            // With 0.5 and 0.05 and alpha 50 of 100, this gives 0.5 * 0.1^0.5 ≈ 0.158, and alpha
            // equal to nbIterations gives 0.05.
            sigma = (float) (initialSigma * Math.pow((finalSigma / initialSigma), (alpha / nbIterations)));
            if (sigma < finalSigma)
            {
                sigma = finalSigma;
            }
        }
        return sigma;
    }
}
