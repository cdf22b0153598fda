/*
 * Runs one background learning loop for the GUI. This singleton thread wakes every 200 ms and,
 * while not stopped, runs one learn cycle of the current data-mining method. It then redraws the
 * network view chosen by the method's type string and plots learn, test and validation errors on
 * the graph command panel. initModel installs a method and calls stop(false), which starts the
 * thread the first time; stop(true) ends learning, updates the method command panels and shows
 * results. The loop and the GUI callers share the stopped flag, the model, the best test error and
 * the current command panel, and newInstance must run before getInstance returns anything.
 */
package fr.dalnonex.cortex.ginnet.gui;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractMetaSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ResultableMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.StoppableMethod;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNG;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.Kohonen;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas.NeuralGas;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.AbstractCommandablePanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.AbstractMethodCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.GraphCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels.PerceptronCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.tabs.ResultsTab;
import fr.dalnonex.cortex.ginnet.gui.visitor.VisitorGUI;

import java.io.Serializable;
import java.util.List;

import javax.swing.JOptionPane;

public class GINNetThread extends Thread implements Serializable {

	private DataMiningMethod model;

	/**
	 * Volatile because the loop thread reads it while GUI code writes it through stop and abort;
	 * it starts true, so the loop only sleeps until initModel resumes it.
	 */
	private volatile boolean stopped = true;
	/**
	 * Epoch saved on each stop call and handed to a newly installed StoppableMethod in initModel,
	 * so the count carries across model changes until resetEpoch sets it to zero.
	 */
	private int lastEpoch;

	private GINNet ginnet;
	/**
	 * Lowest test error since the model was installed or initialize ran; starting at
	 * Float.MAX_VALUE makes the first computed test error a new best.
	 */
	private float mintest = Float.MAX_VALUE;
	private static GINNetThread instance;
	/**
	 * Tell displayErrors whether to compute test and validation errors; set by initModel and
	 * initModelForPruning.
	 */
	public boolean test = false, valid = false;

	private AbstractCommandablePanel currentCommandPanel;
	/**
	 * Cached instanceof result so the loop can test a flag instead of casting each pass;
	 * graphCommandPanel is non-null only when this is true.
	 */
	private boolean isGraphCommandPanel;
	private GraphCommandPanel graphCommandPanel;

	protected ResultsTab resultsTab;

	/**
	 * Private, so instances come only from newInstance.
	 */
	private GINNetThread(GINNet ginnet) {
		this.ginnet = ginnet;
		resultsTab = new ResultsTab();
	}

	public static void newInstance(GINNet ginnet) {
		// Replaces any earlier instance without stopping it; an old thread that was started keeps
		// its own loop running.
		instance = new GINNetThread(ginnet);
	}

	public static GINNetThread getInstance() {
		// Null until newInstance has run.
		return instance;
	}

	public void setCurrentCommandPanel(
			AbstractCommandablePanel currentCommandPanel) {
		this.currentCommandPanel = currentCommandPanel;
		// A null panel gives false here, which leaves graphCommandPanel null.
		isGraphCommandPanel = currentCommandPanel instanceof GraphCommandPanel;
		if (isGraphCommandPanel)
			graphCommandPanel = (GraphCommandPanel) currentCommandPanel;
		else
			graphCommandPanel = null;
	}

