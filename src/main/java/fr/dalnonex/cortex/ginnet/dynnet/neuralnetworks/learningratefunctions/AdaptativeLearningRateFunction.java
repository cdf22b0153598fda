package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * This class corresponds to a learning rate function decreasing the learning rate value by a certain percentage when the error increases and adding a certain value when the error decreases.
 *
 */
public class AdaptativeLearningRateFunction extends AbstractLearningRateFunction implements ConcreteStrategy{
	
	/**
	 * The value added to the learning rate when the error decreases.
	 */
	public float addingValue=.05f;
	/**
	 * The percentage of the learning rate substracted to it when the error increases.
	 */
	public float subtractingPercent=.05f;
	/**
	 * The error from the previous update.
	 */
	protected float lastError=-1;
	
	/**
	 * Default constructor setting the type.
	 */
	public AdaptativeLearningRateFunction() {
		type="Adaptative";
	}
	
	@Override
	public String getFullDescription() {
		return "Adapatative learning rate function adding "+addingValue+" and substracting "+subtractingPercent+" with current learning rate = "+learningRate;
	}
	
	@Override
	public void reset(){
		super.reset();
		// Restoring the -1 sentinel makes the next update record a new baseline error instead of
		// adjusting the rate.
		lastError=-1;
	}
	
	/**
	 * Update the learning rate of decreasing or adding value to it according to the variation of the error.
	 */
	public void update() {
		final float E=neuralNetwork.getLearnError();
		float L=neuralNetwork.getLearningRateFunction().learningRate;
		// -1 marks that no previous error exists. The first update only records the error and
		// leaves the rate unchanged. A real error of exactly -1 would also be taken as the first
		// call.
		if(lastError==-1)
			lastError=E;
		else{
			// Equal errors leave the rate unchanged. With L=0.1, a lower error gives
			// 0.1+0.05=0.15, and a higher error gives 0.1-0.1*0.05=0.095.
			if(E<lastError)
				L+=addingValue;
			else if(E>lastError)
				L-=(L*subtractingPercent);
			lastError=E;
		}
		// The result is written to the network's function, not necessarily to this object's
		// learningRate.
		neuralNetwork.getLearningRateFunction().learningRate=L;
	}

	/**
	 * Set the value of the adding setting to the learning rate if the error is reduced.
	 * @param addingValue The value to add.
	 */
	public void setAddingValue(float addingValue) {
		this.addingValue = addingValue;
	}

	/**
	 * Set the percentage of the learning rate to substract from it if the error is increased.
	 * @param substractingPercent The percentage to substract.
	 */
	public void setSubstractingPercent(float substractingPercent) {
		this.subtractingPercent = substractingPercent;
	}

	@Override
	public String getDescription() {
		return "Learning rate is adapted to the variation of the error of the neural network";
	}

	@Override
	public String getFieldDescriptions(String fieldName) {
		// Unknown names return null, and a null fieldName throws NullPointerException.
		if(fieldName.equals("addingValue"))
			return "Value to add if the error of the network has been reduced at the previous time";
		else if(fieldName.equals("substractingPercent"))
			return "Percentage of the learning rate to substract if the error of the network has been increased at the previous time";
		else if(fieldName.equals("learningRate"))
			return "Initial learning rate";
		else
			return null;
	}
	
	
	
}
