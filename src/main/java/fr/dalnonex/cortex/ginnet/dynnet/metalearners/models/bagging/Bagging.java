package fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.bagging;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractClassificationMetaLearner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.combiners.MajorityVoteCombiner;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ClassificationMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.RegressionMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * <p>
 * This class is the implementation of the Bagging algorithm integrated within
 * the Dynnet model. See Dynnet abstract class for further explanations.
 * </p>
 * <p>
 * This model of meta-learner creates several learners and combine the outputs
 * with a basic majority vote.
 * </p>
 * <p>
 * Bagging stands for Bootstrap AGGregatING, as defined by Breiman. It is
 * designed to obtain a better generalization error than a single neural
 * network.
 * </p>
 * @see fr.dalnonex.cortex.ginnet.dynnet.metalearners.Dynnet
 * @see BaggingSampler
 * @see fr.dalnonex.cortex.ginnet.dynnet.metalearners.samplers.Bootstrap
 * 
 */
public class Bagging 
extends AbstractClassificationMetaLearner 
implements ConcreteStrategy, RegressionMethod {
  
  /**
   * Default constructor.
   */
  public Bagging() {
    // Defaults to no entries, Perceptron learners and isNormalized false.
    this(null, Perceptron.class, false);
  } // Bagging
  
  /**
   * Default constructor with parameter.
   * @param entries
   *            a set of entries
   * @param learnerClass
   *            the class of the learners
   * @param isNormalized
   *            not used
   */
  public Bagging(Entries entries, Class learnerClass, boolean isNormalized) {
    // isNormalized is never read. Bagging always uses a time stopping function, the bagging
    // sampler and a majority vote.
    super(
        entries, 
        new TimeStoppingFunction(), 
        new BaggingSampler(), 
        new MajorityVoteCombiner(),
        learnerClass);
    
    // Learner classes implementing either RegressionMethod or ClassificationMethod are accepted.
    // Anything else throws IllegalArgumentException after the superclass is built.
    if(! RegressionMethod.class.isAssignableFrom(learnerClass)
        && ! ClassificationMethod.class.isAssignableFrom(learnerClass)){
      throw new IllegalArgumentException(
          "Class "
          + learnerClass
          + " is neither a classifier class nor a regression class");
    } // if
  } // Bagging

  public String getType() {
    return "Bagging";
  } // getType
  
  public String getDescription() {
    return "Bootstrap AGGregatING (Breiman, 1996)";
  } // getDescription

  /**
   * The combined result must be a String, so this fits classifier learners. Otherwise a
   * ClassCastException is thrown.
   */
  public String getPredictedClass(int patternNb)
  throws DynNetException {
    return (String) getPredictedResult(patternNb);
  } // getPredictedClass

  /**
   * Unboxes a Float. A String result throws ClassCastException and a null result throws
   * NullPointerException.
   */
  public float getPredictedValue(int patternNb)
  throws DynNetException {
    return (Float) getPredictedResult(patternNb);
  } // getPredictedValue

} // class Bagging
