/*
 * Builds entries from Patterns with one extra attribute slot per pattern and writes each pattern's
 * expected result into it. A String becomes a SymbolicAttribute, a Float a NumericalAttribute, and
 * a float[] a NumericalAttribute of its first element. Any other type prints a message and leaves
 * the slot null.
 */
package fr.dalnonex.cortex.ginnet.dynnet.methods.entries;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;

public class TreeEntries extends SimpleEntries{

	public TreeEntries(Patterns p){
		super(p, p.getNbAttribute() + 1);
		Integer index;
		Object o;
		Attribute u = null;
		for (int i=0; i<this.getNbPattern(); i++){
			u = null;
			o = getExpectedResult(i);
			if (o instanceof String)
				u = new SymbolicAttribute((String)o);
			else if (o instanceof Float )
				u = new NumericalAttribute(((Float)o).floatValue());
			else if (o instanceof float[])
				u = new NumericalAttribute(((float[])o)[0]);
			else
				System.err.println("Object o is from type " + o.getClass() + " " + o.toString());
			// the expected result is stored as the last attribute of the inputs
			index = new Integer(i);
			// The same array is taken out and put back under the pattern's Integer key, so the
			// write below changes the stored inputs.
			Attribute[] tmp = (Attribute[]) inputs.get(index);
			inputs.remove(new Integer(i));
			tmp[this.getNbAttribute()-1] = u;
			inputs.put(new Integer(i), tmp);
		}
	}
}
