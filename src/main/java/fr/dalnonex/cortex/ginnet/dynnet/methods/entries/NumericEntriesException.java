package fr.dalnonex.cortex.ginnet.dynnet.methods.entries;

/**
Exception raised when an attempt to create numeric entries including non-numeric attributes.
**/
public class NumericEntriesException extends Exception {

    public NumericEntriesException() {
	super("Symbolical attributes can't be used to create numerical entries") ;
    }
}
