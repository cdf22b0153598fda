/*
 * Adds numeric access to SubEntries by casting the wrapped entries to NumericEntries, a cast the
 * constructor's parameter type guarantees. Numeric inputs, targets and labels come unfiltered from
 * the wrapped entries, ignoring the subset indexes and active attributes.
 */
package fr.dalnonex.cortex.ginnet.dynnet.methods.entries;

public class SubNumericEntries extends SubEntries implements NumericEntries{

	public SubNumericEntries(NumericEntries e){
		super(e);
	}

	public float[] getNumericInputs(int i){
		return ((NumericEntries) originalEntries).getNumericInputs(i);
	}

	public float[] getTargets(int i){
		return ((NumericEntries) originalEntries).getTargets(i);
	}

	public int getNbTarget(){
		return ((NumericEntries) originalEntries).getNbTarget();
	}

	public String[] getTargetNames(){
		return  ((NumericEntries) originalEntries).getTargetNames();
	}
	
	public String getTargetName(int i){
		return  ((NumericEntries) originalEntries).getTargetName(i);
	}
	
	public String getLabel(int i){
		return  ((NumericEntries) originalEntries).getLabel(i);
	}
}
