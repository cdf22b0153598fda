/*
 * Combines target values with pattern labels; initializeTargets sets up the targets and can throw
 * DynNetException.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

public interface TargetedLabelledPatterns extends TargetedPatterns, LabelledPatterns {

	/**
	 * Initializes the targets of the patterns.
	 */
	void initializeTargets() throws DynNetException;
	
	String getTargetName(int target_number);
	
}
