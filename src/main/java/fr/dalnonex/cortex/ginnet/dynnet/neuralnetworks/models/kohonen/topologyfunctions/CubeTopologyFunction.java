/*
 * Manhattan distance over the x, y and z fields of the two nodes, reported as a three-dimensional
 * layout; nbNodesByDimension is not read.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

public class CubeTopologyFunction extends AbstractTopologyFunction implements ConcreteStrategy, Serializable {

    public CubeTopologyFunction() {
        type = "Cube";
    }

    public String getDescription() {
        return "Cubic topology";
    }

    public float f(KohonenNode n1, KohonenNode n2, int[] nbNodesByDimension) {
        // For example (0,0,0) and (2,1,3) are 2 + 1 + 3 = 6 apart.
        return Math.abs(n1.x - n2.x) + Math.abs(n1.y - n2.y) + Math.abs(n1.z - n2.z);
    }

    public int getDimension() {
        return 3;
    }
}
