package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

/**
 * Add some fields on standard strategy for criteria.
 */
public abstract class AbstractCriterion extends AbstractStrategy {
	/*fields*/
	protected final int CLASSIFICATION_TASK=1; 
	/**
	 * Task and search codes are shared by all criteria, and NO_RESTRICTION (0) accepts any.
	 */
	protected final int REGRESSION_TASK=2; 	
	protected final int FORWARD_SEARCH=1; 
	protected final int BACKWARD_SEARCH=2;
	protected final int NO_RESTRICTION=0;
	/**
	 * task and search stay 0 until a setter runs, which matches neither task nor either search
	 * direction.
	 */
	private int task;
	protected int taskRestriction;
	protected int searchRestriction;
	private int search;
	
	/*Methods*/
	/**
	 * @return task to be performed by the evaluated model
	 */
	public int getTask(){return task;}
	public int getSearchMethod(){return search;}
	public void setRegressionTask()
	{
		task=REGRESSION_TASK;
	}
	public void setClassificationTask()
	{
		task=CLASSIFICATION_TASK;
	}
	public void setBackwardSearch()
	{
		search=BACKWARD_SEARCH;
	}
	public void setForwardSearch()
	{
		search=FORWARD_SEARCH;
	}
	public abstract String getFullDescription() ;
} // end class
