/*
 * A Swing tab that shows one Data set in an editable JTableEx grid and turns header clicks,
 * popup-menu items and key presses into edits, statistics and exports on that Data. Both header
 * mouse listeners record the last press point in pressX/pressY, and many commands later read that
 * point to find the column or row the user clicked. Every command arrives as a string in
 * actionPerformed, which dispatches to it. View column i shows data column i and model column i+1.
 * Most commands dereference data, so they need setData to have been called first.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.data.DataExporter;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.gui.ColorCellRenderer;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.JTableEx;
import fr.dalnonex.cortex.ginnet.gui.PanelDataExport;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.DataCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.dialogs.AberrantDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.AddColumnDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.BarChartDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.EquiprobabilityDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.ExportToCorpusDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.FindDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.HoKashyapDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.PCADialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.RecodeCellDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.RedundantDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.WaitDialog;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.CorrelationMatrixModel;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.DataTableModel;
import fr.dalnonex.cortex.ginnet.gui.tabs.stats.NumericalStatsTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Registers itself as the action listener for its menu items and keystrokes, and as a column-model
 * listener so that dragging a header reorders the underlying Data.
 */
public class DataTab extends AbstractCommandableTab implements ActionListener, TableColumnModelListener, Serializable {
	public JTableEx dataTable;
	/**
	 * Point of the last press or release on either header, in the coordinates of the component
	 * that was clicked; commands read it after the popup menu has closed.
	 */
	private int pressX, pressY;
	/**
	 * Anchor for shift-click range selection on the column header; it is updated on every plain,
	 * control or shift click.
	 */
	private int lastSelectedColumn;
	/**
	 * Stays null until setData is called.
	 */
	private Data data;
	
	public DataTab() {
		// The main panel must exist before the command panel is set, because buildMainPanel
		// creates dataTable, which the other methods use.
		setMainPanel( buildMainPanel() );
		setCommandPanel(new DataCommandPanel());
	}
	
