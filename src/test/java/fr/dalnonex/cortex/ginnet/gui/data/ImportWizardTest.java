package fr.dalnonex.cortex.ginnet.gui.data;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.click;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static org.junit.Assert.assertEquals;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Data > Import > From text file: the wizard previews a delimited or fixed width file, and Finish
 * loads it into a data tab.
 */
public class ImportWizardTest {

	@Test
	public void importsADelimitedAndAFixedWidthFileIntoDataTabs() throws Exception {
		GINNet ginnet = GINNet.getInstance();
		int tabsBefore = ginnet.tabs.getTabCount();

		ImportWizard wizard = open(ginnet, write("name;age;height\nann;31;1,62\nbob;7;1,20\n"));
		click(wizard, "Next >");
		ImportTableModel model = (ImportTableModel) ((JTable) find(wizard, JTable.class).get(0)).getModel();
		assertEquals("Symbolic", model.getValueAt(0, 2));
		// The decimal comma parses the preview again, and the heights become numbers.
		click(wizard, "Decimal comma");
		model = (ImportTableModel) ((JTable) find(wizard, JTable.class).get(0)).getModel();
		assertEquals("Numerical", model.getValueAt(0, 2));
		click(wizard, "Finish");
		Data data = ginnet.getData();
		assertEquals("height", data.label[2]);
		assertEquals(Attribute.SYMBOLIC, data.type[0]);
		assertEquals(Attribute.NUMERICAL, data.type[1]);
		assertEquals("bob", data.convArr[0].get(data.getValue(1, 0)));
		assertEquals(7f, ((Float) data.getValue(1, 1)).floatValue(), 0f);
		assertEquals(1.62f, ((Float) data.getValue(0, 2)).floatValue(), 1e-6f);

		wizard = open(ginnet, write("name   years  city\nalice  31     paris\nbob    7      rome\n"));
		click(wizard, "Fixed width");
		click(wizard, "Next >");
		click(wizard, "Finish");
		data = ginnet.getData();
		assertEquals(2, data.nbRows);
		assertEquals("city", data.label[2]);
		assertEquals(Attribute.NUMERICAL, data.type[1]);
		assertEquals("alice", data.convArr[0].get(data.getValue(0, 0)));
		assertEquals(7f, ((Float) data.getValue(1, 1)).floatValue(), 0f);
		assertEquals("rome", data.convArr[2].get(data.getValue(1, 2)));
		assertEquals(tabsBefore + 2, ginnet.tabs.getTabCount());
	}

	/**
	 * Each column keeps the type guessed from its own values: when a later line has one more field,
	 * and when a fixed width column is split. A file shorter than the preview still shows.
	 */
	@Test
	public void eachColumnKeepsItsOwnTypeGuess() throws Exception {
		ImportTableModel model = new ImportTableModel(write("a;1\nb;2;x\n"), ";", 1, -1, 2, false);
		assertEquals(3, model.getColumnCount());
		assertEquals("Symbolic", model.getValueAt(0, 0));
		assertEquals("Numerical", model.getValueAt(0, 1));
		assertEquals("Symbolic", model.getValueAt(0, 2));

		model = new ImportTableModel(write("abc    12\n"), "", 1, -1, 3, false);
		assertEquals("Symbolic", model.getValueAt(0, 0));
		assertEquals("Numerical", model.getValueAt(0, 1));
		assertEquals(new Integer(6), model.getValueAt(1, 1));
		// Splitting the first column adds a break at 3, between "abc" and "12".
		model.splitColumn(0);
		assertEquals(3, model.getColumnCount());
		assertEquals(new Integer(3), model.getValueAt(1, 1));
		assertEquals("Symbolic", model.getValueAt(0, 0));
		assertEquals("Numerical", model.getValueAt(0, 2));
		assertEquals("12", model.getValueAt(2, 2));
		// a fixed width column past the end of a shorter header or line shows empty
		model = new ImportTableModel(write("name   years\nalice  31     paris\n"), "", 2, 1, 3, false);
		model.splitColumn(1);
		model.setValueAt("14", 1, 2);
		assertEquals("", model.getColumnName(2));
		assertEquals("paris", model.getValueAt(2, 2));
	}

	/** Split column in fixed width divides the column it is asked on, not the one before. */
	@Test
	public void splitColumnDividesThatColumn() throws Exception {
		ImportTableModel model = new ImportTableModel(write("name      years     city\nalice     31        paris\n"), "", 2, 1, 3, false);
		model.splitColumn(1);
		assertEquals(4, model.getColumnCount());
		assertEquals("alice", model.getValueAt(2, 0));
		assertEquals("31", model.getValueAt(2, 1));
		assertEquals("paris", model.getValueAt(2, 3));
	}

	private static ImportWizard open(final GINNet ginnet, final String path) throws Exception {
		final ImportWizard[] wizard = new ImportWizard[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				wizard[0] = new ImportWizard(ginnet, path);
			}
		});
		return wizard[0];
	}

	private static String write(String content) throws Exception {
		File f = File.createTempFile("import", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(content);
		w.close();
		return f.getPath();
	}
}
