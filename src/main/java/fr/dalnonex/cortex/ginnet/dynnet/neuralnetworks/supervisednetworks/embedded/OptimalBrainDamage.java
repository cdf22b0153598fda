package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded;

import fr.dalnonex.cortex.ginnet.dynnet.methods.management.ConnectionPruner;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.AbstractSaliencyEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion;

import java.util.ArrayList;
import java.util.List;

/**
 * OBD performs pruning on the connections of a network. Connections are removed 
 * based on their Saliency value. Units are removed as well, if all their output 
 * connections have been removed. <br>
 * This algorithm is an embedded pruning framework: it wraps around a learning
 * framework and requires its underlying network to be a supervised neural 
 * network, more particularly a Perceptron.<br>
 *    
 * @see SelectedConnection
 */

public class OptimalBrainDamage extends AbstractOBD 
implements ConnectionPruner {
	// constructor
	//----------------------------------------------------
	public OptimalBrainDamage(Perceptron model,
			AbstractModelStoppingCriterion stopCriterion,
			AbstractSaliencyEvaluationCriterion evaluationCriterion) {
		// Defaults to NO_INITIALIZATION and a minimal learn error of 0.3.
		super(model, stopCriterion, evaluationCriterion);
	}
	public OptimalBrainDamage(Perceptron model,
			AbstractModelStoppingCriterion stopCriterion,
			AbstractSaliencyEvaluationCriterion evaluationCriterion,
			short initialization,
			float maxError) {
		super(model, stopCriterion, evaluationCriterion, initialization, maxError);
	}

	public static List getEvaluationCriterionList() {
		ArrayList evaluationCriteria = new ArrayList(0);
		// Fully qualified class names of the saliency criteria this pruner accepts.
		evaluationCriteria.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.ConnectionSaliencyQuantityEvaluationCriterion"); 
		evaluationCriteria.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.ConnectionSaliencyTresholdEvaluationCriterion"); 
		return evaluationCriteria;
	}
	
	// Behavior methods
	//----------------------------------------------------
	protected String getName() {
		return "Optimal Brain Damage (OBD)";
	}


}
