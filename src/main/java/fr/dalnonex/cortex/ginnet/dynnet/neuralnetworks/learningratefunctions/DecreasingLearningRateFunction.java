package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * This class corresponds to a learning rate function decreasing the learning rate exponentially to a final value in a certain time.
 *
 */
public class DecreasingLearningRateFunction extends AbstractLearningRateFunction implements ConcreteStrategy{

	/**
	 * The final learning rate after a certain time.
	 */
	public float finalLearningRate=.005f;
	/**
	 * If it reachs this time, its final learning rate will be used.
	 */
	public int maxTime=1000;

	/**
	 * Default constructor setting the type.
	 */
	public DecreasingLearningRateFunction() {
		type="Decreasing";
	}

	/**
	 * Constructor setting final learning rate and duration of the decreasing.
	 * @param finalLr The final learning rate of the decreasing.
	 * @param maxTime The duration of the decreasing in cycles of learning.
	 */
	public DecreasingLearningRateFunction(float finalLr,int maxTime) {
		this.finalLearningRate=finalLr;
		this.maxTime=maxTime;
		type="Decreasing";
	}

	@Override
	public String getFullDescription() {
		// initialLearningRate stays 0 until setNeuralNetwork has been called.
		return "Decreasing learning rate function from "+initialLearningRate +" to "+finalLearningRate +" on "+maxTime+" cycles with current learning rate = "+learningRate;
	}

	/**
	 * Decrease the learning rate exponentially to reach the final learning rate in a certain amount of time.
	 */
	public void update() {
		// Holding the epoch in a float makes t/maxTime a float division rather than a truncating
		// integer one. A maxTime of 0 makes the exponent infinite or NaN.
		float t=neuralNetwork.getEpoch();
		// L(t)=L0*(Lf/L0)^(t/maxTime). The rate depends only on the epoch, never on the previous
		// rate. With L0=0.05, Lf=0.005 and maxTime=1000, t=0 gives 0.05, t=500 gives about 0.0158,
		// and t=1000 gives 0.005.
		neuralNetwork.getLearningRateFunction().learningRate = (float) (initialLearningRate*Math.pow(finalLearningRate/initialLearningRate,t/maxTime));
		// Past maxTime the exponent exceeds 1 and the formula keeps falling below the final rate.
		// This clamp holds it at finalLearningRate.
		if(neuralNetwork.getLearningRateFunction().learningRate<finalLearningRate){
			neuralNetwork.getLearningRateFunction().learningRate=finalLearningRate;
		}
	}

	/**
	 * Gives the final learning rate of the learning.
	 * @return The final learning rate of the learning.
	 */
	public float getFinalLearningRate() {
		return finalLearningRate;
	}

	/**
	 * Set the final learning rate of the learning.
	 * @param finalLearningRate The final learning rate.
	 */
	public void setFinalLearningRate(float finalLearningRate) {
		this.finalLearningRate = finalLearningRate;
	}

	/**
	 * Gives the initial learning rate.
	 * @return The initial learning rate.
	 */
	public float getInitialLearningRate() {
		return initialLearningRate;
	}

	/**
	 * Gives the maximum time of the learning.
	 * @return The maximum time of the learning.
	 */
	public int getMaxTime() {
		return maxTime;
	}

	/**
	 * Set the maximum time of the learning.
	 * @param maxTime The maximum time of the learning.
	 */
	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}

	@Override
	public String getDescription() {
		return "Learning rate decreases with time";
	}

	@Override
	public String getFieldDescriptions(String fieldName) {
		if(fieldName.equals("finalLearningRate"))
			return "The final value of the learning rate";
		else if(fieldName.equals("learningRate"))
			return "The initial value of the learning rate";
		else if(fieldName.equals("maxTime"))
			return "Duration of the decreasing in number of learning cycles";
		else
			return null;
	}

}
