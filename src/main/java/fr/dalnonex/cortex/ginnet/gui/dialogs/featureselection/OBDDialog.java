/*
 * Builds and shows a non-modal Swing dialog that configures, runs and undoes a pruning method on a
 * perceptron. The pruning class is passed in as a Class object and handled only through
 * reflection: a static getEvaluationCriterionList call fills the evaluation criterion choices, and
 * a five-argument constructor builds the method on the first Run. Later runs reuse that instance
 * with a fresh configuration, so what earlier runs pruned is kept. After each run or undo,
 * displayResults refreshes the main window through the GINNetThread and GINNet singletons, and the
 * Run and undo buttons are switched on or off to match what the method can still do.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.featureselection;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.AbstractOBD;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.OptimalCellDamage;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.AbstractSaliencyEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.OCDSaliencyEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractModelEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;
import fr.dalnonex.cortex.ginnet.gui.strategypanels.StrategyPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** Configuration dialog for GINNet's feature selection/weight pruning filters
 * operating on feedforward perceptrons which inherit from
 * <CODE>AbstractOBD</CODE>.<BR>
 * Methods are instantiated through reflection via the criteria strategy
 * pattern.
 * 
 * @see AbstractOBD
 **/
public class OBDDialog extends JDialog {

    /**
     * Tooltip set on the Run button when it is built, and put back by reactivateRun after an undo.
     */
    private static final String RUN_TOOL_TIP = 
        "Runs pruning method";
    
    
    /** Class of OBD
     **/    
    protected Class obdClass;
    
    /** Network upon which the method operates
     **/
    protected Perceptron perceptron;
    
    /** Pruning method
     **/
    protected AbstractOBD pruningMethod;
        
    /** Panel for stopping criterion configuration
     **/
    protected StrategyPanel stoppingCriterionPanel;
    
    /** Panel for evaluation criterion configuration
     **/
    protected StrategyPanel evaluationCriterionPanel;
    
    
    /** Radio button for no network's weights re-nitialization
     **/
    protected JRadioButton noInitButton;
    
    /** Radio button for random re-initialization 
     **/
    protected JRadioButton randomInitButton;
                
    
    /** Spinner for minimum error
     **/
    protected JSpinner minErrorSpinner;
 
    
    
    /** Run button
     **/
    protected JButton runButton;
    
    /** Undo last button
     **/
    protected JButton undoLastButton;
    
