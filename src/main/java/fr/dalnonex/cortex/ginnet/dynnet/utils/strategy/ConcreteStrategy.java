package fr.dalnonex.cortex.ginnet.dynnet.utils.strategy;

/**
 * Lets a strategy describe itself; field descriptions depend on the requested type.
 */
public interface ConcreteStrategy {

//	Short title of the strategy
	public String getType();
	
//	Description of the strategy
	public String getDescription();

//	Returns the descriptions of the fields of the strategy for the given strategy type
	public String getFieldDescriptions(String strategyType);
}
