package fr.dalnonex.cortex.ginnet.dynnet.metalearners;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntriesException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.util.Random;

/** This abstract class is the super-class of every sub-class that will describe a new sampling method.
 */
public abstract class AbstractSampler {
	
	/** The sampler's type for log reading and such gui bindings.
	 */
	public abstract String getName();
	
	/** This method tells whether the sampler must be studied sequentially or in parallel.
	 * @return the dependency of the method.
	 */
	public abstract boolean isSequential();
	
	/** This method samples the entries in order to create <b>nbLearners</b> sub-learners that use these samples to learn, 
	 * test and validate.
	 * @param entries the real set of data.
	 * @param nbLearners the number of learners in the group to return.
	 * @param factory used to create the sub-learners.
	 * @param random the pseudo-random nimber generator used in the model
	 * @return the <code>nbLearners</code> created sub-learners.
	 * @throws NumericEntriesException in case of a problem in the entries type for the sub-learners.
	 * @throws DynNetException in case of a problem related to the sampled data.
	 */
	public abstract SingleSupervisedLearner[] sample(Entries entries, int nbLearners, SingleLearnerFactory factory, Random random) throws NumericEntriesException, DynNetException;
	
	/** Returns the train error that has been computed while training all the examples.
	 * @return the computed train error.
	 */
	public abstract float getLearnError();
	
	/** Displays the learn patterns sampled for the given learner.
	 * @param i the learner ID.
	 * @param subLearner the given learner.
	 */
	public void displaySample(int i, SingleSupervisedLearner subLearner) {
		// Prints the learn-type pattern indexes of one sub-learner on a single line. Example:
		// indexes 4 and 9 for learner 2 print "\t[ Samples of learner 2 : 4 9  ]".
		int[] learnsPatterns;
		System.out.print("\t[ Samples of learner "+i+" : ");
		learnsPatterns = subLearner.getPatterns(Patterns.LEARN);
		// An empty learn set prints just the brackets.
		for (int j=0; j<learnsPatterns.length;j++)
			System.out.print(learnsPatterns[j]+" ");
		System.out.println(" ]");
	}
	
	/** Returns the learner currently being trained.
	 * @return the ID of the learner.
	 */
	public abstract int getCurrentLearnerStudied();
	
	/** Returns the sub-learner of the given index.
	 * @param i the id number.
	 * @return the corresponding sub-learner.
	 */
	public abstract SingleSupervisedLearner getSubLearner(int i);
}
