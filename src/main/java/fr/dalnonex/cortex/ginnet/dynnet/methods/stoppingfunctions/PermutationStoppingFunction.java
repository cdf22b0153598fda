package fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * This class corresponds to the stopping function of the K-means: the learning stops when a learning cycle has moved no pattern from a node to another.
 *
 */
public class PermutationStoppingFunction extends AbstractStoppingFunction implements ConcreteStrategy{

	/**
	 * Default constructor setting the type.
	 */
	public PermutationStoppingFunction() {
		type="Permutation";
	}

	/**
	 * Stop when at least one learning cycle has been done and the last one changed no pattern of node.
	 * @return True if the learning must stop.
	 */
	public boolean stop() {
		return neuralNetwork.getEpoch()>0 && ((KMeans)neuralNetwork).nbChanged==0;
	}

	@Override
	public String getFullDescription() {
		return "Permutation stopping function (stops when no pattern changes of node)";
	}

	@Override
	public String getDescription() {
		return "Learning stops when no pattern changes of node";
	}

	@Override
	public String getFieldDescriptions(String fieldName) {
		return null;
	}

}
