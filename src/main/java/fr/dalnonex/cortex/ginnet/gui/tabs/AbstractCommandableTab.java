package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.gui.commandpanels.AbstractCommandPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Tab consisting of a top panel (for the user results) and a bottom one (for
 * its commands).
 */
public abstract class AbstractCommandableTab extends JPanel {

	private boolean active;

	private AbstractCommandPanel commandPanel;

	private JSplitPane splittedPanel;

	/**
	 * The upper GUI of the method preferences' tab.
	 */
	private JComponent mainPanel;

	/**
	 * A tab starts inactive; subclasses turn it on once they hold a model.
	 */
	public AbstractCommandableTab() {
		setActive(false);
		this.setLayout(new BorderLayout());
		this.splittedPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splittedPanel.setDividerSize(3);
		// A weight of 1.0 gives all extra height to the top (results) panel, so the command panel
		// keeps its size when the tab is resized.
		splittedPanel.setResizeWeight(1.0);
		this.add(splittedPanel, BorderLayout.CENTER);
	}

	protected abstract JPanel buildMainPanel();

	/**
	 * Sets the user results panel.
	 * 
	 * @param mainPanel
	 *            new user results panel
	 */
	public void setMainPanel(JComponent mainPanel) {
		this.mainPanel = mainPanel;
		// The 500x200 minimum stops the divider from squeezing the results panel below that size.
		this.mainPanel.setMinimumSize(new Dimension(500, 200));
		splittedPanel.setTopComponent(this.mainPanel);
		splittedPanel.resetToPreferredSizes();
	}

	/**
	 * Returns the user results panel.
	 * 
	 * @return the user results panel
	 */
	protected JComponent getMainPanel() {
		return mainPanel;
	}

	/**
	 * Gets the panel of commands.
	 * 
	 * @return the actual panel of commands
	 */
	public AbstractCommandPanel getCommandPanel() {
		return commandPanel;
	}

	/**
	 * Sets a new panel of commands for this tab.
	 * 
	 * @param commandPanel
	 *            the new command panel
	 */
	public void setCommandPanel(AbstractCommandPanel commandPanel) {
		this.commandPanel = commandPanel;
		splittedPanel.setBottomComponent(this.commandPanel);
		// Width is fixed at 500 and height is whatever the panel has now; before it has been laid
		// out this is 0. Max, preferred and min are set to the same size so the split pane cannot
		// stretch it.
		Dimension preferredDimension = new Dimension(500,
				commandPanel.getHeight());
		this.commandPanel.setMaximumSize(preferredDimension);
		this.commandPanel.setPreferredSize(preferredDimension);
		this.commandPanel.setMinimumSize(preferredDimension);
		// Re-places the divider from the new preferred sizes; without this it keeps its old
		// position.
		splittedPanel.resetToPreferredSizes();
	}

	/**
	 * Checks if a model is loaded.
	 * 
	 * @return true if the model exists, false otherwise
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Sets whether the method is active.
	 * 
	 * @param active
	 *            a boolean which gives if the method is active or not
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

}
