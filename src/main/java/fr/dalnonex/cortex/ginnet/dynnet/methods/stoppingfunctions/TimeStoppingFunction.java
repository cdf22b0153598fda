package fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * This class corresponds to a stopping function stopping the learning after a certain number of learning cycles.
 *
 */
public class TimeStoppingFunction extends AbstractStoppingFunction implements ConcreteStrategy{

	/**
	 * The number of learning cycles after which the learning stops.
	 */
	public int maxEpoch=1000;

	/**
	 * Default constructor setting the type.
	 */
	public TimeStoppingFunction() {
		type="Time";
	}

	/**
	 * Set the number of learning cycles after which the learning stops.
	 * @param maxEpoch The number of learning cycles.
	 */
	public void setMaxEpoch(int maxEpoch) {
		this.maxEpoch = maxEpoch;
	}

	/**
	 * Stop when the network has done at least maxEpoch learning cycles.
	 * @return True if the learning must stop.
	 */
	public boolean stop() {
		return neuralNetwork.getEpoch()>=maxEpoch;
	}

	@Override
	public String getFullDescription() {
		return "Time stopping function after "+maxEpoch+" cycles";
	}

	@Override
	public String getDescription() {
		return "Learning stops after a number of cycles";
	}

	@Override
	public String getFieldDescriptions(String fieldName) {
		if(fieldName.equals("maxEpoch"))
			return "Number of learning cycles";
		else
			return null;
	}

}
