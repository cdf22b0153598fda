package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.InputSupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.SelectedNeuron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.util.ArrayList;
import java.util.Arrays;

/**
* This class is an EvaluationCriterion which evaluates every active input neuron. It is quite simple.
*
* As there is a saliency value for every connection, we define input neuron's saliency follows :
* 	sal(a_pos) = SUM(sal(a_pos_i)) where i picks for every connected neuron (weight)
*
* Instead of the normal "salient = connection which saliency is LOWER than treshold", we say here that
* "salient = input neuron whose saliency is HIGHER or EQUALS than mean saliency" and "non salient = input neuron whose saliency LOWER than mean saliency
*
* Log Description : <ul>
* <li>treshold : this value represents middle value, and therefore evaluates salient or non salient neuron </li>
* </ul>
*/

public class OCDSaliencyEvaluationCriterion extends AbstractSaliencyEvaluationCriterion implements ConcreteStrategy {
	/**
	* Treshold of this OCD method : if saliency(a_pos) >= treshold then a_pos is concidered salient
	*/
	protected float treshold;
	/**
	* Constructor
	*/
	public OCDSaliencyEvaluationCriterion () {
		super();
		this.type = "OCD treshold";
	}
	/**
	* This concrete method overrides parent's one, to compute input neurons pruning (instead of connection)
	*
	* INPUT neuron is considered as pruned if his saliency is lower than mean saliency
	*
	* Once saliency is computed, this method selects all selected neurons and compute their cumulated saliency
	* result is then the cumulated saliency of all selected neurons
	*/
	protected void evaluateComponentsToPrune () {
		InputSupervisedPopulation level = getPerceptronModel().getInputPopulation();
		SelectedNeuron selection[];
		float neuronSaliency[];
		// iterate on input neurons
		
		// this mean is computed from the saliency of active input neurons only
		int neurons = level.getNbActiveUnits();
		// This early return leaves prunedElements and treshold as they were before the call.
		if (neurons == 0) {
			System.out.println ("[ There are no input neuron to evaluate ]");
			setResult (0F);
			return;
		}
		selection = new SelectedNeuron[neurons];
		neuronSaliency = new float[neurons];

		float sum = 0F;
		int m = 0;
		for (int i = 0; i < level.getNbUnits(); i++) {
			if (level.isActive(i)) {
				neuronSaliency[m] = 0F;
				NeuronUnit unit = level.getUnit(i);
				// for every active neuron, iterate on each connection
				Projection projection = getPerceptronModel().getProjection(0);
				// count connection which are linked to neuron
				for (int c = 0; c < projection.getNbConnection(); c++) {
					SupervisedConnection connection = projection.getConnection(c);
        			 // A neuron's saliency is the sum of the saliencies of its outgoing
        			 // connections in projection 0.
        			 if (connection.a.equals(unit)) {
						 neuronSaliency[m] += saliencies[0][c];
					 }
				}
				selection[m] = new SelectedNeuron (unit, neuronSaliency[m], level, 0, i);
				m++;
    		}
  		} // for i
		for (int i = 0; i < neurons; i++) {
			sum += neuronSaliency[i];
		}
		System.out.println ("treshold = "+(sum / neurons));
		// The threshold is the mean; for saliencies 1, 2 and 6 it is 3, so the first two neurons
		// are pruned and the result is 3.
		this.treshold = sum / neurons;
		prunedElements = new ArrayList();
		float value = 0F;
		// Sorting only orders the pruned list; which neurons are pruned does not depend on it.
		Arrays.sort (selection);
		for (int i = 0; i < selection.length; i++) {
			// less salient neuron is selected...
			if (selection[i].getSaliency() < treshold) {
				prunedElements.add (selection[i]); // selected is added into the "selected neuron array"
				value += selection[i].getSaliency();
			}
		}
		setResult (value);
	}
	/**
	* @return String : description of this criterion
	*/
	public String getDescription () {
		return "Computes mean neuron saliency and select neurons whose saliency is lower";
	}
	/**
	* @return description for a specified field : NOT USED HERE, TREHOLD is set in method and not in parameter
	*/
	public String getFieldDescriptions (String field) {
		// No field is described because the threshold is computed during evaluation.
		return null;
	}
	/**
	* @return Complete description of this criterion, including informations about contained values and treshold
	*/
	public String getFullDescription () {
		return new StringBuffer()
			.append ("OCD treshold that selects input neuron whose saliency is lower than ")
			.append (treshold)
			.toString();
	}
}
