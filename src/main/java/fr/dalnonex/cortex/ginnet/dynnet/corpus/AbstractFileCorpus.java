package fr.dalnonex.cortex.ginnet.dynnet.corpus;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Abstract class to manage corpor in a file.
 *
 */
public abstract class AbstractFileCorpus extends AbstractCorpus implements Patterns {

  /**
   * The separator.
   */
  public static final String SEPARATOR = ",";
  /**
   * The start of a comment in the file.
   */
  public static final char COMMENT = '#';
  /**
   * The number of lines of the header (except comments)
   */
  public static final short HEADER = 4;
  // Nom de la colonne pour les telles numeriques
  public static final String NUMERICAL_COLUMN = "Numerical";
  /**
   * The name of the column of values.
   */
  public static final String SYMBOLIC_COLUMN = "Symbolic";

  // Nom du champ declarant une colonne d'etiquettes
  public static final String LABEL_COLUMN = "Label";
  // Nom du champ declarant les valeurs cibles pour chaque pattern
  public static final String TARGET_COLUMN = "Target";


  /**
   * Marker written as the last field of each data line to give the set the pattern belongs to.
   */
  public static final String LEARN_LINE = "(Learn)";
  public static final String TEST_LINE = "(Test)";
  public static final String VALIDATION_LINE = "(Validation)";


  // Retourne le type du pattern
  protected short getPatternTypeFromFile(String v){
		if(v.equals(LEARN_LINE))
	      return Patterns.LEARN;
	    if(v.equals(TEST_LINE))
	      return Patterns.TEST;
	    if(v.equals(VALIDATION_LINE))
	      return Patterns.VALIDATION;

	    // An unrecognised marker yields NONE. saveCorpus skips such patterns, so they are dropped
	    // on the next save.
	    return NONE;
  }
  // Retourne le code a associer pour un type de pattern
  protected String getPatternTypeForFile(short v){
		// LEARN, TEST and VALIDATION get their own marker. Any other code is written as the learn
		// marker.
		switch (v) {
		case Patterns.LEARN:
			return LEARN_LINE;
		case Patterns.TEST:
			return TEST_LINE;
		case Patterns.VALIDATION:
			return VALIDATION_LINE;
		default:
			return LEARN_LINE;
		}
  }

  /**
   * @return the patterns.
   */
  public Patterns getPatterns() {
    // Throws ClassCastException if patterns only implements Attributes and not Patterns. Every
    // Patterns call in this class relies on the same cast.
    return (Patterns)this.patterns;
  }

