/*
 * Hosts the decision-tree tab of the GINNet window: it builds the Tree menu, turns menu commands
 * into creating, loading, saving or exporting a tree, and shows the current tree through a
 * TreeView. Menu items send command strings to actionPerformed(String), which dispatches to
 * createTree, loadTree, saveTree or the Jar exporter. The tree field and the treeFile path are the
 * shared state, and setTree keeps the save items' enabled state in step with whether a tree is
 * present and rebuilds the view. Loading calls createTree first, which installs the tab in the
 * window's tabbed pane, then setTree, which puts the drawn tree into it.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.TreeEntries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.AbstractDecisionTree;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.ID3;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetMenus;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.TreeCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.jarexporting.ModelFromDynNetExporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * This tab contains commands specific to decision trees
 */
public class TreeTab extends AbstractMethodTab implements ActionListener {

    /** The menu for the tree operations */
    public JMenu treeMenu;

    /** Menu item "Save" **/
    private JMenuItem saveTreeMenu;
    /** Menu item "Save as" **/
    private JMenuItem saveAsTreeMenu;
    /** Menu item "Export as Jar" **/
    private JMenuItem saveAsJarMenu;

    public static final String BINARY_SAVE_TOOL_TIP =
        "Saves current decision tree into a binary file";
    /**
     * Action command of the "Save as..." item; actionPerformed(String) compares against the
     * literal "saveas", so the two must stay equal.
     */
    public static final String BINARY_SAVE_COMMAND = "saveas";

    /**
     * Tree currently shown and saved by this tab; null when no tree is loaded, which
     * getLoadedTreeType reports as "None".
     */
    private AbstractDecisionTree tree;

    /**
     * Replaced by a new TreeView on every setTree call; stays null until the first one.
     */
    private TreeView treePanel = null;

    /**
     * Target of Quick save; updated by saveTree, by Save as and by Load, so Quick save writes back
     * to the last file saved or chosen for loading.
     */
    private String treeFile = "tree.tree";

    /**
     * Constructor.
     *
     * Creates menu items.
     * 
     * @param ginnet GINNet instance
     * 
     */
    public TreeTab(GINNet ginnet) {
        super(ginnet);

        // tree menu
        treeMenu =
            GINNetMenus.createMenu("Tree", 't',
                                   "Commands relative to decision trees",
                                   ginnet.menuBar);
        // The Tree menu starts disabled; nothing in this class enables it.
        treeMenu.setEnabled(false);
        GINNetMenus.createMenuItem("Create...",
                                   "createtree",
                                   'c',
                                   "Creates new decision trees",
                                   treeMenu,
                                   this);
        GINNetMenus.createMenuItem("Load...",
                                   "loadtree",
                                   'l',
                                   "Loads a decision tree from a file",
                                   treeMenu,
                                   this);
        // setTree later enables or disables the three save items together, according to whether a
        // tree is present. The tooltip is built from treeFile at this point, so it keeps naming
        // "tree.tree" even after treeFile changes.
        saveTreeMenu =
            GINNetMenus.createMenuItem("Quick save",
                                       "save",
                                       's',
                                       "Saves current decision tree into "
                                           + treeFile + " file",
                                       treeMenu,
                                       this,
                                       false);
        saveAsTreeMenu =
            GINNetMenus.createMenuItem("Save as...",
                                       BINARY_SAVE_COMMAND,
                                       'a',
                                       BINARY_SAVE_TOOL_TIP,
                                       treeMenu,
                                       this,
                                       false);
        saveAsJarMenu =
            GINNetMenus
                .createMenuItem("Save as external Jar",
                                "saveasjar",
                                'j',
                                "Saves this model configuration into an independant and executable Jar file",
                                treeMenu,
                                this,
                                false);

    }

