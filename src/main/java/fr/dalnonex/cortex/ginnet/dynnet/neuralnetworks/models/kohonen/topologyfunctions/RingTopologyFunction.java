/*
 * One-dimensional distance on a closed loop: the shorter way round between two x positions, with
 * nbNodesByDimension[0] as the ring length.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

public class RingTopologyFunction extends AbstractTopologyFunction implements ConcreteStrategy, Serializable {

    public RingTopologyFunction() {
        type = "Ring";
    }

    public String getDescription() {
        return "Ring topology";
    }

    public float f(KohonenNode n1, KohonenNode n2, int[] nbNodesByDimension) {
        float difX = Math.abs(n1.x - n2.x);
        // For example 10 nodes with x = 1 and x = 9 give difX = 8, so the result is min(8, 10 - 8)
        // = 2; the array must hold at least one entry.
        return Math.min(
                difX,
                nbNodesByDimension[0] - difX);
    }

    public int getDimension() {
        return 1;
    }
}
