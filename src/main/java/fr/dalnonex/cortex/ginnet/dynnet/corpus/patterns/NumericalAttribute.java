/*
 * Float-valued attribute; the no-argument constructor creates an unknown value, and both toString
 * and getValue then give "?".
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns;

public class NumericalAttribute extends Attribute {

	public float value;
	
	public NumericalAttribute() {
		unknown = true;
		type = NUMERICAL;
	}

	public NumericalAttribute(float value) {
		unknown = false;
		this.value = value;
		type = NUMERICAL;
	}

	public String toString() {
		if (unknown) {
			return "?";
		} else {
			return new Float(value).toString();
		}
	}
	
	/**
	 * Callers must check the result's type, because an unknown value comes back as the String "?"
	 * rather than a Float.
	 */
	public Object getValue() {
		if (unknown) {
			return "?";
		} else {
			return new Float(value);
		}
	}

}
