/*
 * Marker subtype of DataMiningMethod adding no members.
 */
package fr.dalnonex.cortex.ginnet.dynnet.methods;

public interface UnsupervisedMethod extends DataMiningMethod{
	
}
