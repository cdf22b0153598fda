package fr.dalnonex.cortex.ginnet.dynnet.utils;

/**
 * Standard exception for all dynnet exceptions.
 */
public class DynNetException extends Exception {

	/*Constructor*/
	/**
	 * Constructor.
	 * @param msg the message of the exception
	 */
	public DynNetException(String msg) {
		// Only a message is kept; no cause is attached.
		super(msg);
	} // end constructor
	
} // end class