    /**
     * Assigns the current tree (re-assigns)
     * 
     * @param tree
     *            the tree to associate with this tab
     */
    public void setTree(AbstractDecisionTree tree) {
        this.tree = tree;
        // A null tree, as passed by close, disables the save and export items so none of them can
        // act on a missing tree.
        boolean isNull = tree == null;
        activate(!isNull);
        saveTreeMenu.setEnabled(!isNull);
        saveAsTreeMenu.setEnabled(!isNull);
        saveAsJarMenu.setEnabled(!isNull);

        // A fresh TreeView is built and installed before the tree is handed to it, so treePanel is
        // not null after this; with a null tree the new view stays empty because TreeView.setTree
        // returns early.
        setMainPanel(buildMainPanel());
        treePanel.setTree(tree);
    }

    /**
     * Only place treePanel is assigned; zoomButtonPressed relies on it having run.
     */
    protected JPanel buildMainPanel() {
        treePanel = new TreeView();
        return treePanel;
    }

    /**
     * Creates a new tree tab.
     * 
     * Called when an already trained tree is needed.
     * 
     * @param tree
     *            The tree to build
     */
    public void createTree(AbstractDecisionTree tree) {
        // getting GIN names
        GINNet ginnet = GINNet.getInstance();

        // Only the field is set here; the drawing and the save items are handled by setTree, which
        // loadTree calls right after this method, and the main panel stays a blank placeholder
        // until then.
        this.tree = tree;
        // creates components
        this.setMainPanel(new JPanel());
        this.setCommandPanel(new TreeCommandPanel());
        // building table
        ginnet.corpusTab.dataTable.getTable().repaint();
        // changing tab
        JScrollPane aspane = new JScrollPane(this);
        ginnet.treeTabTitle = "Tree";
        // the tree tab already open, which the new scroll pane has emptied, is replaced
        int index = ginnet.tabs.indexOfTab(ginnet.treeTabTitle);
        if (index != -1) {
            ginnet.tabs.remove(index);
        }
        ginnet.tabs.addTab(ginnet.treeTabTitle, aspane);
        ginnet.tabs.setSelectedComponent(aspane);
    }

    /**
     * Called when an action occurs in the tree tab.
     * 
     * See <code>actionPerformed(String)</code>
     * 
     * @param e
     * @see #actionPerformed(String)
     */
    public void actionPerformed(ActionEvent e) {
        // Menu items registered in the constructor deliver their command string here.
        actionPerformed(e.getActionCommand());
    }

