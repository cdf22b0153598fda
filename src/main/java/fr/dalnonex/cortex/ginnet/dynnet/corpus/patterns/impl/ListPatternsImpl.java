package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.impl;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Manage a set of patterns (implmented as an list). Every pattern
 * is composed of variables and has attributes. A pattern is typically split
 * in learn set/ validation set.
 */
public class ListPatternsImpl implements Patterns{

    /** Number of variable */
    protected int nbVariable;

    /** Number of attributes */
    protected int nbAttribute;

    /** Number of patterns */
    protected int nbPattern;

    /** Pattern attributes */
    protected ArrayList attributes;

    /** All variable names */
    protected String[] variableNames;

    /** All attribute types */
    protected short[] attributeTypes;

    /** Pattern from the learn set */
    protected Vector learnPatterns;

    /** Pattern from the test set */
    protected Vector testPatterns;

    /** Pattern from the validation set */
    protected Vector validationPatterns;

    /** Pattern not selected (unexploitable ) */
    protected Vector unselectedPatterns;

    /** All created numerized patterns */
    protected Patterns[] numerizedPatterns;

    /** Average of numerical attributes (0 for symbolic attributes) */
    protected double[] averages;

    /** Standard deviation of numerical attributes (1 for symbolic attributes) */
    protected double[] standardDeviations;

    /**
     * Constructor
     */
    public ListPatternsImpl(int nbPattern, int nbAttribute, int nbVariable) {
        this.nbPattern = nbPattern;
        this.nbAttribute = nbAttribute;
        this.nbVariable = nbVariable;
        variableNames = new String[nbVariable];
        attributeTypes = new short[nbAttribute];
        // Every row is pre-filled with nbAttribute nulls, because ArrayList.set throws when the
        // index is not below the current size.
        attributes = new ArrayList(nbPattern);
        for (int i = 0; i < nbPattern; i++) {
            ArrayList patternAttributes = new ArrayList(nbAttribute);
            for (int j = 0; j < nbAttribute; j++)
                patternAttributes.add(null);
            attributes.add(patternAttributes);
        }
        learnPatterns = new Vector(nbPattern);
        testPatterns = new Vector(nbPattern);
        validationPatterns = new Vector(nbPattern);
        unselectedPatterns = new Vector(nbPattern);
        // The array starts empty, so the forwarding loops do nothing until getNumerizedPatterns
        // registers a set.
        numerizedPatterns = new Patterns[0];
        averages = new double[getNbAttribute()];
        standardDeviations = new double[getNbAttribute()];
        // These defaults (0 and 1) hold for every attribute until standardize replaces them.
        for (int i = 0; i < getNbAttribute(); i++) {
            averages[i] = 0;
            standardDeviations[i] = 1;
        }
    }

    /**
     * Get the total number of pattern.
     * @return the number of pattern.
     */
    public int getNbPattern() {
        return nbPattern;
    }

    /**
     * Get all attributes of a given pattern.
     * @param pattern index of an existing pattern in the pattern set
     * @return attributes of the given pattern
     */
    public Attribute[] getAttributes(int pattern) {
        // The row references are copied into a new array, so replacing entries in it does not
        // change the set.
        ArrayList tmp = (ArrayList) attributes.get(pattern);
        Attribute[] out = new Attribute[tmp.size()];
        for (int i = 0; i < out.length; i++)
            out[i] = (Attribute) tmp.get(i);
        return out;
    }

    /**
     * Get an attribute on the given pattern.
     * @param pattern index of an existing pattern in the pattern set
     * @param attribute index of an existing attribute in the pattern set
     * @return attribute of the pattern
     */
    public Attribute getAttribute(int pattern, int attribute) {
        return (Attribute) ((ArrayList) attributes.get(pattern)).get(attribute);
    }

    /**
     * Get the pattern index in the vector for a given type.
     * @param pattern pattern index
     * @param type pattern type
     * @return pattern index
     */
    public int getPattern(int pattern, int type) {
        // Maps a position inside a type list to a global pattern index. UNSELECTED and unknown
        // types both read the unselected list.
        switch (type) {
        case LEARN:
            return ((Integer) learnPatterns.get(pattern)).intValue();
        case TEST:
            return ((Integer) testPatterns.get(pattern)).intValue();
        case VALIDATION:
            return ((Integer) validationPatterns.get(pattern)).intValue();
        case UNSELECTED:
            return ((Integer) unselectedPatterns.get(pattern)).intValue();
        default:
            return ((Integer) unselectedPatterns.get(pattern)).intValue();
        }
    }

