package fr.dalnonex.cortex.ginnet.dynnet.methods;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

/**
 * Supervised method that predicts one float value per pattern.
 */
public interface RegressionMethod extends SupervisedMethod{

    /**
     Return the regression predicted by the method.
     **/
    public float getPredictedValue(int pattern) throws DynNetException ;
	
}