    /** Undo all button
     **/
    protected JButton undoAllButton;    
    
    
    /** Creates new dialog
     * 
     * @param perceptron network upon which the method operates
     * @param obdClass class extending AbstractOBD
     * @param title dialog tilte
     **/
    public OBDDialog(Perceptron perceptron, Class obdClass, String title) {
        // All construction happens inside this try, so a reflection failure skips setVisible: the
        // stack trace is printed and the dialog never appears.
        try {
            setTitle(title);
            setModal(false);
            // obdClass must declare a public static getEvaluationCriterionList() and a public
            // constructor matching the five parameter types built in runOBD.
            this.obdClass = obdClass;
            this.perceptron = perceptron;
            // A null pruning method tells runOBD that the next Run must build the instance through
            // reflection.
            pruningMethod = null;
            JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
            
            // configuration
            JPanel configurationPanel = new JPanel(new BorderLayout(10, 10));
            configurationPanel.setBorder(BorderFactory.createTitledBorder("Network configuration"));
            
            // network's weights re-initialization
            JPanel initPanel = new JPanel();            
            initPanel.add(new JLabel("Network's weights re-initialization:"), 
                    BorderLayout.NORTH);
            
            ButtonGroup butGroup = new ButtonGroup();
            JPanel buttonsPanel = new JPanel(new GridLayout(2, 1));            
            noInitButton = new JRadioButton("No initialization", false);
            noInitButton.setToolTipText("Network weights are not re-initialized");
            butGroup.add(noInitButton);
            buttonsPanel.add(noInitButton);            
            randomInitButton = new JRadioButton("Random initialization", true);
            randomInitButton.setToolTipText("Weights are re-initialized to random values");
            butGroup.add(randomInitButton);
            buttonsPanel.add(randomInitButton);
            initPanel.add(buttonsPanel, BorderLayout.CENTER);
            configurationPanel.add(initPanel, BorderLayout.NORTH);
            
            // minimal error
            JPanel errorPanel = new JPanel();
            errorPanel.add(new JLabel("Error to reach for learning (before pruning):"),
                    BorderLayout.NORTH);
            minErrorSpinner = new JSpinner();
            // The model starts at 0.0005, but setValue below replaces that at once. Bounds are 0
            // to 1000 with a step of 0.0001, and the editor shows four decimals.
            minErrorSpinner.setModel(new SpinnerNumberModel(0.0005, 0.0, 1000.0, 0.0001));
            minErrorSpinner.setEditor(new JSpinner.NumberEditor(minErrorSpinner, "0.0000"));
            // 0.3f widened to a double is what the spinner shows first, displayed as 0.3000.
            minErrorSpinner.setValue(new Double(0.3f));
            errorPanel.add(minErrorSpinner, BorderLayout.CENTER);
            configurationPanel.add(errorPanel, BorderLayout.SOUTH);
            mainPanel.add(configurationPanel, BorderLayout.NORTH);
                       

            
            JPanel mainCriteriaPanel = new JPanel(new BorderLayout(10, 10));
            
            
            // stopping criterion configuration
            List stopCritList = AbstractOBD.getStoppingCriterionList();
            // The stopping criteria come from AbstractOBD itself, so every pruning class is
            // offered the same list.
            stoppingCriterionPanel = 
                new StrategyPanel(AbstractModelStoppingCriterion.class, stopCritList);
            mainCriteriaPanel.add(stoppingCriterionPanel, BorderLayout.NORTH);
            
            
            // evaluation criterion configuration            
            Class paramClasses[] = new Class[0];            
            // With no parameter types, getMethod looks up the no-argument
            // getEvaluationCriterionList on obdClass. Invoking it on a null target needs that
            // method to be static.
            Method criteriumListMethod =
                obdClass.getMethod("getEvaluationCriterionList", paramClasses);
            Object params[] = new Object[0];
            List evalCritList = (List) criteriumListMethod.invoke(null, params);
            evaluationCriterionPanel = 
                new StrategyPanel(AbstractModelEvaluationCriterion.class, evalCritList);
            mainCriteriaPanel.add(evaluationCriterionPanel, BorderLayout.CENTER);
            mainPanel.add(mainCriteriaPanel, BorderLayout.CENTER);
            
            
            
           // buttons panel
            JPanel southPanel = new JPanel(new BorderLayout(10, 10));
            
            // run-cancel buttons
            JPanel runCancelPanel = new JPanel();
            runButton = new JButton("Run");
            runButton.setToolTipText(RUN_TOOL_TIP);
            ActionListener actionListener =
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        runOBD();
                    }
                };
            runButton.addActionListener(actionListener);
            runCancelPanel.add(runButton);
            JButton cancelButton = new JButton("Cancel");
            cancelButton.setToolTipText("Close this dialog");
            ActionListener cancelListener =
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        dispose();
                    }
                };
            cancelButton.addActionListener(cancelListener);
            runCancelPanel.add(cancelButton);
            southPanel.add(runCancelPanel, BorderLayout.NORTH);
            
                                    
            // undo buttons
            JPanel undoPanel = new JPanel();            
            undoLastButton = new JButton("Undo last");
            undoLastButton.setToolTipText("Undo last pruning");
            // Both undo buttons start disabled and are only enabled after a run, so undoLast and
            // undoAll never run while pruningMethod is still null.
            undoLastButton.setEnabled(false);
            ActionListener undoLastListener =
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        undoLast();
                    }
                };
            undoLastButton.addActionListener(undoLastListener);
            undoPanel.add(undoLastButton);
            undoAllButton = new JButton("Undo all");
            undoAllButton.setToolTipText("Undo all pruning");
            undoAllButton.setEnabled(false);
            ActionListener undoAllListener =
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        undoAll();
                    }
                };
            undoAllButton.addActionListener(undoAllListener);
            undoPanel.add(undoAllButton);
            southPanel.add(undoPanel, BorderLayout.CENTER);          
            mainPanel.add(southPanel, BorderLayout.SOUTH);
            
            
            setLocationRelativeTo(GINNet.getInstance()); 
            setContentPane(mainPanel);
            pack();
            setVisible(true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    /** Runs the pruning method
     * 
     **/
    protected void runOBD() {
        try {
            // instantiates method
            AbstractModelStoppingCriterion stopCrit =
                (AbstractModelStoppingCriterion) stoppingCriterionPanel.getSelectedStrategy();
            AbstractSaliencyEvaluationCriterion evalCrit = 
                (AbstractSaliencyEvaluationCriterion) evaluationCriterionPanel.getSelectedStrategy();
            // The ButtonGroup starts with random selected and cannot be emptied from the GUI, so
            // in practice NO_INITIALIZATION or RANDOM_INITIALIZATION is passed. The -1 is only a
            // fallback.
            short initialization = -1;
            if (noInitButton.isSelected())
                initialization = AbstractOBD.NO_INITIALIZATION;
            else if (randomInitButton.isSelected()) {
                initialization = AbstractOBD.RANDOM_INITIALIZATION;
            }
            float minError = ((SpinnerNumberModel) minErrorSpinner.getModel()).getNumber().floatValue();
            // The first Run builds the method. Later runs keep the same instance and only swap its
            // configuration, so earlier pruning carries over.
            if (pruningMethod == null) {
                // building of the constructor
                Constructor constructor;
                Class paramClasses[] = new Class[5];
                paramClasses[0] = Perceptron.class;
                paramClasses[1] = AbstractModelStoppingCriterion.class;
                // getConstructor matches declared parameter types exactly, so OptimalCellDamage is
                // looked up with its narrower OCD criterion type. Every other class is looked up
                // with the abstract saliency criterion type.
                if (obdClass.equals(OptimalCellDamage.class))
                    paramClasses[2] = OCDSaliencyEvaluationCriterion.class;
                else                    
                    paramClasses[2] = AbstractSaliencyEvaluationCriterion.class;
                // Short.TYPE and Float.TYPE select a constructor taking primitive short and float.
                // newInstance unboxes the Short and Float wrappers in params to fit them.
                paramClasses[3] = Short.TYPE;
                paramClasses[4] = Float.TYPE;
                constructor = obdClass.getConstructor(paramClasses);
                Object params[] = new Object[5];
                params[0] = perceptron;
                params[1] = stopCrit;
                params[2] = evalCrit;
                params[3] = new Short(initialization);
                params[4] = new Float(minError);
                // A cast failure here, or a failure in the lookup or the constructor, lands in the
                // catch below. In that case pruningMethod stays null, so the next Run tries to
                // build it again.
                pruningMethod = (AbstractOBD) constructor.newInstance(params);
                
                // initialization of the network on the GUI
                perceptron.learn();
                // Tells the GUI thread whether the test and validation sets hold any patterns.
                boolean hasTest = (perceptron.getNbPattern(Patterns.TEST) > 0);
                // initModelForPruning is only called once the network has learned, so the GUI
                // thread starts from the trained, unpruned perceptron.
                boolean hasValidation = (perceptron.getNbPattern(Patterns.VALIDATION) > 0);
                GINNetThread.getInstance().initModelForPruning(perceptron, pruningMethod, hasTest, hasValidation);
                // Shows the trained network before the first pruning pass changes it.
                displayResults();
            }
            else    // knowledge is retained
                pruningMethod.setConfiguration(stopCrit, evalCrit, initialization, minError);
            // Each Run does one pass with the current settings, followed by a second refresh that
            // shows the pruned result.
            pruningMethod.run();
            displayResults();

            // Once the method reports it cannot go on, Run is disabled and its tooltip explains
            // why. Only an undo turns it back on.
            if (!pruningMethod.canContinue()) {
                runButton.setEnabled(false);
                runButton.setToolTipText("Can't continue pruning");
            }                
            undoLastButton.setEnabled(true);
            undoAllButton.setEnabled(true);                                                               
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while building or running is reported with this same title, including
            // errors raised by run itself.
            JOptionPane.showMessageDialog(this, ex.toString(), 
                "Error while creating filter", JOptionPane.ERROR_MESSAGE);
            return;
        }	
    }
    
    /**
     * Refreshes in a fixed order: results, then the network view of the perceptron, then errors,
     * then the graph. A DynNetException from any step stops the remaining steps and is only
     * printed.
     */
    protected void displayResults() {
        try {
            GINNetThread ginnetThread = GINNetThread.getInstance();
            ginnetThread.displayResults();
            GINNet.getInstance().networkTab.setPerceptronView(perceptron);
            ginnetThread.displayErrors();
            ginnetThread.refreshGraph();            
        }
        catch (DynNetException e) {
            e.printStackTrace();
        }
    }
    
    
    
    /**
     * Drops the dialog's references to the pruning method, its widgets and the class, then lets
     * JDialog release its window resources.
     */
    public void dispose() {
        pruningMethod = null;
        evaluationCriterionPanel = null;
        minErrorSpinner = null;
        noInitButton = null;
        obdClass = null;
        randomInitButton = null;        
        stoppingCriterionPanel = null;
        undoAllButton = null;
        undoLastButton = null;
        super.dispose();
    }
        
    
    
    /**
     * A false result from undoLast switches off both undo buttons and hides the network legend.
     * Run is re-enabled in every case, since the undone step may let pruning continue.
     */
    protected void undoLast() {
        if (!pruningMethod.undoLast())
            desactivateUndo();
        reactivateRun();
        displayResults();
    }
    
    
    
    /**
     * Restoring everything leaves nothing to undo, so both undo buttons are always disabled
     * afterward.
     */
    protected void undoAll() {
        pruningMethod.undoAll();
        desactivateUndo();
        reactivateRun();
        displayResults();
    }
            
    
    
    /**
     * Hides the network tab's legend along with disabling both undo buttons.
     */
    private void desactivateUndo() {
        GINNet.getInstance().networkTab.showLegend(false);
        undoAllButton.setEnabled(false);
        undoLastButton.setEnabled(false);
    }
    
    
    
    /**
     * Resets the tooltip only when Run had been disabled, which replaces the "Can't continue
     * pruning" text.
     */
    private void reactivateRun() {
        if (!runButton.isEnabled()) {
            runButton.setEnabled(true);
            runButton.setToolTipText(RUN_TOOL_TIP);
        }
    }
}
