package fr.dalnonex.cortex.ginnet.dynnet.methods.management.wrapper;

import fr.dalnonex.cortex.ginnet.dynnet.methods.management.NeuronPruner;
import fr.dalnonex.cortex.ginnet.dynnet.methods.management.PrunableComponent;
import fr.dalnonex.cortex.ginnet.dynnet.methods.management.PruningException;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.SelectedNeuron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.CriterionException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractModelEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractSimpleStoppingCriterion;

import java.util.Collection;

/**
 * Backward elimination: each round scores the model with each remaining input switched off, then
 * removes the input whose absence scores best, until the stop criterion or a floor of two
 * variables halts it.
 */
public class BackwardWrapper extends AbstractWrapper implements NeuronPruner {
	
	/**
	 * the eval has this value so it will not be 
	 * checked in the getLessEffectiveInputIndex() method.
	 */
	private static final int INVALID_VALUE = 1000;

	/**
	 * evaluation result per input neuron
	 */
	private float[] evaluationPerInput;
	
	/**
	 * Contructor 
	 * 
	 * @param model
	 * @param stopCriterion
	 * @param evaluationCriterion
	 */
	public BackwardWrapper(Perceptron model, AbstractModelStoppingCriterion stopCriterion, AbstractModelEvaluationCriterion evaluationCriterion) throws IllegalArgumentException{
		super(model, stopCriterion, evaluationCriterion);
		
		initializeMessage();
		
		// One slot per input at construction; index k matches initialInputSpace[k] and
		// getAttributeName(k).
		evaluationPerInput = new float[getPerceptronModel().getInputSpace().length];
		//sets all to 0 so the first and last value has the same range. Remember these values will declare if the input is already delted when the value is 1000
		for (int i = 0; i < evaluationPerInput.length; i++) evaluationPerInput[i] = 0;
	}
	
	
	protected Perceptron getPerceptronModel(){
		return (Perceptron)getModel();
	}
	
	public void run() {
		updateProgress(0);
		addMessage("Initializing");
		
		float est = 0, optEst = 0;
		boolean stop = false;
		int prunSteps = 0;
		NeuronUnit[] initialInputSpace = getPerceptronModel().getInputSpace();
		
		/* 
		 * Prunning :
		 */
		int nbInputs = initialInputSpace.length;
		// Example with 5 inputs: each round gets 98 / 4 = 24.5 points, and each input checked in a
		// round adds 24.5 / 5 = 4.9.
		float totalProgress = 98.0F / (initialInputSpace.length - 1);
		float progressByStep = totalProgress / nbInputs;
		float currentProgress = 0;

		try 
		{
			// we compute est -> analysing variables
			do {

				//updates teh progress bar for the prunning algorithm
				currentProgress = prunSteps * totalProgress;
				updateProgress(Math.round(currentProgress));

				// variables input neurons to prune
				for (int k = 0; k < nbInputs; k++)
				{
					currentProgress += progressByStep;
					updateProgress(Math.round(currentProgress));
					
					// Slots holding INVALID_VALUE are inputs already pruned and are not scored
					// again.
					if (evaluationPerInput[k] != INVALID_VALUE)
					{

						/*
						 * we backup the model state, which is the same as the one with the input not connected
						 * so we should always begin the backward prunning algorithm with all the input neuron units activated
						 */
						saveModel();
						addMessage("\nUnactivating input neuron \"" + getPerceptronModel().getAttributeName(k) + "\"");
						
						//we unactivate the k input neuron, and proceed with others in a for loop
						unactivate(initialInputSpace[k]);
						// evaluate the model
						addMessage("Evaluating the model");
						
						((AbstractModelEvaluationCriterion)getEvaluationCriterion()).setModel(getModel());
						try {
							// A CriterionException switches the input back on and ends the run,
							// so no stale result is stored as this input's score.
							getEvaluationCriterion().evaluate();
						} catch (CriterionException e) {
							activateAndBackupLastModelState(initialInputSpace[k]);
							throw e;
						}
						evaluationPerInput[k] = getEvaluationCriterion().getResult();
						
						addMessage("Model evaluated to " + evaluationPerInput[k]);
						//reactivates the input neuron unit that was just unactivated
						addMessage("Re-activating input neuron \"" + getPerceptronModel().getAttributeName(k) + "\"");
						// Reactivating restores the full input set, so each score reflects the
						// loss of exactly one input.
						activateAndBackupLastModelState(initialInputSpace[k]);
					}
				}//end for k

				addMessage("\nSearching less effective evaluation");
				
				// Prunning the less effective input
				int llsInputIndex = getLessEffectiveInputIndex();				
				// The input whose removal gives the best score is the one the model depends on
				// least.
				optEst = evaluationPerInput[llsInputIndex];
				
				addMessage("Worst evaluation is " + optEst + " (\"" + getModel().getAttributeName(llsInputIndex) + "\"");
				
				//sets the eval to 1000 so it will not be evaluated on the next iteration
				evaluationPerInput[llsInputIndex] = INVALID_VALUE;
				
				//Sets the stop criterion last evaluation value
				updateStopCriterion(optEst);
				
				// The stop criterion sees the candidate's score before it is pruned. When it
				// stops, the candidate stays active, because it was reactivated after scoring.
				if (getStopCriterion().stop())
				{
					stop = true;
					addMessage("\nStopping criterion reached");
				}
				else if (getPerceptronModel().getActiveVariableCount() <= 2){
					addMessage("\nPruning stopped because there are only 2 or less variables remaining");
					// The count is checked before pruning, so a model that starts with more than
					// two active variables keeps at least two.
					stop = true;
				}
				else
				{
					addMessage("Prune less effective variable");
					//----------------------------------------------
					//prunning the less effective neuron from the model
					//----------------------------------------------
					
					//deactivates the neuron unit
					unactivate(initialInputSpace[llsInputIndex]);
					//
					//remove the neuron from the model
					//
					remove(new SelectedNeuron(initialInputSpace[llsInputIndex], optEst, getPerceptronModel().getInputPopulation(), 0, llsInputIndex));
					
					String prunedVariableName = "Input neuron \""+ getPerceptronModel().getAttributeName(llsInputIndex) + "\"";
					addPrunedVariable(prunedVariableName);
					
					addMessage(prunedVariableName + " pruned.");
				}

				// Drives the progress base for the next round.
				prunSteps++;
			} while (!stop);//end while

		} catch (Exception e) {
			e.printStackTrace();
		}

		updateProgress(100);		
	}
	

