/*
 * Manhattan distance reported as a two-dimensional layout, where the z difference is still added
 * to the sum; nbNodesByDimension is not read.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

public class RectTopologyFunction extends AbstractTopologyFunction implements ConcreteStrategy, Serializable {

    public RectTopologyFunction() {
        type = "Rectangle";
    }

    public String getDescription() {
        return "Rectangular topology";
    }

    public float f(KohonenNode n1, KohonenNode n2, int[] nbNodesByDimension) {
        // For example (1,4) and (3,1) with equal z give 2 + 3 = 5.
        return Math.abs(n1.x - n2.x) + Math.abs(n1.y - n2.y) + Math.abs(n1.z - n2.z);
    }

    public int getDimension() {
        return 2;
    }
}
