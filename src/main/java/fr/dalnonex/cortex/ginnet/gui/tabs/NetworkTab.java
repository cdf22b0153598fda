/*
 * Hosts the Swing tab and "Network" menu that create, load, save, display and prune one neural
 * network at a time for the current corpus. Menu commands arrive in actionPerformed(String), which
 * opens creation dialogs, file choosers or pruning dialogs. A created or loaded network is
 * installed through setPerceptron or setCompetitiveNetwork, which first call setNetwork, then
 * build the matching view and command panel. setNetwork and close() call each other, and the tab's
 * presence in the main window decides whether the user is asked to discard the current network.
 * Saving writes the serialized network plus a companion ".gui" file with its display geometry, and
 * loading reads both back in the same order.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.AbstractCompetitiveNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNG;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.Kohonen;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas.NeuralGas;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetMenus;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.AbstractCommandablePanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels.AbstractNetworkCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels.GNGCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels.KmeansCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels.KohonenCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels.NeuralGasCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels.PerceptronCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels.TOMCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.dialogs.CrossValidDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.NumerizePatternsDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.StandardizeDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.WaitDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.featureselection.OBDDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.featureselection.WrapperDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.GNGDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.KMDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.KohonenDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.NGDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.PerceptronDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.TOMDialog;
import fr.dalnonex.cortex.ginnet.gui.jarexporting.ModelFromDynNetExporter;
import fr.dalnonex.cortex.ginnet.gui.tabs.network.AbstractNetworkView;
import fr.dalnonex.cortex.ginnet.gui.tabs.network.GNGView;
import fr.dalnonex.cortex.ginnet.gui.tabs.network.KMeansView;
import fr.dalnonex.cortex.ginnet.gui.tabs.network.KohonenView;
import fr.dalnonex.cortex.ginnet.gui.tabs.network.NeuralGasView;
import fr.dalnonex.cortex.ginnet.gui.tabs.network.PerceptronView;
import fr.dalnonex.cortex.ginnet.gui.visitor.VisitorGUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Creates the graphical user interface for all neural networks.
 * */
public class NetworkTab extends AbstractMethodTab implements ActionListener {
    
    /**
     * Target of "Quick save"; replaced by the last file saved or successfully loaded.
     */
    private String netFile = "network.network";
    /**
     * Numerization dialog for corpora with symbolic attributes; held as a field so the anonymous
     * property listener can hide it.
     */
    private NumerizePatternsDialog dialog=null;
    /**
     * Network currently shown; null when none is loaded.
     */
    private AbstractNeuralNetwork network;

    /**
     * Examples given to network dialogs and views: the corpus itself, or its numerized copy when
     * the user converted symbolic attributes.
     */
    private Patterns patterns;
    
    public JMenu networkMenu;
    public JMenu createNetworkMenu;
    public JMenu embeddedMenu;
    public JMenu wrapperMenu;
    /**
     * Unit grid sizes of a competitive network, written to the ".gui" file for every network type
     * except Perceptron.
     */
    private int[] sizes;
    /**
     * Layer layout of a Perceptron, written to the ".gui" file instead of sizes when the loaded
     * type is "Perceptron".
     */
    private int[][] layout;
    
  	private JMenuItem mNetSave;
    private JMenuItem mNetSaveAs;
    private JMenuItem mSaveAsJar;
    private JMenuItem mCrossValidation;
    
    public final static String BINARY_SAVE_TOOL_TIP = "Save network into a binary file";
    public final static String BINARY_SAVE_COMMAND = "savenetas";
    public JMenuItem loadNetworkMenuItem;
    /**
     * At most one pruning or wrapper dialog is kept here, so closeDialog() can dispose it before
     * another opens or the network goes away.
     */
    private JDialog pruningDialog;
    /**
     * View of the current network; methods that delegate to it need a network to have been
     * installed first.
     */
    private AbstractNetworkView networkView;

