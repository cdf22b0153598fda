package fr.dalnonex.cortex.ginnet.gui;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for one image extension, used by the screenshot chooser. The extension is kept as
 * given ("JPG", "PNG") since it is also the format name handed to ImageIO.
 */
class MyFilter extends FileFilter {

	/**
	 * The extension, without dot, as given to the constructor.
	 */
	private String ext;

	/**
	 * Creates a filter for the given extension.
	 * 
	 * @param ext
	 *            the extension, without dot (e.g. "JPG")
	 */
	public MyFilter(String ext) {
		this.ext = ext;
	}

	/**
	 * Returns the extension of this filter, unchanged.
	 * 
	 * @return the extension given to the constructor
	 */
	public String getExtension() {
		return ext;
	}

	/**
	 * Accepts directories, so the user can move through folders, and files with this extension
	 * in any case.
	 */
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String extension = DynNetConstants.getExtension(f);
		return extension != null && extension.equalsIgnoreCase(ext);
	}

	/**
	 * Returns a description such as "JPG image (*.jpg)".
	 */
	public String getDescription() {
		return ext + " image (*." + ext.toLowerCase() + ")";
	}
}
