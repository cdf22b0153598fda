package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.AbstractSupervisedNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.SelectedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
* This class is an Evaluation Criterion. It evaluates the saliency of every connection of the model.
* The result of this criterion is the cumulated saliency of the less salient selected connections
*
* Log Description :<ul>
* <li>quantity : Quantity of components to be selected regarding saliency value </li>
* </ul>
*/

public class ConnectionSaliencyQuantityEvaluationCriterion extends AbstractSaliencyEvaluationCriterion implements ConcreteStrategy {
	/**
	* Field quantity : Number of elements to be selected and evaluated
	*/
	public int quantity = 10;
	/**
	* Constructor
	*/
	public ConnectionSaliencyQuantityEvaluationCriterion() {
		super();
		this.type = "Saliency quantity evaluation";
	}
	/**
	* @return description String
	*/
	public String getDescription() {
		return "Evaluate all connection saliency and select quantity worst ones";
	}

	/**
	* @return description for a specified field
	*/
	public String getFieldDescriptions (String field) {
		if (field.equals ("quantity")) { return "Quantity of connections to prune"; }
		return null;
	}
	/**
	* evaluates which components must be pruned. This is a concrete Saliency Evaluation Criterion
	*/
	protected void evaluateComponentsToPrune () {
		// The set iterates in SelectedConnection's natural order, and an entry that compares equal
		// to one already present is not added.
		SortedSet saliency = new TreeSet();
		SelectedConnection sc;
		AbstractSupervisedNetwork model = (AbstractSupervisedNetwork) getModel();
		Projection projection;
		SupervisedConnection connection;
		
		// store all connections into a set
		for (int P = 0; P < model.getNbProjection(); P++) {
			projection = model.getProjection(P);
			for (int j = 0; j < projection.getNbConnection(); j++) {
				connection = projection.getConnection(j);
				sc = new SelectedConnection (connection, saliencies[P][j], projection, j);
				saliency.add (sc);
			}
		}
		prunedElements = new ArrayList();
		Iterator selected = saliency.iterator();
		float value = 0F;
		int counter = 0;
		// Takes the first quantity entries; fewer if there are fewer connections, none if quantity
		// is zero or negative.
		while (selected.hasNext() && (counter < quantity) ) {
			sc = (SelectedConnection) selected.next();
			prunedElements.add (sc);
			value += sc.getSaliency();
			counter++;
		}
		// The result is the summed saliency of the selected connections, 0 when none are selected.
		setResult (value);
		connection = null;
		projection = null;
	}
	/**
	* @return Complete description of this criterion, including informations about contained values and treshold
	*/
	public String getFullDescription () {
		return new StringBuffer()
			.append ("Saliency quantity evaluation that selects ")
			.append (quantity)
			.append (" connections")
			.toString();
	}
}