	protected JPanel buildMainPanel() {
		JPanel mainPanel = new JPanel( new BorderLayout() );
		DataTableModel dataTableModel = new DataTableModel();
		dataTable = new JTableEx( dataTableModel, 50 );
		dataTable.setModel( dataTableModel );
		// The same listener is added again at the end of this method and in setData, so
		// columnMoved can run once per registration for each move.
		dataTable.getTable().getColumnModel().addColumnModelListener( this );
		mainPanel.add( dataTable, BorderLayout.CENTER );
		// Ctrl+V and Delete reach actionPerformed as the "paste" and "delete" commands, but only
		// while the table itself has focus.
		KeyStroke pasteKS = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
		KeyStroke deleteKS = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
		dataTable.getTable().registerKeyboardAction(this, "paste", pasteKS, JComponent.WHEN_FOCUSED);
		dataTable.getTable().registerKeyboardAction(this, "delete", deleteKS, JComponent.WHEN_FOCUSED);
		
      	dataTable.getTable().setDefaultRenderer(Float.class, new ColorCellRenderer(false));
        dataTable.getTable().setDefaultRenderer(String.class, new ColorCellRenderer(false));
		JComboBox box = new JComboBox();
		box.setEditable(true);
		box.setFont(dataTable.getFont());
		// String cells are edited through an editable combo box, so the user can type free text.
		dataTable.getTable().setDefaultEditor( String.class, new ComboEditor(box) );
		// Header drags are allowed; each drag reaches columnMoved, which reorders the Data to
		// match the view.
		dataTable.getTable().getTableHeader().setReorderingAllowed(true);
		
		// Popup for the column header; each item's action command names a branch in
		// actionPerformed.
		final JPopupMenu stats = new JPopupMenu();
		JMenuItem colstat = new JMenuItem("Delete variable(s)", 'a');
        colstat.addActionListener(this);
        colstat.setActionCommand("deletecoldata");
		JMenuItem addcolstat = new JMenuItem("Add variable...", 'v');
		addcolstat.addActionListener(this);
        addcolstat.setActionCommand("addcoldata");
        stats.add(addcolstat);
		stats.add(colstat);
		
		JMenuItem renameCol = new JMenuItem("Rename variable...", 'r');
		renameCol.addActionListener(this);
        renameCol.setActionCommand("renamecoldata");
        stats.add(renameCol);		
		
		stats.addSeparator();
		JMenuItem standardize = new JMenuItem("Standardize", 's');
        standardize.addActionListener(this);
        standardize.setActionCommand("standardize");
        JMenuItem normalize = new JMenuItem("Normalize", 'n');
        normalize.addActionListener(this);
        normalize.setActionCommand("normalize");
		stats.add(standardize);
		stats.add(normalize);
		JMenuItem sort = new JMenuItem("Sort", 's');
		sort.addActionListener(this);
        sort.setActionCommand("sort");
		stats.add(sort);
		stats.addSeparator();
		JMenuItem equi = new JMenuItem("Histogram", 'c');
        equi.addActionListener(this);
        equi.setActionCommand("barchart");
		stats.add(equi);
		JMenuItem search = new JMenuItem("Search...", 'f');
        search.addActionListener(this);
        search.setActionCommand("search2");
		stats.add(search);
		JMenuItem missingval = new JMenuItem("Find missing values", 'm');
        missingval.addActionListener(this);
        missingval.setActionCommand("missing2");
		stats.add(missingval);
		JMenuItem aberrantval = new JMenuItem("Find aberrant values", 'a');
        aberrantval.addActionListener(this);
        aberrantval.setActionCommand("aberrant2");
		stats.add(aberrantval);
		JMenuItem recodecell = new JMenuItem("Recode cell data...", 'r');
        recodecell.addActionListener(this);
        recodecell.setActionCommand("recode");
		stats.add(recodecell);
		JMenuItem equiprob = new JMenuItem("Equiprobability...", 'e');
        equiprob.addActionListener(this);
        equiprob.setActionCommand("equi");
		stats.add(equiprob);
		
		// Popup for the row-number header column, with commands that add or delete rows.
		final JPopupMenu rowstat = new JPopupMenu();
		JMenuItem addrowstat = new JMenuItem("Add example...", 'e');
		addrowstat.addActionListener(this);
		addrowstat.setActionCommand("addrowdata");
		rowstat.add(addrowstat);
		JMenuItem rowsstat = new JMenuItem("Delete example(s)", 'x');
		rowsstat.addActionListener(this);
		rowsstat.setActionCommand("deleterowdata");
		rowstat.add(rowsstat);
		
		dataTable.getTable().setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The popup is checked on both press and release because the popup-trigger event differs
		// between platforms; a plain press switches the table to whole-row selection.
		dataTable.getHeaderColumn().addMouseListener( new MouseAdapter() {
			public void mousePressed(MouseEvent e){
				pressX = e.getX();
				pressY = e.getY();
				if (e.isPopupTrigger()) {
					rowstat.show(dataTable.getHeaderColumn(), pressX, pressY);
				}
				else {
					dataTable.getTable().setColumnSelectionAllowed(false);
					dataTable.getTable().setRowSelectionAllowed(true);
				}
			}
			public void mouseReleased(MouseEvent e) {
				pressX = e.getX();
				pressY = e.getY();
				if (e.isPopupTrigger()) {
					rowstat.show(dataTable.getHeaderColumn(), pressX, pressY);
				}
			}
		});
		
		// A plain click selects only the clicked column, a control-click toggles it, and a
		// shift-click adds the range from lastSelectedColumn to it; for example, with anchor 2 a
		// shift-click on column 5 adds columns 2 to 5.
		dataTable.getTable().getTableHeader().addMouseListener( new MouseAdapter() {
			public void mousePressed(MouseEvent e){
				pressX = e.getX();
				pressY = e.getY();
				if (e.isPopupTrigger()) {
					stats.show(e.getComponent(), pressX, pressY);
				}
				else {
					// Row selection is turned off here, so selecting columns marks whole columns
					// instead of single cells.
					dataTable.getTable().setColumnSelectionAllowed(true);
					dataTable.getTable().setRowSelectionAllowed(false);
					// This is a view index, and columnAtPoint returns -1 when the point lies past
					// the last column.
					int a = dataTable.getTable().getTableHeader().columnAtPoint( new Point(e.getX(), e.getY()) );
					if (e.isControlDown()) {
						if (dataTable.getTable().isColumnSelected(a)) {
							dataTable.getTable().removeColumnSelectionInterval( a, a );
						}
						else {
							dataTable.getTable().addColumnSelectionInterval( a, a );
						}
						dataTable.getTable().setRowSelectionInterval(0, 0);
						lastSelectedColumn = a;
						// The control and shift branches return early so the single-column
						// selection below does not replace the selection they have just built.
						return;
					}
					if (e.isShiftDown()) {
						dataTable.getTable().addColumnSelectionInterval( lastSelectedColumn, a );
						dataTable.getTable().setRowSelectionInterval(0, 0);
						lastSelectedColumn = a;
						return;
					}
					lastSelectedColumn = a;
					dataTable.getTable().setColumnSelectionInterval( a, a );
					dataTable.getTable().setRowSelectionInterval(0, 0);
				}
			}
			public void mouseReleased(MouseEvent e) {
				pressX = e.getX();
				pressY = e.getY();
				if (e.isPopupTrigger()) {
					stats.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		dataTable.getTable().getColumnModel().addColumnModelListener(this);
		return mainPanel;
	}
	
	public Data getData() {
		return data;
	}
	
	/**
	 * A null argument stores null but leaves the current table model as it is.
	 */
	public void setData(Data data) {
		this.data = data;
		if (this.data != null) {
			dataTable.setModel(new DataTableModel(data));
			// The tab registers itself again after the model change, so that column drags keep
			// reaching columnMoved.
			dataTable.getTable().getColumnModel().addColumnModelListener(this);
			DataTableModel tableModel = (DataTableModel)dataTable.getTable().getModel();
			
			// Fit each column to the widest of its header and its cells
			for( int i=0; i<dataTable.getTable().getColumnModel().getColumnCount(); i++) {
				final TableColumn column = dataTable.getTable().getColumnModel().getColumn(i);
				
				// Both widths get 10 pixels of padding; for example, a 60-pixel header and a
				// widest cell of 45 give max(70, 55) = 70. With no rows, max stays 0 and the
				// header width wins.
				TableCellRenderer headerCellRenderer = dataTable.getTable().getTableHeader().getDefaultRenderer();
				Component headerLabel = headerCellRenderer.getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0,0);
				int width = headerLabel.getPreferredSize().width + 10;
				
				int max = 0;
				for( int j=0; j<tableModel.getRowCount(); j++ ) {
					// The model index is i+1 because model column 0 is the row number, while the
					// renderer still receives the view column i.
					TableCellRenderer cellRenderer = dataTable.getTable().getDefaultRenderer(tableModel.getColumnClass(i+1));
					Component c = cellRenderer.getTableCellRendererComponent(dataTable.getTable(), tableModel.getValueAt(j, i+1), false, false, j, i);
					int w = c.getPreferredSize().width + 10;
					if (w > max) {
						max = w;
					}
				}
				dataTable.getTable().getColumnModel().getColumn(i).setPreferredWidth(Math.max(width, max));
			}
		}
	}
	
	/**
	 * Dispatches on the action command string; each branch runs to completion on the calling
	 * thread, except "doublons", which starts its own thread.
	 */
	public void actionPerformed( ActionEvent e ) {
		final GINNet ginnet = GINNet.getInstance();
        final String cmd = e.getActionCommand();
		if(e.getActionCommand().equals("search")) {
			new FindDialog(-1);
		}
		else if (cmd.equals("pca")) {
			new PCADialog(ginnet,data);
		}
		else if (cmd.equals("equi")) {
			// Columns are found from the press point on the table header; the view index is used
			// directly as the Data column index.
			int colonneClic = dataTable.getTable().getTableHeader().columnAtPoint(new Point(pressX, pressY));
			if (data.type[colonneClic]==Attribute.NUMERICAL) {
				JOptionPane.showMessageDialog(GINNet.getInstance(), "Can't equiprobabilize a numercial column", "Equibrobability aborted", JOptionPane.WARNING_MESSAGE);
				return;
			}
			final EquiprobabilityDialog equiprobabilityDialog = new EquiprobabilityDialog();
			equiprobabilityDialog.show();
			// The values are read just after show() returns; a percentage of -1 leaves the data
			// unchanged, and any other value equiprobabilizes the column and rebuilds the model.
			int value = equiprobabilityDialog.getPercentage();
			boolean onlyColumnScan = equiprobabilityDialog.isMin();
			if (value != -1) {
				data.equiprobability(onlyColumnScan, colonneClic, value);
				dataTable.setModel(new DataTableModel(data));
			}
		}
		else if (cmd.equals("search2")) {
			int colonneClic = dataTable.getTable().getTableHeader().columnAtPoint(new Point(pressX, pressY));
			new FindDialog(colonneClic);
		}
		else if (cmd.equals("sort")) {
			int colonneClic = dataTable.getTable().getTableHeader().columnAtPoint(new Point(pressX, pressY));
			// The Data is sorted in place, so a repaint is enough to show the new order.
			data.sort(colonneClic);
			dataTable.repaint();
		}
		else if (cmd.equals("recode")) {
			// getSelectedColumn returns -1 when no column is selected, which stops this command
			// before the dialog opens.
			int selected = dataTable.getTable().getSelectedColumn();
			if (selected == -1) {
				JOptionPane.showMessageDialog(ginnet, "Please select a column first.", "No column selected", JOptionPane.ERROR_MESSAGE);
				return;
			}
			new RecodeCellDialog(ginnet, selected);
		}
		else if (cmd.equals("missingval")) {
			DataTableModel m = (DataTableModel)dataTable.getTable().getModel();
			// The result holds one list of row indexes per column; green-background mode
			// highlights those cells, and each listed row is also selected.
			Vector missing = data.getAllMissingValuesIndexes();
			m.setMode(DataTableModel.GREEN_BACKGROUND);
			m.setVector(missing);
			dataTable.getTable().clearSelection();
			dataTable.getTable().setColumnSelectionAllowed(false);
			dataTable.getTable().setRowSelectionAllowed(true);
			Iterator it = missing.iterator();
			
			boolean empty = true;
			while (it.hasNext()) {
				Vector columnRows = (Vector)it.next();
				Iterator i = columnRows.iterator();
				// empty becomes false as soon as any column lists at least one missing row; if it
				// stays true, a message is shown instead of a repaint.
				if (empty==true && columnRows.size()>0) {
					empty=false;
				}
				while (i.hasNext()) {
					int b = ((Integer)i.next()).intValue();
					dataTable.getTable().addRowSelectionInterval(b,b);
					}
			}
			if (empty==true) {
				JOptionPane.showMessageDialog(GINNet.getInstance().frame, "There are no missing values", "Missing values result", JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				dataTable.repaint();
			}
		}
		else if (cmd.equals("doublons")) {
			final WaitDialog loading = new WaitDialog(ginnet);
			// The redundancy search runs off the event thread while the wait dialog is shown; the
			// thread then closes that dialog and opens the results dialog.
			new Thread() {
				public void run() {
					Vector doublons = data.getRedondantValues();
					loading.dispose();
					new RedundantDialog(GINNet.getInstance(), doublons);
				}
			}.start();
		}
		else if (cmd.equals("missing2")) {
			DataTableModel m = (DataTableModel)dataTable.getTable().getModel();
			int colonneClic = dataTable.getTable().getTableHeader().columnAtPoint(new Point(pressX, pressY));
			Vector missing = data.getColumnMissingValuesIndexes(colonneClic);
			m.setMode(DataTableModel.GREEN_BACKGROUND);
			// Builds one list per model column, with the clicked column's missing rows at its
			// header index and empty lists everywhere else, so only that column is highlighted.
			Vector temp = new Vector();
			for (int i=0; i<m.getColumnCount(); i++) {
				if (i==colonneClic) {
					temp.add(missing);
				}
				else {
					temp.add(new Vector());
				}
			}
			m.setVector(temp);
			dataTable.getTable().clearSelection();
			dataTable.getTable().setColumnSelectionAllowed(false);
			dataTable.getTable().setRowSelectionAllowed(true);
			Iterator it = missing.iterator();
			boolean empty = (missing.size()==0);
			while (it.hasNext()) {
				int b = ((Integer)it.next()).intValue();
				dataTable.getTable().addRowSelectionInterval(b,b);
			}
			if (empty==true) {
				JOptionPane.showMessageDialog(GINNet.getInstance().frame, "There are no missing values", "Missing values result", JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				dataTable.repaint();
			}
		}
		else if (cmd.equals("aberrant2")) {
			int colonneClic = dataTable.getTable().getTableHeader().columnAtPoint(new Point(pressX, pressY));
			new AberrantDialog(ginnet, colonneClic);
		}
		else if (cmd.equals("aberrant")) {
			DataTableModel m = (DataTableModel)dataTable.getTable().getModel();
			// The default alpha is "1". If the dialog is cancelled it returns null, and parseFloat
			// then throws; non-numeric input throws too, and both cases return without any change.
			String result = JOptionPane.showInputDialog(this, "Enter alpha:", "1");
			try {
				float alpha = Float.parseFloat(result);
				Vector temp = new Vector();
				for (int i=0; i<dataTable.getTable().getColumnCount(); i++) {
					if (dataTable.getTable().isColumnSelected(i)) {
						// Only columns selected in the view are scanned; the others get an empty
						// list so the list positions stay aligned with column indexes.
						temp.add(data.getAberrantValues(i, alpha, 0, 0));
					}
					else {
						temp.add(new Vector());
					}
				}
				m.setMode(DataTableModel.GREEN_BACKGROUND);
				m.setVector(temp);
				dataTable.getTable().clearSelection();
				dataTable.getTable().setColumnSelectionAllowed(false);
				dataTable.getTable().setRowSelectionAllowed(true);
				Iterator it = temp.iterator();
				while (it.hasNext()) {
					Iterator it2 = ((Vector)it.next()).iterator();
					while (it2.hasNext()) {
						int b = ((Integer)it2.next()).intValue();
						dataTable.getTable().addRowSelectionInterval(b,b);
					}
				}
				dataTable.repaint();
			}
			catch (Exception exc) {
				return;
			}
		}
		else if (cmd.equals("deletecoldata")) {
			DataTableModel m = (DataTableModel)dataTable.getTable().getModel();
			m.setMode(DataTableModel.RED_TEXT);
			int[] selectedColumns = dataTable.getTable().getSelectedColumns();
			for (int i=0; i<selectedColumns.length; i++) {
				// getSelectedColumns is in ascending order, and each deletion shifts the later
				// columns left by one, so i is subtracted; for example, {1,3,4} deletes 1, then 2,
				// then 2.
				m.deleteColumn(selectedColumns[i]-i);
			}
			dataTable.setModel(m);
			dataTable.getTable().clearSelection();
		}
		else if (cmd.equals("standardize")) {
			int[] selectedColumns = dataTable.getTable().getSelectedColumns();
			for (int i=0; i<selectedColumns.length; i++) {
				// Each selected column is rescaled in the Data itself; resizeTable runs before the
				// repaint.
				data.standardizeColumn(selectedColumns[i]);
			}
			dataTable.resizeTable();
			dataTable.repaint();
		}
		else if (cmd.equals("normalize")) {
			int[] selectedColumns = dataTable.getTable().getSelectedColumns();
			for (int i=0; i<selectedColumns.length; i++) {
				data.normalizeColumn(selectedColumns[i]);
			}
			dataTable.resizeTable();
			dataTable.repaint();
		}
		else if (cmd.equals("addcoldata")) {
			// columnAtPoint looks only at x, and the header and table share x coordinates, so the
			// header press still finds the clicked column.
			int colonneClic = dataTable.getTable().columnAtPoint(new Point(pressX, pressY));
	        new AddColumnDialog(ginnet,colonneClic);
		}
		else if (cmd.equals("renamecoldata")) {
			// The +1 turns the clicked view column into the model column, skipping the row-number
			// column; for example, view column 0 becomes model column 1. A cancelled dialog
			// returns null and leaves the name unchanged.
			int columnIndex = dataTable.getTable().columnAtPoint(new Point(pressX, pressY)) + 1;
	   		DataTableModel model = (DataTableModel)dataTable.getTable().getModel();
			String s = JOptionPane.showInputDialog(this, "Enter new name",model.getColumnName(columnIndex));
			if (s == null) {
				return;
			}
			model.setColumnName(columnIndex,s);
			dataTable.setModel(model);
		}
		else if (cmd.equals("addrowdata")) {
			// The row is taken from the press point on the row-number header column.
			int rowClic = dataTable.getHeaderColumn().rowAtPoint(new Point(pressX, pressY));
			DataTableModel model = (DataTableModel)dataTable.getTable().getModel();
			int answer = JOptionPane.showOptionDialog(this, "Choose new line position", "Add line", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{"Before", "After", "Cancel"},"Before");
			// Button 0 is "Before" and button 2 is "Cancel"; closing the window cancels too, and
			// "After" inserts after the clicked row.
			if (answer==2 || answer==JOptionPane.CLOSED_OPTION) return;
			// Answer 0 ("Before") passes false and answer 1 ("After") passes true.
			model.addRow(rowClic, answer==0 ? false : true);
			model.setMode(DataTableModel.RED_TEXT);
			dataTable.setModel(model);
			dataTable.getTable().getColumnModel().addColumnModelListener(this);
		}
		else if (cmd.equals("deleterowdata")) {
			DataTableModel model = (DataTableModel)dataTable.getTable().getModel();
			int[] selectedRows = dataTable.getTable().getSelectedRows();
			for (int i=0; i<selectedRows.length; i++) {
				// Same shifting as for columns: ascending rows {2,5} delete rows 2 and then 4, and
				// each deletion is announced at its shifted index.
				model.deleteRow(selectedRows[i]-i);
				model.fireTableRowsDeleted(selectedRows[i]-i,selectedRows[i]-i);
			}
			model.setMode(DataTableModel.RED_TEXT);
			dataTable.getTable().clearSelection();
		}
		else if (cmd.equals("barchart")) {
			DataCommandPanel commandPanel = (DataCommandPanel)getCommandPanel();
			int[] selected = dataTable.getTable().getSelectedColumns();
			if (selected.length == 0) {
				JOptionPane.showMessageDialog(
									GINNet.getInstance().frame, 
									"You must select columns", 
									"No histogram available", 
									JOptionPane.WARNING_MESSAGE);
				return;
			} else {
				// Only the first selected column is charted; symbolic columns go to the command
				// panel's chart with their symbol frequencies, and the others open a bar chart
				// dialog.
				if (data.type[selected[0]] == Attribute.SYMBOLIC) {
					commandPanel.chart.setData( data.getSymbolFreq(selected[0]) );
					commandPanel.changeTitle("Chart for "+data.label[selected[0]]);
					commandPanel.chart.repaint();
				} else {
					new BarChartDialog(ginnet, selected[0]);
				}
			}
		}
		else if (cmd.equals("paste")) {
			JTable table = dataTable.getTable();
			// The paste anchor is the first selected row and the first selected column.
			int i = table.getSelectedRows()[0];
			int j = table.getSelectedColumns()[0];
			
			try {
				// This local data hides the Data field for the rest of the branch.
				String data = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor);
				// Lines are separated by newlines, cells by tabs
				StringTokenizer st1 = new StringTokenizer(data,"\n");
				int numLigne = 0;
				while( st1.hasMoreTokens() ) {
					String ligne = st1.nextToken();
					// StringTokenizer drops empty tokens, so two tabs in a row count as one
					// separator and later values move one column left.
					StringTokenizer st2 = new StringTokenizer(ligne,"\t");
					int numTok = 0;
					while( st2.hasMoreTokens() ) {
						String tok = st2.nextToken();
						// Values that would land past the last row or column are dropped, while
						// the counters keep advancing.
						if( (i+numLigne < table.getRowCount()) && (j+numTok < table.getColumnCount()) ) {
							try {
								Object o = null;
								// The model class is checked at j+numTok+1 to skip the row-number
								// column; non-string columns take a Float, and a value that fails
								// to parse leaves its cell unchanged.
								if(table.getModel().getColumnClass(j+numTok+1) == String.class) {
									o = tok;
								} else {
									o = new Float(tok);
								}
								table.setValueAt( o, i+numLigne, j+numTok);
							} catch( Exception exc ) {
							}
						}
						numTok++;
					}
					numLigne++;
				}
			} catch( Exception exc ) {
				exc.printStackTrace();
			}
			table.repaint();
		}
		else if (cmd.equals("delete")) {
			for( int i=0;i<dataTable.getTable().getRowCount();i++) {
				for( int j=0;j<dataTable.getTable().getColumnCount();j++) {
					if( dataTable.getTable().isCellSelected(i,j) ) {
						// Selected cells are cleared by writing null through the view indexes.
						dataTable.getTable().setValueAt(null, i, j);
					}
				}
			}
			dataTable.getTable().repaint();
		}
		else if (cmd.equals("fillcol")) {
			// Copies the value at the last press point into every row of that column.
			int i = dataTable.getTable().rowAtPoint(new Point(pressX, pressY));
			int j = dataTable.getTable().columnAtPoint(new Point(pressX, pressY));
			Object o = dataTable.getTable().getValueAt(i,j);
			for( int z=0;z<dataTable.getTable().getRowCount();z++) {
				dataTable.getTable().setValueAt(o, z, j);
			}
			dataTable.getTable().repaint();
		}
		else if (cmd.equals("exportcorpus")) {
			// The missing-value check uses the application's current data from ginnet, not this
			// tab's field.
			if (ginnet.getData().containMissingValues()) {
				JOptionPane.showMessageDialog(this, "Cannot create corpus with missing values (see Data Tools menu to search missing values)");
			}
			else {
				new ExportToCorpusDialog(ginnet);
			}
		}
		else if (cmd.equals("exportbin")) {
			// Uses the application's shared file chooser, so its title and directory stay set for
			// later use; a failure to read the preference is only printed.
			ginnet.jfcOpen.setDialogTitle("Data: Choose file to export");
			try {
				String initialDir = DynNetPreferences.getInstance().getPath("Databases folder");		
				ginnet.jfcOpen.setCurrentDirectory(new File(initialDir));
			}
			catch( Exception exc ) {
				exc.printStackTrace();
			}
			int retour = ginnet.jfcOpen.showSaveDialog(DataTab.this);
			// 0 is JFileChooser.APPROVE_OPTION, so a cancelled dialog exports nothing.
			if( retour == 0 ) {
				String fileName = ginnet.jfcOpen.getSelectedFile().getAbsolutePath();
				try {
					new DataExporter(data).exportDataToBinaryFile(fileName);
				}
				catch (Exception exc1){
					JOptionPane.showMessageDialog(DataTab.this, "Error while saving file\n"+exc1.getMessage());
				}
			}
		}
		else if(cmd.equals("correlmatrix")) {
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout( new BorderLayout() );
			double[][] correlationMatrix = data.getCorrelationMatrix();
			// Counts the numerical columns first so the title array can be sized, then fills it in
			// column order; for example, types [NUM, SYM, NUM] with labels [a, b, c] give titles
			// [a, c].
			int nbNum = 0;
			for (int i=0; i<data.label.length; i++) {
				if (data.type[i]==Attribute.NUMERICAL) {
					nbNum++;
				}
			}
			String[] title = new String[nbNum];
			int j = 0;
			for (int i=0; i<data.label.length; i++) {
				if (data.type[i]==Attribute.NUMERICAL) {
					title[j] = new String(data.label[i]);
					j++;
				}
			}
			CorrelationMatrixModel model = new CorrelationMatrixModel(title, correlationMatrix);
			JTableEx matrixTable = new JTableEx( model, 50 );
			matrixTable.setModel( model );
			matrixTable.getTable().setRowSelectionAllowed( true );
			matrixTable.getTable().setColumnSelectionAllowed( true );
			mainPanel.add(matrixTable, BorderLayout.CENTER);
			// The matrix opens in a new application tab, and that tab is selected.
			ginnet.tabs.add( mainPanel, "Correlation Matrix" );
			ginnet.tabs.setSelectedComponent( mainPanel );
		}
		else if(cmd.equals("export")) {
			JFileChooser jfcOpen = new JFileChooser();
			try {
				String initialDir = DynNetPreferences.getInstance().getPath("Databases folder");		
				jfcOpen.setCurrentDirectory(new File(initialDir));
			} catch( Exception exc ) {
				exc.printStackTrace();
			}
			int retour = jfcOpen.showSaveDialog(DataTab.this);
			if( retour == 0 ) {
				DataExporter de = new DataExporter(data);
				try {
					// Separator and column-name options are read from a PanelDataExport built
					// after the file has been chosen.
					PanelDataExport panel = new PanelDataExport(true);
					System.out.println("[ Export data to file "+jfcOpen.getSelectedFile()+" with \""+panel.getSeparator()+"\" as separator and export column names as "+panel.exportColumnNames()+" ]");
					de.exportDataToFile(jfcOpen.getSelectedFile(), panel.getSeparator(), panel.exportColumnNames());
				}
				catch (Exception exc1){
					JOptionPane.showMessageDialog(DataTab.this, "Error while exporting to corpus\n"+exc1);
					exc1.printStackTrace();
				}
			}
		}
		else if( cmd.equals("fusionTargets") ) {
			Vector values = new Vector();
			for( int i=0;i<ginnet.tabs.getTabCount();i++ ) {
				if( ginnet.tabs.getComponentAt(i) instanceof DataTab ) {
					values.add( ginnet.tabs.getTitleAt(i) );
				}
			}
			// At least two data tabs are needed; the first choice is then removed from the list so
			// it cannot also be picked as the targets.
			if( values.size() <= 1 )
				return;
			String[] allValues = new String[values.size()];
			for( int i=0;i<values.size();i++ ) {
				allValues[i] = (String)values.get(i);
			}
			String fusion1 = (String)JOptionPane.showInputDialog(ginnet, "Choose attribute data", "Data and their targets fusion", JOptionPane.QUESTION_MESSAGE, null, allValues, allValues[0]);
			if( fusion1 == null )
				return;
			values.remove(fusion1);
			allValues = new String[values.size()];
			for( int i=0;i<values.size();i++ ) {
				allValues[i] = (String)values.get(i);
			}
			String fusion2 = (String)JOptionPane.showInputDialog(ginnet, "Choose targets data", "Data and their targets fusion", JOptionPane.QUESTION_MESSAGE, null, allValues, allValues[0]);
			if( fusion2 == null )
				return;
			Data data1 = null;
			Data data2 = null;
			// Data is looked up by tab title, so if two tabs share a title the last match wins.
			for( int i=0;i<ginnet.tabs.getTabCount();i++ ) {
				if( ginnet.tabs.getTitleAt(i).equals(fusion1) ) {
					data1 = ((DataTab)ginnet.tabs.getComponentAt(i)).getData();
				} else if( ginnet.tabs.getTitleAt(i).equals(fusion2) ) {
					data2 = ((DataTab)ginnet.tabs.getComponentAt(i)).getData();
				}
			}
			try {
				String newData = JOptionPane.showInputDialog(ginnet, "Enter fusion file's name :", "DynNet", JOptionPane.QUESTION_MESSAGE);
				if( newData == null )
					return;
				try {
					// The first Data supplies the attributes and the second the targets; the
					// result is named by the user and added through ginnet.
					Data d = new Data( data1, data2, true );
					d.name = newData;
					ginnet.addData( d );
				} catch( Exception exc ) {
					exc.printStackTrace();
					JOptionPane.showMessageDialog(this, exc.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			} catch( Exception exc ) {
				exc.printStackTrace();
			}
		}
		else if( cmd.equals("fusion") ) {
			Vector values = new Vector();
			for( int i=0;i<ginnet.tabs.getTabCount();i++ ) {
				// This tab is left out, so the merge is always this tab's Data with one other data
				// tab.
				if( ginnet.tabs.getComponentAt(i) instanceof DataTab && ginnet.tabs.getComponentAt(i) != this) {
					values.add( ginnet.tabs.getTitleAt(i) );
				}
			}
			if( values.size() == 0 ) {
				return;
			}
			String[] allValues = new String[values.size()];
			for( int i=0;i<values.size();i++ ) {
				allValues[i] = (String)values.get(i);
			}
			String fusion = (String)JOptionPane.showInputDialog(ginnet, "Choose second data", "Data fusion", JOptionPane.QUESTION_MESSAGE, null, allValues, allValues[0]);
			if( fusion == null )
				return;
			Data data2 = null;
			for( int i=0;i<ginnet.tabs.getTabCount();i++ ) {
				if( ginnet.tabs.getTitleAt(i).equals(fusion) ) {
					data2 = ((DataTab)ginnet.tabs.getComponentAt(i)).getData();
				}
			}
			try {
				String newData = JOptionPane.showInputDialog(ginnet, "Enter fusion file's name :", "DynNet", JOptionPane.QUESTION_MESSAGE);
				if( newData == null )
					return;
				try {
					Data d = new Data( getData(), data2 );
					d.name = newData;
					ginnet.addData( d );
				} catch( Exception exc ) {
					exc.printStackTrace();
					JOptionPane.showMessageDialog(this, exc.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			} catch( Exception exc ) {
				exc.printStackTrace();
			}
		}
		else if( cmd.equals("standFromTable") ) {
			Vector values = new Vector();
			for( int i=0;i<ginnet.tabs.getTabCount();i++ ) {
				if( ginnet.tabs.getComponentAt(i) instanceof StatsTab ) {
					StatsTab statsTab = (StatsTab)ginnet.tabs.getComponentAt(i);
					// A stats tab qualifies only if its types array has the same length and the
					// same value at every position as this Data's types.
					if( statsTab.types.length == data.type.length ) {
						boolean similar = true;
						for( int j=0;j<statsTab.types.length;j++ ) {
							if( statsTab.types[j] != data.type[j] ) {
								similar = false;
							}
						}
						if( similar ) {
							values.add( ginnet.tabs.getTitleAt(i) );
						}
					}
				}
			}
			if( values.size() == 0 ) {
				JOptionPane.showMessageDialog(this, "Open a descriptive statistics tab first in Data -> Study menu.", "Unable to standardize from table", JOptionPane.WARNING_MESSAGE);
				return;
			}
			String[] allValues = new String[values.size()];
			for( int i=0;i<values.size();i++ ) {
				allValues[i] = (String)values.get(i);
			}
			String table = (String)JOptionPane.showInputDialog(ginnet, "Choose stats table", "Normalize", JOptionPane.QUESTION_MESSAGE, null, allValues, allValues[0]);
			if( table == null )
				return;
			NumericalStatsTableModel model2 = null;
			for( int i=0;i<ginnet.tabs.getTabCount();i++ ) {
				if( ginnet.tabs.getTitleAt(i).equals(table) ) {
					model2 = (NumericalStatsTableModel)((StatsTab)ginnet.tabs.getComponentAt(i)).getNumericalStatsTable().getTable().getModel();
				}
			}
			try {
				// Row 0 of the stats table holds the means and row 1 the standard deviations, one
				// per column, and both are passed to standardizeColumn; a failure is only printed.
				float[][] table2 = model2.getTable();
				Vector means = new Vector();
				Vector stddeviations = new Vector();
				for( int i=0;i<table2[0].length;i++ ) {
					means.add(new Float(table2[0][i]));
					stddeviations.add(new Float(table2[1][i]));
				}
				data.standardizeColumn(means,stddeviations);
				dataTable.resizeTable();
			} catch( Exception exc ) {
				exc.printStackTrace();
			}
		}
		else if( cmd.equals("savesimplestats") ) {
			try {
				JFileChooser jfcOpen = new JFileChooser();
				int retour = jfcOpen.showSaveDialog(DataTab.this);
				// 0 is the approve option; PanelDataExport(false) supplies only the separator
				// here.
				if( retour == 0 ) {
					PanelDataExport panel = new PanelDataExport(false);
					DataExporter de = new DataExporter(data);
					de.saveSimpleStatistics(jfcOpen.getSelectedFile().toString(), panel.getSeparator());
				}
			} catch( Exception exc ) {
				JOptionPane.showMessageDialog(DataTab.this, "Error while exporting stats\n"+exc);
				exc.printStackTrace();
			}
		}
		else if( cmd.equals("simplestats") ) {
			StatsTab st = new StatsTab( data );
			// The new statistics tab is added but not selected.
			ginnet.tabs.add(data.name+" statistics",st);
		} else if( cmd.equals("hokashyap") ) {
			new HoKashyapDialog( ginnet, data );
		}
	}
	
	public void columnAdded(TableColumnModelEvent arg0) {
	}
	
	public void columnRemoved(TableColumnModelEvent arg0) {
	}
	
	/**
	 * Dragging view column 0 to 1 calls moveAColumn(0, 2). View column 0 then reads model column 1
	 * and view column 1 reads model column 2, so each view column again reads its own position.
	 */
	public void columnMoved(TableColumnModelEvent arg0) {
		if( arg0.getFromIndex() == arg0.getToIndex() )
			return;
		// moveAColumn inserts before its second index, so a move to the right inserts after it.
		data.moveAColumn(arg0.getFromIndex(), arg0.getToIndex() > arg0.getFromIndex() ? arg0.getToIndex() + 1 : arg0.getToIndex());
		// The data now has the view's order, so both view columns read their own data column again
		// (model column 0 is the row number).
		TableColumnModel columns = (TableColumnModel) arg0.getSource();
		columns.getColumn(arg0.getFromIndex()).setModelIndex(arg0.getFromIndex() + 1);
		columns.getColumn(arg0.getToIndex()).setModelIndex(arg0.getToIndex() + 1);
	}
	
	public void columnMarginChanged(ChangeEvent arg0) {
	}
	
	public void columnSelectionChanged(ListSelectionEvent arg0) {
	}
}
