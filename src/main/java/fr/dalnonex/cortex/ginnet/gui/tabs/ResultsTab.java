package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.dynnet.methods.ResultableMethod;
import fr.dalnonex.cortex.ginnet.dynnet.utils.Copy;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.HTMLResultsFactory;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Provides a tab displaying results of a method.
 */
public class ResultsTab extends JEditorPane {

	/**
	 * Prefix of the temporary file that each display is written to and loaded from.
	 */
	protected static final String RESULTS_TEMPORARY_FILE = "results";

	/**
	 * Separation between two results.
	 */
	protected static final String SEPARATION = "<br>";

	/**
	 * Model linked to GUI.
	 */
	protected ResultableMethod method = null;

	/**
	 * List of the HTML descriptions of each execution and its results.
	 */
	protected List results = new ArrayList();


	public ResultsTab() {
		this.setText("");
		this.setEditable(false);
		this.setEditorKit(new HTMLEditorKit());
	}

	/**
	 * Initialize model linked to GUI.
	 * 
	 * @param method
	 *            model
	 */
	public void setModel(ResultableMethod method) {
		this.method = method;
	}

	/**
	 * Clears data results of this tab.
	 */
	public void clear() {
		results.clear();
		this.setText("");
	}

	/**
	 * Saves the current results into an HTML file chosen by the user.
	 * 
	 * @param saveAll
	 *            <b>true</b> if save all results of this tab, <b>false</b> if
	 *            only last result
	 */
	public void save(boolean saveAll) {
		try {
			JFileChooser fileChooser = new JFileChooser();
			String fileName = DynNetPreferences.getInstance()
					.getPath("Results folder");
			fileChooser.setCurrentDirectory(new File(fileName));
			fileChooser.setApproveButtonText("Save");
			fileChooser.setFileFilter(new HTMLFilter());
			// An open dialog is used with its button renamed to "Save".
			int returnVal = fileChooser.showOpenDialog(GINNet
					.getInstance());

			// A name without an .html extension gets one appended, e.g. "run1" becomes
			// "run1.html".
			File f = fileChooser.getSelectedFile();
			if (!(DynNetConstants.getExtension(f) != null && DynNetConstants
					.getExtension(f).equals("html"))) {
				System.err.println("*** HTML extension added to file ***");
				f = new File(f.getAbsolutePath() + ".html");
			}

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				save(saveAll, f);
				System.out.println("[ Results successfully saved into "
						+ f.getAbsolutePath() + " ]");
			} else {
				return;
			}
		} catch (Exception e) {
			// errors are silently ignored
		}
	}

	protected void save(boolean saveAll, File file) {
		String text = null;
		try {
			if (saveAll) {
				text = getAllResult();
			} else {
				text = getLastResult();
			}
			// collect the images referenced by the results
			String[] split = text.split("<img src=\"file:");
			List files = new ArrayList();
			for (int i = 1; i < split.length; i++) {
				String fd = split[i].split("\"></img>")[0];
				files.add(fd);
			}
			// copy them next to the saved file and point the links there
			Iterator fi = files.iterator();
			while (fi.hasNext()) {
				String filename = (String) fi.next();
				File from = new File(filename);
				// Images already in the target folder are left alone; others are copied next to
				// the file. Only the first remaining occurrence of the path is rewritten, but a
				// repeated image appears in the list once per reference, so each reference is
				// rewritten in turn. Quoting keeps characters such as backslashes or $ in paths
				// literal.
				if (!from.getParent().equals(file.getParent())) {
					String to = file.getParent() + File.separator
							+ from.getName();
					new Copy(filename, to);
					text = text.replaceFirst(Pattern.quote(filename),
							Matcher.quoteReplacement(to));
				}
			}
			// Any existing file is deleted and then written afresh.
			file.delete();
			FileWriter fw = new FileWriter(file);
			try {
				// The fragments are wrapped into a full HTML document titled "Results".
				fw.write(HTMLResultsFactory.convertToHTMLDocument("Results", text));
			} finally {
				fw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the last description of result.
	 * 
	 * @return the last result in a HTML format
	 */
	public String getLastResult() {
		String htm = null;
		// An empty list throws, so saving only the last result needs at least one result.
		if (results.size() < 1) {
			throw new IllegalArgumentException("There are no results");
		}
		htm = (String) results.get(results.size() - 1);
		return htm;
	}

	/**
	 * Returns the description of all executions if they exists.
	 * 
	 * @return all results in a HTML format (String)
	 */
	public String getAllResult() {
		StringBuffer htm = new StringBuffer();
		int size = results.size();
		// The separator goes between entries, not after the last: three results give
		// r1<br>r2<br>r3; none gives "".
		for (int i = 0; i < size; i++) {
			htm = htm.append((String) results.get(i));
			if (i != size - 1) {
				htm = htm.append(SEPARATION);
			}
		}
		return new String(htm);
	}

	/**
	 * Displays the results into this Tab.
	 */
	public void displayResult() {
		this.displayResult("");
	}

	/**
	 * Displays the results into this Tab.
	 */
	public void displayResult(String name) {
		StringBuffer htm = new StringBuffer();
		// setModel must have been called first. An empty name falls back to the model's name when
		// it has one.
		if (name.equals("") && method.getModelName() != null) {
			name = method.getModelName();
		}
		htm = htm
				.append("<h1>").append(name).append("</h1>\n")
				.append(Calendar.getInstance().getTime()).append("<br>")
				.append(method.getModelDescription()).append("<h3>Results:</h3>\n")
				.append(method.getResultDescription());
		// Each call adds a result; the list only shrinks through clear().
		results.add(new String(htm));

		try {
			// The whole history is saved to a temporary file (its images copied beside it) and
			// displayed from there.
			File file = File.createTempFile(RESULTS_TEMPORARY_FILE, ".tmp");
			file.deleteOnExit();
			save(true, file);
			// Clearing the "stream" property makes setPage load the document afresh rather than
			// keep the current one.
			getDocument().putProperty("stream", null);
			setPage(file.toURL());
			GINNet.getInstance().addResult(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filter for HTML extension.
	 */
	public static class HTMLFilter extends FileFilter {
		public boolean accept(File f) {
			// Directories are accepted so the user can move through folders in the chooser.
			if (f.isDirectory()) {
				return true;
			}
			String extension = DynNetConstants.getExtension(f);
			if (extension != null) {
				if (extension.equals("html")) {
					return true;
				}
				return false;
			}
			return false;
		}

		public String getDescription() {
			return "HTML files";
		}
	}
}
