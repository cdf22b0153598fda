package fr.dalnonex.cortex.ginnet.gui;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.gui.data.DataMenu;
import fr.dalnonex.cortex.ginnet.gui.dialogs.preferences.PreferencesDialog;
import fr.dalnonex.cortex.ginnet.gui.help.HelpFrame;
import fr.dalnonex.cortex.ginnet.gui.tabs.AbstractMethodTab;
import fr.dalnonex.cortex.ginnet.gui.tabs.CorpusTab;
import fr.dalnonex.cortex.ginnet.gui.tabs.DataTab;
import fr.dalnonex.cortex.ginnet.gui.tabs.MetaLearnerTab;
import fr.dalnonex.cortex.ginnet.gui.tabs.NetworkTab;
import fr.dalnonex.cortex.ginnet.gui.tabs.ResultsTab;
import fr.dalnonex.cortex.ginnet.gui.tabs.TreeTab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * This class represents the main class of the GUI application.<BR>
 * 
 */
public class GINNet extends JApplet implements ActionListener, Serializable {

	public static final String VERSION = "2.5.2";

	private static GINNet instance = null;

	public JFrame frame;

	public JFileChooser jfcOpen;

	public Vector treeToEnable;

	/**
	 * The tabs of this applet.
	 * 
	 */
	public JTabbedPane tabs;

	private List methodTabs; // TABS OF THE ACTIVATED METHODS

	/**
	 * The data tab.
	 * 
	 */
	public DataTab dataTab;

	/** The title for the data tab. */
	public String dataTabTitle;

	/**
	 * A specific corpus tab.
	 * 
	 */
	public CorpusTab corpusTab;

	/** The title for the Corpus tab. */
	public String corpusTabTitle;

	/**
	 * The network tab.
	 * 
	 */
	public NetworkTab networkTab;

	/** The title for the network tab. */
	public String networkTabTitle;

	/**
	 * The tree tab.
	 * 
	 */
	public TreeTab treeTab;

	/** The title for the tree tab. */
	public String treeTabTitle;

	/**
	 * The meta-learner tab.
	 * 
	 */
	public MetaLearnerTab metaLearnerTab;

	/** The title for the meta-learner tab. */
	public static final String META_LEARNER_TAB_TITLE = "Meta-learning";
	/**
	 * The results panel
	 * 
	 */
	protected JScrollPane resultsPane;

	/** The title for the result tab. */
	public static final String RESULTS_TAB_TITLE = "Result";

	public JMenuBar menuBar;

	public DataMenu dataMenu;

	public JMenu resultMenu;

	private JMenu helpMenu;

	/**
	 * BUILDS GINNet WITHOUT A FRAME
	 */
	public GINNet() {
		// Without a frame, the frame field stays null and the window setup in the private
		// constructor is skipped.
		this(null);
	}

	/**
	 * BUILTS GINNet ON A FRAME
	 * 
	 * @param jFrame
	 *            the frame where it is added
	 */
	private GINNet(JFrame jFrame) {
		build(jFrame);
		// A dismiss delay of Integer.MAX_VALUE keeps a tooltip on screen for as long as the
		// pointer stays on its component.
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
		if (jFrame != null) {
			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			frame.getContentPane().add(this, "Center");
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int width = screenSize.width;
			int height = screenSize.height;
			// The frame takes the full screen width and 95% of its height, e.g. 1920x1080 gives
			// 1920x1026, anchored at the top-left corner.
			frame.setSize(width, (int) (height * 0.95));
			frame.setLocation(0, 0);
			frame.setVisible(true);
		}
		// Every construction path, including the public no-argument one, records itself here, so a
		// later getInstance() returns this object instead of building a framed one.
		instance = this;
	}

	/**
	 * INITIALISATION OF THE APPLICATION IN ONE FRAME
	 * 
	 * @return the GINNet application
	 */
	public static synchronized GINNet getInstance() {
		// Synchronized lazy creation means only the first call builds a frame; later calls return
		// the same object.
		if (instance == null) {
			JFrame jFrame = new JFrame("GINNet (Graphical Interface for Neural Networks & co)  version " + GINNet.VERSION);
			instance = new GINNet(jFrame);
		}
		return instance;
	}

