package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.AbstractCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.CriterionException;

/**
 * Stands for all evaluation criteria for use in 
 * forward or backward search.
 */
public abstract class AbstractEvaluationCriterion extends AbstractCriterion {

	/*Fields*/
	/**type of the strategy*/
	protected String type;
	/**result of this criterion*/
	private float result;
	
	/*Methods*/
	/**
	 * @return type of this evaluation criterion
	 */
	public String getType(){return type;}
	public float getResult(){return result;}
	/**
	 * @return the label of this strategy
	 */
	public static String getTitle()
	{return "Evaluation criterion";}
	/**
	 * @return the goal of this strategy
	 */
	public static String getGoal()
	{return "Evaluate relevance of a feature's set";}
	/**
	 * The result stays 0 until evaluate or this setter runs.
	 */
	public void setResult(float res)
	{
		result=res;
	}	
	/**
	 * Literally set the result attribute
	 * of his criterion.
	 */	
	public abstract void evaluate() throws CriterionException;
	
	/**
	 * True when value1 is preferred over value2; each criterion picks the direction.
	 */
	public abstract boolean isBetter(double value1,double value2);
} // end class