	/**
	 * Boucle d'apprentissage : execute un cycle toutes les 200 ms tant que
	 * l'apprentissage n'est pas arrete, puis rafraichit l'affichage.
	 */
	public void run() {
		// The loop has no exit; stop and abort only set stopped, after which each pass just
		// sleeps.
		while (true) {
			try {
				// The interrupt in stop and abort ends this sleep early, so a state change is
				// picked up without waiting the full 200 ms.
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			if (!stopped) {
				// Meta learners are not stepped by this loop; it only refreshes the meta-learner
				// tab's visitor, one final time when hasFinished is true, and then stops.
				if (model instanceof AbstractMetaSupervisedLearner) {
					if (((AbstractMetaSupervisedLearner) model).hasFinished()) {
						GINNet.getInstance().metaLearnerTab.getVisitor()
								.visitWhileLearning();
						stop(true);
					} else
						GINNet.getInstance().metaLearnerTab.getVisitor()
								.visitWhileLearning();
				} else if (model instanceof StoppableMethod) {
					StoppableMethod m = (StoppableMethod) model;

					// m.stop() is the method's own end condition; when it holds, learning stops
					// and the panel's buttons are reset, but the display refresh below still runs
					// once more.
					if (m.stop()) {
						stop(true);
						if (currentCommandPanel != null)
							currentCommandPanel.stopButton();
					} else {
						// The epoch shown is the one from before this pass's learn cycle.
						if (isGraphCommandPanel)
							graphCommandPanel.setCycle(m.getEpoch());

						// A cycle runs only while getNbPattern(Patterns.LEARN) is positive. Without
						// patterns, the epoch and the display still refresh.
						if (m.getNbPattern(Patterns.LEARN) > 0) {
							try {
								m.doLearnCycle();
							} catch (Exception e) {
								// A failing cycle is shown in a dialog and learning is stopped, so
								// the same error does not repeat every 200 ms.
								e.printStackTrace();
								JOptionPane
										.showMessageDialog(
												GINNet.getInstance(),
												e,
												"An error occured while learning",
												JOptionPane.ERROR_MESSAGE);
								stop(true);
							}
						}
					}

					/* Rafraichissement d'affichage */
					String type = model.getType();
						// "TOM" shares the Kohonen display, and an unknown type only sleeps
						// another 200 ms. Each cast in the do methods relies on the type string
						// matching the model's class.
						if (type.equals("Perceptron"))
							doPerceptron();
						else if (type.equals("Kohonen"))
							doKohonen();
						else if (type.equals("TOM"))
							doKohonen();
						else if (type.equals("NeuralGas"))
							doNG();
						else if (type.equals("GNG"))
							doGNG();
						else if (type.equals("KMeans"))
							doKMeans();
						else {
							try {
								Thread.sleep(200);
							} catch (Exception e) {
							}
						}

						/* Affichage de l'erreur */
						try {
							// A DynNetException from the error display is only printed, so the
							// loop keeps running.
							displayErrors();
						} catch (DynNetException e) {
							e.printStackTrace();
						}

					
				}
			}
		}
	}

	public void abort() {
		// Only sets the flag; unlike stop(true), it does not update the command panels or display
		// results.
		interrupt(); // To awake the thread
		stopped = true;
		// cette instruction ne fait pas le role d'un destructeur car la methode
		// doit etre appeller explicitement.
	}

	/**
	 * Arrete le processus l'apprentissage.
	 * 
	 * @param stopped
	 *            boolean qui vaut true si on veut arrêter l'apprentissage.
	 */
	public void stop(boolean stopped) {
		// The stop work runs only on a change from learning to stopped; a repeated stop(true) just
		// saves lastEpoch again.
		if (!this.stopped && stopped) {
			this.stopped = stopped;
			interrupt(); // To awake the thread
			System.out.println("[ Learning stopped ]");
			// Raw list; each element is cast to AbstractMethodCommandPanel, so any other element
			// type throws ClassCastException.
			List commandspanels = GINNet.getInstance()
					.getMethodCommandPanels();
			for (int i = 0; i < commandspanels.size(); i++) {
				((AbstractMethodCommandPanel) commandspanels.get(i))
						.updateAfterStop();
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			displayResults();
		}

		this.stopped = stopped;
		// start is called only while the thread is NEW, so the first resume launches the loop and
		// later ones just clear the flag; starting a thread twice would throw
		// IllegalThreadStateException.
		if (!this.stopped && getState() == Thread.State.NEW)
			start();

		// The epoch is saved on every call, whether stopping or resuming.
		if (model != null)
			if (model instanceof StoppableMethod)
				lastEpoch = ((StoppableMethod) model).getEpoch();
	}

	/**
	 * Reinitialiser le cycle d'apparentissage.
	 */
	public void resetEpoch() {
		// Resets both the saved epoch and the model's, so a model installed next by initModel also
		// starts at zero.
		lastEpoch = 0;
		if (model != null)
			if (model instanceof StoppableMethod)
				((StoppableMethod) model).resetEpoch();
	}

	/**
	 * Initialise le mintest a la valeur maximale.
	 */
	public void initialize() {
		// Makes the next test error count as a new best.
		mintest = Float.MAX_VALUE;
	}

	/**
	 * Modifie les parametres du reseau.
	 * 
	 * @param model
	 * @param test
	 * @param valid
	 * @return
	 */
	public boolean initModel(DataMiningMethod model, boolean test, boolean valid) {
		// No model swap while learning; returns false and changes nothing.
		if (!stopped) {
			JOptionPane
					.showMessageDialog(
							GINNet.getInstance(),
							"You can't initialize a model while another one is learning.\n"
									+ "First stop current datamining method running and try again.",
							"Impossible to initialize datamining method",
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// When the same instance is passed again, its epoch, best test error and result binding
		// are kept; only the test and valid flags change before learning resumes.
		if (this.model != model) {
			this.model = model;
			System.out.println("[ Model reinitialized ]");
			mintest = Float.MAX_VALUE;
			if (model instanceof StoppableMethod)
				((StoppableMethod) this.model).setEpoch(lastEpoch);
			setModelForResult(model);
		}
		this.test = test;
		this.valid = valid;
		// Resumes learning and, on the first call, starts this thread.
		stop(false);
		return true;
	}

	/**
	 * @param model
	 */
	public void setModelForResult(ResultableMethod model) {
		resultsTab.setModel(model);
	}

	/**
	 * @param model
	 * @param test
	 * @param valid
	 */
	public void initModelForPruning(DataMiningMethod model,
			ResultableMethod model_for_result, boolean test, boolean valid) {
		// Unlike initModel, this has no running check, no mintest reset, no epoch transfer and no
		// resume, and the results tab may be bound to a different method than the one that learns.
		this.model = model;
		this.test = test;
		this.valid = valid;
		setModelForResult(model_for_result);
	}

	/**
	 * Affichage pour le perceptron.
	 */
	public void doPerceptron() {
		if (model != null) {
			VisitorGUI visitor = this.ginnet.getNetworkTab().getVisitor();
			if (visitor != null) {
				// The network is drawn only when the visitor reports refreshed; otherwise this
				// pass skips drawing.
				if (visitor.refreshed()) {
					visitor.visit((Perceptron) model);
				}
			} else
				System.out.println("visitor is null");
		}
	}

	/**
	 * Affichage des erreurs (erreur d'apprentissage, validation test et
	 * apprentissage).
	 * 
	 * @throws DynNetException
	 */
	public void displayErrors() throws DynNetException {
		// A perceptron's learn error is computed here before getLearnError reads it; other types
		// are read as they are.
		if (model != null) {
			// Pour le perceptron only//
			if (model.getType().equals("Perceptron"))
				((Perceptron) model).computeLearnError();
			// TOUT //
			if (isGraphCommandPanel) {
				float err = model.getLearnError();
				// Series 0 is learn, 1 test and 2 validation; each pass adds one point to all
				// three, null where nothing was computed, so they grow by one point together.
				graphCommandPanel.getGraph().addPoint(0, new Float(err));
				graphCommandPanel.setLearnError(err);
				// Test
				if (test
						&& model.getNbPattern(Patterns.TEST) > 0) {
					model.test();
					graphCommandPanel.getGraph().addPoint(1,
							new Float(model.getTestError()));

					// Strictly lower only, so an equal error saves nothing. For a perceptron the
					// casts require the current panel to be a PerceptronCommandPanel.
					if (model.getTestError() < mintest) {
						mintest = model.getTestError();
						// perceptron only
						if (model.getType().equals("Perceptron")) {
							((Perceptron) model).saveSolution();
							if (!((PerceptronCommandPanel) currentCommandPanel)
									.isBestNetworkReloadingEnabled())
								((PerceptronCommandPanel) currentCommandPanel)
										.enableBestNetworkReloading(true);
						}
					}
					graphCommandPanel.setTestError(model.getTestError());
				} else {
					graphCommandPanel.getGraph().addPoint(1, null);
				}
				// Validation runs only for perceptrons; other types always get a null validation
				// point.
				if (valid
						&& model.getNbPattern(Patterns.VALIDATION) > 0
						&& model.getType().equals("Perceptron")) {
					((Perceptron) model).validate();
					graphCommandPanel.getGraph().addPoint(2,
							new Float(((Perceptron) model).validationError));
					graphCommandPanel.setValidationError(((Perceptron) model).validationError);
				} else {
					graphCommandPanel.getGraph().addPoint(2, null);
				}
			}
			// Repaint happens only while learning.
			if (!stopped) {
				refreshGraph();
			}
		}
	}

	/**
	 * Rafraichissement de l'affichage du graphe.
	 */
	public void refreshGraph() {
		if (isGraphCommandPanel)
			graphCommandPanel.getGraph().repaint();
	}

	public void undisplayNetwork() {
		// Does nothing unless the current panel is a graph panel.
		if (isGraphCommandPanel) {
			graphCommandPanel.clearAll();
			graphCommandPanel.setGraphVisible(false);
		}
	}

	/**
	 * Affichage pour Kohonen et TOM.
	 */
	public void doKohonen() {
		// Hands the loaded patterns and frame to the visitor, clears it, draws the network, and
		// repaints the input space only when visible. The cast requires the loaded patterns to be
		// LabelledPatterns.
		VisitorGUI visitor = this.ginnet.getNetworkTab().getVisitor();
		if (visitor != null && visitor.refreshed()) {
			Patterns learningSet = GINNet.getInstance().networkTab
					.getLoadedNetworkPatterns();
			visitor.visit(ginnet.getFrame(), (LabelledPatterns) learningSet);
			visitor.clear();
			visitor.visit((Kohonen) model);
			if (ginnet.isInputSpaceVisible())
				visitor.update(visitor.getGraphics());
		}
	}

	/**
	 * Affichage pour NeuralGas.
	 */
	public void doNG() {
		// Same sequence as doKohonen, with the network drawing itself through accept.
		VisitorGUI visitor = this.ginnet.getNetworkTab().getVisitor();
		if (visitor != null && visitor.refreshed()) {
			Patterns learningSet = GINNet.getInstance().networkTab
					.getLoadedNetworkPatterns();
			visitor.visit(ginnet.getFrame(), (LabelledPatterns) learningSet);
			visitor.clear();
			((NeuralGas) model).accept(visitor);
			if (ginnet.isInputSpaceVisible())
				visitor.update(visitor.getGraphics());
		}
	}

	/**
	 * Affichage pour GNG.
	 */
	public void doGNG() {
		// Same sequence as doNG for a GNG model.
		VisitorGUI visitor = this.ginnet.getNetworkTab().getVisitor();
		if (visitor != null && visitor.refreshed()) {
			Patterns learningSet = GINNet.getInstance().networkTab
					.getLoadedNetworkPatterns();
			visitor.visit(ginnet.getFrame(), (LabelledPatterns) learningSet);
			visitor.clear();
			((GNG) model).accept(visitor);
			if (ginnet.isInputSpaceVisible())
				visitor.update(visitor.getGraphics());
		}
	}

	/**
	 * Affichage pour KMeans.
	 */
	public void doKMeans() {
		// Same sequence as doKohonen for a KMeans model.
		VisitorGUI visitor = this.ginnet.getNetworkTab().getVisitor();

		if (visitor != null && visitor.refreshed()) {
			Patterns learningSet = GINNet.getInstance().networkTab
					.getLoadedNetworkPatterns();
			visitor.visit(ginnet.getFrame(), (LabelledPatterns) learningSet);
			visitor.clear();
			visitor.visit((KMeans) model);
			if (ginnet.isInputSpaceVisible())
				visitor.update(visitor.getGraphics());
		}
	}

	/**
	 * Affiche les resultats.
	 */
	public void displayResults() {
		displayResults("");
	}

	public void displayResults(String infos) {
		if (resultsTab != null)
			resultsTab.displayResult(infos);
	}

	/**
	 * Efface les donnes des resultats courants.
	 */
	public void clearResult() {
		if (resultsTab != null)
			resultsTab.clear();
	}

	/**
	 * Enregistre le resultat courant ainsi que le reseau.
	 * 
	 * @param savenetwork
	 */
	public void saveResult(boolean savenetwork) {
		if (resultsTab != null) {
			resultsTab.save(savenetwork);
		}
	}
}
