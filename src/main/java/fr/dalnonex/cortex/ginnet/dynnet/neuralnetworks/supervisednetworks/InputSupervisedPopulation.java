package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;

/**
 * REPRESENTE LA COUCHE D’ENTREE D’UN RESEAU CONNEXIONNISTE SUPERVISE. Une Input
 * Supervised Population possede un ensemble fixe de neurones, supposes etre
 * actifs ou non.
 * 
 * @see fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation
 */
public class InputSupervisedPopulation extends SupervisedPopulation {
	/**
	 * Fixed-size slots, where a null slot is a removed, inactive unit. nbActiveUnits counts the
	 * non-null slots and changes only in add and remove.
	 */
	private NeuronUnit[] units;

	private int nbActiveUnits;

	public InputSupervisedPopulation(AbstractTransferFunction af, int nbUnit) {
		super(af);
		// The array must exist before add is called, since add checks the position against
		// units.length.
		units = new NeuronUnit[nbUnit];
		nbActiveUnits = 0;
		for (int i = 0; i < nbUnit; i++) {
			add(i, new NeuronUnit());
		}
	}

	public int getNbUnits() {
		return units.length;
	}

	public int getNbActiveUnits() {
		return nbActiveUnits;
	}

	public NeuronUnit[] getActiveUnits() {
		int index = 0;
		// The array is sized from nbActiveUnits, so it depends on that count matching the non-null
		// slots.
		NeuronUnit[] activeUnits = new NeuronUnit[getNbActiveUnits()];
		for (int i = 0; i < getNbUnits(); i++) {
			if (isActive(i)) {
				activeUnits[index++] = getUnit(i);
			}
		}
		return activeUnits;
	}

	public boolean isActive(int position) {
		return (getUnit(position) != null);
	}

	/**
	 * Réinitialise les valeurs d'entrées.
	 * 
	 * @param input
	 *            Nouvelles valeurs d'entrées.
	 */
	public void setInput(float[] input) {
		// input is indexed by slot position and needs at least getNbUnits() entries; values at
		// removed slots are ignored.
		for (int i = 0; i < getNbUnits(); i++) {
			if (isActive(i)) {
				getUnit(i).input = input[i];
			}
		}
	}

	/**
	 * Additionne des valeurs d'entrées aux précédentes.
	 * 
	 * @param input
	 *            Valeurs d'entrées à additionner.
	 */
	public void addInput(float[] input) {
		for (int i = 0; i < getNbUnits(); i++) {
			if (isActive(i)) {
				getUnit(i).input += input[i];
			}
		}
	}

	public int getIndexOf(NeuronUnit unit) {
		for (int i = 0; i < getNbUnits(); i++) {
			if (getUnit(i) == unit)
				return i;
		}
		return -1;
	}

	/**
	 * @param position
	 *            the unit position
	 * @return the unit at position position
	 */
	public NeuronUnit getUnit(int position) {
		if (position < 0 || position >= getNbUnits())
			throw new IllegalArgumentException("Invalid position (" + position + " < 0 or >= " + getNbUnits());
		return units[position];
	}

	public boolean contains(NeuronUnit unit) {
		for (int i = 0; i < getNbUnits(); i++) {
			if (getUnit(i) == unit)
				return true;
		}
		return false;
	}

	/**
	 * N'active l'unité que si elle est présente.
	 * 
	 * @param position
	 */
	protected void activateUnit(int position) {
		// Skips removed slots so the inherited activation never reaches a null unit.
		if (isActive(position))
			super.activateUnit(position);
	}

	public void add(int position, NeuronUnit unit) {
		if (position < 0 || position >= getNbUnits())
			throw new IllegalArgumentException("Invalid position (" + position + " < 0 or >= " + getNbUnits());
		// A slot is filled only once; remove its unit first to put another one there.
		if (units[position] != null)
			throw new IllegalArgumentException("A neuron already exists at position " + position);
		units[position] = unit;
		nbActiveUnits++;
	}

	public void remove(NeuronUnit unit) {
		for (int i = 0; i < getNbUnits(); i++) {
			// Matches by identity and clears only the first occurrence; an absent unit leaves the
			// count unchanged.
			if (getUnit(i) == unit) {
				units[i] = null;
				nbActiveUnits--;
				return;
			}
		}
	}
}
