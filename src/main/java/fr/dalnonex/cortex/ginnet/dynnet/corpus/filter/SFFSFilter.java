package fr.dalnonex.cortex.ginnet.dynnet.corpus.filter;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractSimpleEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractSimpleStoppingCriterion;

import java.util.List;

/**
 * run leaves the corpus and trace untouched, and getSelectedVariable always returns null, so
 * callers must accept a null list.
 */
public class SFFSFilter
    extends AbstractFilter {

  public SFFSFilter(Entries corpus, AbstractSimpleStoppingCriterion stopping,
                    AbstractSimpleEvaluationCriterion evaluation) {
    super(corpus, stopping, evaluation);
  }

  public void run() {}

  /**
   * Access to the variables found in the filtering phase
   * @return the list of the variables
   */
  public List getSelectedVariable() {
    //not applicable
    return null;
  }

}
