package fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.boosting;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractClassificationMetaLearner;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/** Classification meta learner combining a set of {@linkplain
 * fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner simple
 * supervised learners} with the AdaBoost algorithm: each learner is trained on
 * a weighted sample of the entries and the results are combined by a vote
 * weighted by the mark of each learner.
 */
public class AdaBoost extends AbstractClassificationMetaLearner implements ConcreteStrategy {
	
    /** Creates new AdaBoost.*/
    public AdaBoost() {
        // With no entries and Perceptron as the class of each sub learner; entries must be
        // supplied before sampling can read them.
        this(null, Perceptron.class);
    }
	
    /** Creates a new instance of AdaBoost.
     * @param entries Un ensemble d'exemples numérisés.
     * @param learnerClass A class of {@link fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner}.
     */
    public AdaBoost(Entries entries, Class learnerClass) {
        super(entries, new TimeStoppingFunction(), null, null, learnerClass);
		
        // One object serves as both sampler and combiner, so the betas written during sampling are
        // the ones the vote later reads; a separate combiner would hold no betas.
        final AdaBoostSamplerAndCombiner adaboost = new AdaBoostSamplerAndCombiner();
        sampler = adaboost;
        // AdaBoost's combinaison method
        combiner = adaboost;
    }
	
    public String getType() {
        return "AdaBoost";
    }
	
    public String getDescription() {
        return "ADAptative BOOSTing (Freund & Schapire, 1996)";
    }
	
    public String getPredictedClass(int pattern) throws DynNetException {
        // The combined vote is cast to String, so sub learners must predict labels held as
        // strings, or a ClassCastException follows.
        return (String)getPredictedResult(pattern);
    }

}
