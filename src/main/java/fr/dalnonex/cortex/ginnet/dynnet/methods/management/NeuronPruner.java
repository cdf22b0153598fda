package fr.dalnonex.cortex.ginnet.dynnet.methods.management;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.SelectedNeuron;

/**
 * Cette interface fixe les méthodes nécessaires à la gestion des neurones
 * d'un réseau de neurones
 */
public interface NeuronPruner {

	/**
	 * Ajouter un neurone au réseau de neurones. Si ce neurone existe déjà,
	 * une exception doit être levée, signalant l'echec de l'opération d'ajout.
	 * Une PrunningException doit donc être capturée par l'appelant.
	 * @param n Le <code>SelectedNeuron</code> à ajouter.
	 * @throws PruningException Signalant l'échec de l'opération d'ajout.
	 */
	public void add(SelectedNeuron n) throws PruningException;
	
	/**
	 * Supprimer un neurone du réseau de neurones. Si ce neurone n'existe pas,
	 * une exception doit être levée, signalant l'echec de l'opération de suppression.
	 * Une PrunningException doit donc être capturée par l'appelant.
	 * @param n le <code>SelectedNeuron</code> à supprimer.
	 * @throws PruningException Signalant l'échec de l'opération de suppression.
	 */	
	public void remove(SelectedNeuron n) throws PruningException;
}
