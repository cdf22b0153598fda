package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy;

/**
 * An exception relative to the evaluation of a criterion
 */
public class CriterionException extends Exception{
	/**
	 * Constructor.
	 */
	public CriterionException()
	{super();}
	/**
	 * Carries the reason, such as a criterion used for the wrong task.
	 */
	public CriterionException(String message)
	{super(message);}
}
