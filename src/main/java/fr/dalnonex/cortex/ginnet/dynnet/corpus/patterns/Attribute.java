/*
 * Abstract value of one pattern cell, carrying a type code (SYMBOLIC or NUMERICAL) and an unknown
 * flag that subclasses set.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns;

import java.io.Serializable;

public abstract class Attribute implements Serializable {

	public static short SYMBOLIC = 1;
	public static short NUMERICAL = 2;

	public short getType() {return type;}
	public abstract String toString();
	public abstract Object getValue();
	public boolean unknown;
	public short type;
	
}
