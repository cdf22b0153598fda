/*
 * A Swing tab that shows one loaded corpus as two tables side by side: attribute values per
 * pattern on the left, targets on the right. The two tables share a vertical scroll model and a
 * row selection model, so a row in one lines up with the same pattern in the other. Every menu bar
 * item and popup item sends a command string to actionPerformed. That method dispatches to private
 * handlers that edit the corpus through the table models or the corpus directly. Most handlers
 * then repaint and notify the parent's method command panels. setCorpus must run before the corpus
 * menus become usable, and enableMenus switches between editing and "Test now" depending on
 * whether a method is active.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.ForecastCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.gui.ColorCellRenderer;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetMenus;
import fr.dalnonex.cortex.ginnet.gui.JTableEx;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.AbstractCommandablePanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.AbstractMethodCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.CorpusCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.dialogs.CorpusCommentDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.TargetDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.featureselection.FilterDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.patterns.TestPatternSeparationDialog;
import fr.dalnonex.cortex.ginnet.gui.dialogs.patterns.TestValidationPatternSeparationDialog;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.AuxTableModel;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.CorpusTableModel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class CorpusTab extends AbstractCommandableTab implements ActionListener,
                                                      Serializable {
    private static final String VARIABLE_MENU_TOOL_TIP = "Edit variables";
    private static final String TEST_NOW_MENU_TOOL_TIP = "Tests selected pattern";
    private static final String TEST_NOW_MENU_DISABLE_TOOL_TIP = "Load a data-mining method first";
    private static final String DELETE_PATTERN_TOOL_TIP = "Completely deletes selected patterns";
    private static final String DELETE_COLUMN_TOOL_TIP = "Deletes selected columns";
    private static final String RENAME_COLUMN_TOOL_TIP = "Changes the names of selected columns";
    private static final String VARIABLE_MENUS_DISABLE_TOOl_TIP = "Corpus variables can't be edited while a network use them";
    /**
     * Anchor columns for shift-click range selection in the data and target headers. Each plain or
     * ctrl click resets the anchor to the clicked column.
     */
    private int datalast = 0, auxlast = 0;

    public JTableEx dataTable;

    public JTable auxTable;

    /**
     * Mouse position of the last popup trigger, in the coordinates of the component that showed
     * the popup. addTarget, renameTarget and renameColumn read it back to find the column under
     * the right-click, so those actions act on that column rather than on the selection.
     */
    private int sx, sy;

    private JPopupMenu auxPopupMenu, popcolumn, rowPopupMenu;

    private JScrollPane auxTableScroll;

    private JSplitPane dataMainPane;

    private JMenu corpusMenu, patternMenu, filterMenu;

    private JMenu variableMenu;
    private JMenuItem saveCorpusMenu;
    private JMenuItem saveCorpusAsMenu;
    private JMenuItem commentMenu;

    private JMenuItem testNowMenuItem, separationMenuItem, deletePatternMenuItem,
                      deletePatternPopupMenuItem;

    private JMenuItem deleteColumnMenuItem, renameColumnMenuItem;

    private GINNet parent;

    /**
     * Stays null until setCorpus receives a non-null corpus, and is cleared again by
     * setCorpus(null) when the parent allows it.
     */
    private AbstractFileCorpus corpus;

    /**
     * @return Returns the corpus.
     */
    public AbstractFileCorpus getCorpus() {
        return corpus;
    }

    /**
     * @param corpus
     *            The corpus to set.
     */
    public boolean setCorpus(AbstractFileCorpus corpus) {
        // A non-null argument always installs the corpus and returns true. A null argument goes
        // through the parent's setCorpusLoaded check below.
        if (corpus != null) {
            this.corpus = corpus;
            // Fresh models are built over the new corpus, so no row or column state from a
            // previous corpus carries over.
            dataTable.setModel(new CorpusTableModel(corpus));
            auxTable.setModel(new AuxTableModel(corpus));
            saveCorpusMenu.setEnabled(true);
            saveCorpusAsMenu.setEnabled(true);
            commentMenu.setEnabled(true);
            // The tab title is derived from the corpus type, for example "Forecast Corpus", and
            // the tab is added to the parent's tab set.
            parent.corpusTabTitle = corpus.getType() + " Corpus";
            parent.tabs.addTab(parent.corpusTabTitle, this);
            this.revalidate();
            // The target table's vertical scroll bar takes the data table's scroll model, so
            // scrolling either one moves both tables through the same patterns.
            auxTableScroll.getVerticalScrollBar().setModel(dataTable.getVerticalScrollBar().getModel());
            // The data table's own vertical bar is hidden, which leaves the target table's bar as
            // the single visible control for the shared scroll model.
            dataTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            // The split is placed at half the parent window's width, for example 400 pixels for an
            // 800-pixel window.
            dataMainPane.setDividerLocation(parent.getWidth() / 2);
            variableMenu.setEnabled(true);
            popcolumn.setEnabled(true);
            deletePatternMenuItem.setEnabled(true);
            deletePatternPopupMenuItem.setEnabled(true);
            patternMenu.setEnabled(true);
            filterMenu.setEnabled(true);
            parent.setCorpusLoaded(true, corpus.getType());
            // Only Classification and Forecast corpora offer the three-way learn/test/validation
            // split. Any other type, such as Categorization, has that item disabled.
            if (corpus.getType().equals("Classification")
                || corpus.getType().equals("Forecast"))
                separationMenuItem.setEnabled(true);
            else separationMenuItem.setEnabled(false);

            return true;
        }
        // The tab is reset only when the parent's setCorpusLoaded call returns false. If that call
        // returns true, the corpus and menus are left as they were and this method returns false.
        if (!parent.setCorpusLoaded(false, null)) {
            this.corpus = null;
            saveCorpusMenu.setEnabled(false);
            saveCorpusAsMenu.setEnabled(false);
            commentMenu.setEnabled(false);
            variableMenu.setEnabled(false);
            deletePatternPopupMenuItem.setEnabled(false);
            patternMenu.setEnabled(false);
            filterMenu.setEnabled(false);
            // With no corpus, the network and meta-learner menus are disabled and their tool tips
            // tell the user to load a corpus first.
            parent.networkTab.networkMenu.setEnabled(false);
            parent.networkTab.networkMenu.setToolTipText("Load a corpus first");
            parent.metaLearnerTab.metaLearnerMenu.setEnabled(false);
            parent.metaLearnerTab.metaLearnerMenu.setToolTipText("Load a corpus first");
            return true;
        }
        return false;
    }

    public CorpusTab(GINNet net) {
        this.parent = net;
        // parent must already be assigned here, because buildMainPanel stores a file chooser on
        // it. buildMainPanel also creates the popups and menu items that buildMenus and setCorpus
        // later rely on.
        setMainPanel(buildMainPanel());
        setCommandPanel(new CorpusCommandPanel());
        // Menus are built last because they are added to the parent's menu bar and use this tab as
        // their action listener.
        buildMenus();
    }

    protected JPanel buildMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // The open-file chooser lives on the parent and accepts files only. openCorpus reuses it
        // on every open.
        parent.jfcOpen = new JFileChooser();
        parent.jfcOpen.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dataTable = new JTableEx(new CorpusTableModel(), 50);
        auxTable = new JTable(new AuxTableModel());
        auxTable.setSelectionBackground(DynNetConstants.SELECTION_COLOR);
        auxTableScroll = new JScrollPane(auxTable);
        auxTableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // The data table goes on the left of the split and the scrollable target table on the
        // right. The one-touch arrows let either side be collapsed.
        dataMainPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, dataTable, auxTableScroll);
        dataMainPane.setOneTouchExpandable(true);
        panel.add(dataMainPane, BorderLayout.CENTER);
        setTableProperties();
        return panel;
    }

    private void buildMenus() {
        corpusMenu = new JMenu("Corpus");
        corpusMenu.setMnemonic('c');
        parent.menuBar.add(corpusMenu);
        GINNetMenus.createMenuItem("Open", "opencorpus", 'o',
                "Opens a corpus from a file", corpusMenu, this);
        // The save, save-as and comment items use the overload with a trailing false flag.
        // setCorpus enables them once a corpus is present.
        saveCorpusMenu = GINNetMenus.createMenuItem("Quick save", "savecorpus",
                's', "Saves corpus into name_of_the_corpus.crp file", corpusMenu, this,
                false);
        saveCorpusAsMenu = GINNetMenus.createMenuItem("Save as...",
                "savecorpusas", 'a', "Saves corpus into a given local file",
                corpusMenu, this, false);
        corpusMenu.addSeparator();
        commentMenu = GINNetMenus.createMenuItem("Show corpus comment",
                "showcomment", 'c', "Show comments relative to the corpus",
                corpusMenu, this, false);
        // Delete column, rename column and recode target send the same command strings as the
        // column and target popups, so both routes reach the same handlers.
        variableMenu = GINNetMenus.createMenu("Variables", 'v',
                VARIABLE_MENU_TOOL_TIP, corpusMenu);
        GINNetMenus.createMenuItem("Delete column", "deletecolumn", 'd',
                "Totally deletes selected column", variableMenu, this);
        GINNetMenus.createMenuItem("Rename column", "renamecolumn", 'r',
                "Changes the name of selected column", variableMenu, this);
        GINNetMenus.createMenuItem("Recode target", "recodetarget", 'd',
                "Recode targets for selected column", variableMenu, this);
        patternMenu = new JMenu("Patterns");
        patternMenu.setMnemonic('p');
        corpusMenu.add(patternMenu);
        deletePatternMenuItem = GINNetMenus.createMenuItem("Delete pattern",
                "deletepattern", 'd', DELETE_PATTERN_TOOL_TIP, patternMenu, this);
        patternMenu.addSeparator();
        GINNetMenus.createMenuItem("Learn pattern", "setlearnpattern", 'l',
                "Set selected patterns for learning", patternMenu, this);
        GINNetMenus.createMenuItem("Validation pattern", "setvalidationpattern",
                'v', "Set selected patterns for validating", patternMenu, this);
        GINNetMenus.createMenuItem("Test pattern", "settestpattern", 't',
                "Set selected patterns for testing", patternMenu, this);
        GINNetMenus.createMenuItem("Unselected pattern", "setunselectedpattern",
                's', "Set selected patterns as unused", patternMenu, this);
        patternMenu.addSeparator();
        GINNetMenus.createMenuItem("Separate learn and test", "separatetest",
                'r', "Randomly separates patterns into test and learn ones",
                patternMenu, this);
        separationMenuItem = GINNetMenus.createMenuItem("Separate learn, test and validation",
                "separatetestvalid", 'v', "Randomly separates patterns into test, validation and learn ones",
                patternMenu, this);
        GINNetMenus.createMenuItem("Permute patterns", "permute", 'p',
                "Randomly re-orders patterns", patternMenu, this);
        // The variable and pattern menus start disabled. setCorpus enables them, and enableMenus
        // later toggles the variable menu according to whether a method is active.
        variableMenu.setEnabled(false);
        patternMenu.setEnabled(false);
        corpusMenu.addSeparator();
        // The filter menu's two items open a FilterDialog with a backward or forward filter class
        // (see actionPerformed).
        filterMenu = GINNetMenus.createMenu("Filter", 'f',
                "Filter variable selection", corpusMenu, false);
        GINNetMenus.createMenuItem("Backward", "backwardfilter", 'b',
                "Backward filter variable selection", filterMenu, this);
        GINNetMenus.createMenuItem("Forward", "forwardfilter", 'f',
                "Forward filter variable selection", filterMenu, this);
    }

    /**
     * Define table properties.
     */
    public void setTableProperties() {
        // Wheel scrolling is turned off on the data table, whose vertical bar is hidden in favour
        // of the shared target-table bar.
        dataTable.setWheelScrollingEnabled(false);
        // The custom header computes its tool tip from the corpus each time one is requested. It
        // scans every pattern of the hovered column, so the cost grows with the number of
        // patterns.
        dataTable.getTable().setTableHeader(new JTableHeader() {
            public String getToolTipText(MouseEvent event) {
                AbstractFileCorpus corpus = CorpusTab.this.parent.corpusTab.getCorpus();
                // With no corpus loaded, the default header tool tip is used.
                if (corpus == null) return super.getToolTipText(event);
                int column = columnAtPoint(event.getPoint());
                String name = getTable().getColumnName(column);
                String tip;
                // The header column index is used directly as the attribute index for the type
                // lookup and for every getAttribute call below.
                if (corpus.getAttributeType(column)==Attribute.NUMERICAL) {
                    tip = "<html><b><u>" + name + "</u><br>Type: </b>"
                            + "Numerical" + "<br>";
                    // min starts at the largest float and max at its negative, so the first value
                    // replaces both. For values 3, -1 and 7 the result is Min -1 and Max 7. With
                    // zero patterns the tip shows those starting extremes.
                    float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
                    for (int p = 0; p < corpus.getNbPattern(); p++) {
                        float value = ((NumericalAttribute) corpus.getAttribute(p, column)).value;
                        if (value < min) min = value;
                        if (value > max) max = value;
                    }
                    tip += "<b>Min: </b>" + min + "<br>" + "<b>Max: </b>" + max;
                } else {
                    tip = "<html><b><u>" + name + "</u><br>Type: </b>"
                            + "Symbolic" + "<br>";
                    tip += "<b>Values:</b>";
                    // Distinct symbolic values are kept in first-seen order using equals. For
                    // values "a", "b", "a" the tip lists "- a" and then "- b".
                    Vector values = new Vector();
                    for (int p = 0; p < corpus.getNbPattern(); p++) {
                        String value = ((SymbolicAttribute) corpus.getAttribute(p, column)).value;
                        if (!values.contains(value)) values.add(value);
                    }
                    for (Iterator it = values.iterator(); it.hasNext();)
                        tip += "<br>- " + it.next();
                }

                return tip;
            }
        });
        // The target table renders String cells with a ColorCellRenderer built with true. Every
        // other renderer here is built with false.
        auxTable.setDefaultRenderer(String.class, new ColorCellRenderer(true));
        auxTable.setDefaultRenderer(Float.class, new ColorCellRenderer(false));
        dataTable.getTable().setDefaultRenderer(String.class,
                new ColorCellRenderer(false));
        dataTable.getTable().setDefaultRenderer(Float.class,
                new ColorCellRenderer(false));
        auxTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        auxTable.setAutoCreateColumnsFromModel(true);
        auxTable.setRowSelectionAllowed(false);
        auxTable.setColumnSelectionAllowed(false);
        // The target table shares the data table's row selection model, so selecting a pattern row
        // in either table highlights the same row in both.
        auxTable.setSelectionModel(dataTable.getTable().getSelectionModel());
        popcolumn = new JPopupMenu();
        deleteColumnMenuItem = GINNetMenus.createMenuItem("Delete", "deletecolumn",
                'd', DELETE_COLUMN_TOOL_TIP, popcolumn, this);
        renameColumnMenuItem = GINNetMenus.createMenuItem("Rename", "renamecolumn",
                'r', RENAME_COLUMN_TOOL_TIP, popcolumn, this);
        auxPopupMenu = new JPopupMenu();
        GINNetMenus.createMenuItem("Add target...", "addtarget", 'a',
                "Adds targets", auxPopupMenu, this);
        GINNetMenus.createMenuItem("Delete target", "deletetarget", 'd',
                "Deletes targets", auxPopupMenu, this);
        GINNetMenus.createMenuItem("Rename target", "renametarget", 'r',
                "Changes the names of targets", auxPopupMenu, this);
        GINNetMenus.createMenuItem("Recode target", "recodetarget", 'd',
                "Recodes targets", auxPopupMenu, this);
        rowPopupMenu = new JPopupMenu();
        deletePatternPopupMenuItem = GINNetMenus.createMenuItem("Delete pattern",
                "deletepattern", 'd', DELETE_PATTERN_TOOL_TIP, rowPopupMenu, this);
        rowPopupMenu.addSeparator();
        GINNetMenus.createMenuItem("Learn pattern", "setlearnpattern", 'l',
                "Set selected patterns for learning", rowPopupMenu, this);
        GINNetMenus.createMenuItem("Test pattern", "settestpattern", 't',
                "Set selected patterns for testing", rowPopupMenu, this);
        GINNetMenus.createMenuItem("Validation pattern", "setvalidationpattern",
                'v', "Set selected patterns for validation", rowPopupMenu, this);
        rowPopupMenu.addSeparator();
        // "Test now" starts disabled with the "load a method" tip. enableMenus enables it once a
        // method is active.
        testNowMenuItem = GINNetMenus.createMenuItem("Test now", "testnow",
                'n', TEST_NOW_MENU_DISABLE_TOOL_TIP, rowPopupMenu, this, false);
        // Installed on the row header and the upper-left corner. The popup trigger is checked on
        // both press and release because Swing platforms differ on which of the two events reports
        // it.
        MouseAdapter rowListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // The row popup appears only when a corpus is loaded. Any other press switches
                // both tables to whole-row selection.
                if (e.isPopupTrigger() && parent.corpusTab.getCorpus() != null) {
                    sx = e.getX();
                    sy = e.getY();
                    rowPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                } else {
                    dataTable.getTable().setColumnSelectionAllowed(false);
                    dataTable.getTable().setRowSelectionAllowed(true);
                    auxTable.setRowSelectionAllowed(true);
                    auxTable.setColumnSelectionAllowed(false);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() && parent.corpusTab.getCorpus() != null) {
                    sx = e.getX();
                    sy = e.getY();
                    rowPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        };
        // Both the corner and the row header get the same listener, so a right-click on either
        // shows the pattern popup.
        dataTable.getCorner(JScrollPane.UPPER_LEFT_CORNER).addMouseListener(
                rowListener);
        dataTable.getHeaderColumn().addMouseListener(rowListener);
        // A press inside either table body turns off both row and column selection in both tables.
        // Selection is therefore made only through the headers.
        MouseAdapter clearListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dataTable.getTable().setColumnSelectionAllowed(false);
                dataTable.getTable().setRowSelectionAllowed(false);
                auxTable.setRowSelectionAllowed(false);
                auxTable.setColumnSelectionAllowed(false);
            }
        };
        dataTable.getTable().addMouseListener(clearListener);
        auxTable.addMouseListener(clearListener);
        // Header clicks select whole columns of the data table. A popup trigger on the header
        // opens the column popup only when a corpus is loaded.
        dataTable.getTable().getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger() && parent.corpusTab.getCorpus() != null) {
                    sx = e.getX();
                    sy = e.getY();
                    popcolumn.show(e.getComponent(), sx, sy);
                } else {
                    dataTable.getTable().setColumnSelectionAllowed(true);
                    dataTable.getTable().setRowSelectionAllowed(false);
                    int col = dataTable.getTable().getTableHeader().columnAtPoint(
                                  new Point(e.getX(), e.getY()));
                    // Because the row selection model is shared, clearing the target table's
                    // selection also clears the data table's row selection. The result is a column
                    // selection on the data side only.
                    auxTable.clearSelection();
                    // Ctrl toggles the clicked column and makes it the new anchor, leaving other
                    // selected columns untouched.
                    if (e.isControlDown()) {
                        if (dataTable.getTable().isColumnSelected(col))
                            dataTable.getTable().removeColumnSelectionInterval(
                                col, col);
                        else
                            dataTable.getTable().addColumnSelectionInterval(col,
                                    col);
                        datalast = col;
                    } else if (e.isShiftDown()) {
                        // Shift extends the selection from the anchor to the clicked column.
                        // Clicking column 2 and then shift-clicking column 5 selects columns 2
                        // through 5 and moves the anchor to 5.
                        dataTable.getTable().addColumnSelectionInterval(datalast,
                                col);
                        datalast = col;
                    } else {
                        // A plain click selects only the clicked column and makes it the anchor.
                        datalast = col;
                        dataTable.getTable().setColumnSelectionInterval(col, col);
                    }
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() && parent.corpusTab.getCorpus() != null) {
                    sx = e.getX();
                    sy = e.getY();
                    popcolumn.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        auxTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Unlike the data header, this popup does not check that a corpus is loaded. For a
                // classification corpus it is suppressed on the first target column.
                if (e.isPopupTrigger()) {
                    sx = e.getX();
                    sy = e.getY();
                    if (parent.corpusTab.getCorpus() instanceof ClassificationCorpus && auxTable.columnAtPoint(e.getPoint())==0) return;
                    auxPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                } else {
                    // Target columns are selected with the same ctrl and shift rules as data
                    // columns, using auxlast as the anchor. The data table's selection is cleared
                    // so only one side holds a column selection.
                    auxTable.setColumnSelectionAllowed(true);
                    auxTable.setRowSelectionAllowed(false);
                    int col = auxTable.getTableHeader().columnAtPoint(
                                  new Point(e.getX(), e.getY()));
                    dataTable.getTable().clearSelection();
                    if (e.isControlDown()) {
                        if (auxTable.isColumnSelected(col))
                            auxTable.removeColumnSelectionInterval(col, col);
                        else auxTable.addColumnSelectionInterval(col, col);
                        auxlast = col;
                    } else if (e.isShiftDown()) {
                        auxTable.addColumnSelectionInterval(auxlast, col);
                        auxlast = col;
                    } else {
                        auxlast = col;
                        auxTable.setColumnSelectionInterval(col, col);
                    }
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    sx = e.getX();
                    sy = e.getY();
                    // As on press, a classification corpus shows no popup on the first target
                    // column.
                    if (parent.corpusTab.getCorpus() instanceof ClassificationCorpus && auxTable.columnAtPoint(e.getPoint())==0) return;
                    auxPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Pattern permutation.
     */
    private void permute() {
        // At least two rows must be selected before a range can be permuted.
        if (dataTable.getTable().getSelectedRowCount() < 2) {
            JOptionPane.showMessageDialog(parent,
                    "You must select a range of pattern to permut", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The selection is contiguous when last minus first plus one equals the count. Rows 3, 4,
        // 5 give 5 - 3 + 1 = 3 and are accepted. Rows 3 and 5 give 3 against a count of 2 and are
        // rejected.
        if (dataTable.getTable().getSelectedRows()[dataTable.getTable().getSelectedRows().length - 1]
            - dataTable.getTable().getSelectedRows()[0] + 1 != dataTable.getTable().getSelectedRowCount()) {
            JOptionPane.showMessageDialog(parent, "Selection must be contiguous",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The corpus permutes the inclusive range between the first and last selected rows, using
        // the ascending order of getSelectedRows.
        if (corpus != null) corpus.permut(dataTable.getTable().getSelectedRows()[0], dataTable.getTable().getSelectedRows()[dataTable.getTable().getSelectedRows().length - 1]);
        dataTable.getTable().repaint();
        auxTable.repaint();
        updateMethodCommandPanels();
    }

    /**
     * Every method command panel from the parent is told through listUpdated that the pattern
     * lists changed. Each entry is cast to AbstractMethodCommandPanel, so an entry of another type
     * throws ClassCastException.
     */
    private void updateMethodCommandPanels() {
        List mcp = parent.getMethodCommandPanels();
        for (int i = 0; i < mcp.size(); i++)
            ((AbstractMethodCommandPanel) mcp.get(i)).listUpdated();
    }

    private void separate(boolean validation) {
        // The separation work is left to the dialog. When its constructor returns, the method
        // panels are notified and both tables are repainted.
        if (validation) new TestValidationPatternSeparationDialog();
        else new TestPatternSeparationDialog();
        updateMethodCommandPanels();
        dataTable.getTable().repaint();
        auxTable.repaint();
    }

    private void setTestPattern() {
        // Table row indices are used directly as pattern indices. Each selected pattern is removed
        // from the other three sets before it is added to TEST.
        int[] pattern = dataTable.getTable().getSelectedRows();
        for (int i = 0; i < pattern.length; i++) {
            corpus.removePattern(Patterns.LEARN, pattern[i]);
            corpus.removePattern(Patterns.VALIDATION, pattern[i]);
            corpus.removePattern(Patterns.UNSELECTED, pattern[i]);
            corpus.addPattern(Patterns.TEST, pattern[i]);
        }
        updateMethodCommandPanels();
        dataTable.getTable().repaint();
    }

    /**
     * The pattern is added to LEARN and removed from TEST, VALIDATION and UNSELECTED. The other
     * setters remove the pattern from the other sets first and add it last.
     */
    private void setLearnPattern() {
        // The selected rows are fetched again on every pass. This gives the same indices because
        // nothing here changes the selection.
        for (int i = 0; i < dataTable.getTable().getSelectedRows().length; i++) {
            int pat = dataTable.getTable().getSelectedRows()[i];
            corpus.addPattern(Patterns.LEARN, pat);
            corpus.removePattern(Patterns.TEST, pat);
            corpus.removePattern(Patterns.VALIDATION, pat);
            corpus.removePattern(Patterns.UNSELECTED, pat);
        }
        updateMethodCommandPanels();
        dataTable.getTable().repaint();
    }

    private void setValidationPattern() {
        int[] pattern = dataTable.getTable().getSelectedRows();
        for (int i = 0; i < pattern.length; i++) {
            corpus.removePattern(Patterns.LEARN, pattern[i]);
            corpus.removePattern(Patterns.TEST, pattern[i]);
            corpus.removePattern(Patterns.UNSELECTED, pattern[i]);
            corpus.addPattern(Patterns.VALIDATION, pattern[i]);
        }
        updateMethodCommandPanels();
        dataTable.getTable().repaint();
    }

    private void setUnselectedPattern() {
        int[] pattern = dataTable.getTable().getSelectedRows();
        for (int i = 0; i < pattern.length; i++) {
            corpus.removePattern(Patterns.LEARN, pattern[i]);
            corpus.removePattern(Patterns.TEST, pattern[i]);
            corpus.removePattern(Patterns.VALIDATION, pattern[i]);
            corpus.addPattern(Patterns.UNSELECTED, pattern[i]);
        }
        updateMethodCommandPanels();
        dataTable.getTable().repaint();
    }

    private void testNow() {
        try {
            // getSelectedRow gives the first selected row, or -1 when no row is selected. That
            // value is passed as is to each panel.
            int pat = dataTable.getTable().getSelectedRow();
            List l = GINNet.getInstance().getMethodCommandPanels();
            if (l.size() == 0) {
                System.err.println("*** There are no methods to test ***");
                return;
            }
            // Every method panel tests the same pattern in list order. The try wraps the whole
            // loop, so a DynNetException from one panel skips all the panels after it.
            for (int i = 0; i < l.size(); i++)
                ((AbstractCommandablePanel) l.get(i)).testOne(pat);
        } catch (DynNetException e) {
            e.printStackTrace();
        }
    }

    private void deletePattern() {
        try {
            // Each deletion shifts the later rows up by one, so the i-th index is reduced by i.
            // For selected rows 2, 5, 6 the deletions run at 2, 4 and 4, which removes the
            // original rows 2, 5 and 6.
            int num[] = dataTable.getTable().getSelectedRows();
            for (int i = 0; i < num.length; i++) {
                CorpusTableModel m = (CorpusTableModel) dataTable.getTable().getModel();
                // Data and target models are deleted in lockstep, so both tables stay row-aligned.
                // An exception partway leaves the earlier deletions in place and is only printed.
                m.deleteRow(num[i] - i);
                AuxTableModel a = (AuxTableModel) auxTable.getModel();
                a.deleteRow(num[i] - i);
            }
            // Both tables are relaid out and the method panels are notified, because the pattern
            // count changed.
            dataTable.getTable().revalidate();
            auxTable.revalidate();
            dataTable.doLayout();
            auxTable.repaint();
            updateMethodCommandPanels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCorpus() {
        try {
            // Replacing a loaded corpus needs the user's confirmation. Any answer other than yes
            // leaves the current corpus in place.
            if (getCorpus() != null) {
                if (JOptionPane.showConfirmDialog(this, "Existing corpus will be closed. "
                                                + "Do you want to continue ?",
                                                  "DynNet",
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE)
                        != JOptionPane.YES_OPTION) return;
                // The parent is told no corpus is loaded before the new file is chosen. If the
                // user then cancels the chooser, the tab still holds its previous corpus.
                parent.setCorpusLoaded(false, null);                
            }
            boolean ok = false;
            AbstractFileCorpus corpus = null;
            parent.jfcOpen.setDialogTitle("Choose main corpus file");
            try {
                // If the preferred corpus folder cannot be read, the error is printed and the
                // chooser opens in its current directory.
                String path = DynNetPreferences.getInstance().getPath(
                        "Corpuses folder");
                parent.jfcOpen.setCurrentDirectory(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (parent.jfcOpen.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                String file = parent.jfcOpen.getSelectedFile().getAbsolutePath();
                // The file's type string picks the corpus class. An unrecognised type only shows a
                // message, leaving corpus null so nothing is installed.
                String type = AbstractFileCorpus.searchType(file);
                if (type.equals("Categorization"))
                    corpus = new CategorizationCorpus(file);
                else if(type.equals("Forecast"))
                    corpus = new ForecastCorpus(file);
                else if(type.equals("Classification"))
                    corpus = new ClassificationCorpus(file);
                else JOptionPane.showMessageDialog(this,
                        "File " + file + " does not contain a GINNet valid corpus");
                // setCorpus assigns this.corpus. The models are then rebuilt from that field.
                if (corpus != null) {
                    setCorpus(corpus);
                    ok = true;
                }
                if (ok) {
                    dataTable.setModel(new CorpusTableModel(this.corpus));
                    auxTable.setModel(new AuxTableModel(this.corpus));
                }
            }
        }catch(Exception e){
            // A failure while reading or building the corpus shows a generic error and calls
            // setCorpus(null). Whether the tab is actually reset then depends on the parent's
            // setCorpusLoaded result.
            JOptionPane.showMessageDialog(parent,"Error during corpus loading","Error", JOptionPane.ERROR_MESSAGE);
            setCorpus(null);
        }catch(OutOfMemoryError e){
            // OutOfMemoryError is an Error, so the Exception handler above does not catch it. This
            // branch requests garbage collection and tells the user to retry, without touching
            // corpus state.
            System.gc();
            JOptionPane.showMessageDialog(GINNet.getInstance().frame,
                    "There is not enough memory to load this corpus.\n\n"+
                    "Memory has been cleaned, you can retry to load it now.\n"+
                    "If it still doesn't work, you can try to restart GINNet\n"+
                    "or enlarge memory capacity.",
                    "Error during corpus loading",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Enable or disable some menu items when a method is active.
     */
    public void enableMenus() {
        // b is true when no method is active. "Test now" is enabled only while a method is active,
        // and the editing items only while none is.
        boolean b = !GINNet.getInstance().isAMethodActive();
        testNowMenuItem.setEnabled(!b);
        if(b) testNowMenuItem.setToolTipText(TEST_NOW_MENU_DISABLE_TOOL_TIP);
        else testNowMenuItem.setToolTipText(TEST_NOW_MENU_TOOL_TIP);
        // The variable menu, pattern deletion and the column popup items follow b. Their tool tips
        // switch to the "network uses them" text while a method is active.
        variableMenu.setEnabled(b);
        deletePatternMenuItem.setEnabled(b);
        deletePatternPopupMenuItem.setEnabled(b);
        deleteColumnMenuItem.setEnabled(b);
        renameColumnMenuItem.setEnabled(b);
        if (b) {
            variableMenu.setToolTipText(VARIABLE_MENU_TOOL_TIP);
            deletePatternMenuItem.setToolTipText(DELETE_PATTERN_TOOL_TIP);
            deletePatternPopupMenuItem.setToolTipText(DELETE_PATTERN_TOOL_TIP);
            deleteColumnMenuItem.setToolTipText(DELETE_COLUMN_TOOL_TIP);
            renameColumnMenuItem.setToolTipText(RENAME_COLUMN_TOOL_TIP);
        } else {
            variableMenu.setToolTipText(VARIABLE_MENUS_DISABLE_TOOl_TIP);
            deletePatternMenuItem.setToolTipText(VARIABLE_MENUS_DISABLE_TOOl_TIP);
            deletePatternPopupMenuItem.setToolTipText(VARIABLE_MENUS_DISABLE_TOOl_TIP);
            deleteColumnMenuItem.setToolTipText(VARIABLE_MENUS_DISABLE_TOOl_TIP);
            renameColumnMenuItem.setToolTipText(VARIABLE_MENUS_DISABLE_TOOl_TIP);
        }
    }

    /**
     * Adds a new target. Asks user to choose a target name.
     */
    private void addTarget() {
        // The target column comes from the last popup position, not from the selection.
        int column = auxTable.getTableHeader().columnAtPoint(new Point(sx, sy));
        AuxTableModel at = (AuxTableModel) auxTable.getModel();
        String s = JOptionPane.showInputDialog(this, "Enter name");
        // Cancelling the input dialog returns null and leaves the targets unchanged.
        if (s == null) return;
        at.addTarget(column, s);
        auxTable.setModel(at);
    }

    private void saveCorpus() {
        // The quick-save name is the corpus name plus ".crp". The save items are enabled only by
        // setCorpus with a corpus, so getCorpus is set when this runs from the menu.
        String name = getCorpus().name + ".crp";
        // The message is printed before the comment dialog is created with the corpus and the file
        // name.
        System.out.println("[ Corpus saved into file "+name+" ]");
        new CorpusCommentDialog(corpus, name);
    }

    private void saveCorpusAs() {
        JFileChooser fc = new JFileChooser();
        // An open dialog relabelled "Continue" is used to pick the target path, which is then
        // passed with the corpus to the comment dialog.
        fc.setApproveButtonText("Continue");
        try {
            String path = DynNetPreferences.getInstance().getPath(
                    "Corpuses folder");
            fc.setCurrentDirectory(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the chooser is cancelled, no dialog is created.
        if (fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            new CorpusCommentDialog(corpus, fc.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Deletes the selected variable columns.
     */
    private void deleteColumn() {
        int columns[] = dataTable.getTable().getSelectedColumns();
        CorpusTableModel m = (CorpusTableModel) dataTable.getTable().getModel();
        // Selected columns come in ascending order. Selecting columns 1 and 3 deletes column 1 and
        // then column 2, which was the original column 3.
        for (int i = 0; i < columns.length; i++) {
            m.deleteColumn(columns[i] - i); // attribute are shifted every time
                                            // one is deleted
            dataTable.setModel(m);
        }
    }

    /**
     * Deletes the selected target columns.
     */
    private void deleteTarget() {
        int columns[] = auxTable.getSelectedColumns();
        AuxTableModel m = (AuxTableModel) auxTable.getModel();
        // The same index shift applies to target columns. Selecting 0 and 2 deletes 0 and then 1.
        for (int i = 0; i < columns.length; i++) {
            m.deleteColumn(columns[i] - i); // attribute are shifted every time
                                            // one is deleted
            auxTable.setModel(m);
        }
    }

    /**
     * Changes a target name. Asks user to choose a new target name.
     */
    private void renameTarget() {
        // The popup position picks the target to rename. The input dialog is pre-filled with its
        // current name, and cancelling keeps it.
        int column = auxTable.getTableHeader().columnAtPoint(new Point(sx, sy));
        AuxTableModel at = (AuxTableModel) auxTable.getModel();
        String s = JOptionPane.showInputDialog(this, "Enter new name",
                at.getColumnName(column));
        if (s == null) return;
        at.renameColumn(column, s);
        auxTable.setModel(at);
    }

    /**
     * Changes a variable name. Asks user to choose a new variable name.
     */
    private void renameColumn() {
        // The model index used is one more than the header column under the last right-click. The
        // same index supplies the dialog's pre-filled name and receives the new name.
        int column = dataTable.getTable().getTableHeader().columnAtPoint(new Point(sx, sy)) + 1;
        CorpusTableModel at = (CorpusTableModel) dataTable.getTable().getModel();
        String s = JOptionPane.showInputDialog(this, "Enter new name",
                at.getColumnName(column));
        if (s == null) return;
        at.renameColumn(column, s);
        dataTable.setModel(at);
    }

    /**
     * Several commands come from two places: "deletepattern" from the pattern menu and the row
     * popup, "deletecolumn" and "renamecolumn" from the variable menu and the column popup, and
     * "recodetarget" from the variable menu and the target popup. All of them land in the same
     * handler.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // Commands are matched by exact string. Any unmatched command is reported on standard
        // error and otherwise ignored.
        if (cmd.equals("permute")) permute();
        else if (cmd.equals("setlearnpattern")) setLearnPattern();
        else if (cmd.equals("settestpattern")) setTestPattern();
        else if (cmd.equals("setvalidationpattern")) setValidationPattern();
        else if (e.getActionCommand().equals("setunselectedpattern"))
            setUnselectedPattern();
        else if (cmd.equals("testnow")) testNow();
        else if (cmd.equals("deletepattern")) deletePattern();
        else if (cmd.equals("separatetest")) separate(false);
        else if (cmd.equals("separatetestvalid")) separate(true);
        else if (cmd.equals("opencorpus")) openCorpus();
        else if (cmd.equals("addtarget")) addTarget();
        else if (cmd.equals("recodetarget")){
        	// The target dialog opens only for a classification corpus. The target table refresh
        	// on the following line runs for every corpus type.
        	if(corpus instanceof ClassificationCorpus)
        	new TargetDialog(this.parent,(ClassificationCorpus) corpus);	
        	// The dialog is modal: the targets table shows the recoded labels and values now.
        	((AuxTableModel) auxTable.getModel()).fireTableDataChanged();
        }
        else if (cmd.equals("deletecolumn")) deleteColumn();
        else if (cmd.equals("deletetarget")) deleteTarget();
        else if (cmd.equals("renametarget")) renameTarget();
        else if (cmd.equals("renamecolumn")) renameColumn();
        else if (cmd.equals("savecorpus")) saveCorpus();
        else if (cmd.equals("savecorpusas")) saveCorpusAs();
        else if (cmd.equals("showcomment")) new CorpusCommentDialog(corpus);
        else if (cmd.equals("backwardfilter")) new FilterDialog(corpus, fr.dalnonex.cortex.ginnet.dynnet.corpus.filter.BackwardFilter.class, "Backward filter");
        else if (cmd.equals("forwardfilter")) new FilterDialog(corpus, fr.dalnonex.cortex.ginnet.dynnet.corpus.filter.ForwardFilter.class, "Forward filter");
        else System.err.println("Unknown command: " + cmd);
    }
}