    /**
     * Get the number of pattern for the given type.
     * @param type pattern type
     * @return number of pattern of this type
     */
    public int getNbPattern(int type) {
        return getPatternList(type).size();
    }

    /**
     * Get the type of a pattern.
     * @param index index of an existing pattern in the pattern set.
     */
    public short getPatternType(int index) {
        // Lists are checked in the order learn, test, validation. An index present in none of them
        // is reported as UNSELECTED.
        if (learnPatterns.indexOf(new Integer(index)) != -1)
            return LEARN;
        else if (testPatterns.indexOf(new Integer(index)) != -1)
            return TEST;
        else if (validationPatterns.indexOf(new Integer(index)) != -1)
            return VALIDATION;
        else
            return UNSELECTED;
    }

    /**
     * Add a pattern.
     *
     * @param type ginnt.dynnet.corpus.pattern, the pattern type
     * @param index pattern index
     */
    public void addPattern(short type, int index){
        // Each index is kept at most once per list. The forwarding to numerized sets runs even
        // when the index was already present here.
        if (!getPatternList(type).contains(new Integer(index)))
            getPatternList(type).add(new Integer(index));
        
        for (int i = 0; i < numerizedPatterns.length; i++) {
            numerizedPatterns[i].addPattern(type, index);
        }
    }

    /**
     * Remove a pattern.
     *
     * @param type ginnt.dynnet.corpus.pattern, the pattern type
     * @param index pattern index
     */
    public void removePattern(int type, int index) {
        // An Integer argument selects Vector.remove(Object), so the entry is removed by value, not
        // by position.
        getPatternList(type).remove(new Integer(index));
        for (int i = 0; i < numerizedPatterns.length; i++) {
            numerizedPatterns[i].removePattern(type, index);
        }

    }

    /**
     * Remove a pattern and shift the indexes of the following patterns
     * in the learn, test, validation or unexploitable list.
     * @param index pattern index
     */
    public void removePattern(int index){
        // remove pattern from pattern list
        // which will update pattern list index
        getPatternList(getPatternType(index)).remove(new Integer(index));
        //
        // update pattern list
        for (int i = index+1; i < nbPattern; i++) {
            // A pattern found in no list reports UNSELECTED, so after the shift it ends up in the
            // unselected list.
            short pt = getPatternType(i);
            getPatternList(pt).remove(new Integer(i));
            getPatternList(pt).add(new Integer(i-1));
        }
        // remove pattern list
        attributes.remove(index);
        nbPattern--;
        for (int i = 0; i < numerizedPatterns.length; i++) {
            numerizedPatterns[i].removePattern(index);
        }
    }

    /**
     * Remove an attribute.
     *
     * @param index attribute index to remove
     */
    public void removeAttribute(int index){
        // remove attribute from pattern
        for (int i = 0; i < getNbPattern(); i++) {
            ((ArrayList) attributes.get(i)).remove(index);
        }
        // remove attribute type
        short[] tmpTypes = attributeTypes;
        attributeTypes = new short[nbAttribute-1];
        double[] tmpAverages = averages;
        double[] tmpDeviations = standardDeviations;
        averages = new double[nbAttribute-1];
        standardDeviations = new double[nbAttribute-1];
        // j trails i and skips index. Example: nbAttribute 4, index 1 gives [t0, t2, t3].
        for (int j, i = j = 0; i < nbAttribute; i++) {
            if(i != index){
                attributeTypes[j] = tmpTypes[i];
                averages[j] = tmpAverages[i];
                standardDeviations[j] = tmpDeviations[i];

                j++;
            }
        }
        // remove variable name
        String[] tmpVar = variableNames;
        // The same index is dropped from the names, since attribute variables come first in
        // variableNames.
        variableNames = new String[nbVariable-1];
        for (int j, i = j = 0; i < nbVariable; i++) {
            if(i != index){
                variableNames[j] = tmpVar[i];
                j++;
            }
        }
        nbAttribute--;
        nbVariable--;
    }

    /**
     * Remove all pattern of the given type.
     *
     * @param type ginnt.dynnet.corpus.pattern, the pattern type
     */
    public void clearPatterns(int type) {
        getPatternList(type).clear();
        for (int i = 0; i < numerizedPatterns.length; i++) {
            numerizedPatterns[i].clearPatterns(type);
        }
    }

