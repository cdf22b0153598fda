/*
 * Adds the callbacks a controlling view invokes on a command panel: stopping, reacting to a
 * changed pattern list, and testing one pattern by index.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

public abstract class AbstractCommandablePanel extends AbstractCommandPanel {

	public AbstractCommandablePanel(String TITLE) {
		super(TITLE);
	}

	/**
	 * Called when the stop button is pressed
	 */
	public abstract void stopButton();

	public abstract void listUpdated();

	public abstract void testOne(int i) throws DynNetException;
}
