/*
 * Declares a visitor with a separate visit overload for a perceptron, a supervised population and
 * a single neuron unit.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;

public interface IVisitorPerceptron {
	/**
	 * Java picks the overload from the argument's declared type at compile time, not its runtime
	 * class.
	 */
	public void visit(Perceptron perceptron);

	public void visit(SupervisedPopulation population);

	public void visit(NeuronUnit node);
}
