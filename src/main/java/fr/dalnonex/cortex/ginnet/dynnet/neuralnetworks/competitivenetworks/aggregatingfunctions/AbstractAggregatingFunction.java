package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

import java.io.Serializable;

/**
 * Aggregating strategy of a competitive population: it folds a pattern into the prototype of a
 * node.
 */
public abstract class AbstractAggregatingFunction extends AbstractStrategy implements Serializable {

	protected String type;

	/**
	 * Folds the pattern into the prototype, in place, over the length of the prototype.
	 *
	 * @param coef the weight of the step, whose meaning depends on the function
	 * @param prototype the prototype to change
	 * @param pattern the pattern to fold in
	 */
	public abstract void update(float coef, float[] prototype, float[] pattern);

	/**
	 * @return the short name of the function
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the title shown above the list of aggregating functions
	 */
	public static String getTitle() {
		return "Aggregating function";
	}

	/**
	 * @return what an aggregating function is for
	 */
	public static String getGoal() {
		return "Determine how a pattern is folded into the prototype of a node.";
	}

	/**
	 * No aggregating function has parameters, so every field has no description.
	 */
	public String getFieldDescriptions(String name) {
		return null;
	}
}
