package fr.dalnonex.cortex.ginnet.gui.dialogs.featureselection;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.filter.AbstractFilter;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.filter.SelectedVariable;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleEntries;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractSimpleEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractSimpleStoppingCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractStoppingCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.task.LongTaskDisplayer;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.dialogs.LongTaskDialog;
import fr.dalnonex.cortex.ginnet.gui.strategypanels.StrategyPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Window to launch a filter method on a corpus.<br>
 *
 */

public class FilterDialog extends JDialog implements Runnable {

  /**
   * The class containing the method to launch.
   */
  protected Class filterClass;

  /** The analyzed corpus */
  protected AbstractFileCorpus corpus;

  /**
   * The instance of the filter method.<br>
   * null until it is created.
   */
  protected AbstractFilter filter;

  /**
   * The panel used to define the stopping criterion.
   */
  protected StrategyPanel stoppingCriterionPanel;

  /**
   * The panel used to define the evaluation criterion.
   */
  protected StrategyPanel evaluationCriterionPanel;

  /**
   * The panel used to display the selected variables.
   */
  protected JPanel resultsPanel;

  /**
   * The panel containing check boxes for each selected variable.
   */
  protected JPanel selectedVariablePanel;

  /**
   * Boxes to select variables to delete.
   * To be deleted if they are checked.
   */
  protected JCheckBox[] selectedVariableBoxes;

  /**
   * The variables selected by the filter.
   */
  protected SelectedVariable[] variables;

  /**
   * The button to definetly delete the selected variables.
   */
  protected JButton deleteButton;

  /**
   * The manager for task progress.
   */
  protected LongTaskDisplayer taskDisplayer;

  /**
   * Constructs a dialog allowing to specify and execute to a filter method.
   *
   * @param corpus The corpus to use.
   * @param filterClass The type of the filter to launch.
   * @param title The title of the dialog.
   */

