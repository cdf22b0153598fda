package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * Keeps a prototype at the mean of the patterns folded into it, as K-means needs.
 */
public class KMeansEuclideanAggregatingFunction extends AbstractAggregatingFunction implements ConcreteStrategy {

	public KMeansEuclideanAggregatingFunction() {
		type = "Euclidean";
	}

	public String getDescription() {
		return "Makes the prototype the mean of the patterns it gathers";
	}

	/**
	 * coef is the number of patterns already folded into the prototype. Example: coef 1,
	 * prototype {0, 0} and pattern {2, 4} give {1, 2}.
	 */
	public void update(float coef, float[] prototype, float[] pattern) {
		for (int i = 0; i < prototype.length; i++) {
			prototype[i] = (coef * prototype[i] + pattern[i]) / (coef + 1);
		}
	}
}
