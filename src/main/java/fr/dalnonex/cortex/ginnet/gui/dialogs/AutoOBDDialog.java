/*
 * Modal dialog that shows a vector of values as a headerless, gridless table built by
 * OBDTableModel, with each column sized to its widest cell. The constructor measures every cell
 * with the default renderer and sets each column's preferred width. It then installs LineRenderer
 * for String cells, builds the scroll pane and Close button, and shows the dialog, which blocks
 * until Close disposes it.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class AutoOBDDialog extends JDialog implements Serializable {
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanel1 = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTable t = new JTable();
	private JPanel jPanel4 = new JPanel();
	private JButton ok = new JButton();
	private FlowLayout flowLayout1 = new FlowLayout();

	public AutoOBDDialog(GINNet p, Vector model) {

		super(p.getFrame(), "Auto OBD", true);

		t.setModel(new OBDTableModel(model));
		t.setShowGrid(false);
		t.setTableHeader(null);
		// Leaves a one-pixel vertical gap between rows and no horizontal gap between cells.
		t.setIntercellSpacing(new Dimension(0, 1));

		// On détermine la taille idéale des colonnes
		int i;
		int maxWidth;
		int w;
		Component comp;
		TableColumn col;
		Class klass;
		TableColumnModel columnModel = t.getColumnModel();
		TableModel tableModel = t.getModel();
		// Each column's width is the largest preferred renderer width over all rows plus 10 pixels
		// of padding. For example, cells 40, 62 and 55 wide give a preferred width of 72.
		for (int c = 0; c < columnModel.getColumnCount(); c++) {
			col = columnModel.getColumn(c);
			maxWidth = 0;
			for (int r = 0; r < tableModel.getRowCount(); r++) {
				comp = t.getDefaultRenderer(tableModel.getColumnClass(c)).getTableCellRendererComponent(t, tableModel.getValueAt(r, c), false, false, r, c);
				w = comp.getPreferredSize().width + 10;
				if (w > maxWidth)
					maxWidth = w;
				// A first-column cell holding exactly two spaces marks a thin row, which is shrunk
				// to 5 pixels high.
				if ((c == 0) && (tableModel.getValueAt(r, 0).equals("  ")))
					t.setRowHeight(r, 5);
			}
			col.setPreferredWidth(maxWidth);
		}

		// LineRenderer is installed only after the measuring loop, so the widths come from the
		// default renderer. The String class is looked up once and cached in stringClass.
		t.setDefaultRenderer(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, new LineRenderer());
		// Fin de la détermination des largeurs
		try {
			jbInit();
			setSize(500, 300);
			setResizable(true);
			//center the frame
			Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((scrSize.width - getSize().width) / 2,
					(scrSize.height - getSize().height) / 2);
			setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		getContentPane().setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		// Turning auto-resize off keeps the measured preferred widths instead of stretching
		// columns to the viewport, so a wider table scrolls horizontally.
		t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		t.setRowSelectionAllowed(true);
		t.setColumnSelectionAllowed(true);
		// Replaces the scroll pane created at field initialization with one that wraps the table.
		jScrollPane1 = new JScrollPane(t);
		ok.setText("Close");
		ok.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok_actionPerformed(e);
			}
		});
		jPanel4.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		getContentPane().add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(ok, null);
	}

	/**
	 * Called when the Close button is pressed
	 */
	void ok_actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Returns the Class object for the given class name
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnf) {
			// initCause returns Throwable, hence the cast; the lookup failure becomes an error
			// that carries the original exception as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnf);
		}
	}
	// Cached String class, used as the renderer key
	static Class stringClass;
}