	/**
	 * FOR INITIALISATION OR NOT A METHOD
	 * 
	 * @param abstractMethodTab
	 *            the method chosen
	 * @param activate
	 *            the method activation
	 */
	public void activateMethod(AbstractMethodTab abstractMethodTab, boolean activate) {
		if (activate) {
			methodTabs.add(abstractMethodTab);
		} else {
			methodTabs.remove(abstractMethodTab);
		}
	}

	/**
	 * @return the name of the last method activated
	 */
	public String getLastActivatedMethod() {
		if (methodTabs.size() == 0) {
			return null;
		}
		// The last element is the most recently activated tab. activateMethod does not check for
		// duplicates, and List.remove drops only the first equal element, so a tab activated twice
		// stays listed after one deactivation.
		AbstractMethodTab tab = (AbstractMethodTab) methodTabs.get(methodTabs.size() - 1);
		if (tab == networkTab) {
			return networkTabTitle;
		}
		if (tab == treeTab) {
			return treeTabTitle;
		}
		if (tab == metaLearnerTab) {
			return META_LEARNER_TAB_TITLE;
		}
		// A tab that is none of the three method tabs yields null, the same as an empty list.
		return null;
	}

	/**
	 * SELECTION OF THE TAB ACTIVATED WHERE YOU WORK
	 */
	public void selectLastActivatedMethodTab() {
		String lastMethod = getLastActivatedMethod();
		if (lastMethod == null) {
			// Precondition: at least one method tab must have been activated.
			throw new IllegalArgumentException("There is no method activated");
		}
		// indexOfTab gives -1 when no tab has that title, and setSelectedIndex(-1) then clears the
		// selection.
		int index = tabs.indexOfTab(lastMethod);
		tabs.setSelectedIndex(index);
	}

	/**
	 * @return the available commands panels of all the methods
	 */
	public List getMethodCommandPanels() {
		// Panels are collected in a fixed order (meta-learner, tree, network), from each tab's
		// isActive flag rather than from methodTabs.
		List commandPanels = new ArrayList();
		if (metaLearnerTab.isActive()) {
			commandPanels.add(metaLearnerTab.getCommandPanel());
		}
		if (treeTab.isActive()) {
			commandPanels.add(treeTab.getCommandPanel());
		}
		if (networkTab.isActive()) {
			commandPanels.add(networkTab.getCommandPanel());
		}
		return commandPanels;
	}

	/**
	 * @return true if a method is active otherwise false
	 */
	public boolean isAMethodActive() {
		// This reads the isActive flags, so it can differ from what getLastActivatedMethod reports
		// from methodTabs.
		return getMethodCommandPanels().size() > 0;
	}

	/**
	 * @param finCorpus
	 *            end of the corpus loading
	 * @param typeCorpus
	 *            the type of the corpus loaded (classification, forecast ...)
	 * @return true if the corpus has been loaded correctly and false if not
	 *         loaded correctly
	 */
	public boolean setCorpusLoaded(boolean finCorpus, String typeCorpus) {
		boolean activeMetaLearner = false;
		if (finCorpus) {
			// Both menus are enabled first; enableMenus below may disable them again when the
			// corpus type offers no model.
			networkTab.createNetworkMenu.setEnabled(true);
			treeTab.treeMenu.setEnabled(true);
			Vector networkModels = new Vector();
			Vector treeModels = new Vector();
			// typeCorpus must be non-null when finCorpus is true. An unrecognised type leaves both
			// lists empty, so the network and tree menus end up disabled.
			if (typeCorpus.equals("Forecast")) {
				networkModels.add("Multi-layer perceptron");
				treeModels.add("CART");
			} else if (typeCorpus.equals("Classification")) {
				// Only a classification corpus enables the meta-learner menus.
				activeMetaLearner = true;
				networkModels.add("Multi-layer perceptron");
				treeModels.add("CART");
				treeModels.add("ID3");
				treeModels.add("C4.5");
			} else if (typeCorpus.equals("Categorization")) {
				// A categorization corpus offers no tree model, so enableMenus disables the tree
				// menu.
				networkModels.add("Kohonen");
				networkModels.add("Neural gas");
				networkModels.add("Growing neural gas");
				networkModels.add("K-means");
				networkModels.add("TOM");
			}
			enableMenus(networkModels, treeModels, activeMetaLearner);
			tabs.setSelectedIndex(tabs.indexOfTab(corpusTabTitle));
		} else {
			// TEST TO KNOW IF ONE OBJECT IS ALREADY CREATED ON THE ACTIVATED
			// METHODS
			finCorpus = (networkTab.getLoadedNetwork() != null && !networkTab.close());
			// The || short-circuits. Once one open object refuses to close, the remaining tabs are
			// not asked. In this branch the result is true when some open object stayed open, and
			// then the method menus stay enabled.
			finCorpus = finCorpus || (metaLearnerTab.getMetaLearner() != null && !metaLearnerTab.close());
			finCorpus = finCorpus || (treeTab.getTree() != null && !treeTab.close());
			if (!finCorpus) {
				networkTab.networkMenu.setEnabled(false);
				treeTab.treeMenu.setEnabled(false);
				metaLearnerTab.metaLearnerMenu.setEnabled(false);
			}
		}
		return finCorpus;
	}

