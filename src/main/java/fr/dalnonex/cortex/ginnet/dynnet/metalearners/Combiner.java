package fr.dalnonex.cortex.ginnet.dynnet.metalearners;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.util.Hashtable;

/** This interface describes the characteristics of the combiners used for classification and regression in the meta-learners.
 */
public interface Combiner {

	/** Name of the combiner for log and gui purposes.
	 */
	public String getName();

	/** This method receives a series of learners and outputs the result of some sort of vote or
	 * computation to give the final set of results.
	 * @param learners the group of learners used in the meta-learner.
	 * @param pattern to use to combinate the multiple oputputs.
	 * @return the combinated results.
	 * @throws DynNetException in case of an error during the combination process.
	 */
	public Object combinate(SingleSupervisedLearner[] learners, int pattern) throws DynNetException;
	
	/** Returns the votes used in the latest voting if a voting has occured.
	 * @return the votes used in the net's last voting.
	 */
	public Hashtable getVotes();
	
	/** Returns the mark of the sub-learner of the given index.
	 * @param index of the required learner.
	 * @return the mark for this sub-learner.
	 */
	public float getLearnerMark(int index);
	
	/** Returns the function of the model implemented with the combiner.
	 * @return the function of the model implemented with the combiner.
	 */
	public String getFunction();
	
}
