package fr.dalnonex.cortex.ginnet.dynnet.metalearners;

import fr.dalnonex.cortex.ginnet.dynnet.methods.ClassificationMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.ConfidenceComputer;

import java.util.Random;

/** <p>Base class of the classification meta-learners. It adds the confidence of the vote
 * to the result description.</p> 
 */
public abstract class AbstractClassificationMetaLearner extends AbstractMetaSupervisedLearner implements ClassificationMethod {

	public AbstractClassificationMetaLearner(Entries entries, AbstractStoppingFunction function, AbstractSampler sampler, Combiner combiner, Class learnerClass) {
		super(entries, function, sampler, combiner, learnerClass);
	}
	
	public AbstractClassificationMetaLearner(Entries entries, AbstractStoppingFunction function, AbstractSampler sampler, Combiner combiner, Class learnerClass, Random random) {
		super(entries, function, sampler, combiner, learnerClass, random);
	}
	
	/** Returns the resultDescription plus the confidence associated to the vote. */
	public String getResultDescription() {
		// The confidence string is appended directly after the HTML error table, with no separator
		// between them.
		return super.getResultDescription()+getConfidence();
	}
	
	public String getConfidence() {
		// A new computer is built from this learner on every call, so the confidence always
		// reflects the learners and votes at that moment.
		return new ConfidenceComputer(this).getConfidence();
	}

}
