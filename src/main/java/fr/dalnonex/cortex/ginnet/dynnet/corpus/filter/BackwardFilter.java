package fr.dalnonex.cortex.ginnet.dynnet.corpus.filter;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.CriterionException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractSimpleEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractSimpleStoppingCriterion;

import java.util.ArrayList;
import java.util.List;

/**
    * Performing the backward selection to filter entries
    */
public class BackwardFilter
    extends AbstractFilter {

  /**
   * The last evaluation performed
   */
  private float evaluation;

  /**
   * Constructor
   * @param corpus The sample of the entries studied
   * @param stopping The stopping criterion
   * @param evaluation The evaluation criterion
   */
  public BackwardFilter(Entries corpus, AbstractSimpleStoppingCriterion stopping,
                        AbstractSimpleEvaluationCriterion evaluation) {
    super(corpus, stopping, evaluation);
    stopping.setBackwardSearch();
    evaluation.setBackwardSearch();
    // Stays NaN until the first candidate search runs.
    this.evaluation = Float.NaN;
  }

  /**
   * Effective performing of the backward selection to filter entries with informative message and
   * progress during the process
   */
  public void run() {

    initializeMessageAndProgress();

    int cpt = 0;
    boolean trouve = false;
    int deletedAttribute = -1;
    selectedVariables = new ArrayList();

    addMessage("Initial corpus: ");
    for (int i = 0; i < corpus.getNbAttribute(); i++) {
      addMessage( (new StringBuffer()).append(i).append(" -> ").append(corpus.getAttributeName(
          i)).append(" ; ").toString());
    }
    addMessage("\n");

    ( (AbstractSimpleEvaluationCriterion) evaluationCriterion).setModel(corpus);
    updateProgress(1);

    try {
      evaluationCriterion.evaluate();
      updateProgress(5);
    }
    catch (CriterionException ex1) {
      ex1.printStackTrace();
    }
    float evalCrit = evaluationCriterion.getResult();
    float lastEvalCrit;

    updateProgress(10);

    int votedTaken = 10;
    // Progress share per cycle. For 6 attributes, round(85 / 6.0) = 14, giving 24, 38, ...
    // Increments stop once 90 is reached, and the final steps force 90, 95 and 100.
    int votedPerAttribute = Math.round(85 / (float) corpus.getNbAttribute());

    do {
      if (cpt != 0) {
        addMessage("Elected variable deleted\n");
      }
      cpt++;
      addMessage("\n\n");
      addMessage( (new StringBuffer()).append("Cycle ").append(cpt).append(
          ": computing with variable: ").toString());
      for (int i = 0; i < corpus.getNbAttribute(); i++) {
        if (corpus.isActive(i)) {
          addMessage( (new StringBuffer()).append(i).append(" - ").toString());
        }
      }
      addMessage("\n");

      lastEvalCrit = evalCrit;
      // The search leaves the active set as it found it. Afterwards the evaluation field holds the
      // score of the elected candidate, and that score is what the record below stores.
      deletedAttribute = getIndexRemovingAttribute();
      // Removal happens only while more than one attribute is active, so at least one always
      // remains.
      if (corpus.getActiveAttributes().length > 1) {
        corpus.setActive(deletedAttribute, false);
        selectedVariables.add(new SelectedVariable(deletedAttribute,
            corpus.getAttributeName(deletedAttribute), evaluation));
        //on refait l'evaluation sur le nouveau corpus
        ( (AbstractSimpleEvaluationCriterion) evaluationCriterion).setModel(corpus);
        try {
          evaluationCriterion.evaluate();
        }
        catch (CriterionException ex) {
          ex.printStackTrace();
        }
        evalCrit = evaluationCriterion.getResult();

        // The post-removal score goes in as the new evaluation, and the pre-removal score as the
        // last one.
        getSimpleStoppingCriterion().setNewEvaluation(evalCrit);
        getSimpleStoppingCriterion().setLastEvaluation(lastEvalCrit);
      }
      addMessage( (new StringBuffer()).append("Corpus evaluation: ").append(lastEvalCrit).toString());
      addMessage( (new StringBuffer()).append(" / Sub-corpus evaluation: ").append(evalCrit).append(
          "\n").toString());

      if (votedTaken < 90) {
        votedTaken += votedPerAttribute;
        updateProgress(votedTaken);
      }
    }
    while ( (corpus.getActiveAttributes().length > 1) && !(trouve = stopCriterion.stop()));
    updateProgress(90);

    if (trouve) {
      addMessage("Stopping Criteria reached\n");
    }
    else {
      addMessage("Only one variable present\n");
    }

    // Reaching the stopping criterion undoes the last removal. The attribute is reactivated and
    // its record dropped, so the list holds only kept removals.
    if (trouve) {
      corpus.setActive(deletedAttribute, true);
      selectedVariables.remove(selectedVariables.size() - 1);
      addMessage( (new StringBuffer()).append("Variable ").append(deletedAttribute).append(
          " reactivate\n").toString());
    }

    updateProgress(95);
    addMessage("\n\nRESULTS:\n\n");
    addMessage("Deleted variables: \n");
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
   * Find the index of the variable which is the best estimate for the removing
   * @return the index of the variable corresponding to the best evaluation on test
   */
  private int getIndexRemovingAttribute() {

    evaluation = -1.0f;
    float bestEvaluation = -1.0f;
    int result = -1;
    boolean gotFirst = false;

    //test sur notre ensemble de variables...
    for (int i = 0; i < corpus.getNbAttribute(); i++) {
      // Each active attribute is switched off only for its own evaluation and switched back on at
      // the end of the iteration.
      if (corpus.isActive(i)) {
        addMessage( (new StringBuffer()).append("\tTrying to delete variable: ").append(i).append(
            "\n").toString());
        corpus.setActive(i, false);
        ( (AbstractSimpleEvaluationCriterion) evaluationCriterion).setModel(corpus);
        try {
          evaluationCriterion.evaluate();
        }
        catch (CriterionException ex) {
          ex.printStackTrace();
        }
        evaluation = evaluationCriterion.getResult();

        // The first candidate seeds bestEvaluation.
        if (gotFirst == false) {
          bestEvaluation = evaluation;
          gotFirst = true;
        }

        addMessage( (new StringBuffer()).append("\t\t Evaluation: ").append(evaluation).append("\n").
                   toString());

        // The first candidate is elected, then any later one that isBetter than the best so far.
        if (result == -1 || evaluationCriterion.isBetter(evaluation, bestEvaluation)) {
          bestEvaluation = evaluation;
          result = i;
        }
        corpus.setActive(i, true);
      }
    }

    evaluation = bestEvaluation;
    // -1 means no candidate was elected.
    if (result != -1) {
      addMessage( (new StringBuffer()).append("\tElected variable : ").append(result).append("\n").
                 toString());
    }
    else {
      addMessage( (new StringBuffer()).append(
          "\tSIRIUS PROBLEM Finally : no variable elected => return variable ").append(
          corpus.getActiveAttributes()[0]).append(" elected\n").toString());
    }

    return result;
  }

  /**
   * Access the filtered sample of the entries
   * @return the Entries that have been set
   */
  public Entries getEntries() {
    return corpus;
  }

  public List getSelectedVariable() {
    return selectedVariables;
  }

}
