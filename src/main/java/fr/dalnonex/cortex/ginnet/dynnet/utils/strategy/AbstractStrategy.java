package fr.dalnonex.cortex.ginnet.dynnet.utils.strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * A strategy is an abstract class.
 * It gathers the common informations to describe a strategy.
 */

public abstract class AbstractStrategy {
	
	
//	 Short title of the strategy
	public static String getTitle() { return null; };
	
//	always null in abstract strategy
	public static String getGoal() { return null; };

	
	/**
	 * Instantiates every strategy whose class name is in the given list.
	 * Unavailable classes are reported and skipped.
	 */
	public static final List getAllStrategies(List strategies) {
		ArrayList l = new ArrayList();
		try {
			for (int i=0; i < strategies.size(); i++) {
				String name = (String)strategies.get(i);
				try {
					// Each class needs a public no-argument constructor. Only a missing class is
					// skipped; any other failure ends the loop through the outer catch, so only
					// the strategies built so far are returned.
					Object o = Class.forName(name).newInstance();
					l.add(o);
				} catch (ClassNotFoundException e) { 
					System.err.println("*** Strategy unavailable: "+name+" ***"); 
				} 
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return l;
		
	}
}
