/*
 * Scores an Entries set by its redundancy. Over every pair of active attributes, it adds the
 * absolute correlation of their value columns when that correlation exceeds alpha. Lower totals
 * mean fewer strongly linked features, and isBetter prefers them.
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMathException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetVector;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * Features selection method that looks after fewer connected 
 * features.
 */
public class CorrelationEvaluationCriterion extends AbstractSimpleEvaluationCriterion implements ConcreteStrategy{
	
	/**
	 * Pairs whose absolute correlation is at or below this threshold add nothing. The field is
	 * public, so callers can replace the default of 0.75.
	 */
	public float alpha;
	
	public CorrelationEvaluationCriterion(){
		super();
		type="Covariance Criterion";
		taskRestriction=NO_RESTRICTION;
		searchRestriction=NO_RESTRICTION;
		alpha=0.75f;
	}
	
	public void evaluate(){
		int[] attr=model.getActiveAttributes();
		int nb=attr.length;
		float val=0;
		try {
			
			for(int i=0;i<nb;i++) {
				double[] x=DynnetVector.toDouble(
						model.getAllAttributes( attr[i] ).toArray()
				);
				// Starting j at i+1 visits each unordered pair once and never pairs an attribute
				// with itself; three attributes give (0,1), (0,2) and (1,2).
				for(int j=i+1;j<nb;j++) {
					double[] y=DynnetVector.toDouble(
							model.getAllAttributes( attr[j] ).toArray()
					);
					// With alpha 0.75, pairs correlated at 0.9 and -0.8 add 1.7, while a pair at
					// 0.5 adds nothing.
					if(Math.abs(DynnetMath.correlation(x, y))>alpha)
						val+=Math.abs(DynnetMath.correlation(x, y));
				}
			}
		} catch (DynnetMathException e) {e.printStackTrace();}
		// If a correlation throws, the trace is printed and the partial sum reached so far is
		// stored.
		this.setResult(val);
		 
	}

	public String getDescription() {
		return "Computes the rate of correlated variable in the set";
	}
	
	public String getFieldDescriptions(String name){
		if(name.equals("alpha"))return "Minimum correlation";
		return null;
	}

	public boolean isBetter(double value1, double value2) {
		return value1<value2;
	}

	public String getFullDescription() {
		return new StringBuffer("Correlation criterion with alpha = ")
					.append(alpha)
					.toString();
	}

	
	
}
