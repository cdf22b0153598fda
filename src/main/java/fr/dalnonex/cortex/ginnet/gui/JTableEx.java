/*
 * Shows one table model as two JTables in a scroll pane: model column 0 sits in a fixed-width row
 * header and the other columns scroll in the main view. Both tables share the model and its
 * selection model. Each table gets a column model that filters the columns built from the model:
 * the header keeps only the first, and the main table drops it. A listener on the row header
 * copies its vertical position to the main viewport to keep rows aligned, and resizeTable sizes
 * the main columns to their content.
 */
package fr.dalnonex.cortex.ginnet.gui;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Creates a scrollable table with fixed left column.
 */
public class JTableEx extends JScrollPane implements Serializable {
	/**
	 *
	 * Column count below which resizeTable adjusts the column widths.
	 */
	public static final int MAX_RESIZED_COLUMNS = 50;

	/**
	 * Main table; its view column c shows model column c+1 because the first model column is
	 * dropped.
	 */
	private JTable jt;
	private JTable headerColumn;
	/**
	 * Fixed column width in pixels; setModel pins minimum, width and maximum to it, while the
	 * constructor only caps the maximum.
	 */
	private int nb;

	/**
	 * Get the table for scrolling right data.
	 * 
	 * @return
	 */
	public JTable getTable() {
		return jt;
	}

	public void resizeTable() {
		// Tables with 50 or more columns keep their current widths, so no pass is made over every
		// cell.
		if (jt.getColumnModel().getColumnCount() < MAX_RESIZED_COLUMNS) {
			Component comp = null;
			Component headerComp = null;
			int width = 0;
			int headerWidth = 0;
			TableModel model = jt.getModel();

			for (int c = 0; c < jt.getColumnModel().getColumnCount(); c++) {

				TableColumn column = jt.getColumnModel().getColumn(c);

				// Get width of column header
				TableCellRenderer headerRenderer = jt.getTableHeader()
						.getDefaultRenderer();
				headerComp = headerRenderer.getTableCellRendererComponent(null,
						column.getHeaderValue(), false, false, 0, 0);
				// 10 pixels of padding go on both header and cell widths; a 40 px header with a
				// widest cell of 75 px gives a preferred width of 85.
				headerWidth = headerComp.getPreferredSize().width + 10;

				// Get maximum width of column data
				width = 0;
				for (int r = 0; r < model.getRowCount(); r++) {

					// View column c reads model column c+1 because of the dropped first column;
					// the renderer is chosen by that model column's class.
					TableCellRenderer renderer = jt.getDefaultRenderer(model
							.getColumnClass(c + 1));
					comp = renderer.getTableCellRendererComponent(jt,
							model.getValueAt(r, c + 1), false, false, r, c);
					int currentWidth = comp.getPreferredSize().width + 10;
					if (currentWidth > width)
						width = currentWidth;
				}

				// Set the width
				jt.getColumnModel().getColumn(c)
						.setPreferredWidth(Math.max(headerWidth, width));
			}
		}
	}

	/**
	 * Get the table for fixed column.
	 * 
	 * @return
	 */
	public JTable getHeaderColumn() {
		return headerColumn;
	}

	/**
	 * Assigns data model.
	 * 
	 * @param model
	 */
	public void setModel(TableModel model) {
		// Fresh column models on each call, because each one's first flag is spent by a single
		// createDefaultColumnsFromModel.
		DefaultTableColumnModel jtColumnModel = new DefaultTableColumnModel() {
			public boolean first = true;

			@Override
			public void addColumn(TableColumn column) {
				if (first)
					first = false;
				else {
					// Main columns get a 20 px minimum here but not in the constructor.
					column.setMinWidth(20);
					super.addColumn(column);
				}
			}
		};

		DefaultTableColumnModel headerColumnModel = new DefaultTableColumnModel() {
			boolean first = true;

			@Override
			public void addColumn(TableColumn column) {
				if (first) {
					column.setMinWidth(nb);
					column.setWidth(nb);
					column.setMaxWidth(nb);
					super.addColumn(column);
					first = false;
				}
			}
		};

		headerColumn.setColumnModel(headerColumnModel);
		jt.setColumnModel(jtColumnModel);

		headerColumn.setModel(model);
		jt.setModel(model);

		// Needed because a JTable given its own column model does not rebuild columns when its
		// model changes.
		headerColumn.createDefaultColumnsFromModel();
		jt.createDefaultColumnsFromModel();

		// Fails with IllegalArgumentException unless the model's first column is named "HEAD"; the
		// header renderer makes that column look like row headers.
		headerColumn.getColumn("HEAD").setCellRenderer(
				jt.getTableHeader().getDefaultRenderer());

		resizeTable();
	}

