/*
 * Builds the "Data" menu on the main frame's menu bar and routes every item's action command back
 * to this listener. Only three commands are handled here, the three import paths: a database
 * wizard, a binary file loaded straight into the application, and a text file handed to an import
 * wizard. Every other command is forwarded unchanged to the application's data tab. The entries
 * created with a trailing false are exactly the ones enableMenu later toggles.
 */
package fr.dalnonex.cortex.ginnet.gui.data;

import fr.dalnonex.cortex.ginnet.data.BinaryFileDataLoader;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetMenus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.Serializable;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Menu relative to data, its tab and result
 */
public class DataMenu implements ActionListener, Serializable{
    /**
     * Kept as fields only so enableMenu can switch them together; the top menu and the import
     * submenu are never toggled.
     */
    private JMenu
    	dataMenu, selectionMenu, exportMenu, //selectionMenu is actually data edition menu
    	preprocessingMenu, studyMenu, transformationMenu;

    /**
     * These two items are fields because enableMenu sets them in addition to their parent
     * selectionMenu.
     */
    private JMenuItem 
    	fusionFilesMenuItem, fusionTargetsMenuItem;
    
    /**
     * Path of the last text file chosen for import, written just before the import wizard is
     * opened.
     */
    private String dataFile;
   
    /**
     * Construct the DataMenu from MainFrame
     */
    public DataMenu(GINNet mainFrame){
        // A local variable, because nothing outside the constructor needs the import submenu and
        // it stays usable while no data is loaded.
        final JMenu openMenu ;
        dataMenu = GINNetMenus.createMenu("Data", 'd', "Commands relative to datas", mainFrame.menuBar);
        openMenu = GINNetMenus.createMenu("Import", 'i', "Opens data", dataMenu);
        // The second argument is the action command matched in actionPerformed. Any command not
        // tested there goes to the data tab, so the data tab must recognise it.
        GINNetMenus.createMenuItem("From text file...",       "dataload",   'i', "Loads data from a file", openMenu, this);
        GINNetMenus.createMenuItem("From binary file...",     "databload",   'f', "Loads data previously saved via GINNet", openMenu, this);
        GINNetMenus.createMenuItem("From database...",      "datadb",   'd', "Loads data from a MySQL database", openMenu, this);
        exportMenu = GINNetMenus.createMenu("Export", 'e', "Exports/Saves data", dataMenu, false);
        GINNetMenus.createMenuItem("To corpus...",  "exportcorpus",        'c', "Creates a corpus",                                       exportMenu, this);
        exportMenu.addSeparator();
        GINNetMenus.createMenuItem("To text file...",  "export",        't', "Saves data into a text file",                           exportMenu, this);
        GINNetMenus.createMenuItem("To binary file...",  "exportbin",        'b', "Saves data into GINNet format",                   exportMenu, this);
        dataMenu.addSeparator();
        selectionMenu = GINNetMenus.createMenu("Selection", 's', "Edit data", dataMenu, false);
        GINNetMenus.createMenuItem("Search...", "search", 's', "Searches or replaces text in your data, in one or all columns",  selectionMenu, this);
        GINNetMenus.createMenuItem("Sort", "sort",   's', "Sorts selected column", selectionMenu, this);
        selectionMenu.addSeparator();
        GINNetMenus.createMenuItem("Add example...",       "addrowdata",   'e', "Adds a line to your data", selectionMenu, this);
        GINNetMenus.createMenuItem("Delete example(s)",    "deleterowdata",    'x', "Deletes selected line", selectionMenu, this);
        selectionMenu.addSeparator();
        GINNetMenus.createMenuItem("Add variable...",       "addcoldata",   'v', "Adds a column to your data (" +
                                                    "You choose column type and position and enter a title and a default value)", selectionMenu, this);
        GINNetMenus.createMenuItem("Delete variable(s)",    "deletecoldata",    'a', "Deletes one or more selected columns", selectionMenu, this);
        GINNetMenus.createMenuItem("Rename variable...",    "renamecoldata",    'r', "Edit selected column's name", selectionMenu, this);
        selectionMenu.addSeparator();
        // Unlike the other selection items, these two are kept as fields so they can be enabled on
        // their own.
        fusionFilesMenuItem   = GINNetMenus.createMenuItem("Fusion data files",  "fusion",   'f', "Appends lines of two loaded data files into a new data tab", selectionMenu, this, false);
        fusionTargetsMenuItem = GINNetMenus.createMenuItem("Fusion attribute and targets", "fusionTargets", 't', "appends columns of two loaded data files into a new data tab", selectionMenu, this, false);
        preprocessingMenu = GINNetMenus.createMenu("Preprocessing", 'p', "Inspects and  corrects data", dataMenu, false);
        GINNetMenus.createMenuItem("Search missing values",  "missingval",  'm', "Highlights blank values", preprocessingMenu, this);
        GINNetMenus.createMenuItem("Search aberrant values", "aberrant",  'b', "Highlights aberrant values in selected numerical columns", preprocessingMenu, this);
        GINNetMenus.createMenuItem("Search redundant values",         "doublons",  'v', "Searches line doublons and proposes to eliminate them", preprocessingMenu, this);
        GINNetMenus.createMenuItem("Equiprobability...",     "equi", 'e', "Adjust lines so that all column value appear in the same number of patterns (for selected column or first one by default)", preprocessingMenu, this);
        GINNetMenus.createMenuItem("Recode cell data...",                   "recode", 'r', "Gives another values to selected column's cells (finds and replaces)",  preprocessingMenu, this);
        studyMenu = GINNetMenus.createMenu("Study", 'd', "Gives additional informations on data", dataMenu, false);
        GINNetMenus.createMenuItem("Descriptive statistics",  "simplestats", 's', "Opens a new tab with descriptive statistics on data", studyMenu, this);
        GINNetMenus.createMenuItem("Save descriptive statistics",  "savesimplestats", 'i', "Saves descriptive statistics in given file", studyMenu, this);
        GINNetMenus.createMenuItem("Linear correlation",          "correlmatrix",        'm', "Shows correlation matrix in a new tab",               studyMenu, this);
        GINNetMenus.createMenuItem("Histogram",                    "barchart",        'v', "Shows chart for selected column",   studyMenu, this);
        studyMenu.addSeparator();
        GINNetMenus.createMenuItem("Ho-Kashyap algorithm",           "hokashyap",        'h', "Tells if two given classes are linearly separable or not according to Ho-Kashyap rule", studyMenu, this);
        transformationMenu = GINNetMenus.createMenu("Transformation", 't', "Transformates data", dataMenu, false);
        GINNetMenus.createMenuItem("Normalize (0, 1)", "normalize", 'n', "Normalizes selected column so that all values are between 0 and 1", transformationMenu, this);
        GINNetMenus.createMenuItem("Standardize (\u03bc, \u03c3)",  "standardize", 's', "Standardizes selected columns according to average and standard deviation", transformationMenu, this);
        GINNetMenus.createMenuItem("Standardize from a stat table", "standFromTable", 'f', "Standardizes numerical attributes from given statistics table",   transformationMenu, this);
        GINNetMenus.createMenuItem("Principal Component Analysis",  "pca",                  'p', "Computes PCA and shows it a new tab",       transformationMenu, this);
    }