	/**
	 * ITS ROLE IS TO ENABLE THE MENUS ACCORDING TO THE CORPUS CHOICE 
	 * @param models
	 *            names of the models available for the network menu corpus
	 * @param treeModels
	 *            names of the models available for the tree menu
	 * @param authorized
	 *            true to enable the meta-learner menus
	 */
	private void enableMenus(Vector models, Vector treeModels, boolean authorized) {
		// With no network model, the menu is disabled and its tooltip asks for a corpus.
		if (models.size() == 0) {
			networkTab.networkMenu.setEnabled(false);
			networkTab.networkMenu.setToolTipText("Load a corpus first");
		} else {
			networkTab.enableMenus(models);
			networkTab.networkMenu.setEnabled(true);
			networkTab.networkMenu.setToolTipText(null);
		}
		if (treeModels.size() == 0) {
			treeTab.treeMenu.setEnabled(false);
			treeTab.treeMenu.setToolTipText("Load a corpus first");
		} else {
			// The tree menu is not enabled here; it keeps the state set before the call.
			treeToEnable = treeModels;
		}
		metaLearnerTab.metaLearnerMenu.setEnabled(authorized);
		metaLearnerTab.createMetaLearnerMenu.setEnabled(authorized);
	}

	/**
	 * @return the tree tab
	 */
	public TreeTab getTreeTab() {
		return treeTab;
	}

	/**
	 * @return the network tab
	 */
	public NetworkTab getNetworkTab() {
		return networkTab;
	}

	/**
	 * @return the meta learner tab
	 */
	public MetaLearnerTab getMetaLearnerTab() {
		return metaLearnerTab;
	}

	/**
	 * @return true if the network is visible, otherwise false
	 */
	public boolean isNetworkVisible() {
		int select = tabs.getSelectedIndex();
		if (select == -1) {
			return false;
		}
		// Index -1 means no tab is selected.
		return tabs.getTitleAt(select).equals(networkTabTitle);
	}

	/**
	 * @return true if the input space is visible, false otherwise
	 */
	public boolean isInputSpaceVisible() {
		int select = tabs.getSelectedIndex();
		if (select == -1) {
			return false;
		}
		return tabs.getTitleAt(select).equals(networkTabTitle);
	}

	/**
	 * @return the dataset of labelled data
	 */
	public Data getData() {
		// A data tab must be present. After removeData the title is null and no tab matches.
		return ((DataTab) tabs.getComponentAt(tabs.indexOfTab(dataTabTitle))).getData();
	}

	/**
	 * @return the frame of the application
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * BUILD GINNet ON A FRAME
	 * 
	 * @param jFrame
	 *            the frame
	 */
	private void build(JFrame jFrame) {
		// The list must exist before the method tabs are built, since they may call
		// activateMethod.
		methodTabs = new ArrayList();
		frame = jFrame;
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
		// GINNet
		buildMenus();
		jfcOpen = new JFileChooser();
		jfcOpen.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// APPLET AREA [JFrame or JApplet]
		getContentPane().setLayout(new BorderLayout());
		// tabs is created in buildMenus, so the menus must be built before this line.
		getContentPane().add(tabs, BorderLayout.CENTER);
		// newInstance must run before getInstance() can return the thread to start.
		GINNetThread.newInstance(this);
		GINNetThread.getInstance().start();
		// With no network, tree or meta-learner loaded yet, every check is false, so all method
		// menus start disabled.
		this.setCorpusLoaded(false, null);
		this.setVisible(true);
	}

