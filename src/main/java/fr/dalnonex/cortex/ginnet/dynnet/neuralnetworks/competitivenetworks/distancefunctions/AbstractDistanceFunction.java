package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

import java.io.Serializable;

/**
 * Distance strategy of a competitive population: it measures how far a pattern lies from the
 * prototype of a node. The smaller the distance, the closer the node.
 */
public abstract class AbstractDistanceFunction extends AbstractStrategy implements Serializable {

	protected String type;

	/**
	 * Returns the distance between a pattern and a prototype, over the length of the prototype.
	 *
	 * @param pattern the pattern presented to the network
	 * @param prototype the prototype of a node
	 * @return the distance, 0 when both are equal
	 */
	public abstract float distance(float[] pattern, float[] prototype);

	/**
	 * @return the short name of the distance
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the title shown above the list of distances
	 */
	public static String getTitle() {
		return "Distance function";
	}

	/**
	 * @return what a distance function is for
	 */
	public static String getGoal() {
		return "Measure how far a pattern is from the prototype of each node.";
	}

	/**
	 * No distance has parameters, so every field has no description.
	 */
	public String getFieldDescriptions(String name) {
		return null;
	}
}
