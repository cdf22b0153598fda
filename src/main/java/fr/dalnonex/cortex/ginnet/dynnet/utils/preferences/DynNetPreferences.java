package fr.dalnonex.cortex.ginnet.dynnet.utils.preferences;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.prefs.Preferences;

/**
 * Process-wide holder of the DynNet folder paths. They are kept in the Java preferences node of
 * this package and mirrored to an XML file in the user's home directory.
 */
public class DynNetPreferences {

    /** unique instance of the DynNetPreferences **/
    private static DynNetPreferences instance = null;

    /** tree map design pattern to save very easyly preferences **/
    private Preferences preferences = Preferences.userNodeForPackage(getClass());

    /** user path to save the preferences file of DynNet **/
    private String userHome = new StringBuffer().append(System.getProperty("user.home")).append(getFileSeparator()).toString();

    private static final String PREFERENCES_FILE = "DynNetPreferences.xml";

    public static final String DATAS_PATH_KEY = "Databases folder";
    public static final String CORPUSES_PATH_KEY = "Corpuses folder";
    public static final String NETWORKS_PATH_KEY = "Networks folder";
    public static final String TREES_PATH_KEY = "Trees folder";
    public static final String RESULTS_PATH_KEY = "Results folder";
    public static final String JAVA_PATH_KEY = "Java JDK folder";

    public static final String UNKNOWN_JAVA_PATH = "not specified";

    /**
     * Gets the unique instance of DynNetPreferences
     * 
     * @return the unique instance of DynNetPreferences
     */
    public static DynNetPreferences getInstance() {
	// Order matters here. The constructor resets the JDK path to "not specified", the import then
	// restores any saved values over it, and the export rewrites the file so it exists for the
	// next start.
	if (instance == null) {
	    instance = new DynNetPreferences();
	    instance.importPreferences();
	    instance.exportPreferences();
	}
	return instance;
    }

    /**
     * Returns the home directory of the current user
     * 
     * @return the path of the home directory with a final file separator
     */
    public static String getDefaultPath() {
	// Same value as userHome. It is also the fallback for any path that has never been set.
	return new StringBuffer().append(System.getProperty("user.home")).append(getFileSeparator()).toString();
    }

    /**
     * Gets the file separator of the current file system
     * 
     * @return the file separator of the current file system
     */
    private static String getFileSeparator() {
	return System.getProperty("file.separator");
    }

    /**
     * Constructor
     */
    private DynNetPreferences() {
	// sets the default java jdk path, unknow
	setPath(JAVA_PATH_KEY, UNKNOWN_JAVA_PATH);
    }

    /**
     * Sets a specified path for a given path key
     * 
     * @param key
     *            the path key
     * @param path
     *            the path
     */
    public void setPath(String key, String path) {
	// Only the six *_PATH_KEY constants are accepted. A null key or null path throws
	// NullPointerException.
	if (!isKnownPath(key))
	    throw new IllegalArgumentException(new StringBuffer().append("Unknow path key: ").append(key).toString());
	// Adds a final separator unless the path is the unknown java path or
	// already ends with a separator
	if ((!key.equals(JAVA_PATH_KEY) || !path.equals(UNKNOWN_JAVA_PATH)) && !path.endsWith(getFileSeparator()))
	    path = new StringBuffer().append(path).append(getFileSeparator()).toString();
	// Paths are stored with a trailing separator: on a "/" system, "/home/u/data" becomes
	// "/home/u/data/". The JDK key with "not specified" is stored unchanged.
	preferences.put(key, path);
    }

    /**
     * Gets the path corresponding to a given path key (returns the home
     * directory of the current user, if the path hasn't been set)
     * 
     * @param key
     *            the path key
     * @return the corresponding path
     */
    public String getPath(String key) {
	if (!isKnownPath(key))
	    throw new IllegalArgumentException(new StringBuffer().append("Unknow path key: ").append(key).toString());
	// An unset key yields the home directory with its trailing separator. So every folder path
	// returned ends in a separator, except the JDK "not specified" marker.
	return preferences.get(key, getDefaultPath());
    }

    /**
     * Indicates whether a given path key is known or not
     * 
     * @param key
     *            the path key to test
     * @return true if the path is known, false otherwise
     */
    private boolean isKnownPath(String key) {
	return (key.equals(DATAS_PATH_KEY) ||
		key.equals(CORPUSES_PATH_KEY) ||
		key.equals(NETWORKS_PATH_KEY) ||
		key.equals(TREES_PATH_KEY) ||
		key.equals(RESULTS_PATH_KEY) ||
		key.equals(JAVA_PATH_KEY));
    }

    /**
     * Imports the preferences of GINNet from a xml file
     */
    public void importPreferences() {
	// A missing file is not reported. The stream stays null, any failure of the import below is
	// only printed, and startup continues with the values already in the node.
	BufferedInputStream fileIn = null;
	try {
	    fileIn = new BufferedInputStream(new FileInputStream(new StringBuffer().append(userHome).append(PREFERENCES_FILE).toString()));
	} catch (FileNotFoundException e) {
	}

	try {
	    // This is the static import, so the node path written inside the file decides which node
	    // is filled, not this instance's node.
	    Preferences.importPreferences(fileIn);
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (fileIn != null) {
		try {
		    fileIn.close();
		} catch (Exception e) {
		}
	    }
	}
    }

    /**
     * Exports the preferences of GINNet to a xml file
     */
    public void exportPreferences() {
	FileOutputStream fileOut = null;
	try {
	    // Overwrites the file with this package's node only (exportNode, not its subtree). Errors
	    // are printed, not thrown.
	    fileOut = new FileOutputStream(new StringBuffer().append(userHome).append(PREFERENCES_FILE).toString());
	    preferences.exportNode(fileOut);
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (fileOut != null) {
		try {
		    fileOut.close();
		} catch (Exception e) {
		}
	    }
	}
    }
}
