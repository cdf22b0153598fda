/*
 * Extends the in-memory entries with numeric access to inputs, targets and labels. The constructor
 * rejects patterns with any non-numerical attribute. It then copies per-pattern targets and target
 * names from TargetedPatterns, or per-pattern labels from LabelledPatterns; any other source gets
 * neither. getTargetNames strips a leading Target prefix through getTargetName. toString renders a
 * tab-separated table: a header of attribute names, then one row per pattern.
 */
package fr.dalnonex.cortex.ginnet.dynnet.methods.entries;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.TargetedPatterns;

import java.util.Hashtable;
import java.util.Vector;

/**
Numeric Entries using their patterns in memory.
**/
public class SimpleNumericEntries extends SimpleEntries implements NumericEntries {

    /**
     * Stays 0 unless the source is TargetedPatterns.
     */
    int nbTarget ;
    protected Hashtable targets ;
    protected String[] targetNames ;
    protected String[] labels ;

    public SimpleNumericEntries(Patterns patterns) {
	this(patterns, patterns.getNbAttribute()) ;
    }

    public SimpleNumericEntries(Patterns patterns, int nbAttribute) {
	super(patterns, nbAttribute) ;
        // Counts every attribute of patterns, not only the first nbAttribute, and runs after the
        // superclass has already copied all patterns.
        if(patterns.getNbAttribute()!=patterns.getNbAttribute(Attribute.NUMERICAL))
            throw new IllegalArgumentException("Numeric entries must only contain numerical attributes") ;
        // TargetedPatterns is tested first, so a source that is both fills targets and leaves
        // labels null.
        if(patterns instanceof TargetedPatterns) {
            TargetedPatterns p = (TargetedPatterns)patterns ;
            nbTarget = p.getNbTarget() ;

            //Get targets of patterns.
            targets = new Hashtable(getNbPattern()) ;
            for(int i=0 ; i<getNbPattern() ; i++) {
                float[] tmp = p.getTargets(i) ;
                targets.put(new Integer(i), tmp) ;
            }

            //Get targets names
            String s = null ;
            targetNames = new String[nbTarget] ;
            for(int i=0 ; i<nbTarget ; i++)
                targetNames[i] = p.getTargetName(i) ;
            s = null ;
        } else if(patterns instanceof LabelledPatterns) {
            LabelledPatterns p = (LabelledPatterns)patterns ;

            labels = new String[getNbPattern()] ;
            for(int i=0 ; i<getNbPattern() ; i++)
                labels[i] = p.getLabel(i) ;

            nbTarget = 0 ;
            targetNames = null ;
            targets = null ;
        } else {
            nbTarget = 0 ;
            targetNames = null ;
            targets = null ;
        }
    }

    public String getLabel(int patternNumber) {
        if(labels==null)
            return null ;
        return labels[patternNumber] ;
    }

    /**
     * The cast relies on the constructor's all-numerical check, and the result covers every stored
     * attribute, active or not.
     */
    public float[] getNumericInputs(int patternNumber) {
        Attribute[] att = getInputs(patternNumber) ;
        float[] numInputs = new float[att.length] ;
        for(int i=0 ; i<att.length ; i++)
            numInputs[i] = ((NumericalAttribute)att[i]).value ;
        return numInputs ;
    }

    public float[] getTargets(int patternNumber) {
        // Throws NullPointerException when the source was not TargetedPatterns, as targets is then
        // null.
        return (float[])targets.get(new Integer(patternNumber)) ;
    }

    public int getNbTarget() {
        return nbTarget ;
    }

    public String getTargetName(int i) {
        String s = targetNames[i] ;
        // Drops seven characters, the prefix plus one separator, so Target_price gives price.
        if(s.startsWith("Target"))
            return s.substring(7) ;
        else
            return s ;
    }

    public String[] getTargetNames() {
        String[] names = new String[getNbTarget()] ;
        for(int i=0 ; i<getNbTarget() ; i++)
            names[i] = getTargetName(i) ;
        return names ;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer() ;
        String TAB = "\t" ;
        String BEG = "(" ;
        String END = ")" ;
	int nbAtt = getNbAttribute() ;

        for(int i=0 ; i<nbAtt ; i++) {
            if(isActive(i))
                buffer.append(getAttributeName(i)).append(TAB) ;
            else
                buffer.append(BEG).append(getAttributeName(i)).append(END).append(TAB) ;
        }
        buffer.append("\n") ;

        // Each column is copied once up front, so the per-cell loop below reads a Vector instead
        // of rebuilding the list for every cell.
        Vector[] columns = new Vector[nbAtt] ;
        for(int i=0 ; i<nbAtt ; i++)
            columns[i] = new Vector(getAllAttributes(i)) ;

        for(int i=0 ; i<getNbPattern() ; i++) {
            for(int j=0 ; j<nbAtt ; j++) {
                // Inactive attributes are wrapped in parentheses, matching the header row.
                if(isActive(j))
                    buffer.append(columns[j].get(i)).append(TAB) ;
                else
                    buffer.append(BEG).append(columns[j].get(i)).append(END).append(TAB) ;
            }
            buffer.append("\n") ;
        }
        return new String(buffer) ;
    }
}
