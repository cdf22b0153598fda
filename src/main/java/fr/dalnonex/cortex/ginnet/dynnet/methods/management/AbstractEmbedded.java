package fr.dalnonex.cortex.ginnet.dynnet.methods.management;

import fr.dalnonex.cortex.ginnet.dynnet.methods.ResultableMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.SupervisedMethod;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractStoppingCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.HTMLResultsFactory;

import java.util.List;

/**
 * Embedded selection prunes the model itself. Subclasses provide undo steps and the rows of the
 * HTML description.
 */
public abstract class AbstractEmbedded extends AbstractFSApproach implements ResultableMethod {

	public AbstractEmbedded(SupervisedMethod model,
							AbstractStoppingCriterion c,
							AbstractEvaluationCriterion e) {
		super(model,c,e);
	}
	
	/**
	 * Undo the last pruning step.
	 * @return true if the last pruning step has been undone false otherwise.
	 */
	public abstract boolean undoLast();
	/**
	 * Undo all pruning steps.
	 */
	public abstract void undoAll();

	/**
	 * Gets the model's description as an HTML Document.
	 * @return The model's description.
	 */
	public String getModelDescription(){
		// The table is titled "Description" and built from the list that getDescriptionList
		// returns.
		return HTMLResultsFactory.createDescriptionTable("Description", getDescriptionList());
	}
	
	/**
	 * Each element is handed to HTMLResultsFactory.createDescriptionTable, which sets its expected
	 * form.
	 */
	protected abstract List getDescriptionList();
}
