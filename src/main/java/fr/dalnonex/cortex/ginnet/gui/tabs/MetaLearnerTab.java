package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractMetaSupervisedLearner;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetMenus;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.MetaLearnerCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.MetaLearnerGUIVisitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Tab showing one meta-learner. Its menu's Create item adds the tab to the main window and builds
 * a new meta-learner from a command panel.
 */
public class MetaLearnerTab extends AbstractMethodTab implements ActionListener {
	/**
	 * The background color for internal panels.
	 */
	public static final Color BACKGROUND_COLOR = Color.white;
	
	/**
	 * MetaLearner menu.
	 */
	public JMenu metaLearnerMenu;
	public JMenuItem createMetaLearnerMenu;


	/**
	 * Meta-learner of this tab.
	 */
	private AbstractMetaSupervisedLearner metaLearner = null;


	/**
	 * Visitor linked to this meta-learner's tab.
	 */
	private MetaLearnerGUIVisitor visitor;

	/**
	 * The upper GUI of the meta-learner's tab.
	 */
	private JPanel mainPanel;
	
	/**
	 * Builds the abstract meta-learner meta-learner tab.
	 * 
	 * @param net
	 *            IHM for launching this meta-learner tab
	 */
	public MetaLearnerTab(GINNet net) {
		super(net);
		// This panel is made once and reused: buildMainPanel empties and refills it. It is a
		// separate field from the base class's mainPanel, which receives a scroll pane wrapping
		// this one.
		mainPanel = new JPanel();
		buildMenus(net);
	}

	/**
	 * Builds the menu relative to the panel.
	 * 
	 * @param net
	 *            IHM for launching this meta-learner tab
	 */
	private void buildMenus(GINNet net) {
		metaLearnerMenu = GINNetMenus.createMenu("Meta-learner", 'm',
				"Commands relative to meta-learning", net.menuBar, false);
		// The menu is created disabled; the tooltip explains why while it stays disabled.
		metaLearnerMenu.setToolTipText("Load a corpus first");
		createMetaLearnerMenu = GINNetMenus.createMenuItem("Create", 'c',
				"Creates new meta-learning methods", metaLearnerMenu, this,
				false);
		metaLearnerMenu.addSeparator();
	}

	/**
	 * Sets a meta-learner to be managed by this meta-learner's tab.
	 * 
	 * @param metaLearner
	 *            the new meta-learner to be managed
	 */
	public void setMetaLearner(AbstractMetaSupervisedLearner metaLearner) {
		this.metaLearner = metaLearner;
		// A null meta-learner deactivates the tab; the panel is then rebuilt empty.
		activate(this.metaLearner != null);
		// Each call wraps the same panel in a new scroll pane and makes it the top component.
		setMainPanel(new JScrollPane(buildMainPanel()));
	}

	/**
	 * Creates the upper panel, that is the representation of the model.
	 */
	protected JPanel buildMainPanel() {
		// Emptying first drops the previous visitor, so at most one meta-learner view is shown.
		mainPanel.removeAll();
		if (metaLearner != null) {
			JPanel metaLearnerPanel = new JPanel();
			metaLearnerPanel.setBackground(BACKGROUND_COLOR);
			metaLearnerPanel.setLayout(new BorderLayout());
	
			// Creation of a new hierarchy
			visitor = new MetaLearnerGUIVisitor(metaLearner);
			metaLearnerPanel.add(visitor, BorderLayout.CENTER);
			// The visitor is placed in the panel before it is initialised with the meta-learner.
			visitor.initializeMetaLearner(metaLearner);
	
			mainPanel.add(metaLearnerPanel);
			metaLearnerPanel.repaint();
		}
		// Components were removed or added on a shown panel, so layout and painting must be
		// redone.
		mainPanel.revalidate();
		mainPanel.repaint();
		return mainPanel;
	}

	/**
	 * Returns the actual Hierarchy of meta-learning.
	 * 
	 * @return actual MetaLearner
	 */
	public AbstractMetaSupervisedLearner getMetaLearner() {
		return metaLearner;
	}

	/**
	 * Closes this meta-learner.
	 */
	public boolean close() {
		// confirmation message
		if (JOptionPane.showConfirmDialog(this,
				"Existing meta-learner will be closed. "
						+ "Do you want to continue ?",
				"DynNet", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return false;
		}
		// The running thread is stopped before the model is cleared.
		GINNetThread.getInstance().stop(true);

		// close of the model
		setMetaLearner(null);
		JTabbedPane tabs = GINNet.getInstance().tabs;
		// The tab is found by its title, which must match the one used in actionPerformed; -1
		// means it was never added.
		int index = GINNet.getInstance().tabs.indexOfTab("Meta-learning");
		if (index != -1) {
			tabs.remove(tabs.getComponent(index));
		}
		return true;
	}

	/**
	 * Treats all of the actions related to this panel.
	 * 
	 * @param event
	 *            the action event
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// we create a new meta-learner
			MetaLearnerCommandPanel panel = new MetaLearnerCommandPanel();
			GINNet net = GINNet.getInstance();
			// Adding this component again removes its earlier tab first, so choosing Create twice
			// leaves only one tab.
			net.tabs.addTab("Meta-learning", this);
			net.tabs.setSelectedIndex(net.tabs.indexOfTab("Meta-learning"));
			// The command panel is set first because the meta-learner is taken from that panel's
			// model.
			this.setCommandPanel(panel);
			this.setMetaLearner((AbstractMetaSupervisedLearner)panel.getModel());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MetaLearnerGUIVisitor getVisitor() {
		return visitor;
	}
}
