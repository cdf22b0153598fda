/*
 * Builds a COFFEES table in the database named by three environment variables, then drives
 * DBWizard. The open helper fills the URL, user, password and query fields, and Next shows the
 * column types. The first test sets the attribute types, renames a column through a header double
 * click, presses Finish and checks the values of the new Data tab. The second expects a wrong
 * password and an unknown column each to show a "Query error" message, leave the wizard open and
 * add no tab. The whole class is skipped when GINNET_DB_URL is unset.
 */
package fr.dalnonex.cortex.ginnet.gui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data > Import > From database, through DBWizard against the MariaDB server whose JDBC URL,
 * user and password are given by GINNET_DB_URL, GINNET_DB_USER and GINNET_DB_PASSWORD.
 */
public class DBWizardTest {

	/**
	 * Read once when the class loads; null when the variable is unset.
	 */
	private static final String URL = System.getenv("GINNET_DB_URL");
	private static final String USER = System.getenv("GINNET_DB_USER");
	private static final String PASSWORD = System.getenv("GINNET_DB_PASSWORD");

	@BeforeClass
	public static void makeTable() throws Exception {
		// A failed assumption in @BeforeClass skips every test of the class.
		Assume.assumeTrue("GINNET_DB_URL is not set", URL != null);
		Connection con = DriverManager.getConnection(URL, USER, PASSWORD);
		Statement st = con.createStatement();
		// Dropping the table first makes every run start from the same three rows.
		st.execute("DROP TABLE IF EXISTS COFFEES");
		st.execute("CREATE TABLE COFFEES (COF_NAME VARCHAR(20), PRICE DECIMAL(5,2), QTY INT)");
		PreparedStatement ps = con.prepareStatement("INSERT INTO COFFEES VALUES (?, ?, ?)");
		// Prices are given as strings so that BigDecimal stores them exactly; French has no price,
		// to check that a missing value is imported.
		Object[][] rows = { { "Colombian", "7.99", new Integer(10) }, { "French", null, new Integer(20) }, { "Espresso", "9.99", new Integer(30) } };
		for (int i = 0; i < rows.length; i++) {
			ps.setString(1, (String) rows[i][0]);
			// The null price is sent as an SQL NULL of type DECIMAL.
			if (rows[i][1] == null)
				ps.setNull(2, Types.DECIMAL);
			else
				ps.setBigDecimal(2, new java.math.BigDecimal((String) rows[i][1]));
			ps.setInt(3, ((Integer) rows[i][2]).intValue());
			ps.executeUpdate();
		}
		con.close();
	}

	@Test
	public void importsTheRowsOfATableIntoADataTab() throws Exception {
		final GINNet ginnet = GINNet.getInstance();
		final int tabsBefore = ginnet.tabs.getTabCount();
		// Ordered by QTY, so rows 0, 1 and 2 are Colombian, French and Espresso, as the assertions
		// below expect.
		final DBWizard wizard = open(ginnet, PASSWORD, "select COF_NAME, PRICE, QTY from COFFEES order by QTY");
		click(wizard, "Next >");
		JTable table = (JTable) find(wizard, JTable.class).get(0);
		final DBImportTableModel model = (DBImportTableModel) table.getModel();
		// Model row 1 holds the SQL type of each column, with the query's columns starting at
		// model column 1.
		assertEquals("VARCHAR", model.getValueAt(1, 1));
		assertEquals("DECIMAL", model.getValueAt(1, 2));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Model row 0 holds the attribute type chosen for each query column.
				model.setValueAt("Symbolic", 0, 1);
				model.setValueAt("Numerical", 0, 2);
				model.setValueAt("Numerical", 0, 3);
			}
		});
		// a double click on the QTY header renames that column
		final JTableHeader header = table.getTableHeader();
		final Rectangle qty = header.getHeaderRect(2);
		// invokeLater, because the double click opens a modal rename dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A click count of 2 makes this a double click.
				header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, qty.x + 5, qty.y + 5, 2, false));
			}
		});
		JDialog rename = waitForDialog();
		type((JTextField) find(rename, JTextField.class).get(0), "quantity");
		// click waits until OK's action has run, so the new name is set before Finish.
		click(rename, "OK");
		click(wizard, "Finish");
		assertEquals(tabsBefore + 1, ginnet.tabs.getTabCount());
		Data data = ginnet.getData();
		assertEquals(3, data.nbRows);
		assertEquals("quantity", data.label[2]);
		// PRICE comes in as a Float, and French's missing price stays null.
		assertEquals(7.99f, ((Float) data.getValue(0, 1)).floatValue(), 1e-4);
		assertNull(data.getValue(1, 1));
		assertEquals(9.99f, ((Float) data.getValue(2, 1)).floatValue(), 1e-4);
		// A symbolic value is stored as a code, and convArr[0] maps it back to the name.
		assertEquals("French", data.convArr[0].get(data.getValue(1, 0)));
		assertEquals(30f, ((Float) data.getValue(2, 2)).floatValue(), 0f);
	}

	@Test
	public void aWrongPasswordOrQueryShowsTheErrorAndNoTab() throws Exception {
		GINNet ginnet = GINNet.getInstance();
		int tabsBefore = ginnet.tabs.getTabCount();
		// The first case has a wrong password and the second an unknown column; both must show the
		// same kind of message.
		String[][] cases = { { PASSWORD + "x", "select COF_NAME from COFFEES" }, { PASSWORD, "select NOPE from COFFEES" } };
		for (int i = 0; i < cases.length; i++) {
			DBWizard wizard = open(ginnet, cases[i][0], cases[i][1]);
			// clickLater, because the error message opens as a modal dialog.
			clickLater(wizard, "Next >");
			JDialog dialog = waitForDialog();
			JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class).get(0);
			assertTrue(String.valueOf(pane.getMessage()).startsWith("Query error"));
			dialog.dispose();
			// The pause gives the event thread time to act on the closing of the message before
			// the wizard's visibility is checked.
			Thread.sleep(300);
			assertTrue(wizard.isVisible());
			wizard.dispose();
		}
		assertEquals(tabsBefore, ginnet.tabs.getTabCount());
	}

	private static DBWizard open(final GINNet ginnet, final String password, final String query) throws Exception {
		// An array, so the event-thread task can hand the wizard back.
		final DBWizard[] wizard = new DBWizard[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				wizard[0] = new DBWizard(ginnet);
				// The fields are taken by position: the first text field takes the URL and the
				// second the user.
				List texts = find(wizard[0], JTextField.class);
				((JTextField) texts.get(0)).setText(URL);
				((JTextField) texts.get(1)).setText(USER);
				((JPasswordField) find(wizard[0], JPasswordField.class).get(0)).setText(password);
				((JTextArea) find(wizard[0], JTextArea.class).get(0)).setText(query);
			}
		});
		return wizard[0];
	}
}
