package fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.arcing;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractClassificationMetaLearner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.combiners.MajorityVoteCombiner;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ClassificationMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * <p>
 * This class is the implementation of the Arcing algorithm integrated within
 * the Dynnet model. See Dynnet abstract class for further explanations.
 * </p>
 * <p>
 * This model of meta-learner creates several learners and combine the outputs
 * with a basic majority vote.
 * </p>
 * <p>
 * Arcing stands for Adaptatively Resample and Combine, as defined by Breiman.
 * As for {@link fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.bagging.Bagging
 * Bagging}, it is designed to obtain a better generalization error than
 * a single neural network.
 * </p>
 * @see fr.dalnonex.cortex.ginnet.dynnet.metalearners.Dynnet
 * @see ArcingSampler
 * @see fr.dalnonex.cortex.ginnet.dynnet.metalearners.samplers.Bootstrap
 * 
 */
public class Arcing 
extends AbstractClassificationMetaLearner
implements ConcreteStrategy {

  /**
   * Default constructor.
   */
  public Arcing() {
    // Defaults to no entries and Perceptron learners.
    this(null, Perceptron.class);
  }

  /**
   * Default constructor with parameters.
   * @param entries a set of entries
   * @param learnerClass the class of the learners
   */
  public Arcing(Entries entries, Class learnerClass) {
    // The superclass is built before the learner class is checked. Arcing always uses a time
    // stopping function, the arcing sampler and a majority vote.
    super(
        entries,
        new TimeStoppingFunction(), 
        new ArcingSampler(),
        new MajorityVoteCombiner(),
        learnerClass);
    
    // Only learner classes assignable to ClassificationMethod are accepted. Any other class throws
    // IllegalArgumentException.
    if(! ClassificationMethod.class.isAssignableFrom(learnerClass)){
      throw new IllegalArgumentException(
          "Class "
          + learnerClass
          + " is not a classifier class");
    } // if
  } // Arcing

  public String getType() {
    return "Arcing";
  } // getType
  
  public String getDescription() {
    return "Adaptatively Resample and Combine (Breiman, 1996)";
  } // getDescription

  /**
   * The combined result is cast to String, so it must be a String or a ClassCastException follows.
   */
  public String getPredictedClass(int patternNb)
  throws DynNetException {
    return (String) getPredictedResult(patternNb);
  } // getPredictedClass

} // Arcing
