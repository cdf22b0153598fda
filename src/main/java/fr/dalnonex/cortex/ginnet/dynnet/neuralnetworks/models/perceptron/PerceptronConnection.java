package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;

/**
 * R??seau connexionniste, composant permettant la connection entre deux
 * noeuds.<br>
 * Composant de l'algorithme du Perceptron.
 * 
 */
public class PerceptronConnection extends SupervisedConnection {

	/**
	 * Saved copies of a value and a delta, both starting at zero. Nothing in this class reads
	 * them, so callers decide when they are stored and restored.
	 */
	private float backupValue;
	private float backupDelta;

	/**
	 * Constructeur.
	 * 
	 * @param a
	 *            Premier neurone
	 * @param b
	 *            Second neurone
	 */

	public PerceptronConnection(NeuronUnit a, NeuronUnit b) {
		super(a, b);
		backupValue = 0.0F;
		backupDelta = 0.0F;
	}

	/**
	 * @return the backupValue
	 */
	public float getBackupValue() {
		return backupValue;
	}

	/**
	 * @param backupValue
	 *            the backupValue to set
	 */
	public void setBackupValue(float backupValue) {
		this.backupValue = backupValue;
	}

	/**
	 * @return the backupDelta
	 */
	public float getBackupDelta() {
		return backupDelta;
	}

	/**
	 * @param backupDelta
	 *            the backupDelta to set
	 */
	public void setBackupDelta(float backupDelta) {
		this.backupDelta = backupDelta;
	}

}
