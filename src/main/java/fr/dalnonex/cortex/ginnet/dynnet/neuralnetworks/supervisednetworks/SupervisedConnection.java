package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

import fr.dalnonex.cortex.ginnet.dynnet.methods.management.PrunableComponent;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.io.Serializable;

/**
 * Directed link from unit a to unit b carrying one float weight.
 */
public class SupervisedConnection implements Serializable, PrunableComponent
{
	/**
    * Maximum value for a network output and internal values
    */
   public static final float MAX_VALUE = 100000.0f;
   
	/**
	 * Source unit
	 */
	public NeuronUnit a;

	/**
	 * Pointer to the cell for which the signal is a stimulation
	 */
	public NeuronUnit b;

	/**
	 * Synaptic weight
	 */
	private float value;

	/**
	 * Default constructor
	 */
	public SupervisedConnection()
	{
	}

	/**
	 * @param a
	 * @param b
	 * @param value
	 */
	public SupervisedConnection(NeuronUnit a, NeuronUnit b, float value)
	{
		this.a = a;
		this.b = b;
		this.value = value;
	}

	/**
	 * @param a
	 * @param b
	 */
	public SupervisedConnection(NeuronUnit a, NeuronUnit b)
	{
		// The initial weight is uniform in [0, 1).
		this(a, b,(float) Math.random());
	}

	/**
	 *  
	 */
	public void reset()
	{
		value = 0.0f;
	}

	/**
	 * @param lower
	 * @param upper
	 */
	public void randomize(float lower, float upper)
	{
		// Uniform in [lower, upper). For example, lower -1 and upper 1 give a value in [-1, 1).
		value = (upper - lower) * (float) Math.random() + lower;
	}

	/**
	 * @param a
	 * @return true if a is the downstream end of this signal
	 */
	public boolean isInputOf(NeuronUnit a)
	{
		return (a == b);
	}

	/**
	 * @param a
	 * @return true if a is the upstream end of this connection
	 */
	public boolean isOutputOf(NeuronUnit a)
	{
		return (a == this.a);
	}

	/**
	 * @param value
	 */
	public void update(float value)
	{
		this.value = value;
	}

	/**
	 * @param value
	 * @throws DynNetException 
	 */
	public void setValue(float value) throws DynNetException
	{
		// If there is not a valid number
		if (Float.compare(value, Float.NaN) == 0)
		{
			// NaN is rejected with an unchecked exception, so it is not a DynNetException.
			throw new IllegalArgumentException("Connection value must be a valid number");
		}
		else
		{
			// Infinities become +/-MAX_VALUE (100000). A finite value beyond +/-1000 throws and
			// leaves the weight unchanged, so 2000 fails while positive infinity is stored as
			// 100000.
			try
			{
				// An infinite value is clamped to MAX_VALUE
	            if(value == Float.POSITIVE_INFINITY)
	                value = MAX_VALUE;
	            else if(value == Float.NEGATIVE_INFINITY)
	                value = -MAX_VALUE;
				else if(value < -1000 || 1000 < value)
					throw new DynNetException("One connection value is greater than 1000 or smaller than -1000" +
							"\nPlease restart a training with a smaller learning rate." +
							"\nOr restart with standardized inputs.");
							this.value = value;
			}
			catch(DynNetException e)
			{
				throw e;
			}

		}
	}

	/**
	 * @return the weight
	 */
	public float getValue()
	{
		return value;
	}

	/**
	 * @param delta
	 * @throws DynNetException 
	 */
	public void addValue(float delta) throws DynNetException
	{
		try
		{
			// Goes through setValue, so a sum beyond +/-1000 throws and the old weight stays.
			setValue(value + delta);
		}
		catch (DynNetException e)
		{
			throw e;
		}
	}

	/**
	 * 
	 */
	public void resetValue()
	{
		value = 0.0f;
	}

	/**
	 * @param s
	 */
	public boolean has(NeuronUnit s)
	{
		return (s == a || s == b);
	}
}
