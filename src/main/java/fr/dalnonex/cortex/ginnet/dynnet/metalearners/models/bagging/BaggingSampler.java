package fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.bagging;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractSampler;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleLearnerFactory;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.samplers.Bootstrap;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntriesException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.util.Random;

/**
 * <p>
 * This class is an implementation of bagging algorithm's sampling technique
 * working with Dynnet.
 * </p>
 * <p>
 * This class is designed to create a set of networks ready to present to a
 * Bagging model Dynnet.
 * </p>
 * 
 */
public class BaggingSampler 
extends AbstractSampler {
  
  /**
   * Number of a learner being studied.
   */
  private int current;
  
  /**
   * Final mean of classification error.
   */
  protected float learnError;
  
  SingleSupervisedLearner[] learners = null;
  
  /**
   * Constructor.
   */
  public BaggingSampler() {
    // current stays -1 and learnError stays NaN until sample runs.
    current = -1;
    learnError = Float.NaN;
  } // BaggingSampler
  
  public String getName() {
    return "Bagging";
  } // getName
  
  /**
   * Each learner is trained independently on its own uniform bootstrap of the learning set.
   */
  public SingleSupervisedLearner[] sample(
      Entries entries, 
      int nbNetworks,
      SingleLearnerFactory factory,
      Random rNumGen)
  throws NumericEntriesException, DynNetException {
    int[] learnIdxs = entries.getPatterns(Patterns.LEARN);
    learners = new SingleSupervisedLearner[nbNetworks];
    float learnError = 0F;
    try {
      for (int networkCount = 0; networkCount < nbNetworks; networkCount++) {
        this.current = networkCount;
        try {
          // Bootstrap
          int[] boostrapIdxs =
            Bootstrap.getBootstrapSample(learnIdxs, rNumGen);
          learners[networkCount] = factory.createSupervisedLearner(entries);
          // The method returns at once and leaves learners partly filled, so getSubLearner still
          // returns the earlier ones.
          if(learners[networkCount] == null) {
            // Creation has failed
            return null;
          } // if
          learners[networkCount].setPatterns(Patterns.LEARN, boostrapIdxs);
          learners[networkCount].learn();
          learnError += learners[networkCount].getLearnError();
          // This is a running mean, so it covers only the learners that reached this line.
          this.learnError = learnError / (networkCount + 1);
          // The TEST set is assigned only after learning.
          learners[networkCount].setPatterns(Patterns.TEST, entries.getPatterns(Patterns.TEST));
        } // try
        catch (NumericEntriesException nee) {
          throw nee;
        } // catch
        catch (Exception e) {
          // Learning has failed: the failure is rethrown, so no untrained learner is kept.
          e.printStackTrace();
          throw new DynNetException("Learner training failed: " + e);
        }
      } // for
    } // try
    catch (NumericEntriesException nee) {
      throw nee;
    } // catch
    catch (DynNetException dne) {
      throw dne;
    } // catch
    catch (Exception e) {
      e.printStackTrace();
    }
    // After a full run current equals nbNetworks.
    current++;
    return learners;
  } // sample
  
  public int getCurrentLearnerStudied() {
    return current;
  } // getCurrentLearnerStudied
  
  public boolean isSequential() {
    // False because no learner depends on another's results.
    return false;
  } // isSequential
  
  public float getLearnError() {
    return learnError;
  } // getLearnError
  
  public SingleSupervisedLearner getSubLearner(int learnerNum) {
    if(learners == null) {
      return null;
    }
    
    if(learnerNum < 0 || learnerNum >= learners.length) {
      return null;
    }
    
    return learners[learnerNum];
  } // getSubLearner
} // class BaggingSampler
