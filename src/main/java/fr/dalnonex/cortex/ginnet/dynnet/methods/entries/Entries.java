package fr.dalnonex.cortex.ginnet.dynnet.methods.entries;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;

import java.io.Serializable;
import java.util.Collection;

/** 
This is an interface for using patterns in data mining methods.

<br><br><b>Warning:</b> Implemented method should provides at least one constructor using a <code>Patterns</code>
as unique parameter.
**/
public interface Entries extends Serializable {

    /**
     Returns the total number of patterns.
     **/
    public int getNbPattern();

    /**
     * Number of patterns in one partition: 1 (learn), 2 (test) or 3 (validation).
     */
    public int getNbPattern(short patternType);

    /**
     Returns the total number of attributes.
     **/
    public int getNbAttribute();

    /**
     * Number of attributes whose type equals attributeType, such as Attribute.NUMERICAL or
     * Attribute.SYMBOLIC.
     */
    public int getNbAttribute(short attributeType);

    /**
     Gets the indexes of used attributes.
     @see #setActive
     **/
    public int[] getActiveAttributes();

    /**
     Gets all the inputs of the given pattern.
     @param pattern The number of the pattern, in [0..getNbPattern()[.
     @return The values of the pattern.
     **/
    public Attribute[] getInputs(int pattern);

    /**
     Return the number of results.
     **/
    public int getNbOutput() ;

    /**
     Return target outputs that can be provided by a symbolic method. For instance, outputs of a classification method
     are classes. Return null if such a method can't provide symbolic expected results.
     **/
    public String[] getOutputs() ;

    /**
     Returns the expected results of the given pattern. The result can be :
     <ul><li><code>float[] getExpectedResult(pattern)</code> for a regression-method.
     <li><code>String getExpectedResult(pattern)</code> for a classification-method
     <li><code>float[] getExpectedResult(pattern)</code> and
     <code>String getExpectedResult(pattern)</code> for a combined-methods.</ul>

     @param pattern The number of the pattern, in [0..getNbPattern()[.
     @return The expected results of the pattern.
     **/
    public Object getExpectedResult(int pattern);

    /**
     Returns the name of the i-th attribute.
     **/
    public String getAttributeName(int i);

    /**
     Returns the names of the variables, whether numeric or symbolic.
     **/
    public String[] getAttributeNames();

    /**
     * Indexes of the patterns in one partition: 1 (learn), 2 (test) or 3 (validation).
     */
    public int[] getPatterns(short patternType);

    /**
    Returns the type of the i-th attribute (ie Attribute.NUMERICAL or Attribute.SYMBOLIC).
    **/
    public short getAttributeType(int i) ;

    /**
     Checks if a given attribute is currently active.
     **/
    public boolean isActive(int i);

    /**
     Sets some patterns as of a particular type.
     @param patternType 1 (learn), 2 (test) or 3 (validation)
     @param p An array of indexes of patterns to be set.
     **/
    public void setPatterns(short patternType, int[] p);

    /**
     Sets some patterns as of a particular type.
     @param patternType 1 (learn), 2 (test) or 3 (validation)
     @param p A collection of Integer objects representing indexes of patterns to be set.
     **/
    public void setPatterns(short patternType, Collection p);

    /**
     Activates the given attribute if <code>b</code> is true, deactivates it otherwise.
     @see #getActiveAttributes
     **/
    public void setActive(int attribute, boolean b);

    /**
     Unsets all the patterns of a particular type.
     @param patternType 1 (learn), 2 (test) or 3 (validation)
     **/
    public void clearPatterns(short patternType);

    /**
     * Partition type of pattern i, as 1, 2 or 3. In SimpleEntries a pattern with no partition
     * throws IllegalArgumentException.
     */
    public short getPatternType(int i);

    /**
     Returns the values of the given attribute for all the patterns.
     **/
    public Collection getAllAttributes(int attribute);

    /**
     * Averages of the data. SimpleEntries returns those of the Patterns it was built from.
     */
    public double[] getAverages() ;

    /**
     * Standard deviations of the data. SimpleEntries returns those of the Patterns it was built
     * from.
     */
    public double[] getStandardDeviations() ;
}
