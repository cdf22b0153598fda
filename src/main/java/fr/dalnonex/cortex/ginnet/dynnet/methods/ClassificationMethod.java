package fr.dalnonex.cortex.ginnet.dynnet.methods;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

/**
 * Supervised method whose predictions are class labels given as strings.
 */
public interface ClassificationMethod extends SupervisedMethod{

	/**
	Return the label predicted by the method or null when no label have been predicted.
	**/
	public String getPredictedClass(int pattern) throws DynNetException ;
	
	/**
	Return confidence computation method, or null if not available.
	**/
	public String getConfidence() ;
}
