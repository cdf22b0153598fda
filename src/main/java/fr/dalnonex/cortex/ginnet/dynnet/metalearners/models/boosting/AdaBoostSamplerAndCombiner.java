package fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.boosting;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractSampler;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.Combiner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleLearnerFactory;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.samplers.Bootstrap;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntriesException;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.AbstractSupervisedNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

/** Define a type of sampling for a set of {@linkplain
 * fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner simple
 * supervised learners}. The entries are, for the first simple supervised
 * learner, weighted equally and, for the following, the weights correspond to
 * the probabilities to be selected to be in the sample. The bigger is the
 * probability, the more frequently is selected the pattern. These probabilities
 * are modified according to the results obtained on the previous sample by the
 * previous learner.
 */
public class AdaBoostSamplerAndCombiner extends AbstractSampler implements Combiner {
	
    /*************************************************************************
         _    _____ _____  _____ _______ _____ ____  _   _  _____ 
        / \  |_   _|  __ \|_   _|__   __|_   _/ __ \| \ | |/ ____|
       / _ \   | | | |__) | | |    | |    | || |  | |  \| | (___  
      / ___ \  | | |  _  /  | |    | |    | || |  | | . ` |\___ \ 
     / /   \ \_| |_| | \ \ _| |_   | |   _| || |__| | |\  |____) |
    /_/     \_\_____|_|  \_\_____|  |_|  |_____\____/|_| \_|_____/ 
                                                                   
    **************************************************************************/
    /** Weights of the learning entries.*/
    protected float[] weights;
    /** Beta facteur of all simple supervised learners.*/
    protected float[] betas;
    /** Verify for an entry if the network well classifed it or not.*/
    protected boolean[] results;
    /** Learner currently studied.*/
    private int current;
    /** Entries of the actual sub-set.*/
    private int[] entries;
    /** Set the maximum of resampling (in case where error is more than
     * 1/2).*/
    private int nbMaxResampling = 25;
    /** Error of CombinedLearner.*/
    protected float learnError;
    /** Simple supervised learners created by the sampling.*/
    protected SingleSupervisedLearner[] learners;
    /** Sum of the marks of the learners for each predicted class.*/
    protected Hashtable votes;
    /*************************************************************************
               ______     _______ _____  _____          
         /\   |  _ \ \   / / ____|  __ \|_   _|   /\    
        /  \  | | \ \ \_/ / (___ | |  | | | |    /  \   
       / /\ \ | |  \ \   / \___ \| |  | | | |   / /\ \  
      / ____ \| |___\ \_| |____) | |__| |_| |_ / ____ \ 
     /_/    \_\______|\__|_____/|_____/|_____/_/    \_\
                                                        
    **************************************************************************/
    /** Creates new AdaBoostSamplerAndCombiner.*/
    public AdaBoostSamplerAndCombiner() {
        current = 0;
    }
    /*************************************************************************
           _____ ______ _______ _______ ______ _____   _____ 
          / ____|  ____|__   __|__   __|  ____|  __ \ / ____|
         | |  __| |__     | |     | |  | |__  | |__) | (___  
         | | |_ |  __|    | |     | |  |  __| |  _  / \___ \ 
         | |__| | |____   | |     | |  | |____| | \ \ ____) |
          \_____|______|  |_|     |_|  |______|_|  \_\_____/ 
                                                          
    **************************************************************************/
    public String getName() {
        return "AdaBoost";
    }
    public float getLearnError() {
        return learnError;
    }
    /*************************************************************************
          _____      _______      _______ _____ ____  _   _  _____ 
         / ____|   /\|  __ \ \    / /_   _/ ____|  _ \| \ | |/ ____|
        | (___    /  \ |__) \ \  / /  | || |    | |_) |  \| | |  __ 
         \___ \  / /\ \  _  / \ \/ /   | || |    |  _ <| . ` | | |_ |
         ____) |/ ____ \ | \ \  \  /   _| || |____| |_) | |\  | |__| |
        |_____//_/    \_\_|  \_\  \/   |_____\_____|____/|_| \_|\_____|
                                                                     
    **************************************************************************/
    /**
     * @see fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractSampler#sample
     */
    public SingleSupervisedLearner[] sample(final Entries entry, final int nbLearners, final SingleLearnerFactory factory, final Random randomGenerator)
            throws NumericEntriesException, DynNetException {
		
        // NaN marks the error as unknown until every learner is accepted; if sampling throws, it
        // stays NaN.
        learnError = Float.NaN;
		
        // Learning patterns
        final int[] learningEntries = entry.getPatterns(Patterns.LEARN);
        // Kept so computeError and computeWeights walk the same patterns; weights[i] belongs to
        // the pattern at position i here, not to pattern number i.
        entries = learningEntries;
		
        learners = new SingleSupervisedLearner[nbLearners];
		
        // Disable all the learners at the beginning
        for (int i=0 ; i<learners.length ; i++)
            learners[i] = null;
		
        // The first simple supervised learner receive "standard" sample, in
        // other words, all learning entries (e.g. sub-set = entries).
		
        // All the entry have the same weights (1)
        weights = new float[entry.getNbPattern(Patterns.LEARN)];
        // With every weight at 1 the first learner's weighted error is its plain error rate, e.g.
        // 3 wrong out of 12 gives 0.25.
        for (int i=0 ; i<weights.length ; i++)
            weights[i] = 1;
		
        // Beta factor (initialised to 0)
        betas = new float[nbLearners];
		
        // Error of each sub-learner (initialised to 0)
        final float[] errors = new float[nbLearners];
		
        // Indexed by pattern number rather than by position, so it is sized for every pattern, not
        // just learning ones.
        results = new boolean[entry.getNbPattern()];
		
        int k;
        int[] data;
        boolean resampling=false;
		
        int currentNbResampling = 0;
		
        try {
			
            // Runs exactly once.
            for(int epoch_one=0 ; epoch_one<1 ; epoch_one++) {
                k = 0;
				
                // k advances only when a learner is accepted; a rejected learner is rebuilt at the
                // same k.
                while( k < nbLearners ) {
					
                    // A rejected learner is retried on a plain bootstrap of the learning patterns,
                    // with all weights reset to 1, so the previous weighting is dropped.
                    if(resampling) {
						
                        // If we resample (that is to say, the current
                        // simple supervised learner has more than 50% of
                        // errors)
                        data = Bootstrap.getBootstrapSample(learningEntries, randomGenerator);
                        // Try with the same initial weights, perhaps the
                        // previous learner was too "weak" to return a good
                        // error.
                        for(int c=0 ; c<weights.length ; c++)
                            weights[c] = 1;
                    } else {
						
                        // If it is the first simple supervised learner
                        // (that is to say k = 0) or all the others if only
                        // their previous simple supervised learner has
                        // error less than 50%
                        if(k==0)
                            data = learningEntries;
                        else
                            data = Bootstrap.getWeightedBoostrapSample(learningEntries, weights, randomGenerator);
                    }
					
                    // The learner passed in is not reused; createAndLearn always asks the factory
                    // for a new one.
                    learners[k] = createAndLearn(
                            k,
                            learners[k],
                            data,
                            entry,
                            factory);
					
                    // The error uses the weights left by the previous accepted learner, before
                    // this learner updates them.
                    errors[k] = computeError(learners[k]);
					
                    // Cleared each pass so a previous failure does not force another resample.
                    resampling = false;
					
                    // An error of 0.5 or more would give a beta of 1 or more, which the range
                    // check below rejects.
                    if(errors[k] >= 0.5) {
                        // If the simple supervised learner has more than 50%
                        // errors, it means that his error is greater than his
                        // error obtained by a "random" classification (and
                        // thus, it is useless).
						
                        System.out.println("\t[ error >= 1/2 ]");
						
                        // Update the number of resampling executed
                        currentNbResampling++;
						
                        // If we haven't reached the maximum of resampling,
                        // continue them
                        if(currentNbResampling < nbMaxResampling) {
                            // At most 25 failures in a row at one position before the learner is
                            // accepted anyway.
                            resampling = true;
                            System.out.println("\t[ Resampling ... ]");
                        } else {
                            // Else set the error to 1/2 and continue with
                            // the following learner
                            errors[k] = 0.5f;
                            // Forcing the error to 0.5 gives beta 1, so the learner's mark is
                            // ln(1) = 0 and its correct patterns keep their weight: it takes part
                            // but counts for nothing in the vote.
                            System.err.println("\t[ Maximum number of resampling reached ]");
                            currentNbResampling = 0;
                        }
                    }
					
                    if(!resampling) {
                        // If we don't have tried to resample
						
                        betas[k] = computeBeta(errors[k]);
						
                        // Errors kept below 0.5 give beta in [0, 1); a beta outside [0, 1] stops
                        // the whole sampling.
                        if(betas[k] < 0 || betas[k] > 1)
                            throw new DynNetException("Beta should be a value between 0 and 1 but betas[" + k + "] = " + betas[k]);
						
                        computeWeights(learners[k], betas[k]);
						
                        // Reset the number of resampling
                        currentNbResampling = 0;
                        // The failure counter is reset so each position gets its own budget of 25.
                        k++;
						
                    }
                }
            }
			
        } catch (NumericEntriesException e) {
            throw e;
        }
		
        // Compute the mean of AdaBoosting learn error in function of the
        // errors of sub-learners.
		
        float sum=0;
        // A learner that hit the resampling limit counts as 0.5 here.
        for(int i=0 ; i<nbLearners ; i++)
            sum += errors[i];
		
        // Example: errors 0.1, 0.2 and 0.3 give 0.2; with zero learners this is 0/0, so NaN.
        learnError = sum / nbLearners;
		
        return learners;
    }
	
