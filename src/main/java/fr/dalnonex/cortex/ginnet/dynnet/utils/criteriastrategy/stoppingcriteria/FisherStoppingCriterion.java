package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMathException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

public class FisherStoppingCriterion extends AbstractModelStoppingCriterion implements ConcreteStrategy {

    public float alpha = 0.95f; //default value of the alpha parameter.

    public FisherStoppingCriterion() {
        type = "Fisher stopping criterion";
        searchRestriction = NO_RESTRICTION;
        taskRestriction = NO_RESTRICTION;
    }

    /**
     * @return true, if the search must be stopped.
     */
    public boolean stop() {
        // The direction depends on the search method. With FORWARD_SEARCH the search stops when
        // evaluation falls below the critical value, otherwise when it rises above it.
        if (getSearchMethod() == FORWARD_SEARCH) {
            return evaluation < compute();
        }
        return evaluation > compute();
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
     * Critical F value at alpha. For example, 3 classes, 4 active attributes and 100 learning
     * patterns give n1 = 2 and n2 = 100 - 3 - 4 + 1 = 94. A regressive model gives n1 = 1 and n2 =
     * 96.
     */
    private float compute() {
        float fisher = 0f;
        try {
            int numAtt = model.getActiveAttributes().length;
            int numClass = model.getNbOutput();
            // count the learning patterns
            int pNb=0;
            // Only learning patterns count toward the degrees of freedom.
            for(int i=0;i<model.getNbPattern(); i++){
                pNb += model.getPatternType(i) == Patterns.LEARN ? 1:0;
            }
            int n1 = model.isRegressive()?1:numClass - 1;
            int n2 = model.isRegressive()?pNb-numAtt:pNb - numClass - numAtt + 1;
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
        buf.append("Fisher stopping criterion with alpha = ").append(alpha);
        return buf.toString();
    }
}
