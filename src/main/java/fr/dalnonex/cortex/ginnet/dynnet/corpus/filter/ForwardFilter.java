package fr.dalnonex.cortex.ginnet.dynnet.corpus.filter;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.CriterionException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractSimpleEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractSimpleStoppingCriterion;

import java.util.ArrayList;
import java.util.List;

/**
    * Perform the forward selection to filter entries
    */
public class ForwardFilter
    extends AbstractFilter {

  /**
   * Constructor
   * @param corpus The sample of the entries studied
   * @param stopping The stopping criterion
   * @param evaluation The evaluation criterion
   */
  public ForwardFilter(Entries corpus, AbstractSimpleStoppingCriterion stopping,
                       AbstractSimpleEvaluationCriterion evaluation) {

    super(corpus, stopping, evaluation);
    stopping.setForwardSearch();
    evaluation.setForwardSearch();

    // The forward search starts from an empty active set. This deactivates every attribute of the
    // corpus passed in, not a copy.
    passivateAllEntries();

  }

  /**
   * Effective performing of the forward selection to filter entries with informative message and
   * progress during the process
   */
  public void run() {

    initializeMessageAndProgress();

    int cpt = 0;
    boolean trouve = false;
    int addedAttribute = -1;
    selectedVariables = new ArrayList();

    addMessage("Initial corpus: ");
    for (int i = 0; i < corpus.getNbAttribute(); i++) {
      addMessage( (new StringBuffer()).append(i).append(" -> ").append(corpus.getAttributeName(
          i)).append(" ; ").toString());
    }
    addMessage("\n");

    ( (AbstractSimpleEvaluationCriterion) evaluationCriterion).setModel(corpus);
    updateProgress(1);
    //premiere evaluation du corpus (ensemble des corpus)
    try {
      evaluationCriterion.evaluate();
      updateProgress(5);
    }
    catch (CriterionException ex1) {
      ex1.printStackTrace();
    }
    // This first score is taken with no attribute active.
    float evalCrit = evaluationCriterion.getResult();

    float lastEvalCrit;
    // The attribute count is read once, so it must not change during the run.
    int nbVar = corpus.getNbAttribute();
    updateProgress(10);

    int votedTaken = 10;
    int votedPerAttribute = Math.round(85 / (float) corpus.getNbAttribute());

    do {
      if (cpt != 0) {
        addMessage("Elected variable added\n");
      }
      cpt++;
      addMessage( (new StringBuffer()).append("Cycle ").append(cpt).append(
          ": computing with variable: ").toString());
      for (int i = 0; i < nbVar; i++) {
        if (corpus.isActive(i)) {
          addMessage( (new StringBuffer()).append(i).append(" - ").toString());
        }
      }
      addMessage("\n");

      lastEvalCrit = evalCrit;
      // Returns the best inactive candidate, or else the last one tried. It leaves the active set
      // unchanged.
      addedAttribute = getIndexAddingAttribute();

      if (corpus.getActiveAttributes().length < nbVar) {
        corpus.setActive(addedAttribute, true);
        //on refait l'evaluation sur le nouveau corpus
        ( (AbstractSimpleEvaluationCriterion) evaluationCriterion).setModel(corpus);
        addMessage(getAttributeStates());
        try {
          evaluationCriterion.evaluate();
        }
        catch (CriterionException ex) {
          ex.printStackTrace();
        }
        evalCrit = evaluationCriterion.getResult();
        // The record stores the score of the set with its added variable.
        selectedVariables.add(new SelectedVariable(addedAttribute,
            corpus.getAttributeName(addedAttribute), evalCrit));

        // The order is reversed from BackwardFilter. The pre-addition score goes to
        // setNewEvaluation and the post-addition score to setLastEvaluation.
        getSimpleStoppingCriterion().setNewEvaluation(lastEvalCrit);
        getSimpleStoppingCriterion().setLastEvaluation(evalCrit);
      }
      addMessage( (new StringBuffer()).append("Corpus evaluation: ").append(lastEvalCrit).toString());
      addMessage( (new StringBuffer()).append(" / Sub-corpus evaluation: ").append(evalCrit).append(
          "\n").toString());

      if (votedTaken < 90) {
        votedTaken += votedPerAttribute;
        updateProgress(votedTaken);
      }
    }
    // stop() is evaluated first, so it runs every cycle. The loop also ends once every attribute
    // is active, with trouve false in that case.
    while ( (!(trouve = stopCriterion.stop())) &&
           (corpus.getActiveAttributes().length < corpus.getNbAttribute()));
    updateProgress(90);
    if (trouve) {
      addMessage("Stopping Criteria reached\n");
    }
    else {
      addMessage("No variable to add\n");
    }

    // Reaching the stopping criterion undoes the last addition. The attribute is deactivated and
    // its record removed.
    if (trouve) {
      corpus.setActive(addedAttribute, false);
      selectedVariables.remove(selectedVariables.size() - 1);
      addMessage( (new StringBuffer()).append("Variable ").append(addedAttribute).append(
          " desactivate\n").toString());
    }

    updateProgress(95);
    addMessage("\n\nRESULTS:\n\n");
    addMessage("Added variables: \n");
    if (selectedVariables.size() != 0) {
      for (int i = 0; i < selectedVariables.size(); i++) {
        addMessage( (new StringBuffer()).append("\t- ").append(selectedVariables.get(i).toString()).
                   append("\n").toString());
      }
    }
    else {
      addMessage("\t- none\n");
    }
    updateProgress(100);

  }

  /**
   * Deactivate all entries of the corpus
   */
  protected void passivateAllEntries() {
    for (int i = 0; i < corpus.getNbAttribute(); i++) {
      if (corpus.isActive(i)) {
        corpus.setActive(i, false);
      }
    }
  }

  /**
   * Find the first couple of variables that is the best estimate for the addition
   * @return a table of two integer which corresponding to index of the variable corresponding to
   * the best evaluation on test
   */
  protected int[] getBestFirstCoupleAttributes() {

    double evaluation = -1.0d;
    double bestEvaluation = -1.0d;

    int[] couple = new int[2];
    boolean first = false;

    for (int i = 0; i < corpus.getNbAttribute(); i++) {
      corpus.setActive(i, true);
      //autre test sur les autres variables....
      for (int j = 0; j < corpus.getNbAttribute(); j++) {
        if (i != j) {
          corpus.setActive(j, true);
          ( (AbstractSimpleEvaluationCriterion) evaluationCriterion).setModel(corpus);
          try {
            evaluationCriterion.evaluate();
          }
          catch (CriterionException ex) {
            ex.printStackTrace();
          }
          evaluation = evaluationCriterion.getResult();

          if (first == false) {
            bestEvaluation = evaluation;
            couple[0] = i; //initialisation de i
            couple[1] = j; //initialisation de j
            first = true;
          }

          // The first pair seeds the best. A later pair replaces it only when isBetter says it
          // improves on the best, so ties keep the earlier pair.
          if (evaluationCriterion.isBetter(evaluation, bestEvaluation)) {
            addMessage( (new StringBuffer()).append(i).append("******").append(j).append("\n").
                       toString());
            couple[0] = i;
            couple[1] = j;
            bestEvaluation = evaluation;
          }
          corpus.setActive(j, false);
        }
      }
      corpus.setActive(i, false);
    }
    addMessage(getAttributeStates());

    return couple;
  }

  /**
   * Find the index of the variable which is the best estimate for the additionning
   * @return the index of the variable corresponding to the best evaluation on test
   */
  protected int getIndexAddingAttribute() {

    float bestEvaluation = -1.0f;
    int resultAttribute = -1;
    float previousBestEvaluation = -1.0f;
    float evaluation;
    int latestTest = -1;
    boolean first = false;

    // Each inactive attribute is switched on only for its own evaluation and switched off again
    // afterwards.
    for (int i = 0; i < corpus.getNbAttribute(); i++) {
      if (corpus.isActive(i) == false) {
        addMessage( (new StringBuffer()).append("\tTrying to add variable : ").append(i).append(
            "\n").toString());
        latestTest = i;
        corpus.setActive(i, true);
        ( (AbstractSimpleEvaluationCriterion) evaluationCriterion).setModel(corpus);
        try {
          evaluationCriterion.evaluate();
        }
        catch (CriterionException ex) {
          ex.printStackTrace();
        }
        evaluation = evaluationCriterion.getResult();

        if (first == false) {
          bestEvaluation = evaluation;
          first = true;
        }

        addMessage( (new StringBuffer()).append("\t\t Evaluation: ").append(evaluation).append("\n").
                   toString());
        // As in BackwardFilter, the first candidate is elected, then any later one that isBetter
        // than the best so far.
        if (resultAttribute == -1 || evaluationCriterion.isBetter(evaluation, bestEvaluation)) {
          previousBestEvaluation = bestEvaluation;
          resultAttribute = i;
          bestEvaluation = evaluation;
        }
        corpus.setActive(i, false);
      }
    }

    if (resultAttribute != -1) {
      addMessage( (new StringBuffer()).append("\tElected variable: ").append(resultAttribute).append(
          "\n").toString());
    }
    else {
      addMessage( (new StringBuffer()).append(
          "\tFinally: no variable elected => return variable ").append(latestTest).append(
          " elected\n").
                 toString());
    }

    // The fallback is the highest-index inactive attribute. -1 is returned only when every
    // attribute was already active.
    if (resultAttribute != -1) {
      return resultAttribute;
    }
    else {
      return latestTest;
    }
  }

  public List getSelectedVariable() {
    return selectedVariables;
  }

}
