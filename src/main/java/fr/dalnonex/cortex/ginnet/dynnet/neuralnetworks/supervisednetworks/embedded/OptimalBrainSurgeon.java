/*
 * Applies the inherited prune-and-retrain loop unchanged and only supplies the name used in
 * reports.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.AbstractSaliencyEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion;

import java.util.ArrayList;
import java.util.List;

public class OptimalBrainSurgeon extends AbstractOBD {
	// constructor
	//----------------------------------------------------
	public OptimalBrainSurgeon(Perceptron model,
			AbstractModelStoppingCriterion stopCriterion,
			AbstractSaliencyEvaluationCriterion evaluationCriterion) {
		super(model, stopCriterion, evaluationCriterion);
	}
	public OptimalBrainSurgeon(Perceptron model,
			AbstractModelStoppingCriterion stopCriterion,
			AbstractSaliencyEvaluationCriterion evaluationCriterion,
			short initialization,
			float maxError) {
		super(model, stopCriterion, evaluationCriterion, initialization, maxError);
	}

	/**
	 * Returns an empty list, so no evaluation criterion class names are listed for this algorithm,
	 * while OptimalBrainDamage lists two.
	 */
	public static List getEvaluationCriterionList() {
		return new ArrayList(0);
	}


	// Behavior methods
	//----------------------------------------------------
	protected String getName() {
		// getModelName shows this name only in the report made before pruning.
		return "Optimal Brain Surgeon (OBS)";
	}


}
