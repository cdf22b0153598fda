package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.AbstractSupervisedNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.SelectedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.util.ArrayList;

/**
* This class is an Evaluation Criterion. It evaluates the saliency of every connection of the model.
* The criterion result is the list of pruned connections and their cumulated saliency
*
* Log Description :<ul>
* <li>treshold : value for which all elements with saliency lowest than this value are pruned </li>
* </ul>
*/

public class ConnectionSaliencyTresholdEvaluationCriterion  extends AbstractSaliencyEvaluationCriterion implements ConcreteStrategy {
	/**
	* Field treshold : if Criterion finds elements whose saliency is lower than treshold, they are considered as prunned
	*/
	public float treshold = 0;
	/**
	* Constructor
	*/
	public ConnectionSaliencyTresholdEvaluationCriterion () {
		super();
		type = "Saliency treshold evaluation";
	}
	/**
	* @return description String
	*/
	public String getDescription () {
		return "Evaluate all connection saliency and select those whose saliency is higher than threshold";
	}

	/**
	* @return description for a specified field
	*/
	public String getFieldDescriptions (String field) {
		if (field.equals ("treshold")) { return "Maximum value accepted for saliency"; }
		return null;
	}
	/**
	* evaluates which components must be prunned. This is a concrete Saliency Evaluation Criterion
	*/
	protected void evaluateComponentsToPrune () {
		prunedElements = new ArrayList();
		AbstractSupervisedNetwork model = (AbstractSupervisedNetwork) getModel();
		
		float value = 0F;
		float currentSalience;
		for (int P = 0; P < model.getNbProjection(); P++) {
			Projection projection = model.getProjection(P);
			for (int j = 0; j < projection.getNbConnection(); j++) {
				SupervisedConnection connection = projection.getConnection(j);
				
				currentSalience = saliencies[P][j];
				// Strict comparison: a saliency equal to the threshold keeps the connection.
				if (currentSalience < treshold) {
					prunedElements.add (new SelectedConnection (connection, currentSalience, projection, j));
					value += currentSalience;
				}
			}
		}
		// The result is the summed saliency of the pruned connections, 0 when none are pruned.
		setResult (value);
	}
	/**
	* @return Complete description of this criterion, including informations about contained values and treshold
	*/
	public String getFullDescription () {
		return new StringBuffer()
			.append ("Saliency treshold evaluation that selects connection whose saliency is lower than ")
			.append (treshold)
			.toString();
	}
}
