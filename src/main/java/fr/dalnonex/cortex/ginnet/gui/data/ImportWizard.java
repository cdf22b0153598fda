package fr.dalnonex.cortex.ginnet.gui.data;

import fr.dalnonex.cortex.ginnet.data.TextFileDataLoader;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

/**
 * Two-page wizard importing a text file: page 1 chooses the format (one column, delimited by a
 * separator, or fixed width), the first data line and the header line; page 2 previews the first
 * lines with ImportTableModel, where the type row is chosen, columns are renamed by a double-click
 * on their header and, in fixed width, breaks are edited in the second row and columns are split
 * or deleted from the header's popup. Finish loads the whole file with a TextFileDataLoader and
 * adds the data to GINNet.
 */
class ImportWizard extends JFrame implements Serializable {

	/**
	 * Path of the file to import.
	 */
	private String path;

	private GINNet ginnet;

	/**
	 * Current page, 1 or 2.
	 */
	private int page = 1;

	/**
	 * Format of the file, as ImportTableModel numbers it: single column=1, separator based=2,
	 * fixed width=3. It is the one used by the current preview.
	 */
	private int mode;

	private CardLayout cardLayout1 = new CardLayout();
	private JPanel cards = new JPanel();
	private JPanel page1 = new JPanel();
	private JPanel page2 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	JButton btnValid = new JButton("Finish");
	JButton btnNext = new JButton("Next >");
	JButton btnPrev = new JButton("< Previous");
	JButton cancel = new JButton("Cancel");
	JRadioButton singleColumn = new JRadioButton("Single column");
	JRadioButton delimited = new JRadioButton("Delimited, separator:", true);
	JRadioButton fixedWidth = new JRadioButton("Fixed width");
	/**
	 * Separator, a regular expression; the items "Tab" and "Space" stand for those characters.
	 */
	JComboBox separator = new JComboBox(new String[] { ";", ",", "Tab", "Space" });
	JSpinner firstLine = new JSpinner(new SpinnerNumberModel(2, 1, Integer.MAX_VALUE, 1));
	JCheckBox header = new JCheckBox("Header line:", true);
	JSpinner headerLine = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
	/**
	 * Decimal comma, on the preview page: changing it parses the preview again.
	 */
	JCheckBox jCheckBox1 = new JCheckBox("Decimal comma");
	JTable table;

