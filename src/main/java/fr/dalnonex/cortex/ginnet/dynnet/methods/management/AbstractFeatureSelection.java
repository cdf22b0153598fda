package fr.dalnonex.cortex.ginnet.dynnet.methods.management;

import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractStoppingCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.task.LongTask;

/**
 * Base for a feature selection that runs as a LongTask, using a stopping criterion and an
 * evaluation criterion.
 */
public abstract class AbstractFeatureSelection extends LongTask{
	
	/**
	 * The stop criterion.
	 */
	protected AbstractStoppingCriterion stopCriterion;
	
	/**
	 * The criterion used to evaluate the feature selection set.
	 */
	protected AbstractEvaluationCriterion evaluationCriterion;
	
	/**
	 * Create a AbstractFeatureSelection.
	 * @param stop the stop criterion.
	 * @param eval the evaluation criterion.
	 */
	public AbstractFeatureSelection(AbstractStoppingCriterion stop,
									AbstractEvaluationCriterion eval){
		// The setters are called from the constructor, so a subclass override runs before that
		// subclass's own fields are initialised.
		setStopCriterion(stop);
		setEvaluationCriterion(eval);
	}
	
	/**
	 * Method that is called to run the process.
	 */
	public abstract void run();

	/**
	 * Gets the stop criterion.
	 * @return the stop criterion.
	 */
	public AbstractStoppingCriterion getStopCriterion() {
		return stopCriterion;
	}

	/**
	 * Sets the stop criterion.
	 * @param stopCriterion the stop criterion to set.
	 */
	public void setStopCriterion(AbstractStoppingCriterion stopCriterion) {
		// There is no null check; a criterion stays null until a non-null one is set.
		this.stopCriterion = stopCriterion;
	}

	/**
	 * Gets the evaluation criterion.
	 * @return the evaluation criterion.
	 */
	public AbstractEvaluationCriterion getEvaluationCriterion() {
		return evaluationCriterion;
	}

	/**
	 * Sets the evaluation criterion.
	 * @param evaluationCriterion the evaluation criterion to set.
	 */
	public void setEvaluationCriterion(
			AbstractEvaluationCriterion evaluationCriterion) {
		this.evaluationCriterion = evaluationCriterion;
	}
}
