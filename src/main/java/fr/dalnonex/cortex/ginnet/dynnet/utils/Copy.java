/*
 * Copies a file, or a whole directory tree, from one path to another, and all the work happens in
 * the constructor. For a directory, the constructor creates it and then builds a new Copy for each
 * entry, so subdirectories are handled by recursion. Each regular file goes through copy. Any I/O
 * failure surfaces as DynNetException.
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copy a file or a folder from a place to another.
 */
public class Copy {
        
    String sourceFileName;
    String destinationFileName;
    File source;
    File destination;
	
    /*constructor*/
    /**
     * Constructor.
     * @param orig original folder.
     * @param dest destination folder
     */
    public Copy(String orig, String dest) throws DynNetException {
	sourceFileName = orig;
	destinationFileName = dest;
		
	source = new File(sourceFileName);
	destination = new File(destinationFileName);
		
	// Returning here, before any mkdir, leaves a .svn entry and everything under it out of the
	// copy.
	if (source.getName().equals(".svn"))
	    return;
		
	// mkdir makes only one level. Nested entries still work because the recursion always creates a
	// parent directory before it visits the children.
	if (!destination.exists() && source.isDirectory() ) 
	    destination.mkdir();
		
	if (source.isFile()) {
	    copy(source, destination);
	} else 	if (source.isDirectory() ) {
	    File s[] = source.listFiles();
	    for (int i = 0; i < s.length ; i++) {
		new Copy(s[i].getAbsolutePath(),
			 destination.getAbsoluteFile() + "/" +s[i].getName());
	    }
	} 
		
    } // end Copy
    
    /*private fonction*/
    private void copy(File s, File d) throws DynNetException {
	int	x;
	FileInputStream source = null;
	FileOutputStream destination = null;
		
	try {
	    d.createNewFile();
	    source = new FileInputStream(s);
	    destination = new FileOutputStream(d);
	    // Bytes move in 512 KiB chunks. Writing only x bytes keeps a short final chunk from being
	    // padded, and read returns -1 at end of stream.
	    byte[] array = new byte[524288];
	    while ((x = source.read(array)) != -1 ) 
		destination.write(array, 0, x);
	}catch(Exception e) {
	    throw new DynNetException(
				      new StringBuffer("Copy of file ")
				      .append(s.getAbsolutePath())
				      .append(" to ")
				      .append(d.getAbsolutePath())
				      .append(" failed")
				      .toString()
				      );
	} finally {
	    try {
		source.close();
	    } catch (Exception e1) {
	    } try {
		if (destination != null)
		    destination.close();
	    } catch (Exception e2) {
		throw new DynNetException(e2.getMessage());
	    }
	}
		
    } // end copy
} // end Copy