	/**
	 * Opens the wizard for a text file.
	 * 
	 * @param gg
	 *            the application that receives the data
	 * @param path
	 *            the absolute path of the file to import
	 */
	public ImportWizard(GINNet gg, String path) {
		super("Text file import wizard");
		this.ginnet = gg;
		this.path = path;
		// Row 0 (types) gets a combo editor, row 1 (fixed width breaks) a text editor.
		JComboBox comb = new JComboBox();
		comb.addItem("Symbolic");
		comb.addItem("Numerical");
		final TableCellEditor typeEditor = new DefaultCellEditor(comb);
		final TableCellEditor breakEditor = new DefaultCellEditor(new JTextField());
		table = new JTable() {
			public TableCellEditor getCellEditor(int row, int column) {
				return row == 0 ? typeEditor : breakEditor;
			}
		};
		comb.setFont(table.getFont());
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(20);
		// With reordering off, the header index found by columnAtPoint is the model index.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					renameColumn(table.getTableHeader().columnAtPoint(e.getPoint()));
			}

			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
		jbInit();
		checkPage();
		this.setSize(600, 380);
		this.setLocationRelativeTo(GINNet.getInstance());
		this.setVisible(true);
	}

	private void jbInit() {
		ButtonGroup group = new ButtonGroup();
		group.add(singleColumn);
		group.add(delimited);
		group.add(fixedWidth);
		separator.setEditable(true);
		ActionListener formatListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				separator.setEnabled(delimited.isSelected());
			}
		};
		singleColumn.addActionListener(formatListener);
		delimited.addActionListener(formatListener);
		fixedWidth.addActionListener(formatListener);
		header.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				headerLine.setEnabled(header.isSelected());
				// Data start after the header line, or at the top without one.
				int first = header.isSelected() ? ((Integer) headerLine.getValue()).intValue() + 1 : 1;
				firstLine.setValue(new Integer(first));
			}
		});

		page1.setLayout(new GridLayout(6, 2, 5, 5));
		page1.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		page1.add(new JLabel("File format:"));
		page1.add(singleColumn);
		page1.add(delimited);
		page1.add(separator);
		page1.add(new JLabel(""));
		page1.add(fixedWidth);
		page1.add(new JLabel("First data line:"));
		page1.add(firstLine);
		page1.add(header);
		page1.add(headerLine);
		page1.add(new JLabel("File: "));
		page1.add(new JLabel(path));

		jCheckBox1.addActionListener(new CheckBoxValider(this));
		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
		options.add(jCheckBox1);
		options.add(new JLabel("Double-click a header to rename its column"));
		page2.setLayout(new BorderLayout());
		page2.add(options, BorderLayout.NORTH);
		page2.add(new JScrollPane(table), BorderLayout.CENTER);

		cards.setLayout(cardLayout1);
		cards.add(page1, "page1");
		cards.add(page2, "page2");

		btnValid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnValid_actionPerformed(e);
			}
		});
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNext_actionPerformed(e);
			}
		});
		btnPrev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPrev_actionPerformed(e);
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jPanel2.add(cancel);
		jPanel2.add(btnPrev);
		jPanel2.add(btnNext);
		jPanel2.add(btnValid);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(cards, BorderLayout.CENTER);
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
	}

	/**
	 * Returns the separator chosen on page 1, as a regular expression.
	 */
	private String getSeparator() {
		String sep = (String) separator.getSelectedItem();
		if ("Tab".equals(sep))
			return "\t";
		if ("Space".equals(sep))
			return " ";
		return sep;
	}

	/**
	 * Parses the file again into the preview with the current options.
	 * 
	 * @return false, after showing the error, if the file can't be read
	 */
	private boolean updatePreview() {
		int first = ((Integer) firstLine.getValue()).intValue();
		int head = header.isSelected() ? ((Integer) headerLine.getValue()).intValue() : -1;
		try {
			ImportTableModel model = new ImportTableModel(path, getSeparator(), first, head, mode, jCheckBox1.isSelected());
			table.setModel(model);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Can't read file\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The leading rows are the type row, plus the break row in fixed width.
		table.setDefaultRenderer(String.class, new ImportTableRenderer(mode - 1));
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
			table.getColumnModel().getColumn(i).setPreferredWidth(100);
		return true;
	}

	/**
	 * Called through CheckBoxValider when the decimal comma box changes: the preview is parsed
	 * again, since the numerical types depend on it.
	 */
	void jCheckBox1_actionPerformed(ActionEvent e) {
		updatePreview();
	}

	/**
	 * Asks for a new label for a column of the preview.
	 */
	private void renameColumn(int col) {
		if (col < 0)
			return;
		ImportTableModel model = (ImportTableModel) table.getModel();
		String title = JOptionPane.showInputDialog(this, "Enter new label for column " + (col + 1), model
				.getColumnName(col));
		if (title != null)
			model.setColumnName(col, title);
	}

	/**
	 * In fixed width, the header's popup splits or deletes the column under the mouse.
	 */
	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || mode != 3)
			return;
		final int col = table.getTableHeader().columnAtPoint(e.getPoint());
		if (col < 0)
			return;
		final ImportTableModel model = (ImportTableModel) table.getModel();
		JPopupMenu popup = new JPopupMenu();
		JMenuItem split = new JMenuItem("Split column");
		// A single column has no neighbouring break to split against.
		split.setEnabled(model.getColumnCount() > 1);
		split.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				model.splitColumn(col);
			}
		});
		JMenuItem delete = new JMenuItem("Delete column");
		delete.setEnabled(model.getColumnCount() > 1);
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				model.deleteColumn(col);
			}
		});
		popup.add(split);
		popup.add(delete);
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Builds the loader for the previewed format with the chosen labels and types, loads the file
	 * and adds the data to GINNet.
	 */
	void btnValid_actionPerformed(ActionEvent e) {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		ImportTableModel model = (ImportTableModel) table.getModel();
		int nb = model.getColumnCount();
		String[] labels = new String[nb];
		short[] types = new short[nb];
		for (int i = 0; i < nb; i++) {
			labels[i] = model.getColumnName(i);
			// A single column has no type row and is read as symbolic, as its preview says.
			if (mode != 1 && model.getValueAt(0, i).equals("Numerical"))
				types[i] = Attribute.NUMERICAL;
			else
				types[i] = Attribute.SYMBOLIC;
		}
		int first = ((Integer) firstLine.getValue()).intValue();
		try {
			TextFileDataLoader loader;
			if (mode == 3) {
				// The preview's breaks b0..b(n-1) give column j the span [b(j), b(j+1)-1); the
				// loader reads [start,end) pairs and the last column runs to the end of the line.
				int[] starts = new int[2 * nb - 1];
				for (int i = 0; i < nb; i++) {
					starts[2 * i] = ((Integer) model.getValueAt(1, i)).intValue();
					if (i > 0)
						starts[2 * i - 1] = starts[2 * i] - 1;
				}
				loader = new TextFileDataLoader(path, first - 1, labels, starts, types, jCheckBox1.isSelected());
			} else {
				// With one column, an empty separator gives the whole line.
				String sep = mode == 1 ? "" : getSeparator();
				loader = new TextFileDataLoader(path, first - 1, labels, labels.length, sep, types, jCheckBox1.isSelected());
			}
			loader.load();
			ginnet.addData(loader.getData());
		} catch (Exception ee) {
			ee.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error while loading file\n" + ee.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		this.dispose();
	}

	/**
	 * Parses the file with the options of page 1 and shows the preview.
	 */
	void btnNext_actionPerformed(ActionEvent e) {
		if (singleColumn.isSelected())
			mode = 1;
		else if (delimited.isSelected())
			mode = 2;
		else
			mode = 3;
		// The fixed width loader does not read decimal commas.
		jCheckBox1.setEnabled(mode != 3);
		if (mode == 3)
			jCheckBox1.setSelected(false);
		if (!updatePreview())
			return;
		cardLayout1.show(cards, "page2");
		page = 2;
		checkPage();
	}

	void btnPrev_actionPerformed(ActionEvent e) {
		cardLayout1.show(cards, "page1");
		page = 1;
		checkPage();
	}

	/**
	 * Enables the buttons of the current page: Finish only once a preview exists.
	 */
	private void checkPage() {
		btnNext.setEnabled(page == 1);
		btnPrev.setEnabled(page == 2);
		btnValid.setEnabled(page == 2);
	}
}
