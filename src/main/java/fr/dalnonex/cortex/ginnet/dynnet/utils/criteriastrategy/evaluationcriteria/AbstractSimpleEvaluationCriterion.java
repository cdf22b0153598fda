package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;

/**
 * A generic class for model criterion with
 * a model attribute
 */
public abstract class AbstractSimpleEvaluationCriterion extends AbstractEvaluationCriterion{
	/**
	 * The tentative model
	 */
	protected Entries model;
	
	/**
	 * Setter
	 */
	public void setModel(Entries m) {
		// Here the model is the data set itself, which is read but never trained.
		model=m;
	}
}