	/**
	 * updates the stop criterion with the given value for evaluation
	 * 
	 * @param optEstimation
	 */
	private void updateStopCriterion(float optEstimation){
		// The two criterion families take the last evaluation through different setters.
		if (getStopCriterion() instanceof AbstractModelStoppingCriterion){
			((AbstractModelStoppingCriterion)getStopCriterion()).setEvaluation(optEstimation);	
		}
		else{
			((AbstractSimpleStoppingCriterion)getStopCriterion()).setLastEvaluation(optEstimation);
		}
		
	}
	
	/**
	 * Search and return the index of the less effective input neuron compute on eval
	 * @return the index of the less effective neuron
	 */
	public int getLessEffectiveInputIndex()
	{
		// Returns -1 when every slot is INVALID_VALUE. Seeding with the first unpruned slot keeps
		// NaN out of isBetter whenever one exists.
		int bestInd = -1;
		float bestEval = Float.NaN;
		for(int i=0; i < evaluationPerInput.length; i++)
		{
			if(evaluationPerInput[i] != INVALID_VALUE)
			{
				bestEval = evaluationPerInput[i];
				bestInd = i;
				break;
			}
		}
		
		// isBetter decides the winner, so "less effective" follows the criterion's own ordering,
		// whether lower or higher is better.
		for(int i=bestInd+1; i < evaluationPerInput.length; i++)
		{
			if((evaluationPerInput[i] != INVALID_VALUE) && getEvaluationCriterion().isBetter(evaluationPerInput[i], bestEval))
			{
				bestEval = evaluationPerInput[i];
				bestInd = i;
			}
		}		 
		return bestInd;
	}





	/*
	 * activate/unactivate input neurons before or during prunning
	 */
	
	/**
	 * Activate a prunable component. It will calls the 
	 * activateVariable method of the model.
	 *
	 * @param component component to activate
	 */
	public void activate(PrunableComponent component, Collection neuronsToBackup) throws DynNetException {
		getPerceptronModel().activateVariable((NeuronUnit)component, neuronsToBackup);
	}

	/**
	 * Backs up the last model state, then reactivates the given
	 * input neuron unit using Perceptron.setSpecificInputActivationToggle
	 * 
	 * @param nu a Neuron unit
	 */
	public void activateAndBackupLastModelState(NeuronUnit nu) throws Exception
	{
		// The backup is taken while the input is still off, before it is switched back on.
		backupLastModelState();
		getPerceptronModel().setSpecificInputActivationToggle(nu, true);	
	}


	/**
	 * Unactivate an input neuron unit. It will calls the 
	 * unactivateVariable method of the model.
	 * 
	 * @param nu neuron unit to unactivate
	 */
	public void unactivate(NeuronUnit nu) {
		getPerceptronModel().unactivateVariable(nu);
	}
	

	/*
	 * add/remove work directly on the Perceptron, without backup
	 */

	/**
	 * Add a prunable component. It will calls the 
	 * addNeuron method of the model.
	 * 
	 * @param component component to add
	 */
	public void add(PrunableComponent component) throws PruningException {
		
		try {
			// The cast selects the SelectedNeuron overload; without it the call would recurse into
			// this method. Other component types raise ClassCastException.
			add((SelectedNeuron)component);
		} 
		catch (PruningException e) {
			throw e;
		}
	}

	/**
	 * Remove a prunable component. It will calls the 
	 * removeNeuron method of the model.
	 * 
	 * @param component component to remove
	 */
	public void remove(PrunableComponent component) throws PruningException {
		try {
			remove((SelectedNeuron)component);
		} 
		catch (PruningException e) {
			throw e;
		}
	}

	/**
	 * add a SelectedNeuron neuron to the perceptron, don't save the 
	 * model's structure before
	 * 
	 * @param neuron
	 * @throws PruningException
	 */
	public void add(SelectedNeuron neuron) throws PruningException
	{
		// Changes the Perceptron structure directly, with no backup to roll back to.
		getPerceptronModel().addNeuronUnit(neuron.getPosition(), neuron.getNeuronUnit(), neuron.getPopulationIndex());
	}

	/**
	 * remove a SelectedNeuron neuron from the perceptron, don't save the 
	 * model's structure before
	 * 
	 * @param neuron
	 * @throws PruningException
	 */
	public void remove(SelectedNeuron neuron) throws PruningException
	{	
		getPerceptronModel().removeNeuronUnit(neuron.getNeuronUnit());
	}


	public String getModelName() {
		return "Backward Wrapper";		
	}
}
