package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

/**
 * Abstract tab for a Method.
 */
public abstract class AbstractMethodTab extends AbstractCommandableTab {

	/**
	 * Creates a new AbstractPanel.
	 * 
	 * @param net
	 *            the main IHM for launching this panel
	 */
	public AbstractMethodTab(GINNet net) {
		this.setActive(false);
		// The main window learns of the tab as inactive as soon as it is built.
		net.activateMethod(this, false);
	}

	/**
	 * Activates the menus and the options.
	 * 
	 * @param active
	 *            true if the model exists, false otherwise
	 */
	public void activate(boolean active) {
		// The flag is set before the main window is told and the corpus tab's menus are refreshed.
		this.setActive(active);
		GINNet.getInstance().activateMethod(this, active);
		GINNet.getInstance().corpusTab.enableMenus();
	}
}
