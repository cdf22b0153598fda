/*
 * Wraps another Entries and forwards every data query to it (pattern and attribute counts, inputs,
 * expected results, names, types, outputs, averages and standard deviations). It keeps only two
 * things of its own: three index arrays selecting the learn, test and validation subsets, and the
 * list of active attribute numbers. getIndexes and setPatterns map a pattern type to one of the
 * three arrays; getPatterns and getNbPattern(short) read them. getNbPattern() with no argument
 * still counts every pattern of the wrapped entries.
 */
package fr.dalnonex.cortex.ginnet.dynnet.methods.entries;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class represent training and testing set for supervised learning.
 * The basic idea is that a train patterns is a list of couple of input and expected output.
 */

public class SubEntries implements Entries {

	/**
	 * The index arrays start empty, so getNbPattern(type) returns 0 until setPatterns is called
	 * for that type.
	 */
	private int[] learnIndexes = new int[0];
	private int[] testIndexes = new int[0];
	private int[] validationIndexes = new int[0];
	/**
	 * Holds attribute numbers rather than a mask, and is not kept sorted because setActive puts
	 * new numbers in front.
	 */
	private int[] usedAttributes;// active attributes among the inputs
	protected Entries originalEntries;
	
	public SubEntries(Entries e){
		// Every attribute starts active; for example, 3 attributes give {0, 1, 2}.
		this.usedAttributes = new int[e.getNbAttribute()];
		for (int i=0; i<e.getNbAttribute(); i++)
			usedAttributes[i] = i;
		this.originalEntries = e;
	}
	
	private int[] getIndexes(short type){
		switch(type){
			case Patterns.LEARN:
				return this.learnIndexes;
			case Patterns.TEST:
				return this.testIndexes;
			case Patterns.VALIDATION:
				return this.validationIndexes;
			default:
				throw new IllegalArgumentException("Unknown pattern type: " + type);
		}		
	}

	/**
	 * The caller's array is stored as given, so later changes the caller makes to it show through
	 * getPatterns.
	 */
	public void setPatterns(short type, int[] indexes){
		switch(type){
			case Patterns.LEARN:
				this.learnIndexes = indexes;
				break;
			case Patterns.TEST:
				this.testIndexes = indexes;
				break;
			case Patterns.VALIDATION:
				this.validationIndexes = indexes;
				break;
			default:
				throw new IllegalArgumentException("Unknown pattern type: " + type);
		}		
	}
	
	public void clearPatterns(short type) {
		setPatterns(type, new int[0]);
	}

	public int getNbPattern() {
		return originalEntries.getNbPattern();
	}
	
	public int getNbAttribute() {
		return originalEntries.getNbAttribute();
	}
	
	public int getNbAttribute(short type) {
		return originalEntries.getNbAttribute(type);
	}

	public int[] getActiveAttributes() {
		return usedAttributes;
	}

	/**
	 * All the inputs, inactive ones included, as Entries.getInputs promises: callers index them by
	 * attribute number.
	 */
	public Attribute[] getInputs(int index){
		return originalEntries.getInputs(index);
	}

	public Object getExpectedResult(int index){
		return originalEntries.getExpectedResult(index);
	}

	/**
	 * Linear scan over the active numbers.
	 */
	public boolean isActive(int index){
		for (int i=0; i<this.usedAttributes.length; i++)
			if (this.usedAttributes[i] == index)
				return true;
		return false;
	}
	
	public void setActive(int index, boolean flag){
		if (flag){
			if (isActive(index))
				System.out.println("[ Attribute " + index + " is already active ]");
			else {
				// A new number is put at the front; for example, active {0, 2} with setActive(1,
				// true) becomes {1, 0, 2}.
				int[] tmp = this.getActiveAttributes();
				this.usedAttributes = new int[tmp.length + 1];
				this.usedAttributes[0] = index;
				for (int i=0; i<tmp.length; i++)
					this.usedAttributes[i+1] = tmp[i];
			}
		}
		else {
			if (isActive(index)){
				int[] tmp = this.getActiveAttributes();
				// The array shrinks by exactly one, which holds because setActive never adds a
				// number twice; for example, {1, 0, 2} with setActive(0, false) becomes {1, 2}.
				this.usedAttributes = new int[tmp.length - 1];
				int k = 0;
				for (int i=0; i<tmp.length; i++)
					if (tmp[i] != index){
						this.usedAttributes[k] = tmp[i];
						k++;
					}
			}
			else System.out.println("[ Attribute " + index + " is already inactive ]");
		}
	}
	
	public String getAttributeName(int i) {
		return originalEntries.getAttributeName(i);
	}
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public int[] getPatterns(short type) {
		return getIndexes(type);
	}
	
	public int getNbPattern(short type) {
		return getPatterns(type).length;
	}
	
	public short getAttributeType(int index) {
		return originalEntries.getAttributeType(index);
	}
	
	public String[] getAttributeNames() {
		return originalEntries.getAttributeNames();
	}
	
	public short getPatternType(int index) {
		return originalEntries.getPatternType(index);
	}
	
	public void setPatterns(short type, Collection selectedIndexes) {
		Iterator it = selectedIndexes.iterator();
		// Every element must be an Integer: other types throw ClassCastException, and a null
		// element throws NullPointerException on intValue.
		int[] conv = new int[selectedIndexes.size()];
		int i=0;
		while(it.hasNext()){
			conv[i] = ((Integer) it.next()).intValue();
			i++;
		}
		it = null;
		setPatterns(type, conv);
	}

	public Collection getAllAttributes(int index) {
		return originalEntries.getAllAttributes(index);
	}
	
	public int getNbOutput(){
		return originalEntries.getNbOutput();
	}
	
	public String[] getOutputs(){
		return originalEntries.getOutputs();
	}
	
	public double[] getAverages(){
		return originalEntries.getAverages();
	}
	
	public double[] getStandardDeviations(){
		return originalEntries.getStandardDeviations();
	}
}
