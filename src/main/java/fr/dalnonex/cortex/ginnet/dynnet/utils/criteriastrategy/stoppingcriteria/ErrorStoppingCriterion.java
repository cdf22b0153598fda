package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

public class ErrorStoppingCriterion extends AbstractModelStoppingCriterion implements ConcreteStrategy {

    public ErrorStoppingCriterion(){
        type = "Error";
    }

    public float maxError = 0.5f;

    /**
      * @return true, if the search must be stopped.
      */

    public boolean stop()  {
        try {

            float error;
            // Chooses the error source by which pattern set is non-empty: validation first, then
            // test, then the learning error.
            if (getModel().getNbPattern(Patterns.VALIDATION) > 0) {
                getModel().validate();
                error = model.getValidationError();

            } else if (getModel().getNbPattern(Patterns.TEST) > 0) {
                getModel().test();
                error = getModel().getTestError();
               
            } else {
                error = getModel().getLearnError();

            }


            // Float.compare reports NaN as equal to NaN, unlike ==, so a NaN error stops the
            // search.
            if (Float.compare(error, Float.NaN) == 0) {
                return true;
            } else {

                // Stops only when the error is strictly below maxError; an error equal to maxError
                // continues.
                return (error < maxError);
            }
        } catch (DynNetException e) {
            // Any model failure stops the search.
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Gets a description of the stopping criterion.
     * @return a description of the stopping criterion.
     */
    public String getDescription() {
        return "Stops pruning when a maximal error is reached";
    }

    /**
     * Gets a description of a field.
     * @param field the name of the field.
     * @return a description of the field.
     */
    public String getFieldDescriptions(String field) {
        if (field.equals("maxError")) {
            return "Maximal error to reach";
        }
        return null;
    }

    /**
     * Gets a description of the stopping criterion.
     * @return a description of the stopping criterion.
     */
    public String getFullDescription() {
        StringBuffer buf = new StringBuffer();
        buf.append("Error stopping criterion that stops pruning when error reaches ").append(maxError);
        return buf.toString();
    }
}