    public NetworkTab(GINNet mainWindow) {
        super(mainWindow);
        // Starts from the raw corpus; "new" and "load" commands refresh this before use.
        patterns = mainWindow.corpusTab.getCorpus();
        buildMainPanel();
        networkView = null;
        // An empty panel stands in until a network view is installed.
        setMainPanel(new JPanel());
        buildMenus(mainWindow);
    }
    
    protected JPanel buildMainPanel() {
        return null;
    }

    /**
     * Builds the "Network" menu tree. Items that pass this tab as listener route their action
     * command string to actionPerformed(String), so each command here must match a branch there.
     */
    private void buildMenus(GINNet mainWindow) {
        // Network menu
        networkMenu = GINNetMenus.createMenu("Network", 'n',
        "Commands relative to neural networks", mainWindow.menuBar, false);
        networkMenu.setToolTipText("Load a corpus first");

        createNetworkMenu = GINNetMenus.createMenu("Create", 'c',
        "Creates a neural network", networkMenu, false);
        
        GINNetMenus.createMenuItem("Multi-layer perceptron",
        "newperceptron", 'p',
        "Creates a simple or multi layer Perceptron for supervised learning",
        createNetworkMenu, this, false);
        
        createNetworkMenu.addSeparator();
        GINNetMenus.createMenuItem("Kohonen", "newkohonen",
        'k', "Creates a Kohonen competitive network", createNetworkMenu, this, false);
        GINNetMenus.createMenuItem("Neural gas", "newNG",
        'n', "Creates a Neural gas competitive network", createNetworkMenu, this, false);
        GINNetMenus.createMenuItem("Growing neural gas", "newGNG",
        'k', "Creates a growing Neural gas competitive network", createNetworkMenu, this, false);
        GINNetMenus.createMenuItem("K-means", "newKM",
        'k', "Creates a K-means statistical method", createNetworkMenu, this, false);
        GINNetMenus.createMenuItem("TOM", "newtom",
        't', "Creates a temporal Kohonen competitive network", createNetworkMenu, this, false);
        
        networkMenu.addSeparator();

        loadNetworkMenuItem = GINNetMenus.createMenuItem("Load...", "loadnetwork",
        'l', "Loads a neural network from a file", networkMenu, this);
        mNetSave = GINNetMenus.createMenuItem("Quick save", "savenet",
        's', "Saves neural network into network.network file", networkMenu, this, false);
        mNetSaveAs = GINNetMenus.createMenuItem("Save as...", BINARY_SAVE_COMMAND, 'a',
        BINARY_SAVE_TOOL_TIP, networkMenu, this, false);
        mSaveAsJar =  GINNetMenus.createMenuItem("Save as external Jar", "saveasjar", 'j',
                "Saves this model configuration into an independant and executable Jar file", networkMenu, this, false);

        networkMenu.addSeparator();
        // Cross validation gets its own listener instead of a command string; it is enabled only
        // by setPerceptron, and disabled whenever setNetwork receives null.
        mCrossValidation = GINNetMenus.createMenuItem("Cross validation", "crossvalid",
        'c', "Runs cross-validation",
        networkMenu, new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                crossValidation();
            }
        }, false);

        networkMenu.addSeparator();

        embeddedMenu = GINNetMenus.createMenu("Embedded variable selection", 'v',
                "Network pruning methods", networkMenu, false);
        GINNetMenus.createMenuItem("Optimal Brain Damage", "obd",
                'b', "Runs Optimal Brain Damage algorithm to prune connections", embeddedMenu, this);
        GINNetMenus.createMenuItem("Optimal Cell Damage", "ocd",
                'c', "Runs Optimal Cell Damage algorithm to prune neurons", embeddedMenu, this);
        
        wrapperMenu = GINNetMenus.createMenu("Wrapper variable selection", 'w',
                "Wrapper variable selection", networkMenu, false);
        GINNetMenus.createMenuItem("Backward", "backwardwrapper",
                'b', "Backward wrapper variable selection", wrapperMenu, this);
    }

    /**
     * Asks for the number of folds and training epochs, then runs the perceptron's
     * cross-validation on a background thread while a wait dialog is shown. The casts assume the
     * loaded network is a Perceptron with a TimeStoppingFunction; any exception, cast failures
     * included, disposes the wait dialog and is reported in an error box.
     */
    private void crossValidation () {
        CrossValidDialog dialog = new CrossValidDialog(GINNet.getInstance());
        // A cancelled dialog leaves the network untouched.
        if (!dialog.ok) {
            return;
        }
        final int divide = dialog.getValue();
        final int nbcycle = dialog.getValue2();
        final JDialog loading = new WaitDialog(GINNet.getInstance());
        Thread run = new Thread () {
            public void run () {
                try {
                    // Setting the number of epoch for training
                    ((TimeStoppingFunction)network.getStoppingFunction()).setMaxEpoch(nbcycle);
                    float average = ((Perceptron)network).crossValid(divide);
                    // The wait dialog is disposed on both the success and the error path.
                    loading.dispose(); // Cleaning the stage
                    JOptionPane.showMessageDialog(GINNet.getInstance().getFrame(),
                            "Average error :"+average);
                    // Refreshing the command panel
                    ((AbstractNetworkCommandPanel)getCommandPanel()).listUpdated();
                    GINNet.getInstance().corpusTab.repaint();
                } catch (Exception e) {
                    loading.dispose();
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(GINNet.getInstance(),
                            e.toString(),
                            "Error during cross-validation",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        run.start();
    }

    /**
     * Asks the user to confirm, then stops the worker thread, removes this tab and clears the
     * network. Returns false, changing nothing, when the user declines.
     */
    public boolean close() {
        if (JOptionPane.showConfirmDialog(this, "Existing network will be closed. Do you want to continue ?",
                "DynNet", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
            return false;
        GINNet mainWindow = GINNet.getInstance();
        GINNetThread.getInstance().stop(true);
        JTabbedPane tabs = mainWindow.tabs;
        // The tab is found by its current title, which setNetwork builds from the network type.
        int networkTabIndex = tabs.indexOfTab(mainWindow.networkTabTitle);
        if (networkTabIndex != -1) {
            // Removing the tab before setNetwork(null) matters: setNetwork calls close() only
            // while the tab is present, so this order keeps the two from recursing.
            tabs.remove(tabs.getComponentAt(networkTabIndex));
            tabs = null;
        }
        GINNetThread.getInstance().undisplayNetwork();
        setNetwork(null);
        return true;
    }

    /**
     * Gets the visitor used to get pattern images.
     * @return the visitor.
     */
    public VisitorGUI getVisitor() {
        // Needs a network view; calling this before any network is installed dereferences null.
        return networkView.getVisitor();
    }

    /**
     * Gets the available representation layers in this network.
     * @return the available representation layers in this network.
     */
    public Vector getLayers() {
        // An empty Vector is returned while no view exists, so callers can iterate without a null
        // check.
        if (networkView == null) {
            return new Vector();
        } else {
            return networkView.getLayers();
        }
    }

    /**
     * Gets the type of the loaded network.
     * @return the type of the loaded network.
     */
    public String getLoadedNetworkType() {
        // Returns "None" with no network; this string also labels save error messages.
        if (network == null)
            return "None";
        else
            return network.getType();
    }

    /**
     * Gets the loaded network.
     * @return the loaded network.
     */
    public AbstractNeuralNetwork getLoadedNetwork() {
        return network;
    }

    /**
     * Gets the patterns used as examples for the load network.
     * @return the patterns used as examples for the load network.
     */
    public Patterns getLoadedNetworkPatterns() {
        return patterns;
    }

    /**
     * Installs a Perceptron with its layer layout. If the user declines closing the previous
     * network in setNetwork, the field still differs from perceptron and the method stops with
     * nothing changed.
     */
    protected void setPerceptron(Perceptron perceptron, int [][] layout) {
        setNetwork(perceptron);
        if (network != perceptron)
            return;
        this.layout = layout;
        // With a null perceptron, setNetwork(null) has already run: no view is built, but a fresh
        // command panel is still set and the pruning and cross-validation menus are disabled.
        boolean networkExists = network != null;
        if (networkExists) {
            networkView = new PerceptronView(perceptron, layout, patterns);
            // setPerceptronView checks that networkView is a PerceptronView, which the line above
            // has just ensured.
            setPerceptronView(perceptron);
            setMainPanel(new JScrollPane(networkView));
        }
        setCommandPanel(new PerceptronCommandPanel());
        // The worker thread drives whichever command panel is registered, so it must be updated
        // each time the panel is replaced.
        GINNetThread.getInstance().setCurrentCommandPanel((AbstractCommandablePanel) getCommandPanel());
        embeddedMenu.setEnabled(networkExists);
        wrapperMenu.setEnabled(networkExists);
        mCrossValidation.setEnabled(networkExists);
    }
    
    public void updateView() {
        // Repaints the view at once with its own Graphics rather than queuing a repaint; needs a
        // view to exist.
        networkView.update(networkView.getGraphics());
    }
    
    /**
     * Enables each "Create" item whose visible text is in menuNames, such as "Kohonen", and
     * disables the rest; separators are not JMenuItems and are skipped.
     */
    public void enableMenus(Vector menuNames) {
        Component[] menus = createNetworkMenu.getMenuComponents();
        for (int i = 0; i < menus.length; i++) {
            if (menus[i] instanceof JMenuItem) {
                JMenuItem menuItem = (JMenuItem)menus[i];
                menuItem.setEnabled(menuNames.contains(menuItem.getText()));
            }
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        // Menu events are handed to the string-based dispatcher, which can also be called directly
        // with a command name.
        actionPerformed(e.getActionCommand());
    }
    
    /**
     * Dispatches menu commands by name; every branch that starts with "new" goes through the same
     * pattern checks before a network dialog opens.
     */
    public void actionPerformed(String command) {
        if (command.equals("savenet")) {
			try {
				// Quick save writes to netFile, "network.network" until another file is saved or
				// loaded.
				if (netFile != null)
					saveNetwork(netFile);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this,
						"Error while saving the " +
						getLoadedNetworkType() + "\n" + ex);
				ex.printStackTrace();
			}
		} else if (command.equals(BINARY_SAVE_COMMAND)) {
			// Read before the try so the error message can still name the network type.
			String label = getLoadedNetworkType();
			try {
				GINNet mainWindow = GINNet.getInstance();
				mainWindow.jfcOpen.setDialogTitle("Choose " + label + " file");
				// A failed preference lookup only leaves the chooser in its previous folder;
				// saving goes on.
				try {
					DynNetPreferences pref = DynNetPreferences.getInstance();
					String path = pref.getPath("Networks folder");
					mainWindow.jfcOpen.setCurrentDirectory(new File(path));
					// Proposes "network.net" inside the preferred folder, e.g.
					// "<folder>/network.net".
					mainWindow.jfcOpen.setSelectedFile(new File(path+System.getProperty("file.separator")+"network.net"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (mainWindow.jfcOpen.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
					saveNetwork(mainWindow.jfcOpen.getSelectedFile().toString());
					// netFile is updated only after saveNetwork returned, so a failed save keeps
					// the old quick-save target.
					netFile = mainWindow.jfcOpen.getSelectedFile().toString();
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Error while saving the " + label + "\n" + ex);
				ex.printStackTrace();
			}
		}
        else if(command.equals("saveasjar")){
            new ModelFromDynNetExporter(network);
        }
		else if (command.startsWith("new")) {
			AbstractFileCorpus corpus = GINNet.getInstance().corpusTab.getCorpus();
			// New networks are always built from the current corpus, discarding any earlier
			// numerized copy.
			patterns = corpus;
			// -- checking if there are patterns

			if (corpus.getNbPattern() == 0) {
				JOptionPane.showMessageDialog(this,
												"Cannot create a neural network without patterns",
												"Error",
												JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Symbolic attributes must be numerized first. The YES/NO option pane is embedded in
			// the numerization dialog, and its value is read once setVisible returns.
			if (corpus.getNbAttribute(Attribute.SYMBOLIC) > 0) {
				final JOptionPane optionPane = new JOptionPane("Continue network creation?",
					JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION);
				dialog = new NumerizePatternsDialog(corpus);
				dialog.getContentPane().add(optionPane, BorderLayout.SOUTH);
				optionPane.addPropertyChangeListener(
					new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent e) {
							String prop = e.getPropertyName();

							// Hides the dialog only for a value change coming from this option
							// pane while the dialog is shown, so setVisible(true) can return.
							if (dialog.isVisible()
								&& (e.getSource() == optionPane)
								&& (prop.equals(JOptionPane.VALUE_PROPERTY))) {
							dialog.setVisible(false);
							}
						}
					});
				dialog.pack();
				dialog.setVisible(true);
				Object object = optionPane.getValue();
				int answer = ((Integer) object).intValue();
				if (answer == JOptionPane.YES_OPTION) {
					// -- checking if there are numerical attributes in patterns 
                    
					patterns = dialog.getNumerizedPatterns();
					// Numerization may leave no numerical attribute; a network without inputs is
					// refused.
					if (patterns.getNbAttribute(Attribute.NUMERICAL) <= 0) {
						JOptionPane.showMessageDialog(GINNet.getInstance(),
											"There are no attribute in patterns",
											"Impossible to create a network without inputs",
											JOptionPane.ERROR_MESSAGE);
						return;
					}
				} else if (answer == JOptionPane.NO_OPTION) {
					return;
				}
			}
			// The standardization dialog is built on the same patterns object that the network
			// dialog receives next.
			StandardizeDialog standardization = new StandardizeDialog(patterns);

			// Each dialog gets the prepared patterns and the corpus type; no branch matches an
			// unlisted "new..." command, which then only runs the checks above.
			if (command.equals("newperceptron"))
				new PerceptronDialog(patterns, corpus.getType());
			else if (command.equals("newkohonen"))
				new KohonenDialog(patterns, corpus.getType());
			else if (command.equals("newtom"))
				new TOMDialog(patterns, corpus.getType());
			else if (command.equals("newNG"))
				new NGDialog(patterns, corpus.getType());
			else if (command.equals("newGNG"))
				new GNGDialog(patterns, corpus.getType());
			else if (command.equals("newKM"))
				new KMDialog(patterns, corpus.getType());
		}
		else if (command.equals("loadnetwork")) {
			try {
				GINNet mainWindow = GINNet.getInstance();
				// Loading always pairs the network with the raw corpus, not a numerized copy.
				patterns = mainWindow.corpusTab.getCorpus();
                
				mainWindow.jfcOpen.setDialogTitle("Choose network file");
				try {
					DynNetPreferences pref = DynNetPreferences.getInstance();
					String path = pref.getPath("Networks folder");
					mainWindow.jfcOpen.setCurrentDirectory(new File(path));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// A cancelled chooser loads nothing; exceptions from loadNetwork, including a
				// missing ".gui" file, end in the error box below.
				if (mainWindow.jfcOpen.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
					loadNetwork(mainWindow.jfcOpen.getSelectedFile().toString());
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this,
						"Error while loading the network:\n" + ex,
						"Loading aborted",
						JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
			}
		}
		else if (command.equals("backwardwrapper")) {
			// Any open pruning dialog is disposed before the wrapper dialog replaces it.
			closeDialog();
			// The wrapper class is looked up by name on first use and cached in a static field for
			// later calls.
			pruningDialog = new WrapperDialog((Perceptron) getLoadedNetwork(),
											  backwardWrapperClass == null ? (backwardWrapperClass = classForName("fr.dalnonex.cortex.ginnet.dynnet.methods.management.wrapper.BackwardWrapper")) :  backwardWrapperClass,
											  "Backward wrapper");
		}
		else if (command.equals("obd")) {
			closeDialog();
			// Connections are made visible before OBD so pruned links can be seen; this needs a
			// network view.
			networkView.showConnections(true);
			pruningDialog = new OBDDialog((Perceptron) getLoadedNetwork(),
										  optimalBrainDamageClass == null ? (optimalBrainDamageClass = classForName("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.OptimalBrainDamage")) : optimalBrainDamageClass,
										  "Optimal Brain Damage");
		}
		else if (command.equals("ocd")) {
			closeDialog();
			// Optimal Cell Damage reuses OBDDialog and differs only in the algorithm class passed
			// in.
			pruningDialog = new OBDDialog((Perceptron) getLoadedNetwork(),
										  optimalCellDamageClass == null ? (optimalCellDamageClass = classForName("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.OptimalCellDamage")) : optimalCellDamageClass,
										  "Optimal Cell Damage");
		}
    }
    
    /**
     * Writes two files: the serialized network to fileName, then the display geometry to fileName
     * + ".gui", e.g. "a.net" and "a.net.gui". If the first write throws, the ".gui" file is not
     * written and netFile keeps its old value.
     */
    public void saveNetwork(String fileName) throws Exception {
        ObjectOutputStream is = new ObjectOutputStream(new FileOutputStream(fileName));
        try {
            is.writeObject(network);
        } finally {
            is.close();
        }
        is = new ObjectOutputStream(new FileOutputStream(fileName+".gui"));
        try {
            // A Perceptron stores its int[][] layout, every other type its int[] sizes;
            // loadNetwork reads back the same type by the same rule.
            if(this.getLoadedNetworkType().equals("Perceptron") ) {
                is.writeObject(layout);
            }
            else
                is.writeObject(sizes);
        } finally {
            is.close();
        }
        // netFile changes only once both files are written.
        netFile = fileName;
        System.out.println("[ Network saved in "+netFile+" ]");
    }
    
    /**
     * Reads a network and its ".gui" companion written by saveNetwork. A Perceptron is accepted
     * only when the corpus type is not "Categorization", and a competitive network only when it
     * is; a rejected file leaves the current network in place.
     */
    public void loadNetwork(String fileName) throws Exception {
        ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
        AbstractNeuralNetwork intermediate;
        try {
            intermediate = (AbstractNeuralNetwork)is.readObject();
        } finally {
            is.close();
        }
        // The type string, not the class, decides the Perceptron branch; competitive networks are
        // recognised by class.
        String networkClass = intermediate.getType();
        is = new ObjectInputStream (new FileInputStream(fileName+".gui"));
        try {
        if(networkClass.equals("Perceptron")) {
            if( !GINNet.getInstance().corpusTab.getCorpus().getType().equals("Categorization") ) {
                setPerceptron((Perceptron)intermediate, (int[][])is.readObject());
                // Enabling widgets to manipulate the perceptron
                ((AbstractNetworkCommandPanel)getCommandPanel()).enablePanel();
            }else{
                JOptionPane.showMessageDialog(this,
                        "You can't use a Perceptron network to manipulate a categorization corpus.\nPlease load an unsupervised network or another corpus.",
                        "Loading error",
                        JOptionPane.ERROR_MESSAGE);
                is.close();
                return;
            }
        }
        else if (intermediate instanceof AbstractCompetitiveNetwork) {
            if(  GINNet.getInstance().corpusTab.getCorpus().getType().equals("Categorization")){
                // Uses the patterns field, which the "loadnetwork" command has just reset to the
                // corpus.
                setCompetitiveNetwork((AbstractCompetitiveNetwork)intermediate, (int[])is.readObject(), patterns);
            }else{
                JOptionPane.showMessageDialog(this,
                        "You can only use a competitive network to manipulate a categorization corpus.\nPlease load a Perceptron or anotehr corpus.",
                        "Loading error",
                        JOptionPane.ERROR_MESSAGE);
                is.close();
                return;
            }
        }
        else {
            // An unknown type installs nothing; the error below appears only if no network was
            // loaded before.
            System.err.println("Unknown network type: "+networkClass);
        }
        } finally {
            is.close();
        }
        // netFile follows the loaded file only if the network was really installed, so declining
        // in close() keeps the old quick-save target.
        if (network == intermediate)
            netFile = fileName;
        if (network == null){
            JOptionPane.showMessageDialog(this, "Network loading failed.\n Maybe file "+
                    fileName+" doesn't contain a valid network.", "Loading error", JOptionPane.ERROR_MESSAGE);
        }
        
    }
    
    /**
     * Entry point for creating a Perceptron. sizes is cleared when it is installed, as a
     * Perceptron keeps its geometry in layout, and the main panel is then validated and repainted
     * to show the new view.
     */
    public void createPerceptron(Perceptron perceptron, int [][] layout) {
        this.setPerceptron(perceptron, layout);
        if (network == perceptron)
            sizes = null;
        getMainPanel().validate();
        getMainPanel().repaint();
    }
    
    /**
     * Replaces the current network, asking through close() first when the network tab is shown; if
     * the user declines, nothing changes. With null it disables network menus and disposes the
     * pruning dialog; otherwise it adds and selects a tab titled after the type, e.g. "Kohonen
     * Network".
     */
    public void setNetwork(AbstractNeuralNetwork network) {
        GINNet mainWindow = GINNet.getInstance();
        if (mainWindow.tabs.indexOfTab(mainWindow.networkTabTitle) != -1) {
            // close() removes the tab before calling back here with null, so this check fails on
            // that inner call and the prompt is not repeated.
            if (!close())
                return;
        }
        this.network = network;
        boolean networkExists = network != null;
        activate(networkExists);
        mNetSaveAs.setEnabled(networkExists);
        mNetSave.setEnabled(networkExists);
        mSaveAsJar.setEnabled(networkExists);
        if (network == null) {
            ((AbstractNetworkCommandPanel)getCommandPanel()).getGraph().clear();
            System.out.println("[ There is no network loaded ]");
            embeddedMenu.setEnabled(false);
            wrapperMenu.setEnabled(false);
            mCrossValidation.setEnabled(false);
            closeDialog();
            return;
        } else {
            // The title is stored on the main window because close() and later lookups find the
            // tab by this string.
            mainWindow.networkTabTitle = network.getType() + " Network";
            mainWindow.tabs.addTab(mainWindow.networkTabTitle, this);
            mainWindow.tabs.setSelectedIndex(mainWindow.tabs.indexOfTab(mainWindow.networkTabTitle));
        }
    }
    
    /**
     * Installs a competitive network with its unit sizes and picks the command panel and view from
     * the type string. TOM reuses the Kohonen view, so a TOM network must also be a Kohonen.
     * Returns early if the user keeps the previous network, and throws for an unknown type.
     */
    public void setCompetitiveNetwork(AbstractCompetitiveNetwork network, int[] sizes, Patterns patterns) {
        setNetwork(network);
        if (this.network != network)
            return;
        this.sizes = sizes; 
        if (network != null) {
            String networkType = network.getType();
            if (networkType.equals("Kohonen")) {
                setCommandPanel(new KohonenCommandPanel());
                networkView = new KohonenView((Kohonen) network, sizes, patterns);
            } else if (networkType.equals("TOM")) {
                setCommandPanel(new TOMCommandPanel());
                networkView = new KohonenView((Kohonen) network, sizes, patterns);
            } else if (networkType.equals("NeuralGas")) {
                setCommandPanel(new NeuralGasCommandPanel());
                networkView = new NeuralGasView((NeuralGas) network, sizes, patterns);
            } else if (networkType.equals("GNG")) {
                setCommandPanel(new GNGCommandPanel());
                networkView = new GNGView((GNG) network, sizes, patterns);
            } else if (networkType.equals("KMeans")) {
                setCommandPanel(new KmeansCommandPanel());
                networkView = new KMeansView((KMeans) network, sizes, patterns);
            } else {
                throw new IllegalArgumentException("Unknown network type: "+networkType);
            }
            GINNetThread.getInstance().setCurrentCommandPanel((AbstractCommandablePanel) getCommandPanel());
            ((AbstractNetworkCommandPanel)getCommandPanel()).getGraph().clear();
            
            // Only a categorization corpus gets the split view; here the loaded network is the
            // competitive one just set, so the corpus type decides.
            if(( GINNet.getInstance().corpusTab.getCorpus().getType().equals("Categorization") )
                    && (getLoadedNetwork() instanceof AbstractCompetitiveNetwork) ) {
                JPanel visuPanel = new JPanel(new BorderLayout());
                JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                splitPane.setDividerSize(3);
                // The divider starts at half the window width, e.g. 600 pixels for a 1200-pixel
                // window, with the network view on the left and the pattern visitor on the right.
                splitPane.setDividerLocation(GINNet.getInstance().getWidth()/2);
                splitPane.setRightComponent(visuPanel);
                splitPane.setLeftComponent(networkView);
                this.setMainPanel(splitPane);
                ((AbstractNetworkCommandPanel)getCommandPanel()).setGraphVisible(true);
                
                visuPanel.add(getVisitor(), BorderLayout.CENTER);
                GINNet mainWindow = GINNet.getInstance();
                // The cast requires the patterns passed in to be LabelledPatterns; visit fills the
                // visitor from them, then clear() is called on it.
                getVisitor().visit(mainWindow.getFrame(), (LabelledPatterns)patterns);
                getVisitor().clear();
                // Reselects the network tab after the view is rebuilt.
                mainWindow.tabs.setSelectedIndex(mainWindow.tabs.indexOfTab(mainWindow.networkTabTitle));
            }
        }
    }
    
    /**
     * Disposes and forgets the pruning dialog; calling it with none open does nothing.
     */
    private void closeDialog() {
        if (pruningDialog != null) {
            pruningDialog.dispose();
            pruningDialog = null;
        }
    }
    
    public void showLegend(boolean b) {
        // Both view delegates below need a network view to be installed.
        networkView.showLegend(b);
    }
    
    public boolean showConnections() {
        return networkView.showConnections();
    }
    
    public void setPerceptronView(Perceptron p) {
        // Guards against swapping the perceptron into a view built for another network type.
        if (! (networkView instanceof PerceptronView))
            throw new IllegalArgumentException("Current network displayed is not a Perceptron");
        ((PerceptronView)networkView).setPerceptronView(p);
    }

	/**
	 * Algorithm classes looked up by name on first use and shared by all instances.
	 */
	static private Class backwardWrapperClass;
	static private Class optimalBrainDamageClass;
	static private Class optimalCellDamageClass;

	static private Class classForName(String name) {
		Class out = null;
		try {
			out = Class.forName(name);
		} catch(java.lang.ClassNotFoundException cnfex) {
			// A missing class becomes a NoClassDefFoundError that keeps the ClassNotFoundException
			// as its cause, so callers need not catch a checked exception.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfex);
		}
		return out;
	}

}
