package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMathException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

public class SimpleFisherStoppingCriterion extends AbstractSimpleStoppingCriterion implements ConcreteStrategy {

    public float alpha = 0.95f; //default value of the alpha parameter.

    public SimpleFisherStoppingCriterion() {
        type = "Fisher stopping criterion";
        searchRestriction = NO_RESTRICTION;
        taskRestriction = NO_RESTRICTION;
    }

    /**
     * @return true, if the search must be stopped.
     */
    public boolean stop() {
        // With FORWARD_SEARCH the search stops when newEval exceeds the critical value, otherwise
        // when it falls below it. This is the reverse of FisherStoppingCriterion.
        if (getSearchMethod() == FORWARD_SEARCH) {
            return newEval > compute();
        }
        return newEval < compute();
    }

    /**
     * Gets a description of the stopping criterion.
     * @return a description of the stopping criterion.
     */
    public String getDescription() {
        return "compute fisher\'s test for the model and compare it to last model\'s evaluation.";
    }

    /**
     * Gets a description of a field.
     * @param field the name of the field.
     * @return a description of the field.
     */
    public String getFieldDescriptions(String field) {
        if (field.equals("alpha")) {
            return "the alpha composant of the fisher\'s test.";
        }
        return null;
    }

    /**
     * Counts come from the entries and include every pattern. For example, 2 classes, 3 attributes
     * and 50 patterns give n1 = 1 and n2 = 50 - 2 - 3 + 1 = 46; REGRESSION_TASK gives n1 = 1 and
     * n2 = 47.
     */
    private float compute() {
        float fisher = 0f;
        try {
            int numAtt = inputs.getActiveAttributes().length;
            int numClass = inputs.getNbOutput();
            int pNb = inputs.getNbPattern();
            int n1 = getTask() == REGRESSION_TASK?1:numClass - 1;
            int n2 = getTask() == REGRESSION_TASK?pNb - numAtt:pNb - numClass - numAtt + 1;
            fisher = DynnetMath.fisher(n1, n2, alpha);
        } catch (DynnetMathException e) {
            // On a math failure the critical value stays 0.
            e.printStackTrace();
        }
        return fisher;
    }


    /**
     * Gets a description of the evaluation criterion.
     * @return a description of the evaluation criterion.
     */
    public String getFullDescription() {
        StringBuffer buf = new StringBuffer();
        buf.append("Simple Fisher criterion with alpha = ").append(alpha);
        return buf.toString();
    }
}
