package fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

import java.io.Serializable;

/**
 * This abstract class corresponds to the functions deciding when the learning of a neural network must stop. The function shares the network it stops and reads its state (cycles, errors) when asked.
 *
 */
public abstract class AbstractStoppingFunction extends AbstractStrategy implements Serializable{

	/**
	 * The type of the stopping function.
	 */
	protected String type;
	/**
	 * The neural network whose learning is stopped by this function.
	 */
	protected AbstractNeuralNetwork neuralNetwork;

	/**
	 * Tell whether the learning of the neural network must stop.
	 * @return True if the learning must stop, false otherwise.
	 */
	public abstract boolean stop();

	/**
	 * Return a description of the stopping function with its parameters.
	 * @return A description of the stopping function.
	 */
	public abstract String getFullDescription();

	/**
	 * Return the type of the stopping function.
	 * @return The type of the stopping function.
	 */
	public String getType(){
		return type;
	}

	/**
	 * Set the neural network of the stopping function.
	 * @param neuralNetwork The neural network whose learning is stopped by this function.
	 */
	public void setNeuralNetwork(AbstractNeuralNetwork neuralNetwork){
		this.neuralNetwork=neuralNetwork;
	}

	/**
	 * Return the title of the strategy.
	 * @return The title of the strategy.
	 */
	public static String getTitle(){
		return "Stopping function";
	}

	/**
	 * Return the goal of the strategy.
	 * @return The goal of the strategy.
	 */
	public static String getGoal(){
		return "Determine when to stop learning";
	}

}
