/*
 * Holds a classification corpus: each pattern has attributes, a string label and a row of float
 * targets, kept in a ListTargetedLabelledPatternsImpl that the methods here reach by casting
 * patterns. Corpora come from in-memory columns, from one data file with targets inline
 * (fillHeader then fillVariables), or from a data file plus a label file (fillAttributes then
 * fillTargets). When targets are not read from the data file, initializeTargets is called once
 * every label is set. getVariableTypesToSave and getPatternToSave write header and row text with
 * label and targets after the attributes, and getEvaluationCriterion adds a Wilks criterion to the
 * inherited list.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.TargetedLabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.TargetedPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.impl.ListTargetedLabelledPatternsImpl;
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
import java.util.List;

/**
 * A targeted labelled patterns
 */
public class ClassificationCorpus extends AbstractFileCorpus implements TargetedLabelledPatterns {

    /**
     * Builds the corpus from parsed columns much as CategorizationCorpus does, but with no fictive
     * label: labelPosition must be a real column index, since variableNames, variablesTypes and
     * columns are all read at it. The store gets nbVariable - 1 attribute slots, and targets are
     * only set up by initializeTargets at the end.
     */
    public ClassificationCorpus(int labelPosition, String name, int nbVariable, String[] variableNames, short[] variablesTypes, Hashtable[] hashs, ArrayList columns) throws DynNetException {
        super();

        type = "Classification";
        this.name = name;

        int size = ((ArrayList) columns.get(0)).size();
        patterns = new ListTargetedLabelledPatternsImpl(size, nbVariable - 1);

        //Add the patterns
        for (int i = 0; i < size; i++) {
            // Each row starts as a LEARN pattern; the column data only fills its attributes and
            // label.
            this.addPattern(Patterns.LEARN, i);
        }

        //Add variables
        int current = 0;
        // current indexes variable names and currentAttribute indexes attribute slots; both skip
        // the label column, so attributes keep their relative order.
        short currentAttribute = 0;
        for (int i = 0; i < nbVariable; i++) {
            short currentType = 0;
            if (i == labelPosition) {
                // The label's name always takes the last variable slot.
                this.setVariableName(nbVariable - 1, variableNames[i]);
            } else {
                // We add an attribute
                this.setVariableName(current, variableNames[i]);
                current++;
            }
            currentType = variablesTypes[i];

            if (i != labelPosition) {
                this.setAttributeType(currentAttribute, currentType);
                for (int j = 0; j < size; j++) {
                    Attribute currentAtt = null;
                    try {

                        if (currentType == Attribute.NUMERICAL) {
                            // Any failure reading a numerical cell, a ClassCastException included,
                            // is caught here and replaced by a NumericalAttribute built with no
                            // value, so only the symbolic branch can reach the outer catch.
                            try {
                                float val = ((Float) ((ArrayList) columns.get(i)).get(j)).floatValue();
                                currentAtt = new NumericalAttribute(val);
                            } catch (Exception e) {
                                e.printStackTrace();
                                currentAtt = new NumericalAttribute();
                            }
                        }
                        //symbolic
                        else {
                            // Symbolic cells hold Float codes; hashs[i] maps each code back to its
                            // string.
                            Object key = ((Float) ((ArrayList) columns.get(i)).get(j));
                            currentAtt = new SymbolicAttribute((String) hashs[i].get(key));
                        }
                    } catch (ClassCastException e) {
                        // After a bad cast currentAtt stays null and that null is stored for the
                        // row.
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
                    // A symbolic label goes through the same Float-code lookup; a numerical label
                    // is the Float's string form, e.g. 1.0f becomes "1.0".
                    if (currentType == Attribute.SYMBOLIC) {
                        Object key = ((Float) ((ArrayList) columns.get(i)).get(j));
                        label = (String) hashs[i].get(key);
                    }
                    // Numerical labels
                    else {
                        label = ((Float) ((ArrayList) columns.get(i)).get(j)).toString();
                    }
                    this.setLabel(j, label);
                    this.addLabel(label);
                }
            }
        }

        // Called only after the loop, once every pattern has its label and the label list is
        // complete.
        initializeTargets();

    }


    /**
     * Creates a new classification
     *
     * @param donnees the data file
     *
     * @throws FileNotFoundException
     * @throws DynNetException
     */
    public ClassificationCorpus(String donnees) throws FileNotFoundException, DynNetException {
        super();

        type = "Classification";

        File theFIle = new File(donnees);
        if (!theFIle.exists()) {
            throw new FileNotFoundException(donnees);
        }
        // The counted variables include the label and the targets, so both are subtracted: 7
        // variables with 2 targets give 4 attributes.
        int size = countNbPattern(donnees);
        int nbVariable = countNbVariable(donnees);
        int nbTarget = countNbTarget(donnees);

        patterns = new ListTargetedLabelledPatternsImpl(size, nbVariable - 1 - nbTarget, nbTarget);
        // fillHeader runs first; fillVariables then parses each field according to
        // getAttributeType.
        fillHeader(donnees);
        fillVariables(donnees);
        if (!(patterns instanceof TargetedLabelledPatterns)) {
            throw new DynNetException("Corpus \"" + this.name + "\" must have labelled and targeted patterns");
        }
    }

    /**
     * Creates a new classification
     *
     * @param donnees the data file
     * @param labels  the label file
     *
     * @throws FileNotFoundException
     * @throws DynNetException
     */
    public ClassificationCorpus(String donnees, String labels) throws FileNotFoundException, DynNetException {
        super();

        type = "Classification";
        this.name = donnees;

        File theFIle = new File(donnees);
        if (!theFIle.exists()) {
            throw new FileNotFoundException(donnees);
        }
        File label = new File(labels);
        if (!label.exists()) {
            throw new FileNotFoundException(labels);
        }
        int size = countNbPattern(donnees);
        // The label and the targets counted in the data file are subtracted to get the attribute
        // count, since labels are taken from the separate file.
        int nbAtt = countNbVariable(donnees) - countNbTarget(donnees) - 1;
        patterns = new ListTargetedLabelledPatternsImpl(size, nbAtt);
        fillAttributes(donnees);
        // fillTargets reads the label file and then calls initializeTargets, so targets are
        // initialized only after every label is read.
        fillTargets(labels);
    }

    /**
     * Header text: the parent's attribute types, then Label, then one Target per target,
     * comma-separated; 2 targets give "...,Label,Target,Target", and 0 targets leave a trailing
     * comma after Label.
     */
    protected String getVariableTypesToSave() {
        StringBuffer toRet = new StringBuffer(super.getVariableTypesToSave());
        toRet.append(",");
        toRet.append("Label");
        toRet.append(",");

        for (int t = 0; t < getNbTarget(); t++) {
            toRet.append("Target");
            if (t != getNbTarget() - 1) {
                toRet.append(",");
            }
        }
        return toRet.toString();
    }

    /**
     * Builds a row in the field order fillVariables reads: attributes, label, targets, then the
     * pattern type code. With 2 attributes and 2 targets the line has 6 fields, with the targets
     * in fields 3 and 4 and the type in field 5.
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
        int nbTarget = getNbTarget();
        for (int i = 0; i < nbTarget; i++) {
            toRet.append(getTarget(patternIndex, i));
            if (i < nbTarget - 1) {
                toRet.append(",");
            }
        }
        // This comma separates the last target from the type code; with no targets it follows the
        // label's comma, leaving an empty field before the type.
        toRet.append(",");

        toRet.append(getPatternTypeForFile(getPatternType(patternIndex)));
        return toRet.toString();
    }

    /**
     * Reads rows holding attributes, label, targets and pattern type. The length check only asks
     * for nbAttribute + 2 fields, enough for attributes, label and type; targets start at field
     * nbAtt + 1 and the type is taken from the last field whatever the row length.
     */
    protected void fillVariables(String name) throws DynNetException {
        BufferedReader br = null;
        try {
            int nbAtt = getNbAttribute();
            int nbTarget = getNbTarget();
            int nbVar = nbAtt + 2;

            int currentLine = 0;
            int currentPattern = 0;

            int tIndex = nbAtt + 1;

            int firstLine = countNbComment(name) + HEADER;

            FileInputStream fstream = new FileInputStream(name);
            br = new BufferedReader(new InputStreamReader(fstream));

            String strLine;
            System.out.println("[ Reading datas in " + name + "... ]");

            //On lit les données
            while ((strLine = br.readLine()) != null) {
                if (currentLine >= firstLine) {
                    String[] splits = strLine.split(",");
                    // A short line stops the reading, and the constructor fails with its error. A row
                    // missing target fields fails the same way when a target index runs past the end.
                    if (splits.length < nbVar) {
                        throw new DynNetException("Missing data at line " + currentLine);
                    }

                    // The type code is always the last field, so in the file it must come after
                    // the targets.
                    addPattern(getPatternTypeFromFile(splits[splits.length - 1]), currentPattern);

                    for (int i = 0; i < nbAtt; i++) {
                        Attribute newAttribute;
                        short currentAttType = getAttributeType(i);
                        if (currentAttType == Attribute.NUMERICAL) {
                            newAttribute = new NumericalAttribute(Float.parseFloat(splits[i]));
                        } else {
                            newAttribute = new SymbolicAttribute(splits[i]);
                        }
                        setAttribute(currentPattern, i, newAttribute);
                    }
                    // Label
                    setLabel(currentPattern, splits[nbAtt]);
                    addLabel(splits[nbAtt]);
                    for (int i = 0; i < nbTarget; i++) {
                        // Targets are parsed as floats; a non-numeric target ends the read through
                        // the generic catch below.
                        setTarget(currentPattern, i, Float.parseFloat(splits[tIndex + i]));
                    }
                    currentPattern++;
                }
                currentLine++;
            }
        } catch (IOException ioe) {
            throw new DynNetException("IO error:" + ioe);
        } catch (DynNetException e) {
            // Rethrown unchanged so its line-specific message is kept.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new DynNetException("Wrong data in " + name + ": " + e);
        } finally {
            // The reader is closed on every exit, error paths included.
            closeQuietly(br);
        }
    }

    /**
     * Reads a label file, not target values: line n becomes the label of pattern n and is
     * registered with addLabel. An IOException is only printed, and initializeTargets still runs
     * on the labels read so far.
     */
    protected void fillTargets(String name) throws DynNetException {
        BufferedReader br = null;
        try {
            FileInputStream fstream = new FileInputStream(name);
            br = new BufferedReader(new InputStreamReader(fstream));
            String strLine;
            int count = 0;
            System.out.println("[ Reading labels in " + name + "... ]");
            while ((strLine = br.readLine()) != null) {
                addLabel(strLine);
                setLabel(count, strLine);
                count++;
            }
        } catch (IOException ioe) {
            System.err.println("IO error:" + ioe);
        } finally {
            closeQuietly(br);
        }
        initializeTargets();
    }

    /**
     * Writes attributes then label per line, with no targets or pattern type. bw is closed in the
     * try and handed to closeQuietly in finally, which also covers the error path.
     */
    public void saveVariables(String fileName) {
        BufferedWriter bw = null;
        try {
            FileOutputStream fstream = new FileOutputStream(fileName);
            bw = new BufferedWriter(new OutputStreamWriter(fstream));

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
        } finally {
            closeQuietly(bw);
        }

    }

    /**
     * Writing the targets is left to the pattern store.
     */
    public void saveTargets(String fileName) {
        ((TargetedPatterns) patterns).saveTargets(fileName);
    }

    /**
     * Writes one label per line in pattern order, the layout fillTargets reads back.
     */
    public void saveLabels(String fileName) {
        BufferedWriter bw = null;
        try {
            FileWriter fstream = new FileWriter(fileName);
            bw = new BufferedWriter(fstream);
            for (int i = 0; i < this.getNbPattern(); i++) {
                bw.write(getLabel(i));
                bw.newLine();
            }
            // Close the output stream
            bw.close();
        } catch (IOException ioe) {
            System.err.println("IO error:" + ioe);
        } finally {
            closeQuietly(bw);
        }
    }

    /**
     * The accessors below cast patterns to the targeted and labelled interfaces; all three
     * constructors store a ListTargetedLabelledPatternsImpl there.
     */
    public int getNbTarget() {
        return ((TargetedLabelledPatterns) patterns).getNbTarget();
    }

    public float[] getTargets(int patternId) {
        return ((TargetedLabelledPatterns) patterns).getTargets(patternId);
    }

    public float getTarget(int patternId, int targetId) {
        return ((TargetedLabelledPatterns) patterns).getTarget(patternId, targetId);
    }

    public void setTarget(int patternId, int targetId, float value) {
        ((TargetedLabelledPatterns) patterns).setTarget(patternId, targetId, value);
    }

    public String getLabel(int id) {
        return ((TargetedLabelledPatterns) patterns).getLabel(id);
    }

    public void setLabel(int position, String cluster) {
        ((TargetedLabelledPatterns) patterns).setLabel(position, cluster);
    }

    public int[] getPatterns(int type) {
        return ((TargetedLabelledPatterns) patterns).getPatterns(type);
    }

    public int getNbLabel() {
        return ((TargetedLabelledPatterns) patterns).getNbLabel();
    }

    public void addLabel(String label) {
        ((TargetedLabelledPatterns) patterns).addLabel(label);
    }

    /**
     * Delegates target setup to the store; the constructors call it only after all labels are set.
     */
    public void initializeTargets() throws DynNetException {
        ((TargetedLabelledPatterns) patterns).initializeTargets();
    }

    public String[] getPatternLabels() {
        return ((TargetedLabelledPatterns) patterns).getPatternLabels();
    }

    public void addTarget(int position) {
        ((TargetedLabelledPatterns) patterns).addTarget(position);
    }

    public void removeTarget(int position) {
        ((TargetedLabelledPatterns) patterns).removeTarget(position);
    }

    public String[] getLabels() {
        return ((TargetedLabelledPatterns) patterns).getLabels();
    }

    public String getTargetName(int position) {
        return ((TargetedPatterns) patterns).getTargetName(position);
    }

    public String getLabelName() {
        return ((LabelledPatterns) patterns).getLabelName();
    }

    public PCA getPCA() {
        return ((LabelledPatterns) patterns).getPCA();
    }

    public void accept(IVisitorCorpus visitor) {
        visitor.visit(this);
    }

    /**
     * Adds the Wilks criterion's class name to the list returned by the parent, so the result
     * holds the inherited entries followed by this one.
     */
    public List getEvaluationCriterion() {
        List eval = super.getEvaluationCriterion();
        eval.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.WilksEvaluationCriterion");
        return eval;
    }
}
