/*
 * Holds the model being pruned and a stack of its saved states, on top of the stop and evaluation
 * criteria from AbstractFeatureSelection. saveModel pushes a snapshot: a Perceptron's minimal
 * representation, or otherwise the model object itself. backupLastModelState pops the newest
 * snapshot and restores it. backupInitialModelState returns to the oldest snapshot and empties the
 * stack. A change can only be undone if saveModel was called before it.
 */
package fr.dalnonex.cortex.ginnet.dynnet.methods.management;

import fr.dalnonex.cortex.ginnet.dynnet.methods.SupervisedMethod;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractStoppingCriterion;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractFSApproach extends AbstractFeatureSelection {
	
	/**
	 * The model that will be pruned.
	 */	
	private SupervisedMethod model;
	
	/**
	 * A stack used for storing the previous version of the model.
	 */
	private ArrayList saveModelStack = new ArrayList();
	
	public AbstractFSApproach(SupervisedMethod model,
							  AbstractStoppingCriterion c, 
							  AbstractEvaluationCriterion e){
		super(c,e);
		setModel(model);
	}

	/**
	 * @return Returns the model.
	 */
	public SupervisedMethod getModel() {
		return model;
	}

	/**
	 * @param model The model to set.
	 */
	private void setModel(SupervisedMethod model) {
		this.model = model;
	}
	
	protected void saveModel(){
		if(getModel() instanceof Perceptron){
			saveModelStack.add(((Perceptron)getModel()).getMinimalRepresentation());
		} else {
			// This stores the same object, not a copy, so later changes made to that object also
			// change the saved entry.
			saveModelStack.add(getModel());
		}
	}

	protected void backupLastModelState() throws Exception{
		// An empty stack leaves the model unchanged.
		if( saveModelStack.size() < 1)return;
		// The current model's type decides how to restore: a Perceptron is updated in place from
		// the popped Collection.
		if(getModel() instanceof Perceptron){
			((Perceptron)getModel()).updateFromMinimalRepresentation((Collection)saveModelStack.remove(saveModelStack.size()-1));
		} else{
			setModel((SupervisedMethod)saveModelStack.remove(saveModelStack.size()-1));
		}	
	}
	
	protected void backupInitialModelState(){
		if(saveModelStack.size() < 1) return;
		// The bottom entry is the first save; clearing afterwards makes backupLastModelState a
		// no-op until saveModel is called again.
		setModel((SupervisedMethod)saveModelStack.get(0));
		saveModelStack.clear();
	}
	
	public abstract void add(PrunableComponent n) throws PruningException;
	public abstract void remove(PrunableComponent n) throws PruningException;
}