  public FilterDialog(AbstractFileCorpus corpus, Class filterClass, String title) {

    super();

    // Symbolical attributes are not supported for the moment
    if ( corpus.getNbAttribute(Attribute.SYMBOLIC) > 0 ) {
      JOptionPane.showMessageDialog(GINNet.getInstance(),
        "Filter methods can't manage symbolical attributes for the moment\n" +
        "Please only use numerical values.",
        "Can't apply filter to this corpus",
        JOptionPane.ERROR_MESSAGE);
      // Returning here leaves every component field null and the dialog is never shown.
      super.dispose();
      return;
    }

    this.setTitle(title);
    this.setModal(true);
    this.filterClass = filterClass;
    this.corpus = corpus;
    // A new filter is built each time Run is pressed.
    filter = null;
    taskDisplayer = null;

    JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
    JPanel northPanel = new JPanel(new BorderLayout(10, 10));
    stoppingCriterionPanel =
      new StrategyPanel(AbstractStoppingCriterion.class,
                        corpus.getStoppingCriterion());
    northPanel.add(stoppingCriterionPanel, BorderLayout.NORTH);
    evaluationCriterionPanel =
      new StrategyPanel(AbstractEvaluationCriterion.class,
                        corpus.getEvaluationCriterion());
    northPanel.add(evaluationCriterionPanel, BorderLayout.CENTER);
    JButton run = new JButton("Run");
    run.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent ae) {
          runFilter();
      }

      });


    northPanel.add(run, BorderLayout.SOUTH);
    mainPanel.add(northPanel, BorderLayout.NORTH);


    resultsPanel = new JPanel(new BorderLayout(10, 10));
    resultsPanel.add(new JLabel("Results:"), BorderLayout.NORTH);
    selectedVariablePanel = new JPanel();
    selectedVariablePanel.setSize(300, 200);
    JScrollPane scrollPanel = new JScrollPane(selectedVariablePanel);
    resultsPanel.add(scrollPanel, BorderLayout.CENTER);

    mainPanel.add(resultsPanel, BorderLayout.CENTER);
    // Hidden until a filter run has filled it.
    resultsPanel.setVisible(false);

    JPanel southPanel = new JPanel();
    deleteButton = new JButton("Delete selected variables");
    // Disabled until run() has filled selectedVariableBoxes and variables; deleteVariables() reads
    // both arrays and would fail on null before a first run.
    deleteButton.setEnabled(false);
    deleteButton.setToolTipText("Run filter first");
    deleteButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          deleteVariables();
        }

      });


    southPanel.add(deleteButton);

    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent ae) {
          cancel();
        }
      });


    southPanel.add(cancel);
    mainPanel.add(southPanel, BorderLayout.SOUTH);

    this.setContentPane(mainPanel);

    this.pack();
    // The dialog is modal, so this call blocks until the dialog is disposed; the constructor only
    // returns once the user has closed it.
    this.setVisible(true);

  }

  /**
   * Creates the filter from the selected criteria and runs it
   * in a separate thread while a progress window is displayed.
   */

  protected void runFilter() {

    try {

      // Creation of entries
      SimpleEntries entries = new SimpleEntries(corpus);

      // Instantiation of the filter
      AbstractSimpleStoppingCriterion stopCriterion =
        (AbstractSimpleStoppingCriterion)stoppingCriterionPanel.getSelectedStrategy();
      // The same entries built from the corpus feed both the stopping criterion and the filter.
      stopCriterion.setInputs(entries);
      AbstractEvaluationCriterion evalCriterion =
        (AbstractEvaluationCriterion)evaluationCriterionPanel.getSelectedStrategy();
      // Both criteria are told the task of the corpus (a forecast is a regression)
      if (corpus.getType().equals("Forecast")) {
        stopCriterion.setRegressionTask();
        evalCriterion.setRegressionTask();
      }
      else {
        stopCriterion.setClassificationTask();
        evalCriterion.setClassificationTask();
      }
      Class[] args = {Entries.class,
                      AbstractSimpleStoppingCriterion.class,
                      AbstractSimpleEvaluationCriterion.class};
      // getConstructor needs a public constructor declared with exactly these three parameter
      // types, otherwise NoSuchMethodException is thrown and shown by the catch below.
      Constructor cons = filterClass.getConstructor(args);
      Object[] objectArgs = {entries, stopCriterion, evalCriterion};
      // newInstance throws IllegalArgumentException unless the chosen evaluation strategy is an
      // AbstractSimpleEvaluationCriterion; the catch then shows the error and no thread is
      // started.
      filter = (AbstractFilter)cons.newInstance(objectArgs);

    }
    catch (Exception exc) {

      exc.printStackTrace();
      JOptionPane.showMessageDialog(this, exc.toString(),
        "Error while creating filter", JOptionPane.ERROR_MESSAGE);
      return;

    }

    // Creation of a progress window to display the progress state
    // of the run of the method.
    taskDisplayer = new LongTaskDialog(this, "Filtring variables", 25);
    // Set on the class rather than on this filter, and before the thread starts, so the run
    // reports its progress to this window.
    AbstractFilter.setTaskManager(taskDisplayer);

    // Launch the filter run in a new thread
    new Thread(this).start();

    // Display the progress window
    if ( taskDisplayer != null ) taskDisplayer.display(100);

  }

  /**
   * Removes the checked variables from the corpus and closes the dialog.
   */

  protected void deleteVariables() {

    for (int i = 0; i < selectedVariableBoxes.length; i++)
      if (selectedVariableBoxes[i].isSelected()) {

      int index = variables[i].getIndex();
      // The checked variables already deleted at lower indexes have moved this one down.
      for (int j = 0; j < i; j++)
        if (selectedVariableBoxes[j].isSelected() && variables[j].getIndex() < variables[i].getIndex())
          index--;
      // A failed removal is reported and the loop goes on with the remaining checked variables.
      try {
        corpus.removeAttribute(index);
        System.out.println( "[ Variable " + variables[i].getName() +
        " deleted ]");
      } catch (Exception exc) {
        exc.printStackTrace();
          JOptionPane.showMessageDialog(this,
            "Unable to delete variable " + variables[i].getName() +
            "\n\nCause:\n" + exc.toString(),
            "Error while deleting variable " + variables[i].getName(),
            JOptionPane.ERROR_MESSAGE);
      }
    }

    // Update corpus
    GINNet.getInstance().corpusTab.setCorpus(corpus);

    // Close the frame
    this.cancel();

  }

  protected void cancel() {

    this.dispose();

  }

  /**
   * This method launch the filter.<br>
   * To be executed in a separate thread.
   * @see fr.dalnonex.cortex.ginnet.dynnet.corpus.filter.AbstractFilter
   */

  public void run() {

    try {

      // launch the filter
      filter.run();

      // Display the resulting selected variables and get their name
      final List selVar = filter.getSelectedVariable();
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
      selectedVariablePanel.removeAll();
      int nbVar = selVar.size();
      selectedVariablePanel.setLayout(new GridLayout(nbVar, 1, 10, 10));
      // Both arrays share index i with the filter's list; deleteVariables() pairs each check box
      // with its variable through that index.
      selectedVariableBoxes = new JCheckBox[nbVar];
      variables = new SelectedVariable[nbVar];
      // With no variable the arrays stay empty, yet the delete button is still enabled; pressing
      // it only refreshes the corpus tab and closes the dialog.
      if ( variables.length == 0 )
        selectedVariablePanel.add(new JLabel("No variable selected"));
      else
        for (int i = 0; i < nbVar; i++) {

          // Initialize arrays
          variables[i] = (SelectedVariable)selVar.get(i);
          selectedVariableBoxes[i] =
            new JCheckBox(variables[i].toString());
          // Every variable starts checked, so deleting without changes removes all the variables
          // the filter selected.
          selectedVariableBoxes[i].setSelected(true);

          // display the box
          selectedVariablePanel.add(selectedVariableBoxes[i]);

        } // end for i

      selectedVariablePanel.repaint();

      // Make the delete button available
      deleteButton.setEnabled(true);
      deleteButton.setToolTipText(
        "Definitely deletes selected variables");

      // Make the result panel available
      resultsPanel.setVisible(true);
      // Resizes the dialog to make room for the results panel shown just above.
      FilterDialog.this.pack();
        }
      });

    } // end try
    catch (final Exception exc) {

      exc.printStackTrace();
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
        if ( taskDisplayer != null ) {
          taskDisplayer.dispose();
          // Reset to null so the closing block after the catch does not dispose it a second time.
          taskDisplayer = null;
        }
      JOptionPane.showMessageDialog(FilterDialog.this, exc.toString(),
        "Error while filtring variables", JOptionPane.ERROR_MESSAGE);
        }
      });

    }

    // Close the progress window
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if ( taskDisplayer != null ) {
          // Reached after success and failure alike; after a failure the window is already gone.
          taskDisplayer.dispose();
          taskDisplayer = null;
        }
      }
    });

  }

}
