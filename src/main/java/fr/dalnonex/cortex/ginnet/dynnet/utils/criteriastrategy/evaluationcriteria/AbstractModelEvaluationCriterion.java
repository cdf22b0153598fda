package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.methods.SupervisedMethod;

/**
 * A generic class for model criterion with
 * a model attribute
 */
public abstract class AbstractModelEvaluationCriterion extends AbstractEvaluationCriterion{
	/*fields*/
	/**
	 * The tentative model
	 */
	protected SupervisedMethod model;
	
	/*methods*/
	/*setter*/
	public void setModel(SupervisedMethod m) {
		// Subclasses read this model in evaluate, so it must be set first.
		model=m;
	}
	/*toolkit*/
	public SupervisedMethod getModel() {
		return model;
	}
}
