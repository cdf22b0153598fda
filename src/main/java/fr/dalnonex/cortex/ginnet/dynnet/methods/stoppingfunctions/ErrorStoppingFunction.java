package fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * This class corresponds to a stopping function stopping the learning when the learn error reaches a minimal value, or at the latest after a certain number of learning cycles.
 *
 */
public class ErrorStoppingFunction extends AbstractStoppingFunction implements ConcreteStrategy{

	/**
	 * The learn error to reach.
	 */
	public float minError=.01f;
	/**
	 * The number of learning cycles after which the learning stops even if the error is not reached.
	 */
	public int maxEpoch=1000;

	/**
	 * Default constructor setting the type.
	 */
	public ErrorStoppingFunction() {
		type="Error";
	}

	/**
	 * Stop when the learn error of the last learning cycle is lower or equal to minError, or after maxEpoch cycles.
	 * @return True if the learning must stop.
	 */
	public boolean stop() {
		return neuralNetwork.getLearnError()<=minError || neuralNetwork.getEpoch()>=maxEpoch;
	}

	@Override
	public String getFullDescription() {
		return "Error stopping function at learn error "+minError+" or after "+maxEpoch+" cycles";
	}

	@Override
	public String getDescription() {
		return "Learning stops when the learn error is reached";
	}

	@Override
	public String getFieldDescriptions(String fieldName) {
		if(fieldName.equals("minError"))
			return "Learn error to reach";
		else if(fieldName.equals("maxEpoch"))
			return "Maximal number of learning cycles";
		else
			return null;
	}

}