    /**
     * Called by <code>actionPerformed(actionEvent)</code>.
     * 
     * Does the right action depending on the action command parameter.
     * 
     * @param actionCommand
     *            The action to perform
     */
    public void actionPerformed(String actionCommand) {
        // A new ID3 tree is built from the patterns of the corpus open in the corpus tab; its
        // second argument is true only when the corpus type is "Forecast".
        if (actionCommand.equals("createtree")) {
            // Configuring
            AbstractFileCorpus PatternCorpus = GINNet.getInstance().corpusTab.getCorpus();
            // Creating tree
            createTree(new ID3(new TreeEntries(PatternCorpus.getPatterns()),
                               PatternCorpus.getType().equals("Forecast")));
        }
        else if (actionCommand.equals("save")) {
            // Save tree
            try {
                // Quick save writes to treeFile, which starts as "tree.tree", a path relative to
                // the working directory.
                if (treeFile != null) {
                    saveTree(treeFile);
                }
            }
            catch (Exception e1) {
                // Any failure from saveTree, such as an unwritable path, is reported in a dialog
                // rather than propagated.
                JOptionPane.showMessageDialog(this,
                                              "Error while saving the "
                                                  + getLoadedTreeType() + "\n"
                                                  + e1);
                e1.printStackTrace();
            }
        }
        else if (actionCommand.equals("saveasjar")) {
            // Hands the current tree to the Jar exporter; the item is enabled only when setTree
            // received a non-null tree.
            new ModelFromDynNetExporter(tree);
        }
        else if (actionCommand.equals("saveas")) {
            // Save tree
            String treeType = getLoadedTreeType();
            try {
                GINNet ginnet = GINNet.getInstance();
                ginnet.jfcOpen.setDialogTitle("Choose " + treeType + " file");
                try {
                    DynNetPreferences prefs =
                        DynNetPreferences.getInstance();
                    // The "Trees folder" preference sets the starting directory; if reading it
                    // fails the error is only printed and the dialog opens wherever the shared
                    // chooser last was.
                    String defaultPath = prefs.getPath("Trees folder");
                    ginnet.jfcOpen.setCurrentDirectory(new File(defaultPath));
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The shared jfcOpen chooser serves both loading and saving, so its title and
                // directory are set each time before it is shown.
                if (ginnet.jfcOpen.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                    saveTree(ginnet.jfcOpen.getSelectedFile().toString());
                    treeFile = ginnet.jfcOpen.getSelectedFile().toString();
                }
            }
            catch (Exception e1) {
                // Errors from saveTree land in the outer catch; a cancelled dialog saves nothing
                // and leaves treeFile as it was.
                JOptionPane.showMessageDialog(this,
                                              "Error while saving the "
                                                  + treeType + "\n" + e1);
                e1.printStackTrace();
            }
        }
        else if (actionCommand.equals("loadtree")) {
            try {
                GINNet ginnet = GINNet.getInstance();
                ginnet.jfcOpen.setDialogTitle("Choose tree file");

                try {
                    DynNetPreferences prefs =
                        DynNetPreferences.getInstance();
                    String defaultPath = prefs.getPath("Trees folder");
                    ginnet.jfcOpen.setCurrentDirectory(new File(defaultPath));
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (ginnet.jfcOpen.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    // treeFile is set before loading, so it keeps the chosen path even when
                    // loadTree throws or rejects the tree.
                    treeFile = ginnet.jfcOpen.getSelectedFile().toString();
                    loadTree(ginnet.jfcOpen.getSelectedFile().toString());
                }
            }
            catch (Exception e) {
                // The file is not valid
                JOptionPane.showMessageDialog(this,
                                              "Error while loading the tree:\n"
                                                  + e,
                                              "Loading aborted",
                                              JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }
        }
        else {
            // Unknown commands are only logged to standard error.
            System.err.println("Command not found: " + actionCommand);
        }
    }

    /**
     * Finds out which type of tree is loaded
     * 
     * @return the type of loaded tree
     */
    public String getLoadedTreeType() {
        // Returns "None" instead of dereferencing a missing tree, so error messages can still name
        // a type.
        if (tree == null) {
            return "None";
        }
        return tree.getType();
    }

    /**
     * Saves the current tree into a binary file.
     * 
     * @param filename
     *            The file to write tree to
     * 
     * @throws Exception
     * 
     */
    public void saveTree(String filename) throws Exception {
        // Saving the tree
        FileOutputStream out = new FileOutputStream(filename);
        // Closing os also closes out; the finally block closes out again so the file is released
        // even when writeObject throws, and closing an already closed FileOutputStream has no
        // effect.
        ObjectOutputStream os;
        try {
            os = new ObjectOutputStream(out);
            // The tree is written with standard Java serialization, so its class and every object
            // it reaches must be Serializable; loadTree reads it back with readObject.
            os.writeObject(tree);
            os.close();
        }
        finally {
            out.close();
        }
        // Saving the GUIs of the tree
        os = new ObjectOutputStream(new FileOutputStream(filename + ".gui"));
        // Nothing is written before closing, so the companion filename.gui file holds only the
        // serialization stream header; loadTree opens this file and fails with
        // FileNotFoundException if it is absent.
        os.close();
        // End of save
        treeFile = filename;
        // treeFile above changes only after both files were written, so a failed save leaves Quick
        // save pointing at the previous file.
        System.out.println("[ Tree saved in " + treeFile + " ]");
    }

    /**
     * Loads a tree from a binary file.
     * 
     * @param filename
     *            The file to read tree from
     */
    public void loadTree(String filename) throws Exception {
        // Reads a serialized tree, checks it against the current corpus type and, if accepted,
        // shows it through createTree then setTree. I/O, class-not-found and cast errors propagate
        // to the caller, which reports them.
        System.out.println("[ Re-creating tree from : " + filename + "... ]");

        FileInputStream in = new FileInputStream(filename);
        ObjectInputStream os;
        // This local tree shadows the field until setTree assigns it, so a rejected tree never
        // replaces the current one.
        AbstractDecisionTree tree;
        try {
            os = new ObjectInputStream(in);
            // A file whose object is not an AbstractDecisionTree fails here with
            // ClassCastException.
            tree = (AbstractDecisionTree) os.readObject();
        }
        finally {
            in.close();
        }
        String type = tree.getType();
        // Importing the GUI part (positions etc.)
        os = new ObjectInputStream(new FileInputStream(filename + ".gui"));

        // Checking type
        if (GINNet.getInstance().corpusTab.getCorpus().getType().equals("Categorization"))
        {
            // A Categorization corpus rejects every tree type; the .gui stream is closed on each
            // branch.
            JOptionPane.showMessageDialog(this,
                                          "You can't use a decision tree to manipulate a categorization corpus.\n"
                                                  + "Please load an unsupervised network or another corpus.",
                                          "Loading error",
                                          JOptionPane.ERROR_MESSAGE);
            os.close();
        }
        else if (GINNet.getInstance().corpusTab.getCorpus().getType().equals("Forecast") && !type.equals("CART")) {
            JOptionPane.showMessageDialog(this,
                                          "You can only use a CART tree to manipulate a forecast corpus.\n"
                                                  + "Please load a CART or another corpus.",
                                          "Loading error",
                                          JOptionPane.ERROR_MESSAGE);
            os.close();
        }
        else {
            // Re-creating tab
            createTree(tree);
            // createTree installs the tab with a placeholder panel, then setTree replaces it with
            // a TreeView showing this tree and enables the save items; createTree alone would
            // leave the view blank.
            setTree(tree);

            os.close();
            // Setting names
            treeFile = filename;

            if (tree == null) {
                JOptionPane.showMessageDialog(this,
                                              "Tree loading failed.\n Maybe file "
                                                  + filename
                                                  + " doesn't contain a valid decision tree.",
                                              "Loading error",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public AbstractDecisionTree getTree() {
        return tree;
    }

    public boolean close() {
        // Returns false and changes nothing unless the user answers Yes; otherwise stops the
        // GINNet thread, removes the tree tab if still present and clears the tree.
        if (JOptionPane.showConfirmDialog(this,
                                          "Existing tree will be closed. Do you want to continue ?",
                                          "DynNet",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return false;
        }
        GINNet ginnet = GINNet.getInstance();
        GINNetThread.getInstance().stop(true);
        JTabbedPane tabs = ginnet.tabs;
        int index = tabs.indexOfTab(ginnet.treeTabTitle);
        if (index != -1) {// tree not closed by parent frame
            tabs.remove(tabs.getComponentAt(index));
        }
        // setTree(null) disables the save items and swaps in an empty TreeView.
        setTree(null);
        return true;
    }

    /**
     * Represents action on zoom-related button.
     * 
     * 
     * @param e
     *            the action event
     */
    public void zoomButtonPressed(ActionEvent e) {
        // treePanel is assigned only in buildMainPanel, so setTree must have run before this is
        // called.
        treePanel.zoomButtonPressed(e);
    }
    
    public void setWinner(TreeNode winner) {
        // Before any setTree call there is no view, and the winner is dropped.
        if (treePanel != null) {
            treePanel.setWinner(winner);
        }
    }
    
}
