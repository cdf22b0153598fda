/*
 * Step count between two nodes of a hexagonal grid whose result depends on the parity of the lower
 * y, reported as two-dimensional; nbNodesByDimension is not read.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

public class HexaTopologyFunction extends AbstractTopologyFunction implements ConcreteStrategy, Serializable {

    public HexaTopologyFunction() {
        type = "Hexagon";
    }

    public String getDescription() {
        return "Hexagonal topology";
    }

    public float f(KohonenNode n1, KohonenNode n2, int[] nbNodesByDimension) {
        int ax = Math.abs(n1.x - n2.x);
        int ay = Math.abs(n1.y - n2.y);
        // Starts from the Manhattan distance, then subtracts the diagonal moves the grid allows,
        // capped at ax.
        int ret = ax + ay;

        // ay / 2 is integer division, so the floor calls leave it unchanged.
        if ((Math.abs(ay) % 2) == 1) {
            if (((n1.x - n2.x) * (n1.y - n2.y)) > 0) {
                // For example (0,1) and (1,2): ax = 1, ay = 1, the signs match and the lower y is
                // odd, so 2 - min(1, 1) = 1, while (0,0) and (1,1) take the even branch, 2 -
                // min(1, 0) = 2.
                if ((Math.min(n2.y, n1.y) % 2) == 1) {
                    ret = ret - (int) Math.min(ax, Math.floor((ay / 2) + 1));
                } else {
                    ret = ret - (int) Math.min(ax, Math.floor((ay / 2)));
                }
            } else {
                if ((Math.min(n2.y, n1.y) % 2) == 1) {
                    ret = ret - (int) Math.min(ax, Math.floor((ay / 2)));
                } else {
                    ret = ret - (int) Math.min(ax, Math.floor((ay / 2) + 1));
                }
            }
        } else {
            // With even ay, (0,0) and (1,2) give 3 - min(1, 1) = 2.
            ret = ret - (int) Math.min(ax, Math.floor((ay / 2)));
        }
        return ret;
    }

    public int getDimension() {
        return 2;
    }
}
