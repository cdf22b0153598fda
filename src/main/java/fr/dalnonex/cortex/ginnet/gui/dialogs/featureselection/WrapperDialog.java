/*
 * Shows a non-modal dialog for choosing the stopping criterion and evaluation criterion of a
 * wrapper feature-selection method, then runs that method on a background thread. The lists of
 * criteria offered come from static methods on the wrapper class, called by reflection. On Run,
 * the selected strategies and the perceptron go to the wrapper's constructor, and a progress
 * dialog is attached. The dialog itself is the Runnable of a new thread. That thread runs the
 * wrapper through a SupervisedNetworkManager, then pushes the resulting perceptron into the main
 * window and refreshes its results, errors and graph. The dialog disposes itself when run()
 * finishes normally or after a DynNetException, and disposing also closes the progress dialog.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.featureselection;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.management.wrapper.AbstractWrapper;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedNetworkManager;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractModelEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.task.LongTaskDisplayer;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;
import fr.dalnonex.cortex.ginnet.gui.dialogs.LongTaskDialog;
import fr.dalnonex.cortex.ginnet.gui.strategypanels.StrategyPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <p>Title: Wrapper Dialog</p>
 * <p>Description: Choose the wrapper options</p>
 */
public class WrapperDialog extends JDialog implements Runnable
{
	//--------------------------------------------------------------------------------------
	// DATA MEMEBERS
	//--------------------------------------------------------------------------------------

	protected Class wrapperClass;
	/**
	 * The model handed to the wrapper constructor as its first argument.
	 */
	protected Perceptron perceptron;
	/**
	 * Built on each Run and read by run() on the background thread; dispose() clears it.
	 */
	protected AbstractWrapper pruningMethod;
	protected StrategyPanel stoppingCriterionPanel;
	protected StrategyPanel evaluationCriterionPanel;
	protected JButton runButton;
	/**
	 * Progress display created in runWrapper; dispose() closes it and clears the reference.
	 */
	protected LongTaskDisplayer taskDisplayer;

	//--------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//--------------------------------------------------------------------------------------
					
	public WrapperDialog(Perceptron p, Class wrapperClass, String title)
	{
		super();
		this.setTitle(title);
		this.setModal(false);
		this.wrapperClass = wrapperClass;
		this.perceptron = p;
		this.pruningMethod = null;
		// initializeGUI reads wrapperClass and ends by making the dialog visible, so every field
		// must be assigned before this call.
		this.initializeGUI();
	}

	//--------------------------------------------------------------------------------------
	// PROTECTED METHODS
	//--------------------------------------------------------------------------------------

	private void initializeGUI()
	{
		try
		{
			JPanel mainPanel = new JPanel(new BorderLayout(10,10));
			JPanel strategiesPanel = new JPanel(new BorderLayout(10,10));

			//-- STOPPING CRITERIA

			List stoppingCriteria = (List) this.wrapperClass.getMethod("getStoppingCriterionList").invoke(null);
			// The criteria list comes from a static method of the wrapper class (the receiver is
			// null). The base class is loaded once and cached in a static field shared by all
			// instances.
			if (stoppingCriterionClass == null) {
				stoppingCriterionClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion");
			}
			// The panel is given the criterion base class together with the concrete choices to
			// offer.
			this.stoppingCriterionPanel = new StrategyPanel(stoppingCriterionClass, stoppingCriteria);
			strategiesPanel.add(this.stoppingCriterionPanel, BorderLayout.NORTH);

			//-- EVALUATION CRITERIA

			List evaluationCriteria = (List) this.wrapperClass.getMethod("getEvaluationCriterionList").invoke(null);
			if (evaluationCriterionClass == null) {
				evaluationCriterionClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractModelEvaluationCriterion");
			}
			// The same lookup as for stopping criteria, this time through
			// getEvaluationCriterionList.
			this.evaluationCriterionPanel = new StrategyPanel(evaluationCriterionClass, evaluationCriteria);
			strategiesPanel.add(this.evaluationCriterionPanel, BorderLayout.CENTER);
			mainPanel.add(strategiesPanel, BorderLayout.CENTER);

			JPanel bottomPanel = new JPanel(new BorderLayout(10,10));
			JPanel runPanel = new JPanel();

			this.runButton = new JButton("Run");
			this.runButton.setToolTipText("Run wrapper feature selection");
			this.runButton.addActionListener(new ActionListener() // Run button
			{
					// Runs on the event thread; runWrapper starts the long work on a separate
					// thread.
					public void actionPerformed(ActionEvent e) { WrapperDialog.this.runWrapper(); }
				});
			runPanel.add(this.runButton);

			JButton cancelButton = new JButton("Cancel");
			cancelButton.setToolTipText("Close this dialog");
			cancelButton.addActionListener(new ActionListener() // Close this dialog
					{ public void actionPerformed(ActionEvent e) { WrapperDialog.this.dispose(); } });
			runPanel.add(cancelButton);
			bottomPanel.add(runPanel, BorderLayout.NORTH);
			mainPanel.add(bottomPanel, BorderLayout.SOUTH);
			this.setLocationRelativeTo(GINNet.getInstance());
			this.setContentPane(mainPanel);
			this.pack();
			// Because the dialog is non-modal, this returns at once and the constructor completes.
			this.setVisible(true);
		}
		catch( Exception e )
		{
			// A reflective failure is only printed, and setVisible was never reached, so the
			// dialog stays hidden.
			e.printStackTrace();
		}
	}

