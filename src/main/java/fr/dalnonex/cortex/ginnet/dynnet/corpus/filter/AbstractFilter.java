package fr.dalnonex.cortex.ginnet.dynnet.corpus.filter;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.management.AbstractFeatureSelection;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractSimpleEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractSimpleStoppingCriterion;

import java.util.List;

/**
 * Base for the feature-selection filters over an Entries corpus. Subclasses fill selectedVariables
 * and build the trace with addMessage.
 */
public abstract class AbstractFilter
    extends AbstractFeatureSelection {

  /**
   * The sample of the entries studied
   */
  protected Entries corpus;

  /**
   * The list of the selected attribute
   */
  protected List selectedVariables;

  /**
   * An informative message to offer a summary of the process.
   * This message evolve with an update object
   */
  protected String message;

  /**
   * Constructor: set the corpus, the used stopping criterion and the used
   * evaluation criterion
   * @param corpus The sample of the entries studied
   * @param stopping The stopping criterion
   * @param evaluation The evaluation criterion
   */
  public AbstractFilter(Entries corpus, AbstractSimpleStoppingCriterion stopping,
                        AbstractSimpleEvaluationCriterion evaluation) {
    super(stopping, evaluation);
    this.corpus = corpus;
    this.message = null;
    this.selectedVariables = null;
  }

  /**
   * Access to the selected variables found in the filtering phase
   * @return the list of the selected variables
   */
  public abstract List getSelectedVariable();

  /**
   * Access to the informative message
   * @return the message
   */
  public String getTrace() {
    return message;
  }

  /**
   * Call before any addMessage. The constructor leaves message null, and string concatenation
   * would then start the trace with "null".
   */
  protected void initializeMessageAndProgress() {
    updateProgress(0);
    message = "";
    updateMessage(message);
  }

  /**
   * Listeners receive the whole accumulated trace on each call, not only the appended part.
   */
  protected void addMessage(String s) {
    message = message + s;
    updateMessage(message);
  }


  /**
   * The cast relies on the criteria given to the constructor, which only accepts the simple
   * variants.
   */
  public AbstractSimpleEvaluationCriterion getSimpleEvaluationCriterion() {
    return (AbstractSimpleEvaluationCriterion) evaluationCriterion;
  }

  public AbstractSimpleStoppingCriterion getSimpleStoppingCriterion() {
    return (AbstractSimpleStoppingCriterion) stopCriterion;
  }

  /**
   * Produces one line, e.g. "Activated attributes: 1 / 0 activated / 1 desactivated / ".
   */
  protected String getAttributeStates() {
    StringBuffer result = new StringBuffer();
    result.append("Activated attributes: ").append(corpus.getActiveAttributes().length).append(
        " / ");

    for (int i = 0; i < corpus.getNbAttribute(); i++) {
      if (corpus.isActive(i)) {
        result = result.append(i).append(" activated / ");
      }
      else {
        result.append(i).append(" desactivated / ");
      }
    }
    result.append("\n");
    return new String(result);
  }

}
