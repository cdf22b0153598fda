/*
 * Root of the stop rules: each subclass names itself in type from its constructor and implements
 * stop(), where true ends the feature-subset search.
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.AbstractCriterion;

public abstract class AbstractStoppingCriterion extends AbstractCriterion {

    /**
     * Null until a subclass constructor sets it.
     */
    protected String type;

    public String getType() {
        return type;
    }

    public static String getTitle() {
        return "Stopping criterion";
    }

    public static String getGoal() {
        return "Stop the search of a relevant feature sub-set";
    }

    /**
      * @return true, if the search must be stopped.
      */
    abstract public boolean stop();
 }
