package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

public class CycleStoppingCriterion extends AbstractModelStoppingCriterion implements ConcreteStrategy {

    /**
     * The default of 1 makes the first call to stop() return true.
     */
    public int numberOfCycles = 1;
    protected int currentNbCycle = 0;

    public CycleStoppingCriterion(){
        type="Cycle";
    }
    /**
      * @return true, if the search must be stopped.
      */
    public boolean stop(){
        // Each call to stop() counts as one cycle, and the counter is never reset. With
        // numberOfCycles = 3, the third call returns true.
        currentNbCycle++;
        return currentNbCycle >= numberOfCycles;
    }

    /**
     * Gets a description of the stopping criterion.
     * @return a description of the stopping criterion.
     */
   public String getDescription() {
        return "Stops pruning after a certain number of pruning cycles has been done";
    }

    /**
     * Gets a description of a field.
     * @param field the name of the field.
     * @return a description of the field.
     */
    public String getFieldDescriptions(String field) {
        if (field.equals("numberOfCycles")) {
            return "Number of pruning cycles to do";
        }
        return null;
    }

    /**
     * Gets a description of the stopping criterion.
     * @return a description of the stopping criterion.
     */
    public String getFullDescription() {
        StringBuffer buf = new StringBuffer();
        buf.append("Cycle stopping criterion that stops pruning after ").append(numberOfCycles).append(" cycles");
        return buf.toString();
    }
}
