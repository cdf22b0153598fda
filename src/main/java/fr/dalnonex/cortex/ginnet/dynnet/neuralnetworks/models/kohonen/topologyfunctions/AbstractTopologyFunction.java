/*
 * Base for the strategies that measure how far apart two KohonenNode objects lie through f, with
 * getDimension giving the number of axes the layout uses; subclasses set type in their
 * constructor.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

import java.io.Serializable;

public abstract class AbstractTopologyFunction extends AbstractStrategy implements Serializable {

    protected String type;

    public abstract float f(KohonenNode n1, KohonenNode n2, int[] nbNodesByDimension);

    public String getType() {
        return type;
    }

    public abstract int getDimension();

    public String getFullDescription() {
        // Combines the type and dimension, for example "Hexagon (2D)".
        return getType() + " (" + getDimension() + "D)";
    }

    public static String getTitle() {
        return "Topology function";
    }

    public static String getGoal() {
        return "Determine the distance between a node and the winner node, depending on the topology of the network.";
    }

    public String getFieldDescriptions(String name) {
        // Every name maps to null, since these strategies describe no fields.
        return null;
    }
}
