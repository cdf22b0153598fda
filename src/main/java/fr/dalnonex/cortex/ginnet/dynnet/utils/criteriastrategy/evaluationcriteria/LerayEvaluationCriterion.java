/*
 * Evaluates a regression feature set by a least-squares fit of the first target on the active
 * attributes. It then measures rp2, the squared correlation between the targets and the fitted
 * values. The fields track the extreme rp2 for the current feature count and carry it forward as
 * the baseline when the count changes. The result is the change in rp2 against that baseline,
 * scaled by rp2 and the residual degrees of freedom.
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.CriterionException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMathException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMatrix;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * Criterion used in Leray's ANN regressions features selection.
 */
public class LerayEvaluationCriterion extends AbstractSimpleEvaluationCriterion implements ConcreteStrategy{
	
	/**last model criterion value*/
	private float lastRp2;
	/**criterion value for current model*/
	private float lastModelRp2;
	/**
	 * Index of last model.
	 * The index a the model is equivalent
	 * to the number of actives features.
	 */
	private int lastModelNbVar;
	
	public LerayEvaluationCriterion(){
		super();
		type="evaluation criterion defines in Feature selection wirh neural network by Leray";
		taskRestriction=REGRESSION_TASK;
		searchRestriction=NO_RESTRICTION;
		if (getSearchMethod() == FORWARD_SEARCH){
			lastModelRp2=0f;
			lastRp2=0f;
			lastModelNbVar=0;
		}
		else{
			// These maximum values mean the first size seen is below lastModelNbVar and the first
			// rp2 is below lastModelRp2.
			lastModelRp2=Float.MAX_VALUE;
			lastRp2=0;
			lastModelNbVar=Integer.MAX_VALUE;
		}
		
	}
	
	public void evaluate() throws CriterionException {
		/*Tests*/
		if(getTask()!=taskRestriction)throw new CriterionException("This criterion should be used for regression task");
		/*get data*/
		float[][] x=getVariable();
		float[] y=getExpected();
		
		/*calcul*/
		try{
			// b = (xᵀx)⁻¹xᵀy are the least-squares coefficients, which requires xᵀx to be
			// invertible.
			float[] b=DynnetMatrix.multiplyVector(
						DynnetMatrix.multiply(
							DynnetMatrix.inverse(
									DynnetMatrix.multiply(DynnetMatrix.transpose(x), x)
							),
							DynnetMatrix.transpose(x)),
						y);
			// the fitted values x.b are compared with y
			b=DynnetMatrix.multiplyVector(x, b);
            float coviy=DynnetMath.covariance(y, b);
			
			// rp2 = cov(y,ŷ)²/(var y·var ŷ) lies in [0,1]; fitted values exactly proportional to y
			// give 1.
			float rp2=coviy*coviy/(DynnetMath.variance(y)*DynnetMath.variance(b));			
			/*comparison*/
			if(getSearchMethod()==FORWARD_SEARCH){
				// When the active set grows past the last size seen, the maximum rp2 kept for that
				// size becomes lastRp2, the baseline for the new size.
				if(model.getActiveAttributes().length>lastModelNbVar){
					lastRp2=lastModelRp2;
					lastModelNbVar=model.getActiveAttributes().length;
				}
				lastModelRp2=((rp2>lastModelRp2)?rp2:lastModelRp2);
			}else{
				if(model.getActiveAttributes().length<lastModelNbVar){
					lastRp2=lastModelRp2;
					lastModelNbVar=model.getActiveAttributes().length;
				}
				lastModelRp2=((rp2<lastModelRp2)?rp2:lastModelRp2);
			}
			// For example, forward search with rp2 0.8, lastRp2 0.6, 100 patterns and 4 attributes
			// gives 0.2/(0.8*96), about 0.0026.
			setResult(
                (getSearchMethod()==BACKWARD_SEARCH?lastRp2-rp2:rp2-lastRp2)
                	/(rp2*(model.getNbPattern()-model.getActiveAttributes().length)));
		}catch(DynnetMathException de){
			System.out.println("Error : "+de.getMessage());
			// NaN marks a failed matrix step, and because NaN compares false both ways, isBetter
			// never prefers it.
			setResult( Float.NaN );
		}
		
	}

	public boolean isBetter(double value1, double value2) {
		if(getSearchMethod()==FORWARD_SEARCH)return value1>value2;
		return value1<value2;
	}

	public String getDescription() {
		return "Leray's evaluation criterion";
	}

	public String getFieldDescriptions(String name) {
		return null;
	}

	/**get y vector*/
	private float[] getExpected() {
		// Only the first component of each expected target vector is regressed.
		float[] y=new float[model.getNbPattern()];
		for(int i=0;i<model.getNbPattern();i++){
			// The expected result of a forecast pattern is its target vector; y is the first target.
			y[i]=((float[]) model.getExpectedResult(i))[0];
		}
		return y;
	}

	/**get x matrix (independant variables)*/
	private float[][] getVariable() {
		// Rows are patterns and columns are active attributes in getActiveAttributes order. Each
		// value is parsed from its string form, so a non-numeric value throws
		// NumberFormatException.
		float[][] res= new float[model.getNbPattern()][model.getActiveAttributes().length];
		for(int i=0;i<model.getActiveAttributes().length;i++){
			for(int j=0;j<model.getNbPattern();j++){
				int r=model.getActiveAttributes()[i];
				Attribute[] attrs=model.getInputs(j);
				res[j][i]=new Float( attrs[r].getValue().toString() ).floatValue();
			}
		}
		return res;
	}

	public String getFullDescription() {
		return "Leray's evaluation criterion";
	}

	
	
}
