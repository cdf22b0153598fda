package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * Euclidean distance between a pattern and a prototype.
 */
public class EuclideanDistanceFunction extends AbstractDistanceFunction implements ConcreteStrategy {

	public EuclideanDistanceFunction() {
		type = "Euclidean";
	}

	public String getDescription() {
		return "Square root of the sum of the squared differences between the pattern and the prototype";
	}

	/**
	 * Only the first prototype.length inputs of the pattern are compared. Example: {0, 0} and {3, 4}
	 * give 5.
	 */
	public float distance(float[] pattern, float[] prototype) {
		float sum = 0;
		for (int i = 0; i < prototype.length; i++) {
			float d = pattern[i] - prototype[i];
			sum += d * d;
		}
		return (float) Math.sqrt(sum);
	}
}
