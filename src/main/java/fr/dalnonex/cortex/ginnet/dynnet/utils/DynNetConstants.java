package fr.dalnonex.cortex.ginnet.dynnet.utils;

import java.awt.Color;
import java.io.File;

/**
 * Useful generic tools
 * Contains all the useful constants 
 * in dynnet.
 */
public final class DynNetConstants {

    // Release version
    public static final String VERSION = "2.5.2";
    
	/**State color for learning*/
	public static final Color LEARN_COLOR = new Color(0, 128, 0);	
	/**State color for learning*/
	public static final Color PALE_LEARN_COLOR = new Color(200, 255, 200);
	
	/**State color for learning (HTML string version)*/
	public static final String HTML_LEARN_COLOR = "#008200";	
	/**State color for learning (HTML string version)*/
	public static final String HTML_PALE_LEARN_COLOR = "#C8FFC8";
	
	/**State color for testing*/
	public static final Color TEST_COLOR = new Color(255, 0, 50);
	/**State color for testing*/
	public static final Color PALE_TEST_COLOR = new Color(250, 200, 190);
	
	/**State color for testing (HTML string version)*/
	public static final String HTML_TEST_COLOR = "#FF0031";
	/**State color for testing (HTML string version)*/
	public static final String HTML_PALE_TEST_COLOR = "#FFC8BE";

	/**State color for valitation*/
	public static final Color VALIDATION_COLOR = new Color(120, 45, 180);
	/**State color for valitation*/
	public static final Color PALE_VALIDATION_COLOR = new Color(215, 200, 250);
	
	/**State color for valitation (HTML string version)*/
	public static final String HTML_VALIDATION_COLOR = "#7B2CB5";
	/**State color for valitation (HTML string version)*/
	public static final String HTML_PALE_VALIDATION_COLOR = "#D7C8FF";

		
	/**Selection color*/
	public static final Color SELECTION_COLOR = new Color(240, 240, 175);
	
	/**Unselected color*/
	public static final Color UNSELECTED_COLOR = new Color(200, 200, 200);
	
    /**
     * Get file extension.
     * <p>
     * Get the lower case filename extension from a file (without the point).
     * If no extension is found then <code>null</code> is returned.
     */
    public static String getExtension(File file) {
	String ext = null;
	String s = file.getName();
	int i = s.lastIndexOf('.');
	if (i == s.length()) ext = "";
	// Only a dot that is neither first nor last yields an extension. Example: "Data.CSV" gives
	// "csv", while ".profile", "name." and "name" give null.
	if (i > 0 && i < s.length() - 1)
	    ext = s.substring(i+1).toLowerCase();
	return ext;
    }
}