  /**
   * @param the path to the file.
   * @return the type of the corpus contained in the file.
   */
  public static String searchType(String fileName) {
    String s = "";

    try {
      // The type line comes after the comment lines and the name line. With 2 comment lines,
      // index 3 (0-based) is the type line.
      int nbCommentLine = countNbComment(fileName) + 1;
      int i = 0;
      FileInputStream is = new FileInputStream(fileName);
      BufferedReader dis = new BufferedReader(new InputStreamReader(is));
      System.out.println("[ Looking for corpus type in " + fileName + "... ]");
      try {
      while ((s = dis.readLine()) != null) {
    	if (i == nbCommentLine) {
    		return s;
        }
        i++;
      }
      } finally {
        dis.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Reached when the file is too short or any exception occurs.
    return null;
  }
  
  /**
   * Load the header in 'fileName' to the corpus. The header contains the names and the types of the attributes, plus the comment and information on the corpus.
   *
   * @param filename the path to the file.
   */
  protected void fillHeader(String fileName) throws DynNetException {
    String s = "";

    try {
      // Layout read here: comment lines, then name, type, attribute types and variable names. The
      // bare "#" closing the comments is counted as a comment line too.
      int nbCommentLine = countNbComment(fileName);
      int nbVariables = this.getNbVariable();
      int nbLines = 0;
      FileInputStream is = new FileInputStream(fileName);
      BufferedReader dis = new BufferedReader(new InputStreamReader(is));
      System.out.println("[ Looking for header in " + fileName + "... ]");
      this.comment = "";
      try {
      while ((s = dis.readLine()) != null) {
        // looking for comments
        if (nbLines < nbCommentLine) {
          if (!s.equals(String.valueOf(AbstractFileCorpus.COMMENT))) {
            // Drops the "# " prefix that getHeader writes. A comment line shorter than two
            // characters would throw here.
            this.comment += s.substring(2) + "\n";
          }
          nbLines ++;
				}
				else{
					// Check first line for correct file type
					this.name = s;
					s = dis.readLine();
					if (!s.equals(this.type)) {
					  throw new DynNetException("Corpus \"" + this.name + "\" is a " + this.type + "corpus");
					}
					nbLines ++;
					// Read second line for attributes type
					s = dis.readLine();
					nbLines ++;
					String[] types = s.split(AbstractFileCorpus.SEPARATOR);
					// Only the first getNbAttribute types are used. Any value other than
					// "Numerical", including "Label" or "Target", becomes symbolic.
					if (types.length < this.getNbAttribute()) {
						throw new DynNetException("Missing attribute type at line " + (nbLines + 1));
					}
					else {
						for (int i = 0; i < this.getNbAttribute(); i++) {
							if (types[i].equals(AbstractFileCorpus.NUMERICAL_COLUMN)) {
								this.setAttributeType(i, Attribute.NUMERICAL);
							}
							else {
								this.setAttributeType(i, Attribute.SYMBOLIC);
							}
						}
					}
					// Read third line for variables name
					s = dis.readLine();
					nbLines ++;
					String[] names = s.split(AbstractFileCorpus.SEPARATOR);
					// Raised as IllegalArgumentException rather than DynNetException, so callers
					// catching only DynNetException will not see it.
					if (names.length < nbVariables) {
						throw new IllegalArgumentException("Missing variable name at line " + (nbLines + 1));
					}
					else {
						for (int i = 0; i < nbVariables; i++) {
							this.setVariableName(i, names[i]);
						}
					}
					// Data lines are left unread here; fillAttributes reads them in a separate
					// pass.
					return;
				}
      }
      } finally {
        dis.close();
      }

    } catch (IOException e) {
      // IO errors are printed and reported to the caller as a DynNetException.
      System.err.println("IO error:" + e);
      e.printStackTrace();
      throw new DynNetException("IO error:" + e);
    }
  }

  /**
   * @return the information on the corpus, as a String that can be saved in a file.
   */
  protected String getHeader() {
    // Writes the same layout fillHeader reads back: "# " plus each comment line, a bare "#", the
    // name, the type, the types and the names.
    StringBuffer header = new StringBuffer("");
    // Adding comments
    if (this.comment != null) {
      String[] comments = this.comment.split("\n");
      for (int i = 0; i < comments.length; i++) {
        header.append(AbstractFileCorpus.COMMENT);
        header.append(" ");
        header.append(comments[i]);
        header.append("\n");
      }
    }
    // Adding comment sign
    header.append(AbstractFileCorpus.COMMENT);
    header.append("\n");
    // Adding the name of the corpus
    header.append(this.name);
    header.append("\n");
    // Adding the type of corpus
    header.append(this.type);
    header.append("\n");
    // Adding the variables types
    header.append(this.getVariableTypesToSave());
    header.append("\n");
    // Adding the variables names
    int nbVariables = this.getNbVariable();
    // With no variables, the names line and its newline are not written at all.
    for (int i = 0; i < nbVariables; i++) {
      header.append(this.getVariableName(i));
      if (i != nbVariables - 1) {
        header.append(AbstractFileCorpus.SEPARATOR);
      }
      else {
        header.append("\n");
      }
    }
    return header.toString();
  }

  /**
   * @return a String containing the variables types.
   */
  protected String getVariableTypesToSave() {
    StringBuffer types = new StringBuffer("");
    int nbAttributes = this.getNbAttribute();
    for (int i = 0; i < nbAttributes; i++) {

      // Every non-numerical attribute is saved as "Symbolic", so a "Label" or "Target" column from
      // the source file is not written back as such.
      if (this.getAttributeType(i) == Attribute.NUMERICAL) {
        types.append(AbstractFileCorpus.NUMERICAL_COLUMN);
      }
      else {
        types.append(AbstractFileCorpus.SYMBOLIC_COLUMN);
      }
      if (i != nbAttributes - 1) {
        types.append(AbstractFileCorpus.SEPARATOR);
      }
    }
    return types.toString();
  }

  /**
   * @param fileName the path to the file.
   * @return the number of pattern in the datas file.
   */
  protected int countNbPattern(String fileName) throws FileNotFoundException {
    // Pattern count equals total lines minus the comment lines minus the 4 header lines. For
    // example, 10 lines with 2 comments give 4 patterns.
    int nbLines = 0;
    try {
      LineNumberReader in = new LineNumberReader(new FileReader(fileName));
      System.out.println("[ Computing number of patterns in " + fileName + " ... ]");
      while (in.readLine() != null);
      nbLines = in.getLineNumber();
      in.close();
    }
    catch (FileNotFoundException e) {
      // Rethrown with only the file name as its message. Other IO errors return 0.
      throw new FileNotFoundException(fileName);
    }
    catch (IOException e) {
      System.err.println("*** An input/ouput error occurs while parsing " + fileName + ". ***");
      e.printStackTrace();
      return 0;
    }
    // Retourne le nombre de lignes moins le nombre de commentaires moins le header
    return nbLines - AbstractFileCorpus.countNbComment(fileName) - AbstractFileCorpus.HEADER;
  }

  /**
   * @return the number of comments in the datas file
   */
  protected static int countNbComment(String fileName) throws FileNotFoundException {
    int nbLines = 0;
    try {
      LineNumberReader in = new LineNumberReader(new FileReader(fileName));
      String s;
      // Counts the comment lines, those starting with '#' at the head of the file.
      while ((s = in.readLine()) != null && s.indexOf(COMMENT) == 0) {
        nbLines++;
      }
      in.close();
    }
    catch (FileNotFoundException e) {
      throw new FileNotFoundException(fileName);
    }
    catch (IOException e) {
      System.err.println("An input/ouput error occurs while parsing " + fileName + ".");
      e.printStackTrace();
      return 0;
    }
    return nbLines;
  }

  /**
   * @return the number of variables in the file.
   */
  protected int countNbVariable(String fileName) throws FileNotFoundException {
    String s = "";
    int nbLines = 0;
    // nbLines is 1-based when compared. With c comment lines, line c+4 holds the variable names
    // and line c+3 the attribute types.
    int wantedLine = AbstractFileCorpus.countNbComment(fileName) + 4;
    try {
      RandomAccessFile in = new RandomAccessFile(fileName, "r");
      System.out.println("[ Computing number of variables in " + fileName + " ... ]");
      try {
      while ((s = in.readLine()) != null) {
        if (nbLines < wantedLine) {
          nbLines++;
          if (nbLines == wantedLine) {
            // Voila s contient la ligne de nomination des variables
            String[] variables = s.split(AbstractFileCorpus.SEPARATOR);
            return variables.length;
          }
        }
        else {
          return 0;
        }
      }
      } finally {
        in.close();
      }
    }
    catch (FileNotFoundException e) {
      throw new FileNotFoundException(fileName);
    }
    catch (Exception e) {
      System.err.println("*** An error occurs while parsing " + fileName + ". ***");
      e.printStackTrace();
    }
    // Returned when the file has fewer lines than wantedLine.
    return 0;
  }

  /**
   * @return the number of targets in the file.
   */
  protected int countNbTarget(String fileName) throws FileNotFoundException {
    String s = "";
    int nbLines = 0;
    int wantedLine = AbstractFileCorpus.countNbComment(fileName) + 3;
    try {
      RandomAccessFile in = new RandomAccessFile(fileName, "r");
      System.out.println("[ Computing number of targets in " + fileName + " ... ]");
      try {
      while ((s = in.readLine()) != null) {
        if (nbLines < wantedLine) {
          nbLines++;
          if (nbLines == wantedLine) {
            // Voila s contient la ligne des types des variables
            String[] variables = s.split(AbstractFileCorpus.SEPARATOR);
            // Comptage du nombre de Target
            int nbTarget = 0;
            for(int i = 0; i < variables.length; i++) {
              // Counts "Target" entries on the types line, which is line c+3.
              if(variables[i].equals(TARGET_COLUMN)) {
                nbTarget++;
              }
            }
            return nbTarget;
          }
        }
        else {
          return 0;
        }
      }
      } finally {
        in.close();
      }
    }
    catch (FileNotFoundException e) {
      throw new FileNotFoundException(fileName);
    }
    catch (Exception e) {
      System.err.println("An error occurs while parsing " + fileName + ".");
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Load the datas in 'filename' to the corpus.
   *
   * @param filename the path to the file.
   */
  protected void fillAttributes(String fileName)  throws DynNetException{
    String s = "";
    try {
      int nbAttributes = this.patterns.getNbAttribute();
      int nbLines = 0;
      int nbPattern = 0;
      // Data starts at 0-based line index c + 4. Each data line must hold nbAttributes values plus
      // the trailing set marker.
      int line = AbstractFileCorpus.countNbComment(fileName) + AbstractFileCorpus.HEADER;
      FileInputStream is = new FileInputStream(fileName);
      BufferedReader dis = new BufferedReader(new InputStreamReader(is));

      System.out.println("[ Reading datas in " + fileName + "... ]");

      try {
      while ((s = dis.readLine()) != null) {
        if (nbLines >= line) {
					String[] values = s.split(AbstractFileCorpus.SEPARATOR);

					// On regarde si on a une ligne de taille attendue
					if(values.length != nbAttributes+1){
						// The line number reported is the 0-based index of the line in the file.
						throw new DynNetException("Missing data at line" + nbLines);
					}

					// Ajout du pattern avec le type lu en fin de ligne
					((Patterns)this.patterns).addPattern(
							this.getPatternTypeFromFile(values[values.length-1]),
							nbPattern);

					for (int j = 0; j < nbAttributes; j++) {
						Attribute a;
						if (this.getAttributeType(j) == Attribute.NUMERICAL) {
							a = new NumericalAttribute(Float.parseFloat(values[j]));
						}
						else {
							a = new SymbolicAttribute(values[j]);
						}
						this.setAttribute(nbPattern, j, a);
					}
					// Patterns are numbered in file order, starting at 0.
					nbPattern++;
        }
        nbLines++;
      }
      } finally {
        dis.close();
      }
    } catch (IOException e) {
      System.err.println("IO error:" + e);
    }
    catch(Exception e){
    	// Any other exception, such as a malformed number, is printed here and ends loading at
    	// that line.
    	e.printStackTrace();
    }
  }

  /**
   * Save the datas into a file whose name is 'fileName'.
   *
   * @param fileName the path to the file.
   */
  public void saveAttributes(String fileName) {
    // Writes attribute values only, each followed by a separator, with no header and no set
    // marker. The result does not match the layout fillAttributes reads.
    try {
      FileOutputStream fos = new FileOutputStream(fileName);
      BufferedWriter output = new BufferedWriter(new OutputStreamWriter(fos));
      for (int i = 0; i < this.getNbPattern(); i++) {
        String toWrite = "";
        // For Attribute in Pattern
        for (int j = 0; j < this.getNbAttribute(); j++) {
          toWrite += this.getAttribute(i, j) + AbstractFileCorpus.SEPARATOR;
        }
        // Enregistrement de la ligne dans le fichier
        output.write(toWrite);
        output.newLine();
      }
      output.close();
      fos = null;

    }
    catch (IOException e) {
      System.err.println("An input/output error occurs while parsing file :" + fileName + ".");
      e.printStackTrace();
    }
  }

  /**
   * To let the class be visited by an object which implements IVisitorCorpus.
   *
   * @param visitor a IVisitorCorpus
   * @see IVisitorCorpus
   */
  public abstract void accept(IVisitorCorpus visitor);

  /**
   * Save the corpus into a file whose name is 'fileName'.<br>
   * Patterns without a type are not saved.
   *
   * @param fileName the path to the file.
   */
  public void saveCorpus(String fileName) {
    try {
      FileWriter writer = new FileWriter(fileName);
      try {
      writer.write(this.getHeader());

      for (int ex = 0; ex < this.getNbPattern(); ex++) {
	// Patterns of type NONE are left out. A file saved and reloaded can therefore hold fewer
	// patterns.
	if(this.getPatternType(ex) != Patterns.NONE)
	  writer.write(this.getPatternToSave(ex) + "\n");
      }
      } finally {
        writer.close();
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  // Retourne la ligne d'un EXEMPLE a enregistre
  protected abstract String getPatternToSave(int ex);

  // Retourne le nombre de patterns du corpus
  public int getNbPattern() {
    return ((Patterns)this.patterns).getNbPattern();
  }

  // Retourne le nombre de classes du corpus
  public int getNbOutput() {
    return ((Patterns)this.patterns).getNbOutput();
  }

  // Retourne un pattern
  public Attribute [] getAttributes(int patternNumber) {
    return ((Patterns)this.patterns).getAttributes(patternNumber);
  }

  /**
   * @return un pattern en format float
   */
  public float[] getPattern(int patternNumber) {
    return ((Patterns)this.patterns).getPattern(patternNumber);
  }

  // Retourne un attribut
  public Attribute getAttribute(int patternNumber, int attributeNumber) {
    return ((Patterns)this.patterns).getAttribute(patternNumber, attributeNumber);
  }

  /**
   * @return the numbered attribute of all the attributes.
   */
  public Collection getAllAttributes(int attribute) {
   return ((Patterns)this.patterns).getAllAttributes(attribute);
  }

  /**
   * @return the values of the numbered attribute of all the attributes.
   */
  public List getAttributeValues(int attribute) {
	    return ((Patterns)this.patterns).getAttributeValues(attribute);
  }
  // Retourne la classe associee a un pattern
  public int getPattern(int patternNumber,int outputNumber) {
    return ((Patterns)this.patterns).getPattern(patternNumber, outputNumber);
  }

  /**
   * @return the number of patterns of the pattern type
   */
  public int getNbPattern(int type){
    return ((Patterns)this.patterns).getNbPattern(type);
  }  

  /**
   * @return the pattern type of the example
   */
  public short getPatternType(int pattern) {
    return ((Patterns)this.patterns).getPatternType(pattern);
  }

  /**
   * @return the number of attributes of an attribute type
   */
  public int getNbAttribute(short attributeType) {
    return ((Patterns)this.patterns).getNbAttribute(attributeType);
  }

  // Ajoute le pattern à ce corpus
  public void addPattern(short type, int patternNumber) {
    ((Patterns)this.patterns).addPattern(type, patternNumber);
  }

  // Supprime le pattern de ce corpus
  public void removePattern(int type, int patternNumber) {
    ((Patterns)this.patterns).removePattern(type, patternNumber);
  }

  // Supprime le pattern de ce corpus
  public void removePattern(int patternNumber) {
    ((Patterns)this.patterns).removePattern(patternNumber);
  }

  // Supprime un attribut Ex :Le nom du rat
  public void removeAttribute(int attributeNumber) {
    ((Patterns)this.patterns).removeAttribute(attributeNumber);
  }

  // Supprime les exemples à ce corpus
  public void clearPatterns(int type) {
    ((Patterns)this.patterns).clearPatterns(type);
  }

  // Permet de changer la valeur d'un attribut
  public void setAttribute(int patternNumber,int attributeNumber,Attribute newValue) {
    ((Patterns)this.patterns).setAttribute(patternNumber,attributeNumber,newValue);
  }

  /**
   * Save the variables names and types into the file 'fileName'.
   *
   * @param fileName the path to the file.
   */
  public void saveVariables(String fileName) {
    ((Patterns)this.patterns).saveVariables(fileName);
  }

  /**
   * Split the patterns into learn and test.
   *
   * @param rate 0 < rate < 1, the rate of patterns put in the test set.<br>
   * If rate = 1, the test set is full of the patterns and the learn set is empty.<br>
   * If rate = 0, the test set is empty and the learn set is full of the patterns.<br>
   */
  public void separateLearnAndTest(float rate) {
    if (rate > 1) {
      throw new IllegalArgumentException("Rate can't be greater than 100%");
    }
    if (rate < 0) {
      throw new IllegalArgumentException("Rate can't be lower than 0%");
    }

    int nbPattern = this.getNbPattern();
    // Pour TOUT les patterns formes
    for(int i = 0; i < nbPattern; i++) {
      // Every pattern, NONE included, is first moved back to LEARN. It is removed under its
      // current type before being re-added.
      if(this.getPatternType(i) != Patterns.LEARN){
        // On les enleve de leur type
        this.removePattern(this.getPatternType(i), i);
        // On les remet dans le type LEARN
        this.addPattern(Patterns.LEARN, i);
      }
    }

    // Target test size is rounded down. For example, 10 patterns at rate 0.25 give 2 test
    // patterns.
    int newNbPattern = (int)(this.getNbPattern() * rate);
    int alea;
    // tant qu'on a pas atteint le nombre de patterns necessaires pour appartenir au type TEST
    while(this.getNbPattern(Patterns.TEST) != newNbPattern) {
      // Random picks are retried until the TEST count matches. Patterns already in TEST are
      // skipped, so the loop can only grow TEST.
      alea = (int)(nbPattern*Math.random());
      // On regarde si ce pattern est LEARN
      if(this.getPatternType(alea) == Patterns.LEARN) {
        // Si oui on l'enleve de ce type(LEARN)
        this.removePattern(Patterns.LEARN, alea);
        // Et on l'ajoute au type TEST
        this.addPattern(Patterns.TEST, alea);
      }
    }
  }

  /**
   * Split the patterns into learn, test and validation.
   *
   * @param rate_test the rate of patterns put in the test set.
   * @param rate_valid the rate of patterns put in the validation set.<br>
   * The remaining patterns stay in the learn set.
   */
  public void separateLearnAndTestAndValidation(float rate_test, float rate_valid) {
    // rate_test sets the share moved to TEST and rate_valid the share moved to VALIDATION. A sum
    // of at most 1 leaves enough LEARN patterns for both loops.
    if (rate_test + rate_valid > 1) {
      throw new IllegalArgumentException("Rate can't be greater than 100%");
    }
    if (rate_test < 0 || rate_valid < 0) {
      throw new IllegalArgumentException("Rate can't be lower than 0%");
    }

    int nbPattern = this.getNbPattern();

    // Pour TOUS les patterns formes
    for(int i = 0; i < nbPattern; i++) {
      // Si le pattern n'est pas de type LEARN
      if(this.getPatternType(i) != Patterns.LEARN) {
        // On l'enleve dans sa categorie
        this.removePattern(this.getPatternType(i), i);
        // On le remet dans la categorie LEARN
        this.addPattern(Patterns.LEARN, i);
      }
    }

    // Both counts are rounded down from the full total. For example, 10 patterns at 0.2 and 0.3
    // give 2 test, 3 validation and 5 learn.
    int nbTest = (int)(nbPattern * rate_test);
    int alea;
    // tant qu'on a pas atteint le nombre de patterns necessaires pour appartenir au type TEST
    while(this.getNbPattern(Patterns.TEST) != nbTest) {
      alea = (int)(nbPattern*Math.random());
      // On regarde si ce pattern est LEARN
      if(this.getPatternType(alea) == Patterns.LEARN) {
        // Si oui on l'enleve de ce type(LEARN)
        this.removePattern(Patterns.LEARN, alea);
        // Et on l'ajoute au type TEST
        this.addPattern(Patterns.TEST, alea);
      }
    }

    int nbValidation = (int)(nbPattern * rate_valid);
    // tant qu'on a pas atteint le nombre de patterns necessaires pour appartenir au type VALIDATION
    while(this.getNbPattern(Patterns.VALIDATION) != nbValidation) {
      alea = (int)(nbPattern*Math.random());
      // On regarde si ce pattern est LEARN
      if(this.getPatternType(alea) == Patterns.LEARN) {
        // Si oui on l'enleve de ce type(LEARN)
        this.removePattern(Patterns.LEARN, alea);
        // Et on l'ajoute au type VALIDATION
        this.addPattern(Patterns.VALIDATION, alea);
      }
    }
  }

  // Definir le nom d'une variable
  public void setVariableName(int variableNumber, String variableName) {
    this.patterns.setVariableName(variableNumber,variableName);
  }

  // Definir le type d'un attribut
  public void setAttributeType(int variableNumber,short variableType) {
    this.patterns.setAttributeType(variableNumber,variableType);
  }

  // Retourne le nombre de variables du corpus
  public int getNbVariable() {
    return this.patterns.getNbVariable();
  }

  public Patterns getNumerizedPatterns(List variables) {
    return ((Patterns)this.patterns).getNumerizedPatterns(variables);
  }

  public Patterns getNumerizedPatterns() {
    return ((Patterns)this.patterns).getNumerizedPatterns();
  }

  /**
   * @return the comment and information on the corpus.
   */
  public String toString() {
    return ((Patterns)this.patterns).toString();
  }

  /**
   * Switch two variables.
   */
  public void permut(int var1, int var2) {
    ((Patterns)this.patterns).permut(var1, var2);
  }

  /**
   * Switch two patterns.
   */
  public void permutPatterns(int pat1, int pat2) {
    ((Patterns)this.patterns).permutPatterns(pat1, pat2);
  }

  public double[][]getDatas(){
    return ((Patterns)this.patterns).getDatas();
  }

  public Object getExpectedResult(int patternNumber) {
    return ((Patterns)this.patterns).getExpectedResult(patternNumber);
  }

  /**
   * @return the Evaluation Criterion that will be used to compute the fitness of a network
   */
  public List getEvaluationCriterion(){
    List l = new ArrayList(2);
    // Classes are named by fully qualified string, so renaming or moving them is not caught at
    // compile time.
    l.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.CorrelationEvaluationCriterion");
    return l;
  }

  /**
   * @return the list containing name of the stopping criteria that will be used in the stopping strategy
   */
  public List getStoppingCriterion(){
	List l = new ArrayList(4);
	// The same applies to these names; the list order is kept as given.
	l.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.SimpleFisherStoppingCriterion");
	l.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.MaximizeStoppingCriterion");
	l.add("fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.MinimizeStoppingCriterion");
	return l;
  }

  /**
   * Closes a reader or writer of a corpus file, if one was opened; a failure to close is printed.
   */
  protected static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException e) {
        System.err.println("IO error:" + e);
      }
    }
  }
}
