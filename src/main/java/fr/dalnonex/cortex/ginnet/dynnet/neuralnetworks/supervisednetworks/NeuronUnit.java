package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

import java.io.Serializable;

/**
 * REPRESENTE UN NEURONE. L'unit??Neurone est un r??seau connexionniste,
 * composant r??seau constituant les couches.
 * 
 * @see fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation 
 */
public class NeuronUnit implements Serializable {

	/**
	 * Valeur d'entr?e totale du connectable.
	 */
	public float input;

	/**
	 * Valeur de sortie du connectable (apr?s l'application d'une fonction de
	 * transfert)
	 */
	public float output;

	/**
	 * Remet ?? z??ro l'entr??e et la sortie.
	 * 
	 */	
	public void reset() {
		// Clears both values, so inputs accumulated with += start again from zero.
		input = 0;
		output = 0;
	}

}
