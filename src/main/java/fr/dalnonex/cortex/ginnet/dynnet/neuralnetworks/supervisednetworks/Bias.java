package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

import java.io.Serializable;

/**
 * Un bias d'un neurone.
 * 
 */
public class Bias implements Serializable {

	/**
	 * Valeur du bias
	 */
	public float value;

	/**
	 * Sauvegarde de la valeur du bias
	 */
	public float backup;

	/**
	 * Initialise le biais al??atoirement. Les valeurs sont comprises entre
	 * 0.0 et 1.0.
	 * 
	 * @see #randomize(float, float)
	 */
	public void randomize() {
		this.randomize(0, 1);
	}

	/**
	 * Initialise le biais al??atoirement, dans la plage de valeur demand??.
	 * 
	 * @param min
	 *            Valeur minimum.
	 * @param max
	 *            Valeur maximum.
	 */
	public void randomize(float min, float max) {
		// Uniform in [min, max) because Math.random() lies in [0, 1). min -0.5 and max 0.5 give
		// values from -0.5 up to just under 0.5.
		value = (max - min) * (float) Math.random() + min;
	}
	
	/**
	 * Remise ?? 0 explicite du biais. Peut ??tre utile au d??but d'un entrainement. 
	 * 
	 */
	public void reset() {
		// backup is left unchanged.
		value = 0.0F;
	}
}