    private SingleSupervisedLearner createAndLearn(
            final int current,
            SingleSupervisedLearner learner,
            final int[] data,
            final Entries entry,
            final SingleLearnerFactory factory) throws NumericEntriesException, DynNetException {
		
        try {
            // The learner argument is overwritten; only the factory's learner is trained.
            learner = factory.createSupervisedLearner(entry);
			
            if(learner == null)
                throw new IllegalArgumentException("Learner is null");
			
            // Learning patterns are the sample, test patterns are unchanged
            learner.setPatterns(Patterns.LEARN, data);
            // Only the learning set is swapped for the sample; the test patterns stay those of the
            // entries.
            learner.setPatterns(Patterns.TEST, entry.getPatterns(Patterns.TEST));
			
            // Networks restart their epoch count so each learner trains from the start.
            if(learner instanceof AbstractSupervisedNetwork)
                ((AbstractSupervisedNetwork)learner).resetEpoch();
			
            // Runtime failures are rethrown as a DynNetException; any other checked failure than
            // NumericEntriesException is printed and swallowed, so an untrained learner may be
            // returned, or null if the factory threw, which computeError then rejects.
            learner.learn();
        } catch (NumericEntriesException e) {
            throw e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new DynNetException("Learner training failed: " + e);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
        return learner;
    }
	
    protected float computeError(final SingleSupervisedLearner learner) throws DynNetException {
		
        float error;
		
        if(learner == null)
            throw new IllegalArgumentException("Learner is null");
		
        final int entriesLength = entries.length;
		
        Object expectedOut;
        Object obtainedOut;
        error = 0;
        int countValidPatterns = 0;
		
        int countFalsePatterns = 0;
		
        // weights are read by position i, results written by pattern number.
        for(int i=0 ; i<entriesLength ; i++) {
            final int entry = entries[i];
            expectedOut = learner.getExpectedResult(entry);
            obtainedOut = learner.getPredictedResult(entry);
			
            // Correctness relies on equals between predicted and expected objects; a null
            // prediction throws NullPointerException.
            results[entry] = obtainedOut.equals(expectedOut);
			
            if(!results[entry]) {
                // If the obtained out is different of the expected one
                countFalsePatterns++;
				
                // The error takes count the weight associate to this entry
                error += weights[i];
            } else
                countValidPatterns++;
        }
		
        // Mean error
        if(error == 0)
            error = 0;
        else
            error = error/entriesLength;
		
        if(error < 0)
            throw new DynNetException("Error should'nt be negative:" + error);
		
        return error;
    }
	
    protected float computeBeta(final float error) {
		
        float betaFactor;
		
        // Avoids division by zero when every pattern is wrong.
        if(error == 1)
            betaFactor = 1;
        else
            betaFactor = error / (1-error);
		
        return betaFactor;
    }
	
    /**
     * Correct patterns are scaled down by beta and wrong ones kept, so wrong patterns become more
     * likely in the next weighted bootstrap. Example: beta 1/3 on four patterns with one wrong
     * gives 1/3, 1/3, 1/3, 1 before normalizing.
     */
    protected void computeWeights(final SingleSupervisedLearner learner, final float beta) throws DynNetException {
		
        final int entriesLength = entries.length;
		
        Object expectedOut;
        Object obtainedOut;
        int entry;
		
        for(int i=0 ; i<entriesLength ; i++) {
			
            // For all entries
            entry = entries[i];
			
            // If they are classified
			
            expectedOut = learner.getExpectedResult(entry);
            obtainedOut = learner.getPredictedResult(entry);
			
            results[entry] = obtainedOut.equals(expectedOut);
			
            // The prediction is recomputed rather than taken from computeError, and results is
            // overwritten with it.
            if(results[entry])
                weights[i] = weights[i] * beta;
            // else unchange the weights ( * 1)
        }
		
        weights = DynnetMath.normalize(weights, entriesLength);
    }
    /*************************************************************************
           _____ ____  __  __ ____ _____ _   _          _______ ____  _____  
          / ____/ __ \|  \/  |  _ \_   _| \ | |   /\   |__   __/ __ \|  __ \ 
         | |   | |  | | \  / | |_) || | |  \| |  /  \     | | | |  | | |__) |
         | |   | |  | | |\/| |  _ < | | | . ` | / /\ \    | | | |  | |  _  / 
         | |___| |__| | |  | | |_) || |_| |\  |/ ____ \   | | | |__| | | \ \ 
          \_____\____/|_|  |_|____/_____|_| \_/_/    \_\  |_|  \____/|_|  \_\
                                                                             
    **************************************************************************/
    public Object combinate(final SingleSupervisedLearner[] learners, final int pattern) throws DynNetException {
        // Rebuilt for every pattern, so getVotes only reflects the last pattern combined.
        votes = new Hashtable();
		
        float mark;
        Object vote;
        Float totalMark;
		
        // For each learner, get the vote and add it's mark to the total mark of
        // the class voted
        for(int i=0 ; i<learners.length ; i++) {
            // Set the selected learner as current
            current = i;
			
            // Get the result predicted
            vote = learners[i].getPredictedResult(pattern);
			
            // Find the mark of the current learner
            mark = getLearnerMark(i);
			
            // Add the result and the mark to the hashtable that will save
            // the votes.
            // If the class vote by the learner already exist, add the mark
            // to the total mark associate to this class
            // Else, create a new class and define it's total mark equal to
            // the mark of the current learner
            totalMark = (Float)votes.get(vote);
            // Classes are grouped by equals and hashCode of the predicted objects; a null
            // prediction makes Hashtable throw NullPointerException.
            if(totalMark == null)
                votes.put(vote, new Float(mark));
            else
                votes.put(vote, new Float(totalMark.floatValue() + mark));
        }
		
        // Get the list of all the classes predicted
        final Enumeration keys = votes.keys();
        // Starting at 0 means a class wins only with a positive total; if every mark is 0, the
        // first learner's prediction stands.
        float maxMark = 0;
        // Requires at least one learner. Ties keep whichever class the Hashtable enumerates first,
        // since the comparison is strict.
        vote = learners[0].getPredictedResult(pattern); // By default
		
        // Find the class with the maximum of total mark (the majority)
        while(keys.hasMoreElements()) {
            final Object tmp = keys.nextElement();
			
            totalMark = (Float)votes.get(tmp);
			
            if(totalMark.floatValue() > maxMark) {
                maxMark = totalMark.floatValue();
                vote = tmp;
            }
        }
		
        return vote;
    }
	
    /**
     * Set only by combinate, to the index of the last learner asked.
     */
    public int getCurrentLearnerStudied() {
        return current;
    }
	
    /**
     * Sequential because each learner's sample depends on the weights left by the one before.
     */
    public boolean isSequential() {
        return true;
    }
	
    public float getLearnerMark(final int learner) {
        // A beta of 0 (no weighted error) would give an infinite log, so the mark is capped at 10.
        // Example: beta 1/3 gives ln 3, about 1.1; beta 1 gives 0.
        if(betas[learner] == 0)
            return (float)10;
        else
            return (float) (Math.log(1 / betas[learner]));
    }
	
    public SingleSupervisedLearner getSubLearner(final int learner) {
        if(learners == null)
            return null;
		
        // Out-of-range indices give null rather than throwing.
        if(learner >= 0 && learner < learners.length)
            return learners[learner];
        else
            return null;
    }
	
    public Hashtable getVotes() {
        return votes;
    }
	
    /**
     * Emits Java source that repeats combinate, with the current marks written in as literals; it
     * expects nbLearners and subResults to exist where it is pasted and only works after sample
     * has set learners and betas.
     */
    public String getFunction() {
		
        final StringBuffer result = new StringBuffer();
		
        result.append("\t\t//AdaBoost combining\n");
		
        // Marks of the sub learners
        result.append("\t\tdouble marks[] = new double[] {");
        // Throws NullPointerException if sample has not run.
        for(int i=0 ; i<learners.length ; i++)
        {
            result.append(Float.toString(getLearnerMark(i)));
            if(i < learners.length-1)
                result.append(", ");
        }
        result.append("}; // marks of all sub learners\n");
		
        result.append("\t\tjava.util.Hashtable votes = new java.util.Hashtable(); // Votes associate to a label the sum of all notes of learners voting for this label\n");
        result.append("\t\tObject predicted; // Current object predicted\n");
        result.append("\t\tFloat classNotes; // Current sum of notes\n");
        result.append("\t\tdouble currentNote; // Current note of current learner\n");
        result.append("\t\t// For each learner\n");
        result.append("\t\tfor(int l=0 ; l<nbLearners ; l++) {\n");
        result.append("\t\t\tpredicted = subResults[l];\n");
        result.append("\t\t\t// currentNote = evaluation of pertinence\n");
        result.append("\t\t\tcurrentNote = marks[l];\n");
        result.append("\t\t\t// classNotes = previous sum of notes\n");
        result.append("\t\t\tclassNotes = (Float) votes.get(predicted);\n");
        result.append("\t\t\t// Add currentVote to sum\n");
        result.append("\t\t\tif(classNotes == null)\n");
        result.append("\t\t\t\tvotes.put(predicted, new Float(currentNote));\n");
        result.append("\t\t\telse\n");
        result.append("\t\t\t\tvotes.put(predicted, new Float(((Float)classNotes).floatValue() + currentNote));\n");
        result.append("\t\t}\n");
        result.append("\n");
        result.append("\t\t// keys = possible labels\n");
        result.append("\t\tjava.util.Enumeration keys = votes.keys();\n");
        result.append("\t\t// maximum note\n");
        result.append("\t\tdouble maxNote = 0;\n");
        result.append("\t\t// Final result\n");
        result.append("\t\tObject finalVote = subResults[0];\n");
        result.append("\t\t// For each label predicted\n");
        result.append("\t\twhile(keys.hasMoreElements()) {\n");
        result.append("\t\t\tpredicted = keys.nextElement();\n");
        result.append("\t\t\tcurrentNote = ((Float)votes.get(predicted)).floatValue();\n");
        result.append("\t\t\tif(currentNote > maxNote) {\n");
        result.append("\t\t\t\tmaxNote = currentNote;\n");
        result.append("\t\t\t\tfinalVote = predicted;\n");
        result.append("\t\t\t}\n");
        result.append("\t\t}\n");
        result.append("\t\treturn (String)finalVote;\n");
		
        return new String(result);
    }
}
