package fr.dalnonex.cortex.ginnet.dynnet.metalearners;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

/**
 * A learner is also an Entries. Classes built by SingleLearnerFactory need the (NumericEntries,
 * boolean) or (Entries, boolean) public constructor.
 */
public interface SingleSupervisedLearner extends Entries {
	/**Performs the internal learning.*/
	public void learn() throws DynNetException;
		
	/**Performs the test using the test entry base.
	 * This method is used to give a score to a metalearning sub-model.*/
	public void test() throws DynNetException;

	/**Gets an internal error value obtained on the learning entry base.*/
	public float getLearnError();

	/**Gives a score to a sub-model using the last test execution result.*/
	public float getTestError();
	
	/**Gets the predicted result of the submodel for the given son index.
	 * @param sonIndex An index of the considered son.
	 * This method is used by Combiners.*/
	public Object getPredictedResult(int sonIndex) throws DynNetException;

	/**Returns the type of the results produced.*/
	public String getType();
}
