package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.CriterionException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * This class evaluates a model in the same way normal
 * methods do. I.e. a model is evaluate on its test set
 * if it exist, its validation set if it exist or by
 * learning and reporting its performances on its learn
 * set.
 */
public class ErrorEvaluationCriterion extends AbstractModelEvaluationCriterion implements ConcreteStrategy{
	private String errorType;
	/**
	 * Initialization
	 */
	public ErrorEvaluationCriterion() {
		super();
		type="Error evaluation criterion";
	}
	public void evaluate() throws CriterionException {
		/*evaluation storage*/
		float evaluation;
		try{
			// Perceptrons restart their epoch count so each evaluation trains from the same point.
			if(getModel().getType().equals("Perceptron")){
				( (Perceptron)getModel() ).resetEpoch();
			}
			/*learn model*/
			getModel().learn();
			/*determine the way to test the model*/
			if(getModel().getNbPattern(Patterns.TEST)>0){
				/*test*/
				getModel().test();
				/*get its performances on test set*/
				evaluation=getModel().getTestError();
				/*define error type*/
				errorType="test";
			}
			else if(getModel().getNbPattern(Patterns.VALIDATION)>0){
				/*validate*/
				getModel().validate();
				/*get its performances on validation set*/
				evaluation=getModel().getValidationError();
				/*define error type*/
				errorType="validation";
			}
			else{
				// for perceptrons
				if(getModel().getType().equals("Perceptron")){
					( (Perceptron)getModel() ).computeLearnError();
				}
				evaluation=getModel().getLearnError();
				errorType="learn";
			}
			setResult(evaluation);
		}catch(Exception e){throw new CriterionException();}
	}
	public boolean isBetter(double value1, double value2) {
		return value1<value2;
	}
	/**
	 * Before the first evaluate, errorType is null and the text reads "null error".
	 */
	public String getFullDescription() {
		return new StringBuffer("Error evaluation criterion based on ")
						.append(errorType)
						.append(" error")
						.toString();
	}
	public String getDescription() {
		return "Evaluation criterion that evaluate model according to its performance";
	}
	public String getFieldDescriptions(String name) {
		return null;
	}
	
	
}
