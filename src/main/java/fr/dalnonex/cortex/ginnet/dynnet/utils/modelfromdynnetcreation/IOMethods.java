package fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

/**
 * Methods for IO operations
 *
 */
public class IOMethods
{
	
	/**
	 * Strips only the last extension, e.g. "model.tar.gz" gives "model.tar". Returns null when
	 * there is no dot, a leading dot (".cfg") or a trailing dot.
	 */
	public static String getFileName(File _file)
	{
		String result = null;
		String fel=_file.getName();
	    int period = fel.lastIndexOf('.');
	    if(period > 0 && period < fel.length()-1) // if the '.' is neither the first, nor the last character
	        result=fel.substring(0, period);
	            
	    return result;
	}
	
	
	
	/**
	  * @param _file : File Object
	  * @return String : the absolute path of the directory if there is one else null
	  */
	 public static String getDirectory(File _file)
	 {
	  String result = null;
	  String fel=_file.getAbsolutePath();
	  
	  // Only '/' counts as a separator. The result keeps the trailing slash, e.g. "/tmp/a.txt"
	  // gives "/tmp/". A file directly under "/" yields null.
	  int period = fel.lastIndexOf('/');
	  if(period > 0 && period < fel.length()) // if the '/' is not the first character
	   result=fel.substring(0, period+1);
	   
	  return result;
	 }


	
	 /**
	  * 
	  * @param fileResName : the file name taken from resources directory
	  * @param newFileName : the name of the output file
	  * @param cldr : the class loader to access the resource
	  * @throws FileNotFoundException
	  * @throws IOException
	  */
	 
	public static void copyFileContent(String fileResName,String newFileName,
			ClassLoader cldr) throws FileNotFoundException, IOException
	{
	// open new output stream
		FileOutputStream outstr;
		try {
			outstr = new FileOutputStream(newFileName);
			BufferedWriter outstBuf = new BufferedWriter(
					new OutputStreamWriter(outstr));

			copyFileContent(fileResName, outstBuf, cldr);
			outstBuf.close();

		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}

	}



	/**
	 * 
	 * @param fileResName : String the file resource name
	 * @param outStream :the output stream object (ex. :buffer stream)
	 * @param cldr : the class loader to access resources
	 * @throws IOException
	 * @throws NullPointerException
	 */   
	public static void copyFileContent(String fileResName, Writer outStream, ClassLoader cldr) throws IOException, NullPointerException
	{	
		try
		{	// retrieve file content and send it to the stream
		    // The whole resource is read into memory before anything is written.
		    outStream.write(readFile(fileResName, cldr));
		   
		   }   
		   catch(NullPointerException ex)
		   {
		    throw ex;
		   }
	}


	

	
	/** 
	 * retrieves file content as a String
	 * @param _fileResName the file name taken from resources directory
	 * @param _cldr a classLoader to access resources
	 *  
	 * */    
	public static String readFile(String _fileResName,ClassLoader _cldr)throws IOException, NullPointerException
	{
		InputStream input = null;
		
		// open file for reading throws NullPointerException if unable to open it
		// get file URL
		URL fileURL = _cldr.getResource(_fileResName);

		try
		{
			input = fileURL.openStream();
			// available() may give less than the whole resource, so the stream is read to its end.
			ByteArrayOutputStream bytez = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = input.read(buffer)) != -1;)
				bytez.write(buffer, 0, n);
			input.close();

    
			// Bytes are decoded with the platform default charset.
			return new String(bytez.toByteArray());
		}
		catch(IOException ex)
		{
			System.err.println("[ URL is "+fileURL
			                            +" and file name is "+_fileResName+" ]");
			throw ex;
		}
		catch(NullPointerException ex)
		{
			System.err.println("[ URL is "+fileURL
			                            +" and file name is "+_fileResName+" ]");
			throw ex;
		}
	}

	/**
	 * 
	 * @param prefix String
	 * @return A File object contains the path of a tmp directory
	 * @throws IOException
	 */
	public static File createTempDirectory(String prefix) throws IOException {
		return createTempDirectory(prefix, null);
	}
	
	/**
	 * 
	 * @param prefix String
	 * @param direcoty File
	 * @return A File object contains the path of a tmp directory
	 * @throws IOException
	 */
	public static File createTempDirectory(String prefix, File direcoty) throws IOException {
		if (direcoty == null) {
			// A null directory means the system temp directory.
			direcoty = new File(System.getProperty("java.io.tmpdir"));
		}
		
		// The name is the prefix plus the current milliseconds, retried until no such entry
		// exists. A mkdirs failure becomes an IOException.
		File tempDir = new File(direcoty, prefix + System.currentTimeMillis());
		while (tempDir.exists()) {
			tempDir = new File(direcoty, prefix + System.currentTimeMillis());
		}
		
		if (tempDir.mkdirs() == false) {
			throw new IOException("Can't create temporary directory: " + tempDir);
		}
		return tempDir;
	}
	
	/**
	 * Appends the second file to the first one with the separator specified,
	 * and writes the result to the given path.
	 * 
	 * @param file1
	 *            the first file
	 * @param file2
	 *            the second file
	 * @param separator
	 *            the separator used in the result file to separate the columns
	 *            of the two appended files.
	 * @param outputDir
	 *            the path of the result file.
	 */
	public static File appendFiles(File file1, File file2, String separator, String outputDir) throws FileNotFoundException, IOException {
		try {
			File outFile = new File(outputDir);
			FileOutputStream fos = new FileOutputStream(outFile);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

			FileInputStream fis = new FileInputStream(file1);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));

			FileInputStream fis2 = new FileInputStream(file2);
			BufferedReader br2 = new BufferedReader(new InputStreamReader(fis2));

			String line;
			// Lines are joined pairwise, e.g. "a b" and "1" with "," give "a b,1\n". Both files
			// must have the same line count. On a mismatch the exception comes after the lines
			// read so far were written.
			while ((line = br.readLine()) != null) {
				String line2 = br2.readLine();
				if (line2 == null) {
					throw new IllegalArgumentException("File " + file2 + " is shorter than file " + file1);
				} else {
					bw.write(line + separator + line2 + "\n");
				}
			}
			bw.close();
			br.close();

			if (br2.readLine() != null) {
				throw new IllegalArgumentException("File " + file2 + " is longer than file " + file1);
			} else {
				br2.close();
			}
			return outFile;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	public static void deleteDirectory(File fileOrDirectory) {
		// Children are removed first because a directory must be empty to be deleted. listFiles
		// gives null for unreadable entries, and delete results are ignored.
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
		} else {
			File[] files = fileOrDirectory.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					deleteDirectory(files[i]);
				}
			}
			fileOrDirectory.delete();
		}
	}
}
