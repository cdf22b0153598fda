package fr.dalnonex.cortex.ginnet.dynnet.methods.management;

/**
 * Cette interface doit être héritée par toutes les classes pouvant être l'objet d'une 
 * opération de pruning. (Par exemple les neurones, les connexions ...).
 */
public interface PrunableComponent{}
