/*
 * Records one connection chosen for pruning, together with the projection it belongs to, its
 * saliency and a position, so the pruner can remove it from that projection and later add it back.
 * Instances order by saliency.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded;

import fr.dalnonex.cortex.ginnet.dynnet.methods.management.PrunableComponent;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;

public class SelectedConnection implements PrunableComponent, Comparable {
	protected Projection projection;
	protected SupervisedConnection connection;
	protected float saliency;
	protected int position;
	
	public SelectedConnection(SupervisedConnection connection, float saliency, 
			Projection projection, int position) {
		this.connection = connection;
		this.saliency = saliency;
		this.projection = projection;
		this.position = position;
	}
	
	/**
	 * Orders ascending by saliency through Float.compare, so 0.2 sorts before 0.5 and NaN sorts
	 * after every number. Comparing with any other type raises IllegalArgumentException.
	 */
	public int compareTo(Object compared) {
		SelectedConnection connectionCompared;
		try {
			connectionCompared = (SelectedConnection) compared;
		} catch (ClassCastException ex) {
			throw new IllegalArgumentException("Cannot compare a SelectedConnection to a " + compared.getClass().getName());
		}
		return Float.compare(saliency, connectionCompared.saliency);
	}
	
	public float getSaliency() {
		return saliency;
	}
	
	public String toString() {
		// Float.compare treats NaN as equal to itself, which == would not, so a NaN saliency is
		// printed as unknown.
		if (Float.compare(Float.NaN, saliency) == 0) {
			return "Connection at position " + position + " with unknown saliency and between neuron " + connection.a + " and neuron " + connection.b;	
		} else return "Connection at position " + position + " with saliency = " + saliency + " and between neuron " + connection.a + " and neuron " + connection.b;	
	}

}
