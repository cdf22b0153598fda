package fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Utility class to make Jar file
 *
 */
public class JarFileMaker
{
	 
	private static final int BUFFER_SIZE = 8192; // 8kb
	/**
	 * Set by makeJar and used by jarDirectory, so only one jar can be built at a time.
	 */
	private static JarOutputStream jarOutputStream;
	
	/**
	 * 
	 * @param jarFile The jar file to produce 
	 * @param manifest The jar manifest
	 * @param dirToJar The directory to make jar of
	 */
	public static void makeJar(File jarFile,
							   Manifest manifest,
							   File dirToJar)
		throws FileNotFoundException, IOException
	{
		try {
			// An empty exclusion list jars everything.
			makeJar(jarFile, manifest, dirToJar, new String[] {});
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
		
	}

	/**
	 * @param jarFile
	 *            The jar file to produce
	 * @param manifest
	 *            The jar manifest
	 * @param dirToJar
	 *            The directory to make jar of
	 * @param exclusions
	 *            Files names (without directory names) to exclude
	 */
	public static void makeJar(File jarFile,
							   Manifest manifest, 
							   File dirToJar,
							   String[] exclusions) 
		throws FileNotFoundException, IOException 
	{
		try {
			if (!dirToJar.exists()) {
				throw new IllegalArgumentException("Directory "
						+ dirToJar.getAbsolutePath() + " doesn't exist");
			}

			if (dirToJar.isFile()) {
				throw new IllegalArgumentException("Directory "
						+ dirToJar.getAbsolutePath() + " is a file");
			}

			FileOutputStream fos;

			fos = new FileOutputStream(jarFile);
			jarOutputStream = new JarOutputStream(fos, manifest);
			// A null parent path gives the top directory no entry of its own, so its contents sit
			// at the jar root.
			jarDirectory(dirToJar, null, exclusions);

		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			if (null != jarOutputStream)
				jarOutputStream.close();
		}
	}
	
	
	/**
	 * 
	 * @param dirToJar : Directory to make jar of
	 * @param parentPath : the parent path (null if it is the first element=who to jar)
	 * @param exclude : file or directory names to exclude
	 */
	private static void jarDirectory(File dirToJar, String parentPath, String[] exclude) throws IOException
	{
		String[] dirList = dirToJar.list();
		byte[] readBuffer = new byte[BUFFER_SIZE];
		int bytesIn = 0;
		String jePath="";
		File f;

		if (null!= parentPath)
		{
			// A trailing '/' marks a directory entry. split drops the trailing empty item, so
			// lastItem is this directory's own name. An excluded directory is skipped with all its
			// contents.
			jePath = parentPath+"/";
			String[] items = jePath.split("/");
			String lastItem = items[items.length-1];
			for (int i = 0; i < exclude.length; i++){
				if(lastItem.equals(exclude[i]))
					return;
			}
			
			JarEntry je = new JarEntry(jePath);
			jarOutputStream.putNextEntry(je);
			jarOutputStream.closeEntry();
		}
		// Entry order follows File.list(), which has no guaranteed order.
		for (int i = 0; i < dirList.length; i++)
		{
			f = new File(dirToJar, dirList[i]);

			if(!f.exists())
				throw new IOException("File "+f + " doesn't exist");
			if (f.isDirectory()){
				
				jarDirectory(f, jePath+dirList[i], exclude);
			}
			else{
				
				boolean ok = true;
				for (int j = 0; j < exclude.length; j++) {
					if (f.getName().equals(exclude[j])) {
						ok = false;
					}
				}
				if (ok) {
					FileInputStream fis = new FileInputStream(f);
					BufferedInputStream bis = new BufferedInputStream(fis, BUFFER_SIZE);

					// Entry names always use '/' and are relative to the top directory, e.g.
					// "lib/a.txt".
					JarEntry jarEntry = new JarEntry(jePath + dirList[i]);
					jarEntry.setTime(f.lastModified());
					jarOutputStream.putNextEntry(jarEntry);

					// The file is copied in BUFFER_SIZE chunks; only bytesIn bytes of each read
					// are written.
					while ((bytesIn = bis.read(readBuffer, 0, BUFFER_SIZE)) != -1) {
						jarOutputStream.write(readBuffer, 0, bytesIn);
					}
					jarOutputStream.closeEntry();
					bis.close();
					fis.close();
				}
			}
		}

	}
}
