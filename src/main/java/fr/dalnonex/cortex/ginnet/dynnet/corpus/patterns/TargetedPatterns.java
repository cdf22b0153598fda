/*
 * Adds float targets to patterns, addressed by pattern and target number, with a name for each
 * target, plus methods to add, remove and save targets to a file URI.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns;

public interface TargetedPatterns extends Patterns {

	int getNbTarget();
	
	float[] getTargets(int pattern_number);
	
	float getTarget(int pattern_number, int target_number);
	
	String getTargetName(int target_number);
	
	void setTarget(int pattern_number, int target_number, float target);

	void saveTargets(String file_uri);
	
	void saveVariables(String file_uri);
	
	void addTarget(int target_number);
	
	void removeTarget(int target_number);
	
}
