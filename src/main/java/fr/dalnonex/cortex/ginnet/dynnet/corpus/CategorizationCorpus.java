/*
 * Holds a categorization corpus: each pattern has attributes and one string label, kept in a
 * ListLabelledPatternsImpl that every label method here reaches by casting patterns. Three
 * constructors fill it: from in-memory columns, from one data file read by fillHeader then
 * fillVariables, or from a data file plus a label file read by fillAttributes then fillLabels.
 * Every label read is both set on its pattern with setLabel and passed to addLabel, so each
 * pattern's label and the corpus's label list are filled together. getPatternToSave and
 * getVariableTypesToSave produce row and header text with the label placed after the attributes.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.impl.ListLabelledPatternsImpl;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A labelled patterns
 */
public class CategorizationCorpus extends AbstractFileCorpus implements LabelledPatterns {

    /* Default name for new label */
    public static final String DEFAULT_LABEL = "?";

    /**
     * Builds the corpus from columns already parsed in memory: columns holds one ArrayList per
     * variable with one value per row, and hashs[i] maps the Float codes of a symbolic column back
     * to their strings. labelPosition picks the label column, and the other columns become
     * attributes in their original order. The row count comes from the first column, so every
     * column read must be at least that long.
     */
    public CategorizationCorpus(int labelPosition, String name, int nbVariable, String[] variableNames, short[] variablesTypes, Hashtable[] hashs, ArrayList columns) throws OutOfMemoryError {
        super();

        type = "Categorization";
        this.name = name;

        int keepTrack = nbVariable;
        int size = ((ArrayList) columns.get(0)).size();
        boolean labelsAdded = true;
        // A labelPosition equal to nbVariable points one past the last column, so there is no
        // label column; nbVariable grows by one and a fictive label variable is built instead.
        // Example: 3 columns with labelPosition 3 give 3 attributes plus a fourth variable whose
        // every label is "?".
        if (labelPosition == keepTrack) {
            // Add a fictive label class
            nbVariable++;
            labelsAdded = false;
        }
        // One variable is the label, so the store gets nbVariable - 1 attribute slots out of
        // nbVariable variables.
        patterns = new ListLabelledPatternsImpl(size, nbVariable - 1, nbVariable);

        //Add the patterns
        for (int i = 0; i < size; i++) {
            // Every row is registered as a LEARN pattern before any attribute or label is set
            // on it.
            this.addPattern(Patterns.LEARN, i);
        }

        //Add variables
        int current = 0;
        // current indexes variable names and currentAttribute indexes attribute slots; both
        // advance only on non-label columns, so a label in the middle shifts every later attribute
        // down by one.
        short currentAttribute = 0;
        for (int i = 0; i < nbVariable; i++) {
            short currentType = 0;

            // With a fictive label this branch can only match on the last iteration, since
            // labelPosition then equals the last index; it reads no name and no column, because
            // none exists for it.
            if (i == labelPosition && !labelsAdded) {
                // We add the labels
                this.setVariableName(nbVariable - 1, "Label");
                currentType = Attribute.SYMBOLIC;
            } else {
                if (i == labelPosition) {
                    // The label's name always goes into the last variable slot, whatever the label
                    // column's position.
                    this.setVariableName(nbVariable - 1, variableNames[i]);
                } else {
                    // We add an attribute
                    this.setVariableName(current, variableNames[i]);
                    current++;
                }
                currentType = variablesTypes[i];
            }

            if (i != labelPosition) {
                this.setAttributeType(currentAttribute, currentType);
                for (int j = 0; j < size; j++) {
                    Attribute currentAtt = null;
                    try {
                        // Numerical columns store Float values directly, while symbolic columns
                        // store Float codes that are looked up in hashs[i] to get the string
                        // value.
                        if (currentType == Attribute.NUMERICAL) {
                            float val = ((Float) ((ArrayList) columns.get(i)).get(j)).floatValue();
                            currentAtt = new NumericalAttribute(val);
                        } else {
                            Object key = ((Float) ((ArrayList) columns.get(i)).get(j));
                            currentAtt = new SymbolicAttribute((String) hashs[i].get(key));
                        }
                    } catch (ClassCastException e) {
                        // After a bad cast the message is printed and currentAtt stays null, so a
                        // null attribute is still stored for that row and loading goes on.
                        System.err.println("Bad cast of " + ((ArrayList) columns.get(i)).get(j));
                        e.printStackTrace();
                    }
                    this.setAttribute(j, currentAttribute, currentAtt);
                }
                currentAttribute++;
            } else {
                // Add labels
                for (int j = 0; j < size; j++) {
                    String label;
                    // A fictive label column yields "?", a symbolic label comes from the hash
                    // lookup, and a numerical label is the Float's string form, e.g. 2.0f becomes
                    // "2.0".
                    if (!labelsAdded) {
                        label = CategorizationCorpus.DEFAULT_LABEL;
                    }
                    else if (currentType == Attribute.SYMBOLIC) {
                        Object key = (((ArrayList) columns.get(i)).get(j));
                        label = (String) hashs[i].get(key);
                    }
                    // Numerical labels
                    else {
                        label = ((Float) ((ArrayList) columns.get(i)).get(j)).toString();
                    }
                    // addLabel receives each row's label, repeats included, right after it is set
                    // on the pattern.
                    this.setLabel(j, label);
                    this.addLabel(label);
                }
            }
        }
    }

