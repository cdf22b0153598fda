package fr.dalnonex.cortex.ginnet.dynnet.utils.results;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.SupervisedMethod;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

/**
 * Static helpers that assemble the HTML fragments and the full results page of a data mining
 * method.
 */
public class HTMLResultsFactory {

    /** File with stype used to save a learning process in a HTML file **/
    protected static final String CSS_FILE = "/fr/dalnonex/cortex/ginnet/dynnet/utils/results/DynNetStyle.css";

    protected static final String DEFAULT_DESCRIPTION_COLOR = "#C9E2E2";

    /**
     * Executes the differents tests on a data mining method and writes the
     * results on a html file
     * 
     * @param path
     *            path where to save the results
     * @param method
     *            the method
     * @exception IOException
     *                occurs when the html file can't be wrote
     * @exception DynNetException
     *                occurs when the results are invalid while trying to get
     *                them
     */
    public static void save(String path, DataMiningMethod method) throws IOException, DynNetException {

	try {
	    // The extension is checked before anything runs, so a wrong name fails with
	    // IllegalArgumentException and nothing is written.
	    File file = new File(path);

	    // checks the extension
	    if (!DynNetConstants.getExtension(file).equals("html"))
		throw new IllegalArgumentException(new StringBuffer().append("File ").append(path).append(
			" doesn't have html extension").toString());

	    // executes test phase if it has test patterns
	    if (method.getNbPattern(Patterns.TEST) > 0)
		method.test();

	    // for supervised models, executes validation phases if it has
	    // validation patterns
	    if ((method instanceof SupervisedMethod) && (method.getNbPattern(Patterns.VALIDATION) > 0))
		((SupervisedMethod) method).validate();

	    // writes the results
	    // Test and validation run first so that getResultDescription includes them. The file is
	    // opened only afterwards, so a DynNetException there leaves an existing file untouched.
	    // The page holds the model name, the current date and time, the model description, then
	    // the results.
	    StringBuffer body = new StringBuffer("<h1>").append(method.getModelName()).append("</h1>\n").append(
		    Calendar.getInstance().getTime()).append("<br>").append(method.getModelDescription()).append(
		    "<h3>Results:</h3>\n").append(method.getResultDescription());

	    FileWriter fw = new FileWriter(file);
	    try {
		fw.write(convertToHTMLDocument("Results", new String(body)));
	    } finally {
		fw.close();
	    }
	} catch (IOException e) {
	    // transmits the exception...
	    throw e;
	}
    }

    /**
     * Converts a body in a HTML document (with header)
     * 
     * @param title
     *            the title of the html document
     * @param body
     *            the body of the document (<body>...</body> tags)
     * @return the html document, including <html>, <header>, <body> tags
     */
    public static String convertToHTMLDocument(String title, String body) {
	StringBuffer html = new StringBuffer()
		.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\n").append(
			"<html>\n<head>\n").append("<title>GINNet - ").append(title).append("</title>\n").append(
			"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n").append(
			"<meta name=\"Author\" content=\"DynNet version 2.5.2 (http://site.example/)\">\n").append(
			"<meta name=\"Copyright\" content=\"CeCILL\">\n");

