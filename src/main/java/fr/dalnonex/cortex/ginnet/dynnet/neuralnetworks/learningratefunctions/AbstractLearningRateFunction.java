package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

import java.io.Serializable;

/**
 * This abstract class corresponds to the functions allowing to compute the learning rate from the information existing when learning a model. The learning rate has a default initial value and its children's methods are used when learning to update this rate.
 *
 */
public abstract class AbstractLearningRateFunction extends AbstractStrategy implements Serializable{
	
	/**
	 * The type of the learning rate function. Value is showed via the learning rate function.
	 */
	protected String type;
	/**
	 * The neural network sharing the learning rate function and possibly used to compute the learning rate.
	 */
	protected AbstractNeuralNetwork neuralNetwork;
	
	/**
	 * The learning rate used when computing the weights of the networks.
	 */
	public float learningRate=.05f;
	/**
	 * The initial learning rate of the learning.
	 */
	protected float initialLearningRate;
	
	/**
	 * Update the learning rate according to the learning rate function type.
	 */
	public abstract void update();
	
	/**
	 * Return the type of the learning rate function.
	 * @return The type of the learning rate function.
	 */
	public String getType(){
		return type;
	}
	
	/**
	 * Return a description of the learning rate function.
	 * @return A description of the learning rate function.
	 */
	public abstract String getFullDescription();

	/**
	 * Reset the learning rate to its initial value.
	 */
	public void reset(){
		// This restores the value captured by setNeuralNetwork. Before that call
		// initialLearningRate is 0, so a reset would set the learning rate to 0.
		learningRate=initialLearningRate;
		System.out.println("[ Learning rate reset to initial learning rate = "+learningRate+" ]");
	}
	
	/**
	 * Set the neural network of the learning rate function.
	 * @param neuralNetwork The neural network to share with the learning rate function.
	 */
	public void setNeuralNetwork(AbstractNeuralNetwork neuralNetwork){
		this.neuralNetwork=neuralNetwork;
		// The rate is read through whatever function the network currently returns, which need not
		// be this object. Call this after the network holds its learning rate function. A null
		// network throws NullPointerException here.
		System.out.println("[ Initial learning rate set to "+this.neuralNetwork.getLearningRateFunction().learningRate+" ]");
		initialLearningRate=this.neuralNetwork.getLearningRateFunction().learningRate;
	}
	
	/**
	 * Return the title of the strategy.
	 * @return The title of the strategy.
	 */
	public static String getTitle(){
		return "Learning rate function";
	}
	
	/**
	 * Return the goal of the strategy.
	 * @return The goal of the strategy.
	 */
	public static String getGoal(){
		return "Determine how to adapt learning rate when learning";
	}
	
}
