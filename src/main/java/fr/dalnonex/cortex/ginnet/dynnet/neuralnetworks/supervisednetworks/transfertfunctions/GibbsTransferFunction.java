/*
 * Turns a unit's input into exp(input) divided by a sum over its whole population, so computeSum
 * must be called with the population's current inputs before f, df or ddf. The sum field is shared
 * state: until computeSum runs it is 0 and f returns Infinity or NaN.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

/**
 * Class that is working like as Gibbs function.
 */
public class GibbsTransferFunction extends AbstractTransferFunction
        implements ConcreteStrategy, Serializable {
    private float sum;

    /**
     * Creates a new instance of GibbsTransferFunction
     */
    public GibbsTransferFunction() {
        this.type = "Gibbs";
    }

    public String getDescription() {
        return "Gibbs";
    }

    /**
     * {@inheritDoc}
     */
    public float f(float input) {
        // Example: population inputs 0 and ln 3 give sum 1 + 3 = 4, so f(0) = 0.25.
        return (float) Math.exp(input) / sum;
    }

    /**
     * {@inheritDoc}
     */
    public float df(float input) {
        float output = f(input);

        // Diagonal derivative o·(1-o), which holds because the sum includes this unit's own
        // exp(input); with o = 0.25 it is 0.1875.
        return (1 - output) * output;
    }

    /**
     * {@inheritDoc}
     */
    public float ddf(float input) {
        float output = f(input);

        return (1 - 2 * output) * (1 - output) * output;
    }

    /**
     * Computes the normalisation sum of exp(input) over all units of the
     * population.
     */
    public void computeSum(SupervisedPopulation population) {
        sum = 0;

        for (int i = 0; i < population.getNbUnits(); i++) {
            NeuronUnit unit = population.getUnit(i);
            // Reads each unit's input field directly, so the sum reflects the inputs at call time.
            sum += (float) Math.exp(unit.input);
        }
    }

    public String getFieldDescriptions(String field) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getJavaCode() {
        return "return Math.exp(x);";
    }
}
