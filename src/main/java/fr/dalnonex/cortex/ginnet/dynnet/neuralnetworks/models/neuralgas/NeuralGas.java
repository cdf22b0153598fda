/*
 * Runs a rank-based competitive learner: each example is loaded into inputs, every node's value is
 * computed against it, nodes are sorted, and the node at index 0 becomes the winner. When
 * learning, every node moves toward the input with a step that shrinks exponentially with its
 * rank, and the first two ranked nodes are bound in topology, whose bonds are aged and pruned
 * after each example. doCycle clears labels first, updates them per example and returns the mean
 * winner value.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.AbstractCompetitiveNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitivePopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Topology;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AbstractAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.AbstractDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.AbstractLearningRateFunction;

import java.io.Serializable;
import java.util.List;

public class NeuralGas extends AbstractCompetitiveNetwork implements Serializable {
    /**
     * Holds the bonds made between ranked nodes during learning, kept apart from the population
     * itself.
     */
    public Topology topology = new Topology();
    /**
     * Age limit passed to deleteOldBonds after every learning example.
     */
    public int maxBondAge = 30;
    /**
     * Controls how fast the step shrinks with rank, so larger values spread the update further
     * down the ranking.
     */
    public float updateCoef = 1.0f;
    /**
     * Reported by getDescriptionList.
     */
    public int sizeMax = 150;

    public NeuralGas(
            int inputSize,
            int populationSize,
            AbstractLearningRateFunction learningRate,
            AbstractStoppingFunction stoppingFunction,
            SimpleNumericEntries entries,
            AbstractDistanceFunction distanceFunction,
            AbstractAggregatingFunction aggregatingFunction
    ) {
        super(learningRate, stoppingFunction, entries);
        type = "NeuralGas";

        // Sized to the example width and refilled by setInputAttributes for each example before
        // computeNodeValues reads it.
        inputs = new float[inputSize];
        population = new CompetitivePopulation(populationSize, inputSize, distanceFunction, aggregatingFunction, classOfNode);
    }

    public String getDescription() {
        return "Topology learner (Martinez, 1993)";
    }

    /**
     * Presents the given examples and returns the mean value of the winner nodes;
     * when learning, all nodes are adapted according to their rank and the two best
     * nodes are bound.
     */
    public float doCycle(int[] exampleNumbers, boolean isLearning) {
        int instanceNumber;
        float distortion;
        Node sel;
        Node topSel;
        Node current;
        float coef;

        distortion = 0.0f;
        // Labels are rebuilt from this cycle's winners alone.
        clearLabels();
        for (int i = 0; i < exampleNumbers.length; i++) {
            instanceNumber = exampleNumbers[i];
            setInputAttributes(instanceNumber);

            population.computeNodeValues(inputs);
            // Order matters: after sorting, index 0 is the winner and index j sets the exponent of
            // the step below.
            population.sortNodes();
            sel = population.getNode(0);

            if (isLearning) {
                // Learning reads rank 1 as well, so it expects at least two nodes.
                topSel = population.getNode(1);
                for (int j = 0; j < population.getNbNodes(); j++) {
                    current = population.getNode(j);
                    // The step decays with rank j: the winner gets the whole rate and, with
                    // updateCoef = 1, rank 1 gets ≈ 0.37 * rate. An updateCoef of 0 moves the
                    // winner alone.
                    coef = (float) (Math.pow(Math.exp(-1 / updateCoef), j) * getLearningRateFunction().learningRate);
                    population.adapt(current, coef, inputs);
                }
                // For every example the winner pair is bound first, then bonds are aged, then
                // deleteOldBonds runs with maxBondAge.
                topology.bind(sel, topSel);
                topology.increaseAgeOfBonds();
                topology.deleteOldBonds(maxBondAge);
            }

            updateLabels(instanceNumber, sel);
            // Sums the winner's value whether or not the network is learning.
            distortion = distortion + sel.value;
        }

        // An empty exampleNumbers gives 0f / 0, which is NaN.
        return distortion / exampleNumbers.length;
    }

    public void accept(IVisitorNG iv) {
        iv.visit(this);
    }

    /**
     * Adds three label and value rows for this model's parameters to the parent's list.
     */
    protected List getDescriptionList() {
        List ret;

        ret = super.getDescriptionList();

        ret.add(new String[]{"Maximum age of a bond:", Integer.toString(this.maxBondAge)});
        ret.add(new String[]{"Maximum number of nodes:", Integer.toString(this.sizeMax)});
        ret.add(new String[]{"Update coefficient:", Float.toString(this.updateCoef)});

        return ret;
    }
}
