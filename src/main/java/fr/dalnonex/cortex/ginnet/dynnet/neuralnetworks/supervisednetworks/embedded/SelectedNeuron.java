/*
 * Records one neuron chosen for pruning, with its population, that population's index and the
 * neuron's position, which the pruner uses to remove it and to reinsert it in the same place.
 * Instances order by saliency, and the pruner gives NaN saliency to a neuron it removes for having
 * no outputs left.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded;

import fr.dalnonex.cortex.ginnet.dynnet.methods.management.PrunableComponent;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;

public class SelectedNeuron implements PrunableComponent, Comparable {
	protected float saliency;
	protected NeuronUnit neuron;
	protected SupervisedPopulation population;
	/**
	 * The pruner treats index 0 as the input layer.
	 */
	protected int populationIndex;
	/**
	 * Passed to addNeuronUnit on undo and, for input neurons, used to look up the attribute name
	 * in reports.
	 */
	protected int position;
	
	public SelectedNeuron(NeuronUnit neuron, float saliency, 
			SupervisedPopulation population, 
			int populationIndex, 
			int position) {
		this.neuron = neuron;
		this.saliency = saliency;
		this.population = population;
		this.populationIndex = populationIndex;
		this.position = position;
	}
	
	public String toString() {
		if (Float.compare(Float.NaN, saliency) == 0) {
			return "Neuron " + position + " of layer " + populationIndex + " with unknown saliency";	
		} else return "Neuron " + position + " of layer " + populationIndex + " with saliency = " + saliency;	
	}

	/**
	 * Orders ascending by saliency with Float.compare, so NaN sorts last; null raises
	 * NullPointerException, and a non-SelectedNeuron raises ClassCastException.
	 */
	public int compareTo(Object compared) {	
		if (compared == null) throw new NullPointerException("Can't compare a SelectedNeuron to null");
		SelectedNeuron neuronCompared = (SelectedNeuron) compared;
		return Float.compare(saliency, neuronCompared.saliency);
	}
	
	public float getSaliency() {
		return saliency;
	}

	public NeuronUnit getNeuronUnit() {
		return neuron;
	}
	
	public int getPopulationIndex() {
		return populationIndex;
	}
	
	public int getPosition() {
		return position;
	}
}
