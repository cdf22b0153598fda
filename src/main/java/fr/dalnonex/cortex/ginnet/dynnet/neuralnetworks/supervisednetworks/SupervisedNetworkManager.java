package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

import fr.dalnonex.cortex.ginnet.dynnet.methods.management.AbstractFeatureSelection;

public class SupervisedNetworkManager {
	
	/**
	 * The component managing the global dynamic properties of the network
	 */
	private AbstractFeatureSelection pruner;
	
	/**
	 * Constructor
	 * @param fs Type of feature selection to be aggregate to this network
	 */
	public SupervisedNetworkManager(AbstractFeatureSelection fs){
		// summonManagement calls run() on this without a check, so fs must be non-null by then.
		setFeatureSelection(fs);
	}
	
	/**
	 * get Access to the feature selection component pruning this network
	 * @return a component able to prune the software component it is pruning.
	 */
	public AbstractFeatureSelection getFeatureSelection(){
		return pruner;
	}
	
	/**
	 * Set Pruning aspects of this network
	 * @param fs the pruning aspect of this network
	 */
	private void setFeatureSelection(AbstractFeatureSelection fs){
		pruner = fs;
	}
	
	/**
	 * Launch one step of the management of the network (Pruning,
	 * adding neurons, merging neurons, ...).
	 */
	public void summonManagement(){
		// Launch one step of the management of the network
		getFeatureSelection().run();
	}

}
