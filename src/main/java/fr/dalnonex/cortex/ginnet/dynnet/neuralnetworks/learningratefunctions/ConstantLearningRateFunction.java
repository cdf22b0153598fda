package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * This class corresponds to a learning rate function keeping the learning rate stable.
 *
 */
public class ConstantLearningRateFunction extends AbstractLearningRateFunction implements ConcreteStrategy{

	/**
	 * Default constructor setting the type.
	 */
	public  ConstantLearningRateFunction() {
		type="Constant";
	}

	/**
	 * Doesn't change the learning rate.
	 */
	public void update() {
	}

	@Override
	public String getFullDescription() {
		return "Constant learning rate function with learning rate = "+learningRate;
	}

	@Override
	public String getDescription() {
		return "Learning rate is stable";
	}

	@Override
	public String getFieldDescriptions(String fieldName) {
		// Only learningRate is described here. Any other name returns null, and a null name throws
		// NullPointerException.
		if(fieldName.equals("learningRate"))
			return "The learning rate";
		else
			return null;
	}
	
}