	// ajout du style si le fichier existe
	InputStream stream = null;
	try {
	    // The stylesheet is read from the classpath and inlined in a style block, so the saved
	    // page needs no separate file. Any failure there is printed and the document is still
	    // produced.
	    stream = HTMLResultsFactory.class.getResourceAsStream(
		    CSS_FILE);
	    html = html.append("<style type=\"text/css\">\n");

	    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
	    String line;
	    while ((line = reader.readLine()) != null)
		html = html.append(line).append("\n");
	} catch (Exception e) {
	    // no style here..., never mind....
	    e.printStackTrace();
	} finally {
	    html = html.append("</style>\n");
	    if (stream != null) {
		try {
		    stream.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}

	// end of HTML document
	html = html.append("</head>\n<body>\n").append(body).append("</body>\n</html>");
	return new String(html);
    }

    /**
     * Creates a sub title used to split the content of a html file in several
     * parts...
     * 
     * @param title
     *            the title subtitle
     * @return the title in HTML format
     */
    public static String createSubTitle(String title) {
	return new StringBuffer().append("<h2>").append(title).append("</h2>").toString();
    }

    /**
     * Creates a descriptive table (with border and a title as caption)
     * 
     * @param title
     *            the title
     * @param data
     *            the vector of rows to write, each row contains the column title
     *            and string to write on the corresponding cell
     * @return the table in HTML format
     */
    public static String createDescriptionTable(String title, List data) {
	// With null colors, row titles get no font color. This passes on to the (String, List, List)
	// overload.
	return createDescriptionTable(title, null, data);
    }

    /**
     * Creates a descriptive table (with border and a title as caption)
     * 
     * @param title
     *            the title
     * @param description
     *            the content of the table (as HTML format)
     * @return the table in HTML format
     */
    public static String createDescriptionTable(String title, String description) {
	// description must already be table rows in HTML and is inserted as is. The caption gets no
	// color.
	return createDescriptionTable(title, description, null, DEFAULT_DESCRIPTION_COLOR);
    }

    /**
     * Creates a descriptive table (with border and a title as caption)
     * 
     * @param title
     *            the title
     * @param colors
     *            the colors of each row's title
     * @param data
     *            the vector of rows to write, each row contains the column title
     *            and string to write on the corresponding cell
     * @return the table in HTML format
     */
    public static String createDescriptionTable(String title, List colors, List data) {
	// Continues to the String-content overload with the default background and an uncolored
	// caption. A literal null in place of the content would be ambiguous between the two
	// four-argument overloads.
	return createDescriptionTable(title, getTableContent(data, colors), null, DEFAULT_DESCRIPTION_COLOR);
    }

    /**
     * Creates a descriptive table (with border and a title as caption)
     * 
     * @param title
     *            the title
     * @param data
     *            the vector of rows to write, each row contains the column title
     *            and string to write on the corresponding cell
     * @param titleColor
     *            the color of the title
     * @param backgroundColor
     *            the background color of the table
     * @return the table in HTML format
     */
    public static String createDescriptionTable(String title, List data, String titleColor, String backgroundColor) {
	return createDescriptionTable(title, getTableContent(data, null), titleColor, backgroundColor);
    }

    /**
     * Gets the content of a table from the table rows and the table colors of
     * each row's title
     * 
     * @param rows
     *            the rows of the table
     * @param colors
     *            the colors of each row's title
     * @return the content of the table
     */
    private static String getTableContent(List rows, List colors) {
	// checks the data
	if (colors != null && colors.size() != rows.size())
	    throw new IllegalArgumentException(new StringBuffer().append("Number of colors (").append(
		    colors.size()).append(")").append("doesn't match number of rows of datas (").append(rows.size()).append(")").toString());

	// Each row must be a String[] holding the row title first and any number of cells after it. An
	// empty list gives "". When colors is given, it needs exactly one entry per row.
	StringBuffer data = new StringBuffer();

	// converts each rows of data to HTML format
	for (int i = 0; i < rows.size(); i++) {
	    try {
		// A row that is not a String[] fails this cast before anything is appended. It is printed
		// and left out, and the other rows are still written.
		String[] row = (String[]) rows.get(i);
		data = data.append("<tr>\n");

		// writes row's title
		data = data.append("\t<th align=\"center\">");
		if (colors != null)
		    data.append("<font color =\"").append((String) colors.get(i)).append("\">");
		data = data.append(row[0]);
		if (colors != null)
		    data = data.append("</font>");
		data = data.append("</th>\n");

		// writes cells' data
		for (int j = 1; j < row.length; j++)
		    data = data.append("\t<td valign=\"middle\">").append(row[j]).append("</td>\n");
		data = data.append("</tr>\n");

	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}		
	return new String(data);
    }

    /**
     * Creates a descriptive table (with border and a title as caption)
     * 
     * @param title
     *            the title
     * @param data
     *            the content of the table (as HTML format)
     * @param titleColor
     *            the color of the title
     * @param backgroundColor
     *            the background color of the table
     * @return the table in HTML format
     */
    public static String createDescriptionTable(String title, String data, String titleColor, String backgroundColor) {
	// title and data go into the markup unchanged, so both may hold HTML. A null titleColor leaves
	// the caption without a font tag.
	StringBuffer table = new StringBuffer().append("<table cellpadding=3 cellspacing=3 border=0 bgcolor=\"").append(
		backgroundColor).append("\">\n").append("<caption><b>\n");
	if (titleColor != null)
	    table.append("<font color =\"").append(titleColor).append("\">");
	table.append(title);
	if (titleColor != null)
	    table.append("</font>");
	table.append("</b></caption>").append(data).append("</table>\n<br>\n");

	return new String(table);
    }

    /**
     * Creates a correlation matrix table (with border and a title as caption)
     * 
     * @param backColor
     *            the background color of the table
     * @param titleColor
     *            the color of the title
     * @param nbInputs
     *            the nb inputs
     * @param caption
     *            the caption
     * @param inputs
     *            the input names
     * @param correlationMatrix
     *            the correlation matrix
     * @return the table in HTML format
     */
    public static String createCorrelationMatrixTable(String backColor, String titleColor, int nbInputs, String caption, String[] inputs, String[][] correlationMatrix) {
	// correlationMatrix must be at least (nbInputs+1) square. Row and column nbInputs hold the
	// sums, and the corner cell holds the total. Rows are desired values, columns delivered ones,
	// and inputs needs nbInputs names.
	StringBuffer correlationTable =
	    new StringBuffer().append(new StringBuffer().append("<table border=\"1\" bgcolor=\"").append(backColor).append("\">\n").toString())
		.append("<caption><font color=\"").append(titleColor).append("\"><b>").append(caption).append("</b></font></caption>\n")
		.append("<tr  align=center>\n")
		// writes delivered properties header
		.append("\t<td></td>\n").append("\t<th colspan=0").append(nbInputs + 2).append(">delivred</th>\n")
		.append("\t</tr>\n").append("<tr>\n")
		// writes desired properties header
		.append("\t<th rowspan=\"").append(nbInputs + 2).append("\">d<br>e<br>s<br>i<br>r<br>e<br>d<br></th>\n").append(
			"\t<td></td>\n");

	// writes inputs in the correlation table
	for (int i = 0; i < nbInputs; i++)
	    correlationTable = correlationTable.append("\t<th>").append(inputs[i]).append("</th>\n");
	// This closes the names row, the first of the nbInputs+2 rows spanned by the desired label.
	// With 2 inputs it spans 4 rows: names, the two inputs and Sum.
	correlationTable = correlationTable.append("\t<th>Sum</th>\n").append("</tr>\n");

	// writes row of inputs
	for (int i = 0; i < nbInputs; i++) {
	    correlationTable = correlationTable.append("<tr>\n").append("\t<th>").append(inputs[i]).append("</th>\n");
	    for (int j = 0; j < nbInputs; j++)
		correlationTable = correlationTable.append("\t<td>").append(correlationMatrix[i][j]).append("</td>\n");
	    // The last cell of row i is that row's sum, read from column nbInputs.
	    correlationTable = correlationTable.append("<td>").append(correlationMatrix[i][nbInputs]).append("</td>\n")
		    .append("</tr>\n");
	}

	// writes sum of the correlation table
	correlationTable = correlationTable.append("<tr>\n\t<th>Sum</th>\n");
	for (int j = 0; j < nbInputs; j++)
	    correlationTable = correlationTable.append("\t<td>").append(correlationMatrix[nbInputs][j]).append("</td>\n");
	// The grand total in the corner is set apart with a white background and the title color.
	correlationTable = correlationTable.append("\t<td bgcolor=\"#FFFFFF\"><font color=\"").append(titleColor)
		.append("\">").append(
			correlationMatrix[nbInputs][nbInputs]).append("</font></td>\n").append("</tr>\n</table>\n<br>");

	return new String(correlationTable);
    }
}
