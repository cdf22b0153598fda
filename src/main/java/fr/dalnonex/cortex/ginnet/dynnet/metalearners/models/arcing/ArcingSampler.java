package fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.arcing;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractSampler;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleLearnerFactory;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.samplers.Bootstrap;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntriesException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;

import java.util.Random;

/**
 * <p>
 * This class is an implementation of arcing algorithm's sampling technique
 * working with Dynnet.
 * </p>
 * <p>
 * This class is designed to create a set of networks ready to present to a
 * Arcing model Dynnet.
 * </p>
 * 
 */
public class ArcingSampler
extends AbstractSampler {
  
  /**
   * Number of a learner being studied.
   */
  protected int epoch;
  
  /**
   * Relative weights for each pattern.
   */
  protected float[] weights;
  
  /**
   * Number of classification errors for each pattern.
   */
  protected int[] errorCountOnSamples;
  
  /**
   * Records of classification error.
   */
  protected boolean[][] errorOnSamples;
  
  /**
   * Array for keeping the results of the last epoch.
   */
  protected boolean[] results;
  
  /**
   * Final mean of classification error.
   */
  protected float learnError;

  /**
   * Record the entries.
   */
  private int[] entries;

  /**
   * Collection of networks to train.
   */
  protected SingleSupervisedLearner[] learners;
  
  /**
   * Phase plus courte
   */
  protected final int normalModels = 1;
  
  /**
   * Phase plus longue en memoire 
   */
  protected final int weightMemory = 4;
  
  /**
   * Popating's degree
   */
  protected final int weightPower = 2;

  /**
   * Constructor.
   */
  public ArcingSampler() {
    epoch = 0;
  } // ArcingSampler

  public String getName() {
    return "Arcing";
  } // getName

  public float getLearnError() {
    return learnError;
  }
  
  /**
   * Trains nbLearners learners one after another. Learner 0 gets a plain bootstrap sample. Each
   * later one gets a bootstrap weighted by what computeWeights recorded for the learners before
   * it. Afterwards learnError holds the mean learning-set error of all learners.
   */
  public SingleSupervisedLearner[] sample(
      Entries entries,
      int nbLearners,
      SingleLearnerFactory factory,
      Random rNumGen)
  throws NumericEntriesException, DynNetException {
    // Retrieving the indexes of the patterns of the learning set
    int[] learningIndexes = entries.getPatterns(Patterns.LEARN);
    // Kept so that computeError and computeWeights walk the same learning-set indexes.
    this.entries = learningIndexes;
    // Creating an empty array for the learners
    learners = new SingleSupervisedLearner[nbLearners];
    // Initializing weights and counts of errors
    weights = new float[entries.getNbPattern(Patterns.LEARN)];
    // Counts and weights are indexed by position in the learning set, not by pattern number.
    errorCountOnSamples = new int[weights.length];
    for(int NP = 0; NP < weights.length; NP++){
      errorCountOnSamples[NP] = 0;
      weights[NP] = 1;
    } // for NP
    // Initializing records for classification errors on patterns
    errorOnSamples = new boolean[nbLearners][weights.length];
    for (int I = 0; I < nbLearners; I++) {
      for (int E = 0; E < weights.length; E++) {
        errorOnSamples[I][E] = false;
      } // for E
    } // for I
    
    // Error per learner
    float[] errors = new float[nbLearners];
    // Results of classification on each pattern of the last epoch
    results = new boolean[entries.getNbPattern()];
    
    // Training set
    int[] trainingSet = null;
    
    // Popation cycle
    int learnerNb;
    int cycle;
    
    try {
      // normalModels is 1, so this cycle runs exactly once.
      for(cycle=0; cycle <  normalModels; cycle++){
        // Boostrapping cycle
        learnerNb = 0;
        while(learnerNb < nbLearners){
          // Only the first normalModels learners draw uniformly, since no weights exist before the
          // first learner has been trained.
          if (learnerNb < normalModels ){
            trainingSet = Bootstrap.getBootstrapSample(
                learningIndexes,
                rNumGen);
          } // if
          else{
            // Draws patterns according to the current weights, which were normalized after the
            // previous learner.
            trainingSet = Bootstrap.getWeightedBoostrapSample(
                learningIndexes,
                weights,
                rNumGen);
          } // else
          // createAndLearn never returns null: a failed learner throws a DynNetException.
          learners[learnerNb] = createAndLearn(
              learnerNb,
              learners[learnerNb],
              trainingSet,
              entries,
              factory);
          // Computing of learning error
          errors[learnerNb] = computeError(learners[learnerNb]);
          // Weights computing
          if(learnerNb >= 0){
            // Updates the weights that the next learner's weighted sample will use.
            computeWeights(learners[learnerNb], learnerNb);
          } // if
          learnerNb++;
          // epoch counts learners trained across all calls. Only the constructor resets it.
          epoch++;
          System.out.println("modele " + (learnerNb) + " : " +errors[learnerNb-1]);
        } // while
      } // for
    } // try
    catch (NumericEntriesException nee) {
      throw nee;
    } // catch
    // Computing of the mean error
    float learnError = 0F;
    for (int E = 0; E < nbLearners; E++) {
      learnError += errors[E];
    } // for E
    // With nbLearners at 0 this is 0/0 and gives NaN.
    this.learnError = learnError / nbLearners;
    // Return
    return learners;
  } // sample

  /**
   * Creating a new network and performing training phase between networks'
   * weights and training set.
   * @param networkNb index of the network
   * @param network the network
   * @param trainingSet set of training entries
   * @param entries the entries
   * @param factory the factory
   * @return the supervised learner created
   * @throws NumericEntriesException
   * @throws DynNetException 
   */
  private SingleSupervisedLearner createAndLearn(
      int networkNb,
      SingleSupervisedLearner network,
      int[] trainingSet, 
      Entries entries, SingleLearnerFactory factory)
  throws NumericEntriesException, DynNetException {
    
    // The network argument is not used; a fresh learner always comes from the factory. The LEARN
    // set gets the training sample and the TEST set gets the entries' own TEST set.
    // NumericEntriesException propagates. Other exceptions are printed and rethrown as a
    // DynNetException.
    try {
      network = factory.createSupervisedLearner(entries);
      if(network == null) {
        throw new DynNetException("Learner is null");
      } // if
      network.setPatterns(
          Patterns.LEARN,
          trainingSet);
      network.setPatterns(Patterns.TEST, entries.getPatterns(Patterns.TEST));
      network.learn();
    } // try
    catch(NumericEntriesException nee) {
      // Resend to callers
      throw nee;
    }
    catch(Exception e) {
      e.printStackTrace();
      throw new DynNetException("Learner training failed: " + e);
    }
    return network;
  } // createAndLearn
  
  
  /**
   * Fraction of learning-set patterns whose prediction does not equal the expected result, e.g. 3
   * wrong out of 20 gives 0.15. Fills results by pattern number. An empty learning set gives NaN.
   */
  protected float computeError(SingleSupervisedLearner learner)
  throws DynNetException {
    
    if (learner == null) {
      throw new IllegalArgumentException("Learner is null");
    }
    
    int[] patterns = entries;
    
    int errors = 0;
    for (int pattern: patterns) {
      Object expectedResult = learner.getExpectedResult(pattern);
      Object output = learner.getPredictedResult(pattern);
      results[pattern] = output.equals(expectedResult);
      if (! results[pattern]) {
        errors++;
      }
    }
    return ((float) errors) / ((float) patterns.length);
  }
  
  /**
   * For each position whose prediction is not the expected result, this increments the count and
   * flags errorOnSamples for this learner. All weights are then rebuilt with computeLinearWeight
   * and passed through DynnetMath.normalize.
   */
  protected void computeWeights(SingleSupervisedLearner learner,
      int learnerNb)
  throws DynNetException {
    
    int[] patterns = entries;
    
    // Counts, records and weights are indexed by position in the learning set
    for (int position = 0; position < patterns.length; position++) {
      int pattern = patterns[position];
      Object expectedResult = learner.getExpectedResult(pattern);
      Object output =  learner.getPredictedResult(pattern);
      results[pattern] = output.equals(expectedResult);
      // Updating of counts of errors on patterns
      if (! results[pattern]) {
        errorCountOnSamples[position]++;
        errorOnSamples[learnerNb][position] = true;
      }
    }
    for (int position = 0; position < patterns.length; position++) {

      this.weights[position] = computeLinearWeight(learnerNb, position);

    }
    this.weights = DynnetMath.normalize(weights, patterns.length);
  }
  
  /**
   * Looks back at most weightMemory (4) learners, never before learner 0. Each flagged learner
   * adds (learnerNum - W + 1)^2. Example: learnerNum 2, flagged at learners 2 and 1, gives 1 + 9 +
   * 4 = 14.
   */
  float computeWeight(int learnerNum, int pattern) {
    float weight = 1;
    for (int W = 0; W < weightMemory && learnerNum - W >= 0; W++) {
      if (errorOnSamples[learnerNum - W][pattern]) {
        weight += Math.pow(
            learnerNum - (float) W + 1,
            weightPower);
      }
    }
    return weight;
  }
  
  /**
   * Starts at 1. Each flagged learner k among the last four adds 9k/(n+1) + 10 + 4/(n+1), where n
   * is the number of learners. Example: n 4, learnerNum 1, both flagged, gives 1 + 12.6 + 10.8 =
   * 24.4.
   */
  float computeLinearWeight(int learnerNum, int pattern) {
    float weight = 1;
    float v0 = 10;
    for (int W = 0; W < weightMemory && learnerNum - W >= 0; W++) {
      if (errorOnSamples[learnerNum - W][pattern]) {
        weight += (v0 - 1) * (float) (learnerNum - W) 
        / (float) (this.errorOnSamples.length + 1)
        + v0 + (float) 4 / (float) (this.errorOnSamples.length + 1);
      }
    }
    return weight;
  }
  
  /**
   * Halves weights[learnerNum] and adds 16 when the pattern is flagged for that learner.
   */
  float computeExponentialWeight(int learnerNum, int pattern) {
    float increaser = 16;
    float pas = 2;
    float weight = weights[learnerNum] / pas;
    if (errorOnSamples[learnerNum][pattern]) {
      weight += increaser;
    }
    return weight;
  }

  public int getCurrentLearnerStudied() {
    return epoch;
  } // getCurrentLearnerStudied

  /**
   * True because each learner's sample depends on results of the learners before it.
   */
  public boolean isSequential() {
    return true;
  } // isSequential

  /**
   * Returns null before sample has run or for an index outside the array.
   */
  public SingleSupervisedLearner getSubLearner(int learnerNb) {
    if(learners == null) {
      return null;
    }
    if(learnerNb < 0 || learnerNb >= learners.length) {
      return null;
    }
    return learners[learnerNb];
  } // getSubLearner
} // class ArcingSampler