    /**
     * Creates a new categorization
     *
     * @param name the data file
     *
     * @throws DynNetException
     */
    public CategorizationCorpus(String name) throws FileNotFoundException, DynNetException, OutOfMemoryError {
        super();

        type = "Categorization";
        File theFIle = new File(name);
        if (!theFIle.exists()) {
            throw new FileNotFoundException(name);
        }
        // Both counts are taken from the file before reading so the pattern store can be allocated
        // up front; one counted variable is the label, hence nbVariable - 1 attributes.
        int size = countNbPattern(name);
        int nbVariable = countNbVariable(name);
        patterns = new ListLabelledPatternsImpl(size, nbVariable - 1, nbVariable);
        // fillHeader runs first; fillVariables then parses each field according to
        // getAttributeType.
        fillHeader(name);
        fillVariables(name);

        if (!(patterns instanceof LabelledPatterns)) {
            throw new DynNetException("Corpus \"" + this.name + "\" must have labelled patterns");
        }
    }

    /**
     * Creates a new categorization
     *
     * @param dataFile  the data file
     * @param labelFile the label file
     *
     * @throws FileNotFoundException
     * @throws DynNetException
     */
    public CategorizationCorpus(String dataFile, String labelFile) throws FileNotFoundException, DynNetException {
        super();

        type = "Categorization";
        this.name = dataFile;

        File theFIle = new File(dataFile);
        if (!theFIle.exists()) {
            throw new FileNotFoundException(dataFile);
        }
        File theLabel = new File(labelFile);
        if (!theLabel.exists()) {
            throw new FileNotFoundException(labelFile);
        }
        // The data file here holds only attributes, so all counted variables become attributes and
        // the label adds one more variable, nbAtt + 1.
        int size = countNbPattern(dataFile);
        int nbAtt = countNbVariable(dataFile);
        patterns = new ListLabelledPatternsImpl(size, nbAtt, nbAtt + 1);
        fillAttributes(dataFile);
        // Labels are matched to patterns by line order: line n of the label file labels pattern n.
        fillLabels(labelFile);
    }

    /**
     * Builds one comma-separated line: each attribute's text, then the label, then the pattern
     * type code from getPatternTypeForFile. Two attributes give four fields (attribute, attribute,
     * label, type code), the field order fillVariables reads back.
     */
    protected String getPatternToSave(int patternIndex) {
        StringBuffer toRet = new StringBuffer("");
        int nbAtt = getNbAttribute();
        for (int i = 0; i < nbAtt; i++) {
            toRet.append(getAttribute(patternIndex, i).toString());
            toRet.append(",");
        }
        toRet.append(getLabel(patternIndex));
        toRet.append(",");
        toRet.append(getPatternTypeForFile(getPatternType(patternIndex)));
        return toRet.toString();
    }

    /**
     * Appends a Label column after the attribute types built by the parent class, matching the
     * label field in each saved row.
     */
    protected String getVariableTypesToSave() {
        StringBuffer toRet = new StringBuffer(super.getVariableTypesToSave());
        toRet.append(",");
        toRet.append("Label");
        return toRet.toString();
    }

    /**
     * Reads the label file with no comment or header skipping: every line, blank ones included,
     * becomes the label of the next pattern. An IOException is only printed, so the labels read
     * before it stay in place.
     */
    protected void fillLabels(String donnees) {
        try {
            FileInputStream fstream = new FileInputStream(donnees);
            BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
            String strLine;
            int count = 0;
            System.out.println("[ Reading labels in " + donnees + "... ]");
            while ((strLine = br.readLine()) != null) {
                setLabel(count, strLine);
                addLabel(strLine);
                count++;
            }
            br.close();
        } catch (IOException ioe) {
            System.err.println("IO error:" + ioe);
        }
    }