    /**
     * Set the attribute value of the given pattern.
     * @param pattern index of an existing pattern in the pattern set
     * @param attribute index of an existing attribute in the pattern set
     * @param v value of the attribute
     */
    public void setAttribute(int pattern, int attribute, Attribute v) {
        // Out-of-range indices are printed to the error stream and not passed to the caller.
        try {
     ((ArrayList) attributes.get(pattern)).set(attribute, v);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save attributes in a file
     * @param filename file name (.csv extension)
     */
    public void saveVariables(String filename) {
        try {
            BufferedWriter output = new BufferedWriter(new FileWriter(filename));
            try {
            for (int i = 0; i < getNbPattern(); i++) {
                String tmp = "";
                for (int j = 0; j < getNbAttribute(); j++) {
                    // Each row ends with a trailing comma. No header line is written, and only
                    // attribute columns are saved.
                    tmp += getAttribute(i, j) + ",";
                }
                output.write(tmp);
                output.newLine();
            }
            } finally {
                output.close();
            }
        }
        catch (IOException ex) {
            // The error goes to the error stream and is not rethrown.
            System.err.println("IO error:" + ex);
        }
    }

    /**
     * Get the number of attribute.
     * @return the number of attribute.
     */
    public int getNbAttribute() {
        return nbAttribute;
    }

    protected Vector getPatternList(int type) {
        switch (type) {
        case LEARN:
            return learnPatterns;
        case TEST:
            return testPatterns;
        case VALIDATION:
            return validationPatterns;
        default:
            return unselectedPatterns;
        }
    }

    /**
     * Permute some of the the patterns between min and max.
     */
    public void permut(int min, int max){
        // Performs nb random swaps, each end drawn uniformly from [min, max]. Both ends can be the
        // same index, and then the swap leaves everything as it was.
        int nb = (max - min)+1;

        for (int i = 0; i < nb; i++) {
            int spl1 = (int) (java.lang.Math.random() * (double) nb) + min,
                    spl2 = (int) (java.lang.Math.random() * (double) nb) + min;
            // Type names are read before the swap, while the lists still describe the old
            // positions.
            System.out.println("[ Permutation of " + getPatternTypeName(spl1) +
                               " pattern #" +spl1+ " with " + getPatternTypeName(spl2) +
                               " pattern #" +spl2+ " ]");
            permutPatterns(spl1, spl2);
            // remove patterns
            short pt1 = getPatternType(spl1),
                pt2 = getPatternType(spl2);
            // List membership is moved along with the swapped rows, so each pattern keeps its
            // learn/test/validation type. Example: if 3 was learn and 7 was test, after the swap 7
            // is learn and 3 is test.
            removePattern(pt1, spl1);
            removePattern(pt2, spl2);
            // update pattern list
            addPattern(pt1, spl2);
            addPattern(pt2, spl1);
        }
    }

    /** Get the name of the pattern type
     * @param pattern pattern index
     * @return name of pattern type*/
    private String getPatternTypeName(int pattern) {
        short type = getPatternType(pattern);
        if(type == LEARN)
            return "learn";
        if(type == TEST)
            return "test";
        if(type == VALIDATION)
            return "validation";
        return "unknown";
    }

    /**
     * Permute two patterns in the internal data base.
     * @param min index of the first pattern (0 <= pattern1 < nbPattern)
     * @param max index of the second pattern (0 <= pattern1 < nbPattern)
     */
    public void permutPatterns(int min, int max){
        // Swaps whole attribute rows. The forwarding casts each numerized set to ListPatternsImpl,
        // so every registered set must be of this class.
        ArrayList v = (ArrayList) attributes.get(min);
        attributes.set(min, attributes.get(max));
        attributes.set(max, v);
        for (int i = 0; i < numerizedPatterns.length; i++)
            ((ListPatternsImpl) numerizedPatterns[i]).permutPatterns(min, max);
    }

    /**
     * Gets list of pattern index for the given pattern list type.
     * @param type return pattern index list
     * @return the list of pattern index
     */
    public int[] getPatterns(int type){
        // Types other than LEARN, TEST and VALIDATION read the unselected list.
        Vector x = learnPatterns;
        switch (type) {
        case LEARN:
            x = learnPatterns;
            break;
        case TEST:
            x = testPatterns;
            break;
        case VALIDATION:
            x = validationPatterns;
            break;
        default:
            x = unselectedPatterns;
            break;
        }
        int[] out = new int[x.size()];
        for (int i = 0; i < x.size(); i++)
            out[i] = ((Integer) x.get(i)).intValue();
        return out;
    }

    /**
     * Get the name of the variable.
     * @param index index of an existing variable in the patterns
     */
    public String getVariableName(int index){
        return variableNames[index];
    }

    /**
     * Get the type of the attribute.
     * @param index of an existing variable in the patterns
     */
    public short getAttributeType(int index){
        return attributeTypes[index];
    }

    /**
     * Get all variable names in the patterns.
     */
    public String[] getVariableNames(){
        // The internal array is returned, so writing into it changes this set.
        return variableNames;
    }

    /**
     * Get all attribute types in the patterns.
     */
    public short[] getAttributeTypes(){
        // The internal array is returned, so writing into it changes this set.
        return attributeTypes;
    }

    /**
     * Set the name of a variable.
     * @param index index of an existing variable in the patterns.
     */
    public void setVariableName(int index, String varName){
        this.variableNames[index] = varName;
    }

    /**
     * Set the type of an attribute.
     * @param index index of an existing variable in the patterns.
     * @param type ginnt.dynnet.corpus.pattern type
     */
    public void setAttributeType(int index, short type){
        this.attributeTypes[index] = type;
    }

    /**
     * Get the total number of variable.
     * @return the number of variable.
     */
    public int getNbVariable() {
        return nbVariable;
    }

    /**
     * Get the numerical attributes only of a given pattern.
     * @param pattern index of an existing pattern in the pattern set
     * @return attributes of the given pattern
     */
    public float[] getPattern(int pattern) {
        // Stops with IllegalArgumentException at the first non-numerical attribute. Only attribute
        // columns are returned, not output variables.
        float[] out = new float[nbAttribute];
        ArrayList tmp = (ArrayList) attributes.get(pattern);
        for (int i = 0; i < nbAttribute; i++) {
            Attribute attr = (Attribute) tmp.get(i);
            if(attributeTypes[i] == Attribute.NUMERICAL)
            out[i] = ((NumericalAttribute) attr).value;
            else
                throw new IllegalArgumentException("Attribute "+getVariableName(i)+" is not numerical");
        }
        return out;
    }

    /**
     * Get the number of attribute for a given type.
     * @param type type of attributes, see static in Attribute
     * @return the number of attribute with the given type
     */
    public int getNbAttribute(short type) {
        int out = 0;
        for (int i = 0; i < getNbAttribute(); i++)
            if(getAttributeType(i) == type)
                out++;
        return out;
    }

    /**
     * Get a new pattern set in which all symbolic attributes of
     * a given pattern set are changed to numerical.
     * If anothers patterns are added or removed the new patterns set are automatically
     * updated to reflect learn, test and validation sets.
     * @return numerized pattern set
     */
    public Patterns getNumerizedPatterns(){
        // build symbolic attribute index list
        List symbolicAttributes = new ArrayList();
        for (int i = 0; i < getNbAttribute(); i++) {
            if(getAttributeType(i) == Attribute.SYMBOLIC)
                symbolicAttributes.add(new Integer(i));
        }
        return getNumerizedPatterns(symbolicAttributes);
    }

    /**
     * Get a new pattern set in which some attributes of
     * a given pattern set are changed to numerical.
     * If anothers patterns are added or removed the new patterns set are automatically
     * updated to reflect learn, test and validation sets.
     * @param symbolicAttributes list of symbolic attributes,
     * entries are Integer type which value are valid attribute index (i.e. 0<index<nbAttribute)
     * @return numerized pattern set
     */
    public Patterns getNumerizedPatterns(List symbolicAttributes){
        // check symbolic attribute
        for (int i = 0; i < symbolicAttributes.size(); i++) {
            int sAttri = ((Integer) symbolicAttributes.get(i)).intValue();
            // Only the upper bound is checked here.
            if(sAttri >= getNbAttribute())
                throw new IllegalArgumentException("Attribute "+sAttri+" does not exist");
            if(getAttributeType(sAttri) != Attribute.SYMBOLIC)
                throw new IllegalArgumentException("Attribute "+getVariableName(sAttri)+" is already numerical");
        }
        // get nb of attributes & prepare mapping between current and new attribute index
        int nbAttr = 0;
        Hashtable attrMapping = new Hashtable();
        Vector varName = new Vector();
        // Attributes that are neither numerical nor listed get no mapping and no column, so they
        // are left out of the numerized set. j is the next free column in the new set.
        for (int i = 0, j = 0; i < getNbAttribute(); i++) {
            if(getAttributeType(i) == Attribute.NUMERICAL){
                nbAttr++;
                varName.add(getVariableName(i));
                attrMapping.put(new Integer(i), new Integer(j));
                j++;
            }
            else if(symbolicAttributes.contains(new Integer(i))){
                // A listed symbolic attribute expands into one column per distinct value.
                // attrMapping keeps the first column of the block, and j jumps past the whole
                // block.
                Hashtable tmp = getSymbols(i);
                nbAttr += tmp.size();
                Enumeration en = tmp.keys();
                Vector vtmp = new Vector();
                vtmp.setSize(tmp.size());
                while (en.hasMoreElements()) {
                    Object key = en.nextElement();
                    vtmp.set(((Integer) tmp.get(key)).intValue(), key);
                }
                for (int k = 0; k < vtmp.size(); k++) {
                    varName.add(getVariableName(i) + "(" + vtmp.get(k) + ")");
                }
                attrMapping.put(new Integer(i), new Integer(j));
                j += tmp.size();
            }
        }
        // then add variable only
        for (int i = getNbAttribute(); i < getNbVariable(); i++) {
            varName.add(getVariableName(i));
        }
        int nbVar = varName.size();
        // create patterns
        Patterns p = createPatterns(getNbPattern(), nbAttr, nbVar);
        //
        // set names
        for (int i = 0; i < varName.size(); i++) {
            p.setVariableName(i, (String) varName.get(i));
        }
        //
        // set all attribute type to numerical
        for (int i = 0; i < nbAttr; i++) {
            p.setAttributeType(i, Attribute.NUMERICAL);
        }
        //
        // add attribute
        for (int i = 0; i < getNbAttribute(); i++) {
            if(getAttributeType(i) == Attribute.NUMERICAL){
                for (int j = 0; j < getNbPattern(); j++) {
                    p.setAttribute(j, ((Integer) attrMapping.get(new Integer(i))).intValue(),
                                   getAttribute(j, i));
                    // This runs once per numerical attribute for the same pattern. The contains
                    // guard in addPattern keeps each index only once in its list.
                    p.addPattern(getPatternType(j), j);
                }
            }
            else if(symbolicAttributes.contains(new Integer(i))){
                Hashtable tmp = getSymbols(i);
                for (int j = 0; j < getNbPattern(); j++) {
                    String value = ((SymbolicAttribute) getAttribute(j, i)).value;
                    int attrPos = ((Integer) attrMapping.get(new Integer(i))).intValue();
                    // Each symbol gets one column in a ±1 code: its own column is 1.0 and the rest
                    // of its block is -1.0. Example: block starting at column 4, three symbols,
                    // value with id 1 gives columns 4,5,6 = -1, 1, -1.
                    int attrPosUp = attrPos + ((Integer) tmp.get(value)).intValue();
                    for (int k = 0; k < tmp.size(); k++) {
                        int shiftedAttrPos = (attrPos + k);
                        if(shiftedAttrPos == attrPosUp)
                            p.setAttribute(j, shiftedAttrPos, new NumericalAttribute(1.0F));
                        else
                            p.setAttribute(j, shiftedAttrPos, new NumericalAttribute(-1.0F));
                    }
                    p.addPattern(getPatternType(j), j);
                }
            }
        }
        //
        // add the numerized patterns to the list
        Patterns[] tmpC = new Patterns[numerizedPatterns.length + 1];
        for (int i = 0; i < numerizedPatterns.length; i++) {
            tmpC[i] = numerizedPatterns[i];
        }
        tmpC[numerizedPatterns.length] = p;
        numerizedPatterns = tmpC;
        tmpC = null;
        // return new pattern
        return p;
    }

    /**
     * Ids run from 0 in first-seen order over all patterns, and equal values share an id. A null
     * symbol value fails, because Hashtable rejects null keys.
     */
    private Hashtable getSymbols(int attr) {
        if(getAttributeType(attr) != Attribute.SYMBOLIC)
            throw new IllegalArgumentException("Attribute at index "+attr+" is not symbolic");
        Hashtable symbols = new Hashtable();
        int id = 0;
        for (int i = 0; i < getNbPattern(); i++) {
            SymbolicAttribute s = (SymbolicAttribute) getAttribute(i, attr);
            if(!symbols.containsKey(s.value)){
                symbols.put(s.value, new Integer(id));
                id++;
            }
        }
        return symbols;
    }

    /**
     * Factory method for creating patterns.
     * @param nbPattern number of pattern
     * @param nbAttr number of attribute
     * @param nbVar number of variable
     * @return a new pattern object
     */
    protected Patterns createPatterns(int nbPattern, int nbAttr, int nbVar) {
        // Override to produce numerized sets of another class. permutPatterns casts them to
        // ListPatternsImpl.
        return (Patterns)new ListPatternsImpl(nbPattern, nbAttr, nbVar);
    }

    /**
     * Display an array of pattern.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        String separator = "\t";
        for (int j = 0; j < getNbVariable(); j++) {
            out.append(getVariableName(j)).append(separator);
        }
        out.append("\n");
        for (int i = 0; i < getNbPattern(); i++) {
            for (int j = 0; j < getNbAttribute(); j++) {
                out.append(getAttribute(i, j)).append(separator);
            }
            out.append("\n");
        }
        return new String(out);
    }
    
    public double[][] getDatas() {
        // Copies at most the first 3000 patterns. Each row holds only the numerical attributes, in
        // attribute order.
        int nbMaxPattern = 3000;
        if (getNbPattern() > nbMaxPattern)
            nbMaxPattern = 3000;
        else
            nbMaxPattern = getNbPattern();
        double values[][] = new double[nbMaxPattern][getNbAttribute(Attribute.NUMERICAL)];
            for (int i = 0; i < nbMaxPattern; i++) {
                int pos = 0;
                for (int j = 0; j < getNbAttribute(); j++) {
                    if(getAttributeType(j) == Attribute.NUMERICAL){
                        values[i][pos] = ((NumericalAttribute) getAttribute(i, j)).value;
                        pos++;
                    }
            }
        }
            return values; 
    }
    
    public Collection getAllAttributes(int attrIndex) {
        ArrayList out = new ArrayList();
        for (int i = 0; i < getNbPattern(); i++) {
            out.add(i, getAttribute(i, attrIndex));
        }
        return out;
    }

    public List getAttributeValues(int attrIndex) {
        List out = new ArrayList();
        for (int i = 0; i < getNbPattern(); i++) {
            // Distinct values are kept in first-seen order and compared with equals.
            Object value = getAttribute(i, attrIndex).getValue();
            if(!out.contains(value))
                out.add(value);
        }
        return out;
    }

    public Object getExpectedResult(int pattern) {
        return null;
    }

    public int getNbOutput() {
        // Output variables are the variables that have no attribute column.
        return nbVariable-nbAttribute;
    }

    /**
     * Standardize an numerical attribute, compute all average and standard
     * deviation.
     */
    public void standardize(int attribute){
        // check parameters
        if(getAttributeType(attribute) == Attribute.SYMBOLIC)
            throw new IllegalArgumentException("Can't standardize "+getVariableName(attribute)+" that is a symbolical attribute");
        //
        // get attribute values
        float[] attributes = new float[getNbPattern()];
        for (int i = 0; i < getNbPattern(); i++) {
            attributes[i] = ((NumericalAttribute) getAttribute(i, attribute)).value;
        }
        // standardize
        averages[attribute] = DynnetMath.average(attributes);
        standardDeviations[attribute] = DynnetMath.standardDeviation(attributes);
        attributes = DynnetMath.standardize(attributes);
        //
        // update all patterns
        for (int i = 0; i < getNbPattern(); i++)
            ((NumericalAttribute) getAttribute(i, attribute)).value = attributes[i];
    }

    /**
     * Get the average of numeric attributes.
     * Average of symbolic attributes is set to 0.
     * @return the average of numeric attributes
     */
    public double[] getAverages(){
        return averages;
    }

    /**
     * Get the standard deviation of numeric attributes.
     * Standard deviation of symbolic attributes is set to 1.
     * @return the standard deviation of numeric attributes
     */
    public double[] getStandardDeviations(){
        return standardDeviations;
    }

}
