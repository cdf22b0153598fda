/*
 * Runs a prune-and-retrain loop on a Perceptron. Each cycle trains the model, asks the saliency
 * criterion which components to remove, removes them one at a time and records them so they can be
 * put back. Removal and re-insertion go through remove and add, which dispatch on SelectedNeuron
 * or SelectedConnection; removing a connection can also remove its origin neuron once that neuron
 * has no outputs left. Removed components are kept per iteration in prunedComponents, a list of
 * lists, and undoLast and undoAll replay those lists through add. lastAction decides what the
 * name, description and result reports show.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.management.AbstractEmbedded;
import fr.dalnonex.cortex.ginnet.dynnet.methods.management.PrunableComponent;
import fr.dalnonex.cortex.ginnet.dynnet.methods.management.PruningException;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.ErrorStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.InputSupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.AbstractSaliencyEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.CriterionException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.HTMLResultsFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractOBD extends AbstractEmbedded {
	// constants and attributes 
	//----------------------------------------------------
	public static final short NO_INITIALIZATION = 0;
	/**
	 * Makes run reinitialize the connections before every learning pass; any other value keeps the
	 * weights left by the previous cycle.
	 */
	public static final short RANDOM_INITIALIZATION = 1;
	protected short initialization;

	/**
	 * Counts passes of the run loop, whether or not a pass pruned anything or failed; it is shown
	 * in the result header.
	 */
	protected int cycle;
	/**
	 * Holds one entry per prune call, each a List of everything removed in that call, including
	 * connections and neurons removed along the way; the undo methods take entries out of it.
	 */
	protected List prunedComponents;
	/**
	 * Null until prune first runs; run reads it to detect an empty iteration, and
	 * getInpuUnitsPruned reads it for the report.
	 */
	protected List lastPrunedComponents; // components removed during the last pruning iteration
	
	/**
	 * Sizes captured at construction, before any pruning, so getPruningResults can report what
	 * share of the network was removed.
	 */
	protected int initialNbNeurons;
	protected int initialNbConnections;

	// used for removing components
	private List lastRemovals;
	/**
	 * Set by run and reported by canContinue; it becomes true once a pass prunes nothing, leaves
	 * the network inconsistent or throws.
	 */
	private boolean stop;

	// current status
	private short lastAction = BEFORE_PRUNING; 

	/**
	 * Values of lastAction: BEFORE_PRUNING until a pass removes something, PRUNING after such a
	 * pass, and UNDO_LAST or UNDO_ALL after the undo methods.
	 */
	private static final short BEFORE_PRUNING = 1;
	private static final short PRUNING = 2;
	private static final short UNDO_LAST = 3;
	private static final short UNDO_ALL = 4;


	// constructor
	//----------------------------------------------------
	public AbstractOBD(Perceptron model,
			AbstractModelStoppingCriterion stopCriterion,
			AbstractSaliencyEvaluationCriterion evaluationCriterion) {
		// Defaults to keeping the current weights and a minimal learn error of 0.3.
		this(model, stopCriterion, evaluationCriterion, NO_INITIALIZATION, 0.3f);
	}
	public AbstractOBD(Perceptron model,
			AbstractModelStoppingCriterion stopCriterion,
			AbstractSaliencyEvaluationCriterion evaluationCriterion,
			short initialization,
			float maxError) {
		super(model, stopCriterion, evaluationCriterion);
		setConfiguration(stopCriterion, evaluationCriterion, initialization, maxError);

		this.cycle = 0;
		this.prunedComponents = new ArrayList();
		this.lastPrunedComponents = null;
		this.lastAction = BEFORE_PRUNING;

		this.initialNbNeurons = model.getNbUnits();
		this.initialNbConnections = model.getNbConnections();

	}
	public void setConfiguration(AbstractModelStoppingCriterion stopCriterion,
			AbstractSaliencyEvaluationCriterion evaluationCriterion,
			short initialization,
			float maxError) {
		// Both criteria are bound to the current model before they are stored, so scoring and
		// stopping work on the same perceptron that is being pruned.
		stopCriterion.setModel(getModel());
		super.setStopCriterion(stopCriterion);

		evaluationCriterion.setModel(getModel());
		super.setEvaluationCriterion(evaluationCriterion);

		// initialization
		this.initialization = initialization;

		// ErrorStoppingFonction
		ErrorStoppingFunction function = new ErrorStoppingFunction();
		// maxError is stored as the function's minError, which getMinimalError reports as the
		// minimal learn error to reach.
		function.minError = maxError;
		getPerceptronModel().setStoppingFunction(function);
	}

	// Optimal methods 
	//----------------------------------------------------
	public Perceptron getPerceptronModel() {
		return (Perceptron) getModel();
	}

	/**
	 * Each pass trains, scores, then prunes, and the loop repeats until a pass sets stop or the
	 * stop criterion is met. Any exception is printed and ends the loop, and a CriterionException
	 * from scoring or pruning also sets stop.
	 */
	public void run() {
		Perceptron model = getPerceptronModel();
		stop = false;

		do {
			try {
				// With random initialization the weights are reset before every training pass, not
				// only the first one.
				if (initialization == RANDOM_INITIALIZATION) model.initializeConnections();
				model.learn();
				
				try {
					evaluationCriterion.evaluate();
					// prune returns true when a removal made the network inconsistent.
					stop = prune();
				} catch (CriterionException e) {
					e.printStackTrace();
					stop = true;
				}

				// stop learning?
				if (lastPrunedComponents.size() == 0) {
					System.out.println("[ Pruning stopped: no components to prune selected ]");
					stop = true;
				} else lastAction = PRUNING;
				
			} catch (Exception ex) {
				ex.printStackTrace();
				stop = true;
			}
			// Incremented even when the pass failed.
			cycle++;
		} while (!stop && !stopCriterion.stop());
	}

	public boolean canContinue() {
		return !stop;
	}

	/**
	 * Removes the evaluated components in the criterion's order and checks consistency after each
	 * one. The first inconsistent result rolls back only that component's removals and stops the
	 * loop. A component whose removal throws PruningException is skipped. The iteration is
	 * appended to prunedComponents even if it is empty. Example: with 5 candidates where the third
	 * breaks consistency, the first two stay removed and the last two are never tried.
	 */
	protected boolean prune() {
		PrunableComponent component;
		List evaluatedComponents = ((AbstractSaliencyEvaluationCriterion) evaluationCriterion).getPrunedElements();
		boolean hasStopped = false;

		lastPrunedComponents = new ArrayList();
		for (int i = 0; i < evaluatedComponents.size() && !hasStopped; i++) {
			component = (PrunableComponent) evaluatedComponents.get(i);
			try {
				// Reset for each component so a rollback touches only what this single removal
				// took out, including any connections and origin neuron removed with it.
				lastRemovals = new ArrayList();
				remove(component);
				hasStopped = !getPerceptronModel().isConsistant(); 
				// if proceed pruning was stopped, remove last pruned neurons so the network is consistent again
				if (hasStopped) {
					System.err.println("[ Pruning stopped  - network is unconsistant ]");
					try {
						undoLastRemovals();
					} catch (PruningException e) {
						e.printStackTrace();
					}
				}
			} catch (PruningException e) {
				e.printStackTrace();
			}					
		}
		prunedComponents.add(lastPrunedComponents);
		System.out.println("[ " + lastPrunedComponents.size() + " elements pruned ]");
		return hasStopped;
	}

	/**
	 * Re-adds, in removal order, everything the latest component removal took out, and drops each
	 * item from the iteration's record; a failing add stops the replay and propagates.
	 */
	private void undoLastRemovals() throws PruningException { 

		PrunableComponent comp;
		for (int i = 0; i < lastRemovals.size(); i++) {
			// components are added back in the order they were removed
			try {
				comp = (PrunableComponent) lastRemovals.get(i);
				add(comp);
				lastPrunedComponents.remove(comp);
			} catch (PruningException e) {
				throw e;
			}
		}
		lastRemovals = null;
	}

	/**
	 * Puts a component back into the network according to its concrete type; any other
	 * PrunableComponent raises IllegalArgumentException.
	 */
	public void add(PrunableComponent component) throws PruningException {
		try {
			if (component instanceof SelectedNeuron) add((SelectedNeuron) component);
			else if (component instanceof SelectedConnection) add((SelectedConnection) component);
			else throw new IllegalArgumentException("OBD algorithms can only prune SelectedNeurons and SelectedConnections");
		} catch (PruningException e) {
			throw e;
		}
	}
	public void add(SelectedNeuron selectedNeuron) {
		// Reinserts the neuron at its recorded position within its recorded population.
		getPerceptronModel().addNeuronUnit(selectedNeuron.position, selectedNeuron.neuron, selectedNeuron.populationIndex);
	}
	public void add(SelectedConnection selectedConnection) throws PruningException {
		try {
			selectedConnection.projection.addConnection(selectedConnection.connection);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while re-adding the connection is reported as a PruningException.
			throw new PruningException("Unable to prune connection " + selectedConnection.toString());
		}
	}

	/**
	 * Takes a component out by its concrete type and records it in both lastRemovals and
	 * lastPrunedComponents.
	 */
	public void remove(PrunableComponent component) throws PruningException {
		try {
			if (component instanceof SelectedNeuron) remove((SelectedNeuron) component);
			else if (component instanceof SelectedConnection) remove((SelectedConnection) component);
			else throw new IllegalArgumentException(component.getClass().getName() + " is not a SelectedConnection");
		} catch (PruningException e) {
			throw e;
		}
	}

	public void remove(SelectedNeuron selectedNeuron) throws PruningException {
		// removeNeuronUnit returns the connections it removed along with the neuron, or null when
		// the neuron was not found.
		List removedConnections = getPerceptronModel().removeNeuronUnit(selectedNeuron.neuron);

		if (removedConnections == null) {
			System.err.println("neuron remove failed");
			throw new PruningException("Unable to find neuron to remove: " + selectedNeuron.toString());
		} else {
			// The connections are recorded before the neuron itself, so a replay in list order
			// re-adds them first.
			lastPrunedComponents.addAll(removedConnections);
			lastRemovals.addAll(removedConnections);
		}
		lastRemovals.add(selectedNeuron);
		lastPrunedComponents.add(selectedNeuron);
	}
	public void remove(SelectedConnection selectedConnection) {
		selectedConnection.projection.remove(selectedConnection.connection);
		
		// désactiver le neurone si besoin
		removeUnusedNeurons(selectedConnection);
		
		// Recorded after any origin neuron that removeUnusedNeurons removed, so the record for one
		// connection lists that neuron's connections, then the neuron, then the connection.
		lastRemovals.add(selectedConnection);
		lastPrunedComponents.add(selectedConnection);
	}
	
	/**
	 * Removes the origin neuron of a pruned connection once that neuron has no output connections.
	 * It follows only one level: removing that neuron does not go on to check the origins of its
	 * own inputs.
	 */
	protected void removeUnusedNeurons(SelectedConnection selectedConnection) {
		NeuronUnit origin = selectedConnection.connection.a;
		// si le neurone d'origine n'a plus aucune connexion de sortie
		if (getPerceptronModel().getOutputConnections(origin).size() == 0) {
			try {
				// get layer
				Perceptron model = getPerceptronModel();
				int layerIndex = model.getPopulationIndex(origin);
				SupervisedPopulation layer = model.getPopulation(layerIndex);
	
				// Layer 0 is treated as the input population, and an input neuron that is already
				// inactive is only reported, not removed again. The neuron removed here gets NaN
				// saliency because it was never scored.
				if (layerIndex == 0 && !((InputSupervisedPopulation) layer).isActive(layer.getIndexOf(origin))) // deja desactive
					System.err.println("Neuron " + layer.getIndexOf(origin) + "already disactive");
				else remove(new SelectedNeuron(origin, Float.NaN, layer, layerIndex, layer.getIndexOf(origin)));
			} catch (PruningException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the most recent iteration and drops it from the history; with no history it only
	 * changes lastAction. Always returns true.
	 */
	public boolean undoLast() {
		int last = prunedComponents.size() - 1;
		if (last >= 0) {
			System.out.println("[ Undo pruning iteration #" + last + " ]");
			undo((List) prunedComponents.get(last));
		}

		lastAction = UNDO_LAST;
		return true;
	}

	public void undoAll() {
		List lastPruning;
		// Walks from newest to oldest, so later removals are restored before earlier ones.
		for (int i = prunedComponents.size()-1; i>=0; i--) {
			lastPruning = (List) prunedComponents.get(i);
			System.out.println("[ Undo pruning iteration #" + i + " ]");
			undo(lastPruning);		
		}

		lastAction = UNDO_ALL;
	}

	/**
	 * Adds back every component of one iteration in recorded order, printing and skipping
	 * failures, then removes that iteration from prunedComponents.
	 */
	protected void undo(List pruning) {
		PrunableComponent comp;
		for (int i = 0; i < pruning.size(); i++) {
			try {
				comp = (PrunableComponent) pruning.get(i);
				add(comp);
			} catch (PruningException e) {
				e.printStackTrace();
			}
		}
		prunedComponents.remove(pruning);
	}
	
	/**
	 * Lists, by fully qualified class name, the two stopping criteria tied to these algorithms.
	 */
	public static List getStoppingCriterionList() {
		ArrayList stoppingCriteria = new ArrayList(0);
		stoppingCriteria.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.CycleStoppingCriterion"); 
		stoppingCriteria.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.ErrorStoppingCriterion"); 
		return stoppingCriteria;
	}

	
	// Behavior methods
	//----------------------------------------------------
	public String getModelName() {
		// Only the report made before pruning carries the algorithm name; later reports return
		// null here.
		if (lastAction == BEFORE_PRUNING) return getName();
		else return null; // only return description
	}
	protected abstract String getName();

	public String getModelDescription() {
		switch (lastAction) {
		case BEFORE_PRUNING: return "";
		// Only the pruning report adds the superclass description below its subtitle.
		case PRUNING: return HTMLResultsFactory.createSubTitle("Pruning") + "<br>\n" + super.getModelDescription();
		case UNDO_LAST: return HTMLResultsFactory.createSubTitle("Undo last pruning");
		case UNDO_ALL: return HTMLResultsFactory.createSubTitle("Undo all prunings");
		}
		return "";
	}

	protected List getDescriptionList() {
		List list = new ArrayList();
		list.add(new String[] {"Initialization:", getInitialization()});
		list.add(new String[] {"Minimal learn error to reach:", getMinimalError()});
		list.add(new String[] {"Evaluation criteria:", getEvaluationCriterion().getFullDescription()});
		list.add(new String[] {"Stopping criteria:", getStopCriterion().getFullDescription()});
		return list;
	}

	private String getInitialization() {
		switch (initialization) {
		case NO_INITIALIZATION: return "No initialization";
		case RANDOM_INITIALIZATION: return "Random Initialization";
		default: return "Unknown";
		}
	}
	private String getMinimalError() {
		ErrorStoppingFunction function = (ErrorStoppingFunction) getPerceptronModel().getStoppingFunction();
		return Float.toString(function.minError);
	}

	public String getResultDescription() {
		String header;
		try {
			Perceptron model = getPerceptronModel();

			// Test and validation are rerun first, so the listed errors reflect the current,
			// possibly pruned, network.
			if (model.getNbPattern(Patterns.TEST) > 0) model.test();
			if (model.getNbPattern(Patterns.VALIDATION) > 0) model.validate();

			if (lastAction == BEFORE_PRUNING) header = "Before pruning:";
			else header = "After <b>" + cycle + "</b> cycles and " + getNbComponentsPruned() + " components pruned:";
			return getPruningResults() + HTMLResultsFactory.createDescriptionTable(header, getErrorColorsList(),
					getErrorsList()); 
		} catch (DynNetException ex) {
			return ex.toString();
		}

	}

	private String getPruningResults() {
		if (lastAction == BEFORE_PRUNING) {
			return "Initially, Perceptron has " + initialNbNeurons + " neurons and " + initialNbConnections + " connections.<br>";
		} else if (lastAction == PRUNING) {
			Perceptron model = getPerceptronModel();
			String result;
			DecimalFormat format = new DecimalFormat("0.00");

			// how many neurons pruned?
			int unitsPruned = initialNbNeurons - model.getNbUnits();
			// Example: 20 neurons at construction and 15 now give "5 units pruned (25.00%)".
			float percent = ((float) unitsPruned / (float) initialNbNeurons)*100;
			result = unitsPruned + " units pruned (" + format.format(percent) + "%)";

			// how many connections pruned?
			int connectionsPruned = initialNbConnections - model.getNbConnections();
			percent = ((float) connectionsPruned / (float) initialNbConnections)*100;
			result += " and " + connectionsPruned + " connections pruned (" + format.format(percent) + "%)<br>";

			// input neurons
			SelectedNeuron inNeuron;
			// Lists only the input neurons removed in the latest iteration, each named by the
			// attribute at its position.
			List neuronsPruned = getInpuUnitsPruned();
			for (int i = 0; i < neuronsPruned.size(); i++) {
				inNeuron = (SelectedNeuron) neuronsPruned.get(i);
				result = result + "Input neuron \"" + getPerceptronModel().getAttributeName(inNeuron.position) + "\" desactivated<br>";
			}
			return result; 	
		}
		return "";
	}

	private int getNbComponentsPruned() {
		int result = 0;
		// Undone iterations are no longer in prunedComponents, so they no longer count here.
		for (int i = 0; i < prunedComponents.size(); i++) result += ((List) prunedComponents.get(i)).size();
		return result;
	}
	private List getInpuUnitsPruned() {
		List result = new ArrayList();
		for (int i = 0; i < lastPrunedComponents.size(); i++) {
			if (lastPrunedComponents.get(i) instanceof SelectedNeuron) {
				// Population 0 is the input layer.
				if (((SelectedNeuron) lastPrunedComponents.get(i)).populationIndex == 0) {
					result.add (lastPrunedComponents.get(i));
				}
			}
		}
		return result;
	} 

	/**
	 * Uses the same conditions, in the same order, as getErrorColorsList so that each error row
	 * lines up with its color; change both together.
	 */
	protected List getErrorsList() {
		List errorsList = new ArrayList();
		if (getPerceptronModel().getNbPattern(Patterns.LEARN) > 0)
			errorsList.add(new String[] {"Learn error:", Float.toString(getPerceptronModel().getLearnError())});
		if (getPerceptronModel().getNbPattern(Patterns.TEST) > 0)
			errorsList.add(new String[] {"Test error:", Float.toString(getPerceptronModel().getTestError())});
		if (getPerceptronModel().getNbPattern(Patterns.VALIDATION) > 0)
			errorsList.add(new String[] {"Validation error:", Float.toString(getPerceptronModel().getValidationError())});
		return errorsList;
	}
	protected List getErrorColorsList() {
		List errorColorsList = new ArrayList();
		if (getPerceptronModel().getNbPattern(Patterns.LEARN) > 0)
			errorColorsList.add(DynNetConstants.HTML_LEARN_COLOR);
		if (getPerceptronModel().getNbPattern(Patterns.TEST) > 0)
			errorColorsList.add(DynNetConstants.HTML_TEST_COLOR);
		if (getPerceptronModel().getNbPattern(Patterns.VALIDATION) > 0)
			errorColorsList.add(DynNetConstants.HTML_VALIDATION_COLOR);
		return errorColorsList;
	}

}