	/**
	 * ITS ROLE IS TO ADD LABELLED DATA TO THIS APPLICATION
	 * 
	 * @param data
	 *            the labelled data
	 */
	public void addData(Data data) {
		// Each call makes a new tab and replaces dataTab and dataTabTitle; a tab added earlier
		// stays in the pane.
		dataTab = new DataTab();
		dataTab.setData(data);
		dataMenu.enableMenu(true);
		// The title is the data name plus " Data", e.g. name "iris" gives "iris Data".
		dataTabTitle = new StringBuffer().append(data.name).append(" Data").toString();
		tabs.addTab(dataTabTitle, dataTab);
	}

	/**
	 * ITS ROLE IS TO REMOVE THE DATA TAB FROM GINNet
	 * 
	 * @param corpusTab
	 *            the data tab
	 */
	public void removeData(DataTab corpusTab) {
		// Once the title is cleared, getData no longer finds a data tab.
		dataTabTitle = null;
		dataMenu.enableMenu(false);
		tabs.remove(corpusTab);
	}

	/**
	 * ITS ROLE IS TO MANAGE (ADD AND SCROLL) TO A RESULT TAB
	 * 
	 * @param resultsTab
	 *            the result tab
	 */
	public void addResult(ResultsTab resultsTab) {
		// The results pane is created only once. Later calls ignore their argument and only
		// scroll.
		if (tabs.indexOfTab(RESULTS_TAB_TITLE) == -1) {
			resultsPane = new JScrollPane(resultsTab);
			tabs.addTab(RESULTS_TAB_TITLE, resultsPane);
			resultMenu.setEnabled(true);
			resultsPane.setAutoscrolls(false);
		}
		JScrollBar scrollBar = resultsPane.getVerticalScrollBar();
		// Scrolling to the maximum brings the bottom of the results into view.
		scrollBar.setValue(scrollBar.getMaximum());
	}

	/**
	 * BUILDS THE MENUS FOR GINNET
	 */
	private void buildMenus() {
		// PRINCIPAL TABS
		tabs = new JTabbedPaneClose();
		// PRINCIPAL MENUS
		menuBar = new JMenuBar();
		dataMenu = new DataMenu(this);
		corpusTab = new CorpusTab(this);
		networkTab = new NetworkTab(this);
		treeTab = new TreeTab(this);
		metaLearnerTab = new MetaLearnerTab(this);
		// RESULT
		resultMenu = GINNetMenus.createMenu("Result", 'r', "Commands relative to \"Results\" tab", menuBar, false);
		GINNetMenus.createMenuItem("Clear", "clearresult", 'c', "Clear all results", resultMenu, this);
		GINNetMenus.createMenuItem("Save last", "savelastresult", 's', "Save last result", resultMenu, this);
		GINNetMenus.createMenuItem("Save all", "saveallresult", 's', "Save all results", resultMenu, this);
		// HELP
		helpMenu = GINNetMenus.createMenu("Help", 'h', "Get some help!", menuBar);
		GINNetMenus.createMenuItem("About...", "about", 'a', "About GINNet software", helpMenu, this);
		GINNetMenus.createMenuItem("How to use GINNet", "help", 'h', "A quick guide for GINNet beginning users", helpMenu, this);
		// SCREENSHOT, PREFERENCES AND QUITTING
		menuBar.add(Box.createHorizontalGlue());
		// SCREENSHOT
		createButton("Screenshot", "sshot", 's', "Take a picture of GINNet frame and save it", menuBar, this);
		// PREFERENCES
		createButton("Preferences", "preferences", 'p', "Watch/edit GINNet preferences", menuBar, this);
		// QUITTING
		createButton("Quit", "quit", 'q', "Quit GINNet application", menuBar, this);
		// ASSIGNED ALL MENUS
		setJMenuBar(menuBar);
	}

