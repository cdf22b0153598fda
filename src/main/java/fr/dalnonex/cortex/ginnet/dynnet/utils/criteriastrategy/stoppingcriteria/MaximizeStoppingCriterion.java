package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * Stops once an evaluation no longer increases.
 */
public class MaximizeStoppingCriterion extends AbstractSimpleStoppingCriterion implements ConcreteStrategy{

    public MaximizeStoppingCriterion() {
        type = "Maximizing criterion";
        searchRestriction = NO_RESTRICTION;
        taskRestriction =  NO_RESTRICTION;
    }

    /**
     * @return true, if the search must be stopped.
     */
    public boolean stop() {
        // A tie stops the search; only a strict increase continues.
        return newEval <= lastEval;
    }

    /**
     * Gets a description of the stopping criterion.
     * @return a description of the stopping criterion.
     */
    public String getDescription() {
        return "Stop searching when new model doesn\'t maximize evaluation";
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
        buf.append("Maximizing criterion");
        return buf.toString();
    }
}
