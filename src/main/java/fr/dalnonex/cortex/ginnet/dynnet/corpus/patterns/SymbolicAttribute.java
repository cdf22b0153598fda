/*
 * String-valued attribute; the no-argument constructor marks it unknown, and both toString and
 * getValue then return "?".
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns;

public class SymbolicAttribute extends Attribute {

	public String value;
	
	public SymbolicAttribute() {
		unknown = true;
		type = SYMBOLIC;
	}

	public SymbolicAttribute(String value) {
		unknown = false;
		this.value = value;
		type = SYMBOLIC;
	}
	
	/**
	 * A known value of "?" prints the same as an unknown one, so check the unknown field to tell
	 * them apart.
	 */
	public String toString() {
		if (unknown) {
			return "?";
		} else {
			return value;
		}
	}

	public Object getValue() {
		if (unknown) {
			return "?";
		} else {
			return value;
		}
	}

}
