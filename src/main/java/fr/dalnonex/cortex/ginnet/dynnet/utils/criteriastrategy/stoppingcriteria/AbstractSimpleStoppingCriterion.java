/*
 * Base for stop rules that compare scores without a model; callers set the new and previous
 * evaluations, and the entries where needed, before stop().
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;

public abstract class AbstractSimpleStoppingCriterion extends AbstractStoppingCriterion {

    /**
     * Both scores stay 0 until set.
     */
    protected float newEval;
    protected float lastEval;
    protected Entries inputs;

    public void setNewEvaluation(float eval){
        newEval = eval;
    }

    public void setLastEvaluation(float eval){
        lastEval = eval;
    }

    public void setInputs(Entries inputs){
        this.inputs = inputs;
    }
}