	private void runWrapper()
	{
		try
		{
			// The panels return plain objects; a wrong strategy type fails this cast and lands in
			// the catch below.
			AbstractModelStoppingCriterion stoppingCriterion = (AbstractModelStoppingCriterion) this.stoppingCriterionPanel.getSelectedStrategy();
			AbstractModelEvaluationCriterion evaluationCriterion = (AbstractModelEvaluationCriterion) this.evaluationCriterionPanel.getSelectedStrategy();

			Constructor cons = null;
			// The BackwardWrapper constructor is looked up with the parameter types (Perceptron,
			// stopping criterion, evaluation criterion), each Class loaded lazily into its static
			// cache.
			if ( this.wrapperClass.equals( backwardWrapperClass == null ? (backwardWrapperClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.methods.management.wrapper.BackwardWrapper")) : backwardWrapperClass ) ) {
				cons = this.wrapperClass.getConstructor( new Class[] { perceptronClass == null ? (perceptronClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron")) : perceptronClass,
						stoppingCriterionClass == null ? (stoppingCriterionClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.AbstractModelStoppingCriterion")) : stoppingCriterionClass,
						evaluationCriterionClass == null ? (evaluationCriterionClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractModelEvaluationCriterion")) : evaluationCriterionClass } );
			}

			// Arguments are passed in the same order as the parameter types used in the lookup.
			this.pruningMethod = (AbstractWrapper) cons.newInstance( new Object[] { this.perceptron,
																					stoppingCriterion,
																					evaluationCriterion } );
			this.taskDisplayer = new LongTaskDialog(this, "Running wrapper", 25);
			this.pruningMethod.setTaskManager(this.taskDisplayer);
			// Disabling Run stops a second wrapper from being started on the same dialog; run()
			// later disposes the dialog instead of re-enabling the button.
			this.runButton.setEnabled(false);
			// A local copy is kept because run(), on the other thread, may call dispose() and null
			// out taskDisplayer before display is reached.
			LongTaskDisplayer td = this.taskDisplayer;
			// The new thread executes this dialog's run().
			new Thread(this).start();
			if ( td != null)
			{
				td.display(100);
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public void run()
	{
		// Runs on the thread started by runWrapper. summonManagement runs the whole wrapper before
		// the resulting model is read back with getModel.
		try
		{
			(new SupervisedNetworkManager(this.pruningMethod)).summonManagement();
			Perceptron p_t = (Perceptron)this.pruningMethod.getModel();

			GINNet.getInstance().networkTab.setPerceptronView( p_t );
			// These flags record whether the test and validation pattern sets are non-empty, and
			// both are passed to initModelForPruning.
			boolean hasTest = p_t.getNbPattern(Patterns.TEST) > 0;
			boolean hasValidation = p_t.getNbPattern(Patterns.VALIDATION) > 0;
			GINNetThread.getInstance().initModelForPruning( p_t, this.pruningMethod, hasTest, hasValidation );

			GINNetThread gnt = GINNetThread.getInstance();
			gnt.displayResults();
			GINNet.getInstance().networkTab.setPerceptronView( p_t );
			gnt.displayErrors();
			gnt.refreshGraph();
			// Disposing on success also closes the progress dialog.
			this.dispose();
		}
		catch( DynNetException dne )
		{
			// Only DynNetException is caught; on it the dialog is still disposed so the progress
			// display closes.
			dne.printStackTrace();
			this.dispose();
		}
	}

	//-- OVERRIDE

	public void dispose()
	{
		// Clears references so the closed dialog no longer holds the wrapper or its model; this is
		// reached from Cancel as well as from run().
		this.pruningMethod = null;
		this.wrapperClass = null;
		this.stoppingCriterionPanel = null;
		// taskDisplayer is null if Cancel is pressed before any Run, or on a second dispose.
		if ( this.taskDisplayer != null)
		{
			this.taskDisplayer.dispose();
			this.taskDisplayer = null;
		}
		super.dispose();
	}

    // Lazily loaded classes used by the reflective lookups
    static Class perceptronClass;
    /**
     * Each cache field is null until first needed and then holds the Class from loadClass; the
     * fields are shared by all dialogs.
     */
    static Class backwardWrapperClass;
    static Class stoppingCriterionClass;
    static Class evaluationCriterionClass;

    //--------------------------------------------------------------------------------------
    // CLASSES CONSTRUCTION METHODS
    //--------------------------------------------------------------------------------------

    /**
     * This method is called to load the class specified by its fully qualified name.
     * If the class definition cannot be found, an error is raised.
     */
    /*package*/ static Class loadClass(String fullClassName) {
        try {
          return Class.forName(fullClassName);
        } catch (ClassNotFoundException e) {
          // NoClassDefFoundError is an Error, not an Exception, so the catch (Exception) blocks in
          // this class do not intercept it.
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
