/*
 * Links two nodes with an age that Topology resets on bind, increments, and prunes past a maximum.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks;

import java.io.Serializable;

public class Bond implements Serializable {

    public Node a;
	public Node b;
	public int age;

	/**
	 * Both nodes stay null until Topology.bind assigns them.
	 */
	public Bond() {
		//do nothing
	}

	public Bond(Node i, Node j) {
		this.a = i;
		this.b = j;
		age =0;
	}
}
