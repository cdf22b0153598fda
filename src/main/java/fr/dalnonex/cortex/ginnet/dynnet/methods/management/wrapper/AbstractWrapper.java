package fr.dalnonex.cortex.ginnet.dynnet.methods.management.wrapper;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ResultableMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.SupervisedMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.management.AbstractFSApproach;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractModelEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.HTMLResultsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for wrappers that prune input variables; keeps the names of pruned variables in pruning
 * order, a text log of progress, and an error table captured when the wrapper is built.
 */
public abstract class AbstractWrapper extends AbstractFSApproach implements ResultableMethod {

	private String message;
	private List prunedVariableList;
	private String initialResult;
	
	/**
	 * AbstractWrapper Constructor. This constructor also invokes the setModel
	 * method of both criterions.
	 * 
	 * @param model to prune
	 * @param stopCriterion stop criterion 
	 * @param evaluationCriterion used for evaluation
	 */
	public AbstractWrapper(SupervisedMethod model, AbstractModelStoppingCriterion stopCriterion, AbstractModelEvaluationCriterion evaluationCriterion) {
		// Both criteria are pointed at the model here, so a subclass can evaluate them straight
		// away.
		super(model, stopCriterion, evaluationCriterion);
		stopCriterion.setModel(model);
		evaluationCriterion.setModel(model);
		
		prunedVariableList = new ArrayList();
		
		// Snapshot taken at construction, before any pruning, so the result can compare it with
		// the later error table. Building it runs test() and validate() on the model when those
		// pattern sets are present.
		initialResult = HTMLResultsFactory.createDescriptionTable("Before pruning:", getErrorColorsList(), getErrorsList());
	}
	
	/**
	 * returns the compatible evaluation criterion list following this model
	 * 
	 * @return the compatible evaluation criterion list following this model
	 */
	public static List getEvaluationCriterionList(){
		// Entries are fully qualified class names, not instances.
		ArrayList list = new ArrayList(0);

		list.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.ErrorEvaluationCriterion");
		list.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AkaikeEvaluationCriterion");
		
		return list;
	}

	/**
	 * returns the compatible stopping criterion list following this model
	 * 
	 * @return the compatible stopping criterion list following this model
	 */
	public static List getStoppingCriterionList(){
		ArrayList list = new ArrayList(0);

		list.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.FisherStoppingCriterion");
		list.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.ErrorStoppingCriterion");
		list.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.CycleStoppingCriterion");
		
		return list;
	}

	/**
	 * register the given variableName as pruned from the model
	 * 
	 * @param variableName the pruned variable name
	 */
	protected void addPrunedVariable(String variableName){
		// Order of calls is kept and is the order shown in the result description.
		prunedVariableList.add(variableName);
	}
	
	/**
	 * initializes the pruning message
	 */
	protected void initializeMessage(){
		message="";
	}

	/**
	 * adds the given message to the pruning message
	 * 
	 * @param addString the string to add to the pruning message
	 */
	protected void addMessage(String addString){
		// Each call resends the whole log, not just the new line, to updateMessage. Without a
		// prior initializeMessage() the null message is appended as the text "null".
		message = new StringBuffer().append(message).append("\n").append(addString).toString();
		
		updateMessage(message);
	}

	/**
	 * returns the model description
	 * 
	 * @return the model description
	 */
	public String getModelDescription() {
		return HTMLResultsFactory.createDescriptionTable("Description", getDescriptionList());
	}
	
	/**
	 * returns the model description list
	 * 
	 * @return the model description list
	 */
	protected List getDescriptionList() {
		List list = new ArrayList();
		
		list.add(new String[]{"Evaluation criteria:", getEvaluationCriterion().getFullDescription()});
		list.add(new String[]{"Stopping criteria:", getStopCriterion().getFullDescription()});
				
		return list;
	}

	/**
	 * returns the pruning result description
	 * 
	 * @return the pruning result description
	 */
	public String getResultDescription() {
		String prunedVarsString = "";
		
		for(int i = 0; i < prunedVariableList.size(); i ++){
			// One line per pruned variable, in pruning order, each ending in "<br>".
			prunedVarsString = new StringBuffer().append(prunedVarsString).append(prunedVariableList.get(i)).append(" pruned").append("<br>").toString();
		}
		
		// The "After" table is recomputed on every call, so it shows the model's errors at call
		// time, not at the end of run().
		String result = new StringBuffer().append(initialResult).append("<br>").append(prunedVarsString).append("<br>").append(HTMLResultsFactory.createDescriptionTable(new StringBuffer().append("After ").append(prunedVariableList.size()).append(" variables pruned:").toString(), getErrorColorsList(), getErrorsList())).toString();
				
		return result;
	}

	/**
	 * returns the model's errors description list
	 * 
	 * @return the model's errors description list
	 */
	protected List getErrorsList(){
		List list = new ArrayList();
		
		// A set with no patterns gets no row.
		if (getModel().getNbPattern(Patterns.LEARN) > 0){
			try {
				//Forces a recompute as it can be modified after a pruning step or a validation (if one before)
				if (getModel().getType().equals("Perceptron")){
					((Perceptron)(getModel())).computeLearnError();
				}					
				// If computing or reading an error throws DynNetException, that row is left out
				// and the rest are still built.
				list.add(new String[]{"Learn error:", Float.toString(getModel().getLearnError())});
			} catch (DynNetException e) {
				//error not available, entry skipped
			}
		}
		
		if (getModel().getNbPattern(Patterns.TEST) > 0){
			try {
				// test() is run first so the error read next reflects the current, possibly
				// pruned, model.
				getModel().test();
				list.add(new String[]{"Test error:", Float.toString(getModel().getTestError())});
			} catch (DynNetException e) {
				//error not available, entry skipped
			}
		}
		
		if (getModel().getNbPattern(Patterns.VALIDATION) > 0){
			try {
				getModel().validate();
				list.add(new String[]{"Validation error:", Float.toString(getModel().getValidationError())});
			} catch (DynNetException e) {
				//error not available, entry skipped
			}
		}
		
		return list;
	}
	
	/**
	 * returns the model's errors description colors list
	 * 
	 * @return the model's errors description colors list
	 */
	protected List getErrorColorsList(){
		List list = new ArrayList();
		
		// Same conditions in the same order as getErrorsList, so the nth color goes with the nth
		// error row.
		if (getModel().getNbPattern(Patterns.LEARN) > 0){
			list.add(DynNetConstants.HTML_LEARN_COLOR);
		}
		
		if (getModel().getNbPattern(Patterns.TEST) > 0){
			list.add(DynNetConstants.HTML_TEST_COLOR);
		}
		
		if (getModel().getNbPattern(Patterns.VALIDATION) > 0){
			list.add(DynNetConstants.HTML_VALIDATION_COLOR);
		}
		
		return list;
	}
}
