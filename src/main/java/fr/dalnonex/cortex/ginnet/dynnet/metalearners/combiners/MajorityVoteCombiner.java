package fr.dalnonex.cortex.ginnet.dynnet.metalearners.combiners;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.Combiner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.util.Enumeration;
import java.util.Hashtable;

/**Gives the result of the sub-learner which wins the vote.*/
public class MajorityVoteCombiner implements Combiner {

	/**
	 * This is replaced on each combinate call and holds the counts of the last call only; it is
	 * null before the first call.
	 */
	Hashtable votes;
		
	/**Returns the name of the combiner.*/
	public String getName() { return "Majority vote"; }
	
	/**Gives the major score to the result with the most vote.*/
	public Object combinate( SingleSupervisedLearner[] learners,
									int sonIndex ) throws DynNetException {
		// Null predictions cast no vote. If every prediction is null, or there are no learners,
		// the result is null.
		votes = new Hashtable();
		//collect the votes of each sub-model
		for(int i=0 ; i<learners.length ; i++) {
			Object result = learners[i].getPredictedResult(sonIndex);
			if(result!=null) {
				Float vote = (Float) votes.get(result);
				if(vote==null)
					votes.put(result, new Float(1));
				else
					votes.put(result, new Float(vote + 1));
			}
		}
		//search the more popular
		Enumeration keys = votes.keys();
		int maxVote=0;
		Object majorityVote=null;
		while(keys.hasMoreElements()) {
			Object result = keys.nextElement();
			Float voteNumber = (Float) votes.get(result);
			// Only a strictly greater count replaces the leader, so on a tie the winner is
			// whichever key the Hashtable enumerates first. That order depends on hashing, not on
			// learner order.
			if(voteNumber.intValue()>maxVote) {
				maxVote = voteNumber.intValue();
				majorityVote = result;
			}
		}
		return majorityVote;
	}
	
	/**Gets the combination score given to the choosen result for the specified son..
	 * @param sonIndex The internal index of the son.*/
	public float getLearnerMark(int sonIndex) {
		// Every learner gets the same mark, since each vote counts one.
		return 1.0f;
	}
	
	
	
	/**Returns the values contained in the internal buffers.*/
	public Hashtable getVotes() { return votes; }
	
	/**Returns a string which contains a function computing the combination.*/
	public String getFunction() {
		// The generated code repeats combinate. The surrounding code must declare nbLearners and a
		// String array subResults, because keys are cast to String.
		StringBuffer function = new StringBuffer();
		function.append("\t\t//Majority vote combining\n");
		function.append("\t\tjava.util.Hashtable votes = new java.util.Hashtable();\n");
		function.append("\t\tString predicted;\n");
		function.append("\t\tFloat nbVotes;\n");
		function.append("\t\tfor(int l=0 ; l<nbLearners ; l++) {\n");
		function.append("\t\t\tpredicted = subResults[l];\n");
		function.append("\t\t\tif(predicted != null) {\n");
		function.append("\t\t\t\tnbVotes = (Float) votes.get(predicted);\n");
		function.append("\t\t\t\tif(nbVotes == null)\n");
		function.append("\t\t\t\t\tvotes.put(predicted, new Float(1));\n");
		function.append("\t\t\t\telse\n");
		function.append("\t\t\t\t\tvotes.put(predicted, new Float(((Float)nbVotes).floatValue() + 1));\n");
		function.append("\t\t\t}\n");
		function.append("\t\t}\n");
		function.append("\t\tjava.util.Enumeration keys = votes.keys();\n");
		function.append("\t\tint maxVote = 0;\n");
		function.append("\t\tString majorityVote = null;\n");
		function.append("\t\twhile(keys.hasMoreElements()) {\n");
		function.append("\t\t\tpredicted = (String)keys.nextElement();\n");
		function.append("\t\t\tnbVotes = (Float)votes.get(predicted);\n");
		function.append("\t\t\tif(nbVotes.intValue() > maxVote) {\n");
		function.append("\t\t\tmaxVote = nbVotes.intValue();\n");
		function.append("\t\t\t\tmajorityVote = predicted;\n");
		function.append("\t\t\t}\n");
		function.append("\t\t}\n");
		function.append("\t\treturn majorityVote;\n");
		return new String(function);
	}
}
