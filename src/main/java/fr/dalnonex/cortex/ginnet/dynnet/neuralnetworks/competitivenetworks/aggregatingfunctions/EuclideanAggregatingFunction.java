package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * Moves a prototype toward a pattern by a rate.
 */
public class EuclideanAggregatingFunction extends AbstractAggregatingFunction implements ConcreteStrategy {

	public EuclideanAggregatingFunction() {
		type = "Euclidean";
	}

	public String getDescription() {
		return "Moves the prototype toward the pattern by the learning rate";
	}

	/**
	 * coef is the rate: 0 leaves the prototype, 1 puts it on the pattern. Example: rate 0.5,
	 * prototype {0, 0} and pattern {2, 4} give {1, 2}.
	 */
	public void update(float coef, float[] prototype, float[] pattern) {
		for (int i = 0; i < prototype.length; i++) {
			prototype[i] += coef * (pattern[i] - prototype[i]);
		}
	}
}
