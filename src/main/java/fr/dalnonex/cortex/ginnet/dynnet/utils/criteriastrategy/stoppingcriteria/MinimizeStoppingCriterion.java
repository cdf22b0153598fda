package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * Stops once an evaluation no longer decreases.
 */
public class MinimizeStoppingCriterion extends AbstractSimpleStoppingCriterion implements ConcreteStrategy{

    public MinimizeStoppingCriterion(){
        type = "Minimizing stopping criterion";
        taskRestriction =  NO_RESTRICTION;
        searchRestriction =  NO_RESTRICTION;
    }
    /**
      * @return true, if the search must be stopped.
      */
    public boolean stop(){
         // A tie stops the search; only a strict decrease continues.
         return newEval >= lastEval;
    }

     /**
     * Gets a description of the stopping criterion.
     * @return a description of the stopping criterion.
     */
    public String getDescription() {
        return "Stop searching when new model doesn't minimize evaluation";
    }

    /**
     * Gets a description of a field.
     * @param field the name of the field.
     * @return a description of the field.
     */
    public String getFieldDescriptions(String field) {
        return null;
    }

    /**
     * Gets a description of the stopping criterion.
     * @return a description of the stopping criterion.
     */
    public String getFullDescription() {
        StringBuffer buf = new StringBuffer();
        buf.append("Minimizing criterion");
        return buf.toString();
    }
}
