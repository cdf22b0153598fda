/*
 * Scores a supervised model, set through setModel before evaluate, by an Akaike-style value built
 * from its attribute count and learn error; lower is better.
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

public class AkaikeEvaluationCriterion extends AbstractModelEvaluationCriterion implements ConcreteStrategy{
	
	public AkaikeEvaluationCriterion(){
		super();
		type="Akaike";
		taskRestriction=NO_RESTRICTION;
		searchRestriction=NO_RESTRICTION;
	}
	
	public void evaluate() {
		// With 3 attributes and learn error 0.5, k=4 and the score is 4*ln(0.5)+8, about 5.23. A
		// learn error of 0 makes the score negative infinity.
		int k=model.getNbAttribute()+1;
		float val=(float) ( k*Math.log(model.getLearnError()) )   + 2*k;
		this.setResult(val);
	}

	public String getDescription() {
		return "Akaike Information Criterion";
	}

	public String getFieldDescriptions(String name) {
		return null;
	}

	public boolean isBetter(double value1, double value2) {
		return value1<value2;
	}

	public String getFullDescription() {
		return "Akaike Information Criterion";
	}
	
}
