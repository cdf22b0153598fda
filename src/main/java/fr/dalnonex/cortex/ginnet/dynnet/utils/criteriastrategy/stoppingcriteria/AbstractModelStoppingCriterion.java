/*
 * Base for stop rules that read a supervised model; callers set the model, and the evaluation
 * where used, before calling stop().
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.methods.SupervisedMethod;

public abstract class AbstractModelStoppingCriterion extends AbstractStoppingCriterion {

    /**
     * Stays 0 until setEvaluation is called.
     */
    protected float evaluation;
    protected SupervisedMethod model;

    public void setEvaluation(float eval){
        evaluation = eval;
    }

    public void setModel(SupervisedMethod modelToEvaluate){
        model = modelToEvaluate;
    }

    public SupervisedMethod getModel(){
        return model;
    }

}
