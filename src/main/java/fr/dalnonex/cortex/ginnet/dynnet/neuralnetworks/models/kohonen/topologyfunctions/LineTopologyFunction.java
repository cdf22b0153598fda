/*
 * One-dimensional distance: the absolute difference of the x fields with no wrap-around, so the
 * two ends stay far apart; nbNodesByDimension is not read.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.io.Serializable;

public class LineTopologyFunction extends AbstractTopologyFunction implements ConcreteStrategy, Serializable {

    public LineTopologyFunction() {
        type = "Line";
    }

    public String getDescription() {
        return "Linear topology";
    }

    public float f(KohonenNode n1, KohonenNode n2, int[] nbNodesByDimension) {
        // For example x = 2 and x = 7 give 5.
        return Math.abs(n1.x - n2.x);
    }

    public int getDimension() {
        return 1;
    }
}
