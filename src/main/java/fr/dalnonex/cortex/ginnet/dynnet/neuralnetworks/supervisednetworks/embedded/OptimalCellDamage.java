/*
 * Runs the inherited connection-pruning loop with an OCD saliency criterion. The constructors
 * narrow the accepted criterion type to OCDSaliencyEvaluationCriterion, and everything else,
 * including removal and undo, comes from OptimalBrainDamage and AbstractOBD.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded;

import fr.dalnonex.cortex.ginnet.dynnet.methods.management.NeuronPruner;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.OCDSaliencyEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion;

import java.util.ArrayList;
import java.util.List;

public class OptimalCellDamage extends OptimalBrainDamage 
implements NeuronPruner {

	// constructor
	//----------------------------------------------------
	public OptimalCellDamage(Perceptron model,
			AbstractModelStoppingCriterion stopCriterion,
			OCDSaliencyEvaluationCriterion evaluationCriterion) {
		super(model, stopCriterion, evaluationCriterion);
	}
	public OptimalCellDamage(Perceptron model,
			AbstractModelStoppingCriterion stopCriterion,
			OCDSaliencyEvaluationCriterion evaluationCriterion,
			short initialization,
			float l2) {
		// The l2 argument fills the maxError slot, so it becomes the minimal learn error of the
		// error stopping function and is reported under that label.
		super(model, stopCriterion, evaluationCriterion, initialization, l2);
	}

	public static List getEvaluationCriterionList() {
		ArrayList evaluationCriteria = new ArrayList(0);
		// Lists only the OCD criterion, which matches the constructor parameter type.
		evaluationCriteria.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.OCDSaliencyEvaluationCriterion"); 
		return evaluationCriteria;
	}


	// Behavior methods
	//----------------------------------------------------
	protected String getName() {
		// Shown by getModelName only in the report made before pruning.
		return "Optimal Cell Damage (OCD)";
	}


}