	/**
	 * @param title
	 *            the title of the button
	 * @param action
	 *            the action command
	 * @param key
	 *            the key shortcut
	 * @param toolTipText
	 *            the tool tip
	 * @param parent
	 *            the container
	 * @param al
	 *            the action listener
	 * @return a button added to the container
	 */
	private static JButton createButton(String title, String action, char key, String toolTipText, JComponent parent, ActionListener al) {
		JButton button = new JButton(new StringBuffer().append(" ").append(title).append("  ").toString());
		button.setBorder(null);
		button.setVerticalAlignment(SwingConstants.CENTER);
		button.setMnemonic(key);
		button.setActionCommand(action);
		parent.add(button);
		button.addActionListener(al);
		button.setToolTipText(toolTipText);
		return button;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) { // GINNet menu action
		// Commands are matched by string and must equal the action commands given in buildMenus
		// and createButton.
		if (e.getActionCommand().equals("filesaveas")) {
			try {
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream("test.txt"));
				objectOutputStream.writeObject(this);
				objectOutputStream.close();
			} catch (IOException exception) {
			}
		} else if (e.getActionCommand().equals("help")) {
			new HelpFrame();
		} else if (e.getActionCommand().equals("about")) {
			JOptionPane.showMessageDialog(this, "GINNet:   GUI for the DynNet Library\n"
				+ "Version:  "
				+ VERSION
				+ "\n"
				+ "Authors:  Alex MARTIN, Sam DUPONT,\n               Chris LEROY & Dana MOREAU\n"
				+ "Licence:   CeCILL version 2\nWeb site:  http://project.example\n\nCopyright Alex MARTIN Example Team (2002 - 2006)\n",
				"About", JOptionPane.INFORMATION_MESSAGE);
		} else if (e.getActionCommand().equals("preferences")) {
			new PreferencesDialog();
		} else if (e.getActionCommand().equals("quit")) {
			// This ends the JVM at once, without closing the method tabs.
			System.exit(0);
		} else if (e.getActionCommand().equals("sshot")) {
			JFileChooser jfc = new JFileChooser();
			jfc.addChoosableFileFilter(new MyFilter("JPG"));
			jfc.addChoosableFileFilter(new MyFilter("PNG"));
			jfc.setAcceptAllFileFilterUsed(false);
			if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				// Because the accept-all filter was removed, the chosen filter is always one of
				// the two MyFilter instances.
				MyFilter myFilter = (MyFilter) jfc.getFileFilter();
				String filename = jfc.getSelectedFile().toString();
				// The extension is compared case-insensitively. A name that already ends with it
				// is kept; otherwise "." and the extension are appended.
				if (!filename.toLowerCase().endsWith(myFilter.getExtension().toLowerCase())) {
					filename += "." + myFilter.getExtension();
				}
				try {
					// The image is the applet's current size; a zero width or height makes the
					// constructor throw, which ends in the error dialog.
					BufferedImage image = new BufferedImage(GINNet.this.getWidth(), GINNet.this.getHeight(), BufferedImage.TYPE_INT_RGB);
					GINNet.this.paint(image.getGraphics());
					FileOutputStream out = new FileOutputStream(filename);
					ImageIO.write(image, myFilter.getExtension(), out);
					out.close();
				} catch (Exception exception) {
					JOptionPane.showMessageDialog(this, "Can't write image");
				}
			}
		} else if (e.getActionCommand().equals("clearresult")) {
			GINNetThread.getInstance().clearResult();
		} else if (e.getActionCommand().equals("savelastresult")) {
			GINNetThread.getInstance().saveResult(false);
		} else if (e.getActionCommand().equals("saveallresult")) {
			GINNetThread.getInstance().saveResult(true);
		}
	}

	/**
	 * MAIN METHOD OF GINNET
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {
		// Creates and shows the framed application through the singleton.
		GINNet.getInstance();
	}

	/**
	 * @param constraints
	 *            GridBagLayout constraints
	 * @param x
	 *            grid x
	 * @param y
	 *            grid y
	 * @param w
	 *            grid width
	 * @param h
	 *            grid height
	 * @param wx
	 *            relative x weight
	 * @param wy
	 *            relative y weight
	 */
	public static void buildConstraints(GridBagConstraints constraints, int x, int y, int w, int h, int wx, int wy) {
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = w;
		constraints.gridheight = h;
		// The integer weights are widened to the double fields.
		constraints.weightx = wx;
		constraints.weighty = wy;
	}

} // End of class GINNet
