package fr.dalnonex.cortex.ginnet.dynnet.methods;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

/**
 * Methods trained against expected results. isRegressive tells callers whether predictions are
 * float values or class labels.
 */
public interface SupervisedMethod extends DataMiningMethod{

	/**
	Return true if this class corresponds to a regresssion method or false if it corresponds
	to a classification method.
	**/
	public boolean isRegressive() ;
	
    	/**
	Validate this method wth validation patterns provided to this method.
	**/
	public void validate() throws DynNetException ;
	
	/**
	Return the validation error.
	**/
	public float getValidationError() ;

	/**
         Return the predicted result of a given pattern. The predicted result can be a String object
         for a LabelledPatterns or a float[] object for a TargetedPatterns.
	**/
	public Object getPredictedResult(int pattern) throws DynNetException ;
	
}
