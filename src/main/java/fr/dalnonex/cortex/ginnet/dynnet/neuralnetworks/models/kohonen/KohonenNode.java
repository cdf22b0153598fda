/*
 * Competitive-network node with integer grid coordinates, which the Kohonen constructor sets from
 * the node's index.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;

import java.io.Serializable;

public class KohonenNode extends Node implements Serializable{
    public KohonenNode () { }
    public int x;
    public int y;
    public int z;
    public KohonenNode(int nb) {super(nb);}
}
