/*
 * Defines the metadata for the variables of a pattern set. Each variable is addressed by its
 * number and has a name and an attribute type code taken from Attribute, and per-variable averages
 * and standard deviations are exposed next to standardize.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns;

import java.io.Serializable;

public interface Attributes extends Serializable {

	int getNbVariable();
	int getNbAttribute();
	int getNbAttribute(short type);
	String getVariableName(int variable_number);
	String[] getVariableNames();
	short getAttributeType(int variable_number);
	short[] getAttributeTypes();
	void setVariableName(int variable_number, String variable_name);
	void setAttributeType(int variable_number, short variable_type);
	void standardize(int variable_number);
	double[] getAverages();
	double[] getStandardDeviations();
	
}