	/**
	 * Created a scrollable table with a fixed column.
	 * 
	 * @param model
	 *            data model
	 * @param nb
	 *            maximum width of the fixed column.
	 */
	public JTableEx(TableModel model, int nb) {
		super();

		this.nb = nb;

		DefaultTableColumnModel jtColumnModel = new DefaultTableColumnModel() {
			public boolean first = true;

			@Override
			public void addColumn(TableColumn column) {
				if (first)
					first = false;
				else
					super.addColumn(column);
			}
		};

		DefaultTableColumnModel headerColumnModel = new DefaultTableColumnModel() {
			boolean first = true;

			@Override
			public void addColumn(TableColumn column) {
				if (first) {
					column.setMaxWidth(nb);
					super.addColumn(column);
					first = false;
				}
			}
		};

		jt = new JTable(model, jtColumnModel);
		jt.setSelectionBackground(DynNetConstants.SELECTION_COLOR);
		headerColumn = new JTable(model, headerColumnModel);

		// Explicit, since tables built with a supplied column model do not create columns from the
		// model by themselves.
		jt.createDefaultColumnsFromModel();
		headerColumn.createDefaultColumnsFromModel();
		jt.doLayout();

		// Shared selection model, so a row selected in either table is selected in both.
		headerColumn.setSelectionModel(jt.getSelectionModel());

		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		headerColumn.setColumnSelectionAllowed(false);
		headerColumn.setCellSelectionEnabled(false);
		headerColumn.setMaximumSize(new Dimension(nb, 10000));
		headerColumn.setIntercellSpacing(new Dimension(0, 0));
		headerColumn.setShowGrid(false);

		JViewport viewportL = new JViewport();
		viewportL.setView(headerColumn);
		viewportL.setPreferredSize(headerColumn.getMaximumSize());

		// AUTO_RESIZE_OFF keeps the preferred widths set by resizeTable and lets the horizontal
		// scrollbar scroll wide tables.
		jt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jt.setColumnSelectionAllowed(false);
		// Selection is off until the corner label is pressed, which turns on row and column
		// selection and selects every cell.
		jt.setRowSelectionAllowed(false);
		headerColumn.setColumnSelectionAllowed(false);
		headerColumn.setRowSelectionAllowed(false);

		headerColumn.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		setRowHeader(viewportL);
		setViewportView(jt);

		// Select All
		JLabel cornerComp = new JLabel("/");
		cornerComp.setHorizontalAlignment(SwingConstants.CENTER);
		cornerComp.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				jt.setRowSelectionAllowed(true);
				jt.setColumnSelectionAllowed(true);
				jt.selectAll();
			}
		});

		JTableHeader header = jt.getTableHeader();
		cornerComp.setForeground(header.getForeground());
		cornerComp.setBackground(header.getBackground());
		cornerComp.setFont(header.getFont());
		cornerComp.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		cornerComp.setEnabled(true);

		setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerComp);
		final JViewport main = getViewport();
		getRowHeader().addChangeListener(new ChangeListener() {
			// Keeps the main view vertically aligned with the row header
			public void stateChanged(ChangeEvent e) {
				Point p1 = ((JViewport) e.getSource()).getViewPosition();
				Point p2 = main.getViewPosition();
				// The main view moves only when the two vertical positions differ.
				if (p1.getY() != p2.getY()) {
					p2.y = p1.y;
					main.setViewPosition(p2);
				}
			}
		});

	}
};
