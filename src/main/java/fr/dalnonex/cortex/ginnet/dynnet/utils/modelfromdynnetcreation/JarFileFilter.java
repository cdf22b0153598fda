package fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing the directories and the Jar files.
 */
public class JarFileFilter extends FileFilter {

	/**
	 * Accepts directories, so the user can move through folders, and files with the "jar" extension.
	 * @param f the file to check
	 * @return true for a directory or a Jar file
	 */
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String extension = DynNetConstants.getExtension(f);
		return extension != null && extension.equals("jar");
	}

	/**
	 * @return the description shown in the file chooser
	 */
	public String getDescription() {
		return "Jar files (*.jar)";
	}
}