    /**
     * Reads data rows into the preallocated store; each row must have exactly nbAttribute + 2
     * fields: the attributes, the label, then the pattern type. Example with 3 attributes: a
     * 5-field row gives attributes from fields 0 to 2, the label from field 3 and the type from
     * field 4.
     */
    protected void fillVariables(String name) throws DynNetException {
        BufferedReader br = null;
        try {
            int nbAtt = getNbAttribute();
            int nbVar = nbAtt + 2;

            int currentLine = 0;
            int currentPattern = 0;

            // Data starts after the comment lines and the HEADER lines.
            int firstLine = countNbComment(name) + HEADER;

            FileInputStream fstream = new FileInputStream(name);
            br = new BufferedReader(new InputStreamReader(fstream));

            String strLine;
            System.out.println("[ Reading datas in " + name + "... ]");

            //On lit les données
            while ((strLine = br.readLine()) != null) {
                if (currentLine >= firstLine) {
                    String[] splits = strLine.split(",");
                    // String.split drops trailing empty fields, so a line ending in a comma has
                    // too few fields. Reading stops at that line, and the constructor fails with
                    // this error.
                    if (splits.length != nbVar) {
                        throw new DynNetException("Missing variable at line " + currentLine);
                    }

                    // The pattern is registered under the type code of its last field before any
                    // of its attributes or its label are set.
                    addPattern(getPatternTypeFromFile(splits[splits.length - 1]), currentPattern);

                    for (int i = 0; i < nbAtt; i++) {
                        Attribute newAttribute;
                        short currentAttType = getAttributeType(i);
                        if (currentAttType == Attribute.NUMERICAL) {
                            // An unparsable number also ends the read, through the generic catch
                            // below.
                            newAttribute = new NumericalAttribute(Float.parseFloat(splits[i]));
                        } else {
                            newAttribute = new SymbolicAttribute(splits[i]);
                        }
                        setAttribute(currentPattern, i, newAttribute);
                    }
                    // Label
                    setLabel(currentPattern, splits[nbAtt]);
                    addLabel(splits[nbAtt]);
                    currentPattern++;
                }
                currentLine++;
            }
        } catch (IOException ioe) {
            // IO failures are wrapped so callers see them as DynNetException like every other read
            // error.
            throw new DynNetException("IO error:" + ioe);
        } catch (DynNetException e) {
            // Rethrown unchanged so its line-specific message is not rewrapped by the generic
            // catch below.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new DynNetException("Wrong data in " + name + ": " + e);
        } finally {
            // The finally block closes the reader on every exit, error paths included.
            closeQuietly(br);
        }
    }

    /**
     * Writes one line per pattern; the inner loop repeats that pattern's label once per known
     * label, each followed by a comma, so with 3 known labels a pattern labelled cat gives
     * "cat,cat,cat,".
     */
    public void saveLabels(String fileName) {
        try {
            FileOutputStream fstream = new FileOutputStream(fileName);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fstream));

            for (int i = 0; i < this.getNbPattern(); i++) {
                String currentLine = "";
                for (int j = 0; j < this.getNbLabel(); j++) {
                    currentLine += this.getLabel(i) + ",";
                }
                bw.write(currentLine);
                bw.newLine();
            }
            // Close the output stream
            bw.close();
        } catch (IOException ioe) {
            System.err.println("IO error:" + ioe);
        }
    }

    /**
     * Counts attributes whose type is NUMERICAL; the label is not among the getNbAttribute
     * attributes, so it is never counted.
     */
    public int getNbNumericalAttribute() {
        int res = 0;
        for (int i = 0; i < getNbAttribute(); i++) {
            if (getAttributeType(i) == Attribute.NUMERICAL) {
                res++;
            }
        }
        return res;
    }

    /**
     * Saves the variables to a file
     *
     * @param fileName
     */
    public void saveVariables(String fileName) {
        // Each line holds the attribute values then the label, with no header and no pattern type
        // field, unlike the rows from getPatternToSave.
        try {
            FileWriter fstream = new FileWriter(fileName);
            BufferedWriter bw = new BufferedWriter(fstream);
            for (int i = 0; i < this.getNbPattern(); i++) {
                String currentLine = "";
                for (int j = 0; j < this.getNbAttribute(); j++) {
                    currentLine += this.getAttribute(i, j) + ",";
                }
                bw.write(currentLine + getLabel(i));
                bw.newLine();
            }
            // Close the output stream
            bw.close();
        } catch (IOException ioe) {
            System.err.println("IO error:" + ioe);
        }

    }

    /**
     * The accessors below cast patterns to LabelledPatterns; every constructor here stores a
     * ListLabelledPatternsImpl there.
     */
    public String getLabelName() {
        return ((LabelledPatterns) patterns).getLabelName();
    }

    public void accept(IVisitorCorpus visitor) {
        visitor.visit(this);
    }

    public String getLabel(int id) {
        return ((LabelledPatterns) patterns).getLabel(id);
    }

    public void setLabel(int position, String cluster) {
        ((LabelledPatterns) patterns).setLabel(position, cluster);
    }

    public int[] getPatterns(int type) {
        return ((LabelledPatterns) patterns).getPatterns(type);
    }

    public int getNbLabel() {
        return ((LabelledPatterns) patterns).getNbLabel();
    }

    public void addLabel(String label) {
        ((LabelledPatterns) patterns).addLabel(label);
    }

    public String[] getPatternLabels() {
        return ((LabelledPatterns) patterns).getPatternLabels();
    }

    public String[] getLabels() {
        return ((LabelledPatterns) patterns).getLabels();
    }

    public PCA getPCA() {
        return ((LabelledPatterns) patterns).getPCA();
    }

    /**
     * For a categorization the expected result of a pattern is its label string.
     */
    public Object getExpectedResult(int patternPresented) {
        return getLabel(patternPresented);
    }
}
