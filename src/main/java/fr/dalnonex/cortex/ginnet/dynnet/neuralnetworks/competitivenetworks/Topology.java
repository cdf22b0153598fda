package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNGNode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class Topology.
 */
public class Topology implements Serializable {

	/** The bonds. */
	public ArrayList bonds;

	/**
	 * Instantiates a new topology.
	 */
	public Topology() {
		this.bonds = new ArrayList();
	}

	/**
	 * Creates the bond.
	 *
	 * @return the bond
	 */
	public Bond createBond(){
		return new Bond();
	}

	/**
	 * Gets the bond.
	 *
	 * @param i the i
	 * @param j the j
	 *
	 * @return the bond
	 */
	public final Bond getBond(Node i, Node j) {
		Bond bond = null;
		for (int k = 0; k < this.bonds.size(); k++) {
			Bond current = (Bond) this.bonds.get(k);
			// Bonds are undirected, so either end order matches. If several match, the last one is
			// returned.
			if ((current.a == i && current.b == j) || (current.a == j && current.b == i)) {
				bond = current;
			}
		}
		return bond;
	}

	/**
	 * Bind.
	 *
	 * @param i the i
	 * @param j the j
	 *
	 * @return the bond
	 */
	public final Bond bind(Node i, Node j) {
		Bond bond = getBond(i, j);

		// Only one bond per pair; an existing one is reused.
		if (null == bond) {
			bond = createBond();
			bond.a = i;
			bond.b = j;
			this.bonds.add(bond);
		}

		// Binding always refreshes the age, whether the bond is new or old.
		bond.age = 0;
		return bond;
	}

    /**
     * Free.
     *
     * @param i the i
     * @param j the j
     */
    public final void free(Node i, Node j) {
		Bond bond = getBond(i, j);
		// Freeing an absent pair does nothing.
		if (null != bond) {
			remove(bond);
			bond = null;
		}
	}

	/**
	 * Remove.
	 *
	 * @param bond the bond
	 */
	public final void remove(Bond bond) {
		// The bond must be in the list: indexOf gives -1 otherwise, and remove(-1) throws.
		this.bonds.remove(this.bonds.indexOf(bond));
		bond = null;
	}

	/**
	 * Increase age of bonds.
	 */
	public void increaseAgeOfBonds() {
		for (int k = 0; k < this.bonds.size(); k++) {
			Bond current = (Bond) this.bonds.get(k);
			++current.age;
		}
	}

	/**
	 * Delete old bonds.
	 *
	 * @param maxAge the max age
	 */
	public void deleteOldBonds(int maxAge) {
		// Walks backwards so removing an entry does not shift the ones still to visit.
		for (int k = this.bonds.size() - 1; k >= 0; k--) {
			Bond current = (Bond) this.bonds.get(k);
			// Ages equal to maxAge survive; only strictly older bonds go.
			if (current.age > maxAge) {
				remove(current);
			}
		}
	}

	/**
	 * Checks if is bounded.
	 *
	 * @param i the i
	 *
	 * @return true, if is bounded
	 */
	public boolean isBounded(Node i) {
		boolean bounded = false;
		for (int k = 0; k < this.bonds.size(); k++) {
			Bond current = (Bond) this.bonds.get(k);
			if (current.a == i || current.b == i) {
				bounded = true;
				break;
			}
		}
		return bounded;
	}

	/**
	 * Find max accumulator neighbor.
	 *
	 * @param i the i
	 *
	 * @return the GNG node
	 */
	public GNGNode findMaxAccumulatorNeighbor(GNGNode i) {
		GNGNode biggest = null;
		// Starting at zero skips neighbours with a negative accumulator. Null is returned when no
		// neighbour qualifies.
		float maxAccu = 0f;

		for (int k = 0; k < this.bonds.size(); k++) {
			Bond bond = (Bond) this.bonds.get(k);

			// Both ends are cast to GNGNode, so every bond here must join GNG nodes. With >=, a
			// later neighbour wins ties.
			if (((GNGNode)bond.a == i) && (((GNGNode)bond.b).accumulator >= maxAccu)) {
				biggest = ((GNGNode)bond.b);
				maxAccu = biggest.accumulator;
			}
			if ((bond.b == i) && (((GNGNode)bond.a).accumulator >= maxAccu)) {
				biggest = (GNGNode)bond.a;
				maxAccu = biggest.accumulator;
			}
		}

		return biggest;
	}
}
