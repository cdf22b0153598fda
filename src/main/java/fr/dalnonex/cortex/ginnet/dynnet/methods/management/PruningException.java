package fr.dalnonex.cortex.ginnet.dynnet.methods.management;

/**
 * [FRANCAIS] Cette exception doit être lancée lors de l'échec d'une opération de pruning
 * sur un réseau de neurones. <br/>[ENGLISH] This exception must be thrown for failure in pruning a neural network.
 */
public class PruningException extends Exception{

	/**
	 * A checked exception, so callers of add and remove must catch or declare it. s carries the
	 * failure message.
	 */
	public PruningException(String s){
		super(s);
	}
}
