/*
 * Loads a two-line text file as data, adds it as a tab of GINNet and checks that a click on the
 * tab beside its cross keeps the tab. A click on the middle of the cross must close the tab and
 * disable Data > Export. The clicks are mouse events dispatched straight to the tabbed pane on the
 * event thread.
 */
package fr.dalnonex.cortex.ginnet.gui;

import static org.junit.Assert.assertEquals;

import fr.dalnonex.cortex.ginnet.data.TextFileDataLoader;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A tab closes from the cross that CloseTabIcon draws on it, and a click elsewhere on the tab
 * keeps it.
 */
public class JTabbedPaneCloseTest {

	@Test
	public void aDataTabClosesFromItsCross() throws Exception {
		final GINNet ginnet = GINNet.getInstance();
		File f = File.createTempFile("close", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("1\n2\n");
		w.close();
		// Reads the file as a single numerical column named x.
		final TextFileDataLoader loader = new TextFileDataLoader(f.getPath(), 0, new String[] { "x" }, 1, ";",
				new short[] { Attribute.NUMERICAL }, false);
		loader.load();
		// An array, so the event-thread task can hand the new tab's index back.
		final int[] index = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ginnet.addData(loader.getData());
				index[0] = ginnet.tabs.getTabCount() - 1;
				ginnet.tabs.setSelectedIndex(index[0]);
				// The tabs are painted at once, so the icon has been drawn before its bounds are
				// read below.
				ginnet.tabs.paintImmediately(0, 0, ginnet.tabs.getWidth(), ginnet.tabs.getHeight());
			}
		});
		int count = ginnet.tabs.getTabCount();
		Rectangle cross = ((CloseTabIcon) ginnet.tabs.getIconAt(index[0])).getBounds();
		Rectangle tab = ginnet.tabs.getBoundsAt(index[0]);
		// The middle of the cross must fall inside the tab, or the clicks below would miss the
		// tab.
		assertEquals(true, tab.contains(cross.x + cross.width / 2, cross.y + cross.height / 2));

		// Three pixels from the tab's right edge, at the height of the cross: on the tab but off
		// the cross, so the tab stays.
		click(ginnet, tab.x + tab.width - 3, cross.y + cross.height / 2);
		assertEquals(count, ginnet.tabs.getTabCount());
		click(ginnet, cross.x + cross.width / 2, cross.y + cross.height / 2);
		assertEquals(count - 1, ginnet.tabs.getTabCount());
		// The closed tab was titled with the file name followed by " Data".
		assertEquals(-1, ginnet.tabs.indexOfTab(f.getName() + " Data"));
		assertEquals(false, GuiTestHelper.menuItem(ginnet.menuBar, "Data", "Export").isEnabled());
	}

	private static void click(final GINNet ginnet, final int x, final int y) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A single click with no modifiers at (x, y), in the tabbed pane's own
				// coordinates.
				ginnet.tabs.dispatchEvent(new MouseEvent(ginnet.tabs, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						x, y, 1, false));
			}
		});
	}
}
