/*
 * Defines a set of patterns. Each pattern is a row of Attribute values indexed by variable number,
 * and each pattern carries a type code: LEARN, TEST, VALIDATION or UNSELECTED. The type codes let
 * callers count, list and look up patterns within one subset. getNumerizedPatterns derives an
 * all-numeric copy, and the update methods edit rows, variables and types in place.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns;

import java.util.Collection;
import java.util.List;

public interface Patterns extends Attributes {

	/**
	 * These are the pattern type codes that getPatternType returns and that the per-type methods
	 * take as their pattern_type argument.
	 */
	public final static short LEARN = 1;
	public final static short TEST = 2;
	public final static short VALIDATION = 3;
	public final static short UNSELECTED = 4;
	/**
	 * Type of a pattern whose file marker is not recognised: the same code as UNSELECTED.
	 */
	public final static short NONE = UNSELECTED;
	
	int getNbPattern();
	
	/**
	 * In the labelled list implementation, this count is the number of distinct labels rather than
	 * a fixed output size.
	 */
	int getNbOutput();
	
	Attribute[] getAttributes(int pattern_number);

	float[] getPattern(int pattern_number);
	
	Attribute getAttribute(int pattern_number, int variable_number);
	
	Collection getAllAttributes(int pattern_number);
	
	List getAttributeValues(int pattern_number);
	
	int getPattern(int pattern_number, int pattern_type);
	
	int[] getPatterns(int pattern_type);
	
	int getNbPattern(int pattern_type);

	short getPatternType(int pattern_number);
	
	/**
	 * Method returning the number of attributes of a given type
	 */
	int getNbAttribute(short attribute_type);
	
	Object getExpectedResult(int pattern_number);
	
	Patterns getNumerizedPatterns(List values_defined) throws IllegalArgumentException;
	
	Patterns getNumerizedPatterns();
	
	// update methods
	void addPattern(short pattern_type, int nb_pattern);
	void removePattern(int pattern_type, int pattern_number);
	void removePattern(int pattern_number);
	void removeAttribute(int variable_number);
	void clearPatterns(int pattern_type);
	void setAttribute(int pattern_number, int variable_number, Attribute attribute);
	void saveVariables(String file_uri);
	void permut(int variable_number, int attribute_number);
	void permutPatterns(int pattern1_number, int pattern2_number);
	
	String toString();
	
	double[][] getDatas();
	
}
