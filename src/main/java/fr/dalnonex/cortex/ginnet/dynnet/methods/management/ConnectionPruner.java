package fr.dalnonex.cortex.ginnet.dynnet.methods.management;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.SelectedConnection;

/**
 * Cette interface fixe les méthodes nécessaires à la gestion des connexions
 * d'un réseau de neurones
 */
public interface ConnectionPruner {

	/**
	 * Ajouter une connexion au réseau de neurones. Si cette connexion existe déjà,
	 * une exception doit être levée, signalant l'echec de l'opération d'ajout.
	 * Une PrunningException doit donc être capturée par l'appelant.
	 * @param c La <code>SelectedConnection</code> à ajouter.
	 * @throws PruningException Signalant l'échec de l'opération d'ajout.
	 */
	public void add(SelectedConnection c) throws PruningException;
	
	/**
	 * Supprimer une connexion du réseau de neurones. Si cette connexion n'existe pas,
	 * une exception doit être levée, signalant l'echec de l'opération de suppression.
	 * Une PrunningException doit donc être capturée par l'appelant.
	 * @param c la <code>SelectedConnection</code> à supprimer.
	 * @throws PruningException Signalant l'échec de l'opération de suppression.
	 */	
	public void remove(SelectedConnection c) throws PruningException;
}
