package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;

/**
 * Repr??sente une projection connectant 2 populations.
 * 
 */
public class PerceptronProjection extends Projection {

	/**
	 * R??cup??re une connecion de la projection.
	 * 
	 */
	public PerceptronConnection getPerceptronConnection(int position) {
		// Throws ClassCastException if the stored connection is not a PerceptronConnection.
		// connect(SupervisedPopulation, SupervisedPopulation) adds only that type.
		return (PerceptronConnection) connections.get(position);
	}

	/**
	 * Cr??e une association compl??te entre les neurones des populations pass??es
	 * en param??tre. Pour chacun des neurones de la premi??re population, une
	 * connexion est cr????e entre ce neurone et chacun des neurones de la seconde
	 * population. Ajoute les connexions dans chaque population.
	 * 
	 * @param a
	 *            Premi??re population
	 * @param b
	 *            Second population
	 */
	public void connect(SupervisedPopulation a, SupervisedPopulation b) {
		// Full connection: n units in a and m in b give n × m connections, each registered in this
		// projection and in both populations. Populations of 3 and 2 units give 6.
		this.a = a;
		this.b = b;
		for (int i = 0; i < a.getNbUnits(); i++) {
			for (int j = 0; j < b.getNbUnits(); j++) {
				PerceptronConnection c = new PerceptronConnection(a.getUnit(i), b.getUnit(j));
				add(c);
				this.a.addConnection(c);
				this.b.addConnection(c);
			}
		}
	}

	public void connect(NeuronUnit a, SupervisedPopulation b) {
		for (int i = 0; i < b.getNbUnits(); i++) {
			new PerceptronConnection(a, b.getUnit(i));
		}
	}

	public void connect(SupervisedPopulation a, NeuronUnit b) {
		for (int i = 0; i < a.getNbUnits(); i++) {
			new PerceptronConnection(a.getUnit(i), b);
		}
	}
}
