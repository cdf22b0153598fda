/*
 * Builds a data set of six numerical columns and four rows, adds it to the GINNet singleton as a
 * data tab, and runs Data menu commands on it. Menu items are found by their text, depth first
 * through the whole menu bar, and pressed with or without waiting: waiting would block on an item
 * that opens a modal dialog. The tests check that the aberrant-value search selects the outlier
 * row and that redundant-pattern removal acts on the newest data while an older tab stays
 * selected. They also check that moving a header moves labels and values alike, and that PCA adds
 * a projected data set while linear correlation opens a tab.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.click;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GuiTestHelper;

import java.awt.Component;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Data menu commands that open windows: aberrant values on the selected columns, redundant values,
 * principal component analysis and linear correlation, run from the GINNet menu bar.
 */
public class DataTabTest {

	/** 6 numerical columns, 4 rows; column 5 has an outlier at row 3 */
	static GINNet open(String name) throws Exception {
		final GINNet ginnet = GINNet.getInstance();
		final Data d = new Data(6);
		d.name = name;
		d.label = new String[] { "a", "b", "c", "d", "e", "f" };
		// Type code 2 for every column, which the assertion below checks is Attribute.NUMERICAL.
		d.setColumnType(new short[] { 2, 2, 2, 2, 2, 2 });
		for (int r = 0; r < 4; r++) {
			Vector line = new Vector();
			// Each value is r*(c+1) + (c*r)%3; for example row 2, column 1 gives 2*2 + 2%3 = 6.
			// Row 3 of column 5 would be 3*6 + 15%3 = 18, but it is set to 100 to make the
			// outlier.
			for (int c = 0; c < 6; c++)
				line.add(new Float(c == 5 && r == 3 ? 100 : r * (c + 1) + (c * r) % 3));
			// Inserting at position nbRows appends, so the rows keep the order 0 to 3.
			d.addLineAtPosition(line, false, d.nbRows);
		}
		assertEquals(Attribute.NUMERICAL, d.type[0]);
		// addData changes Swing components, so it runs on the event thread, and the test waits
		// until the tab exists.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ginnet.addData(d);
			}
		});
		return ginnet;
	}

	/** Presses a menu item of the menu bar; does not wait when the item opens a modal dialog */
	static void menu(GINNet ginnet, String text, boolean wait) throws Exception {
		JMenuItem found = null;
		// Menus are searched left to right, and the first match at any depth wins; getMenu returns
		// null for a menu bar component that is not a JMenu, hence the check.
		for (int i = 0; found == null && i < ginnet.menuBar.getMenuCount(); i++)
			if (ginnet.menuBar.getMenu(i) != null)
				found = item(ginnet.menuBar.getMenu(i), text);
		GuiTestHelper.press(found, wait);
	}

	/**
	 * Recurses into a submenu as soon as it meets one, so an item in an earlier submenu wins over
	 * a later item with the same text; returns null when none matches.
	 */
	static JMenuItem item(JMenu m, String text) {
		Component[] items = m.getMenuComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenu) {
				JMenuItem found = item((JMenu) items[i], text);
				if (found != null)
					return found;
			} else if (items[i] instanceof JMenuItem && text.equals(((JMenuItem) items[i]).getText()))
				return (JMenuItem) items[i];
		}
		return null;
	}

	@Test
	public void aberrantValuesOfTheSelectedColumnAreHighlighted() throws Exception {
		final GINNet ginnet = open("aberrant");
		final JTable table = ginnet.dataTab.dataTable.getTable();
		// Only view column 5 is selected, with row selection off, so the search runs on the column
		// that holds the outlier.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ginnet.tabs.setSelectedComponent(ginnet.dataTab);
				table.setColumnSelectionAllowed(true);
				table.setRowSelectionAllowed(false);
				table.setColumnSelectionInterval(5, 5);
			}
		});
		// Not waiting, because the item opens a modal dialog asking for a value, which the test
		// sets to 1 before pressing OK.
		menu(ginnet, "Search aberrant values", false);
		final JDialog alpha = waitForDialog();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTextField) find(alpha, JTextField.class).get(0)).setText("1");
			}
		});
		click(alpha, "OK");
		// An empty task on the event thread returns only after the events queued by OK, such as
		// the new row selection, have run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertTrue(table.isRowSelected(3));
		assertFalse(table.isRowSelected(0));
		// Redundant values, with this older tab still on screen: rows 1 and 3 of the newest data
		// repeat rows 0 and 2; "Keep first only" drops row 1 there
		final Data older = ginnet.getData();
		// A second data set becomes the newest one; table still refers to the first tab's table.
		open("redundant");
		final Data data = ginnet.getData();
		// Copying every column makes row 1 a copy of row 0 and row 3 a copy of row 2.
		for (int c = 0; c < 6; c++) {
			data.setValue(1, c, data.getValue(0, c));
			data.setValue(3, c, data.getValue(2, c));
		}
		menu(ginnet, "Search redundant values", true);
		JDialog redundant = waitForDialog();
		// Other dialogs may show first; the test waits until the one titled Redundant patterns is
		// showing.
		while (!redundant.getTitle().equals("Redundant patterns"))
			redundant = waitForDialog();
		click(redundant, "Keep first only");
		// The older table keeps its 4 rows and the older tab stays selected, while the newest tab,
		// now held in dataTab, drops row 1 and is left with 3.
		assertEquals(4, table.getRowCount());
		assertSame(older, ((DataTab) ginnet.tabs.getSelectedComponent()).getData());
		assertEquals(3, ginnet.dataTab.dataTable.getTable().getRowCount());
		click(redundant, "Close");
	}

	/** A header dragged one column to the right, then back to the left: data and view agree. */
	@Test
	public void draggingAColumnMovesItsData() throws Exception {
		final GINNet ginnet = open("drag");
		final JTable table = ginnet.dataTab.dataTable.getTable();
		// Moving view column 0 to 1 gives b a c d e f; then moving 2 to 1 gives b c a d e f, which
		// the checks after the loop expect in the data labels.
		final int[][] moves = { { 0, 1 }, { 2, 1 } };
		for (int m = 0; m < moves.length; m++) {
			final int[] move = moves[m];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					table.getColumnModel().moveColumn(move[0], move[1]);
				}
			});
			// After each move, every view column must match the data column at the same index,
			// both in name and in the row 1 value.
			for (int c = 0; c < 6; c++) {
				assertEquals(ginnet.getData().label[c], table.getColumnName(c));
				assertEquals(ginnet.getData().getValue(1, c), table.getValueAt(1, c));
			}
		}
		assertEquals("b", ginnet.getData().label[0]);
		assertEquals("c", ginnet.getData().label[1]);
	}

	@Test
	public void pcaAddsTheProjectedDataAndCorrelationOpensItsTab() throws Exception {
		final GINNet ginnet = open("pca");
		menu(ginnet, "Principal Component Analysis", false);
		JDialog dialog = waitForDialog();
		JTable eigen = (JTable) find(dialog, JTable.class).get(0);
		// The eigen table's model has a column named Dim 6 at index 6, one for each of the six
		// input columns.
		assertEquals("Dim 6", eigen.getModel().getColumnName(6));
		click(dialog, "OK");
		Data projected = ginnet.getData();
		assertEquals("pca (pca 1)", projected.name);
		assertEquals(4, projected.nbRows);
		// Pressing OK with the dialog's defaults yields one projected column for the four rows.
		assertEquals(1, projected.nbColumns);
		int tabs = ginnet.tabs.getTabCount();
		// Waiting is fine here because the item opens a tab instead of a modal dialog; the new tab
		// is added at index tabs.
		menu(ginnet, "Linear correlation", true);
		assertEquals(tabs + 1, ginnet.tabs.getTabCount());
		assertEquals("Correlation Matrix", ginnet.tabs.getTitleAt(tabs));
	}
}
