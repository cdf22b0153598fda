package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;

import java.io.Serializable;

/**
 * This node class corresponds to a node containing GNG specific data.
 *
 */
public class GNGNode extends Node implements Serializable {
	
	/**
	 * The accumulated error of the node.
	 */
	public float accumulator=0;
	
	/**
	 * The implicit constructor
	 */
	public  GNGNode(){
		super();
	}
	
	/**
	 * The main constructor calling the one from Node class with the index of the node.
	 * @param numNode The number of the node to add.
	 */
	public  GNGNode(int numNode){
		// The index goes to Node, and the accumulated error of every new node starts at 0.
		super(numNode);
	}
	
}