    /**
     * Enable or disable menu
     * @param onoff true to enable the data dependent menus, false to disable them
     */
    public void enableMenu(boolean onoff){
        // The top menu and its import submenu are left alone, so data can still be loaded while
        // everything that needs data is disabled.
        exportMenu.setEnabled(onoff);
        fusionFilesMenuItem.setEnabled(onoff);
        fusionTargetsMenuItem.setEnabled(onoff);
        selectionMenu.setEnabled(onoff);
        preprocessingMenu.setEnabled(onoff);
        studyMenu.setEnabled(onoff);
        transformationMenu.setEnabled(onoff);
    }

    /**
     * react to menu event
     */
    public void actionPerformed(ActionEvent ae){
        // The frame comes from the singleton rather than from the constructor argument.
        GINNet instance=GINNet.getInstance();
        if (ae.getActionCommand().equals("datadb")){
            new DBWizard(instance);
        }
        else if (ae.getActionCommand().equals("databload")){
        	instance.jfcOpen.setDialogTitle("Data: Choose file to import");
        	// If the folder preference cannot be read, the stack trace is printed and the chooser
        	// opens in whatever directory it already had.
        	try {
        		String dbPath = DynNetPreferences.getInstance().getPath("Databases folder");
        		instance.jfcOpen.setCurrentDirectory(new File(dbPath));
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
        	// Cancelling the dialog does nothing.
        	if (instance.jfcOpen.showOpenDialog(instance)==JFileChooser.APPROVE_OPTION) {
        		String fileName = instance.jfcOpen.getSelectedFile().getAbsolutePath();
                // A failure in constructing, loading or adding the data shows a message with the
                // exception text, and nothing is added.
                try {
                	BinaryFileDataLoader loader = new BinaryFileDataLoader(fileName);
                	loader.load();
                	instance.addData(loader.getData());
                }
                catch (Exception e) {
                    JOptionPane.showMessageDialog(instance,"Error while loading file\n" + e.getMessage());
                }
        	}
        } else if (ae.getActionCommand().equals("dataload")){
        	instance.jfcOpen.setDialogTitle("Data: Choose file to import");
        	try {
        		String dbPath = DynNetPreferences.getInstance().getPath("Databases folder");
        		instance.jfcOpen.setCurrentDirectory(new File(dbPath));
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        	}
            // The chosen path is stored in dataFile and then passed to the wizard, which takes
            // over the rest of the import.
            if(instance.jfcOpen.showOpenDialog(instance)==JFileChooser.APPROVE_OPTION){
            	dataFile = instance.jfcOpen.getSelectedFile().getAbsolutePath();
            	new ImportWizard(instance, dataFile);
            }
        }
        else{ //OTHER MENU ITEM -> communicate with DataTab
        	// Exceptions raised by the data tab are reported in an error dialog instead of
        	// propagating out of the Swing event. This includes a NullPointerException when
        	// dataTab is null.
        	try {
        		instance.dataTab.actionPerformed(ae);
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        		JOptionPane.showMessageDialog(instance, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        	}
        }
        
    }
}
