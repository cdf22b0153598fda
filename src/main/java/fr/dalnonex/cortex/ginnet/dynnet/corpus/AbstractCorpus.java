package fr.dalnonex.cortex.ginnet.dynnet.corpus;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attributes;

/**
 * Abstract class to manage corpus. A corpus contains attributes.<br>
 * This class is a decorator.
 *
 */
public abstract class AbstractCorpus implements Attributes {
  /**
   * The name of the corpus.
   */
  public String name;

  /**
   * The comment.
   */
  public String comment;

  /**
   * The attributes
   */
  public Attributes patterns;

  // Type du corpus
  protected String type;
  
  /**
   * Set by subclasses. AbstractFileCorpus requires it to match the type line of a file.
   */
  public String getType(){
	return type;  
  }
  
  /**
   * Save the corpus into a file whose name is 'fileName'.
   *
   * @param fileName the path to the file.
   */
  public abstract void saveCorpus(String fileName);

  /**
   * @return the number of attributes.
   */
  public int getNbAttribute() {
    // Every attribute query is forwarded to patterns. The corpus keeps no attribute data of its
    // own, so patterns must be set before any of these calls.
    return this.patterns.getNbAttribute();
  }

  /**
   * @return the name of the attribute 'attribute'.
   */
  public String getVariableName(int attribute) {
    return this.patterns.getVariableName(attribute);
  }

  /**
   * @return the type of the attribute 'attribute'.
   */
  public short getAttributeType(int attribute) {
    return this.patterns.getAttributeType(attribute);
  }

  /**
   * @return the names of variables.
   */
  public String[] getVariableNames() {
    return this.patterns.getVariableNames();
  }

  /**
   * @return the types of variables.
   */
  public short[] getAttributeTypes() {
    return this.patterns.getAttributeTypes();
  }

  /**
   * Standardize an attribute.
   *
   * @param attribute the number of the attribute.
   */
  public void standardize(int attribute) {
    this.patterns.standardize(attribute);
  }

  /**
   * @return the averages of the numerical variables.
   */
  public double [] getAverages(){
    return this.patterns.getAverages();
  }

  /**
   * @return the standart deviations of the numerical variables.
   */
  public double [] getStandardDeviations(){
    return this.patterns.getStandardDeviations();
  }
}
