package fr.dalnonex.cortex.ginnet.dynnet.metalearners;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntriesException;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SubEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SubNumericEntries;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/** Used to create instances of given learner class.
 *  This class is used to change easily the learning method
 *  used by a metalearner without modifying the metalearner constructor.*/
public class SingleLearnerFactory {
		
	///Specify this learner factory creates regressions.
	protected boolean regression;
	
	/**The choosen learner class.
	 * Is a subclass of AbstractNeuralNetwork or TreeModel.*/
	protected Class learnerClass;
	
	/**True if the learner used manages symbols without conversion.*/
	protected boolean manageSymbols;
	
	static private Class perceptronClass;
	static private Class supervisedLearnerClass;
	static private Class id3Class;
	static private Class c45Class;
	static private Class cartClass;
	static private Class abstractNeuralNetworkClass;
	static private Class numericEntriesClass;
	static private Class entriesClass;
	
	/**Creates a new SingleLearnerFactory using a perceptron.*/
	public SingleLearnerFactory() {		
		// Default factory: classification with a Perceptron, which takes numeric attributes only.
		this.regression=false;
		// The class is resolved by name on first use and kept in a static field, so later calls
		// reuse it.
		this.learnerClass = (perceptronClass==null ? 
			perceptronClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron") :
		    perceptronClass);
		this.manageSymbols=false;
	}
	
	/**Creates a new SingleLearnerFactory.
	 * @param learnerClass The class of the sub-learners used.
	 * @throws IllegalArgumentException if the given class is not a learner class*/
	public SingleLearnerFactory( boolean regr, Class learnerClass ) {		
		// The class is checked before anything is stored, so a class that does not implement
		// SingleSupervisedLearner never gets into the factory.
		if(!(supervisedLearnerClass==null ? 
			supervisedLearnerClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner") :
		    supervisedLearnerClass).isAssignableFrom(learnerClass)) 
			throw new IllegalArgumentException("Learner class \"" + learnerClass 
											+ "\" is not a valid single supervised learner class");
		this.regression = regr;
		this.learnerClass = learnerClass;
	}
	
	/**Returns the list of learner names.*/
	public static List getAvailableLearners(boolean noId3) {
		List learners = new ArrayList();
		learners.add("Perceptron");
		if(!noId3) learners.add("ID3");
		learners.add("C4.5");
		learners.add("CART");
		return learners;
	}
	
	/**Sets the sub-learners class used by the metalearner.
	 * @throws IllegalArgumentException if the class name is not correct*/
	public void setLearnerClass(String learnerClassName) {
		// Matching is exact and case-sensitive. Tree models set manageSymbols to true, and the
		// Perceptron sets it to false.
		if(learnerClassName.equals("Perceptron")) {
			this.learnerClass = (perceptronClass==null ? 
				perceptronClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron") :
			    perceptronClass);
			this.manageSymbols = false;
		} else if(learnerClassName.equals("ID3")) {
			this.learnerClass = (id3Class==null ? 
				id3Class = loadClass("fr.dalnonex.cortex.ginnet.dynnet.trees.models.ID3") :
			    id3Class);
			this.manageSymbols = true;
		} else if(learnerClassName.equals("C4.5")) {
			this.learnerClass = (c45Class==null ? 
				c45Class = loadClass("fr.dalnonex.cortex.ginnet.dynnet.trees.models.C45") :
			    c45Class);
			this.manageSymbols = true;
		} else if(learnerClassName.equals("CART")) {
			this.learnerClass = (cartClass==null ? 
				cartClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.trees.models.CART") :
			    cartClass);
			this.manageSymbols = true;
		} else 
			throw new IllegalArgumentException("Unknown sub-learner class name: " + learnerClassName);
	}

	/**Returns true if the sub-learners can manage symbolical attributes.
	 * I.e. classes extending TreeModel*/
	public boolean manageSymbolicalAttributes() { return manageSymbols; }
	
	/**Returns the learner class.*/
	public Class getLearnerClass() { return learnerClass; }

	
	/**Creates an instance of the learner using the given entries.  
	 * Note that is this metalearner uses a neural network, the given entries must be instance of NumericEntries;
	 * if there are symbolical attributes, they will be converted or ignored (using a SubNumericEntries).
	 * If this metalearner don't use a neural network, it directly uses SubEntries.
	 * @throws NumericEntriesException if the learner uses a neural network and the given entries are not NumericEntries*/
	public SingleSupervisedLearner createSupervisedLearner( Entries entries ) 
	throws InvocationTargetException, NumericEntriesException {
		SingleSupervisedLearner learner = null;
		
		try {
			// Neural network learners need a public constructor (NumericEntries, boolean). Every
			// other learner needs a public constructor (Entries, boolean). The boolean is the
			// regression flag.
			if((abstractNeuralNetworkClass==null ? abstractNeuralNetworkClass = loadClass(
			"fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork") :
		    abstractNeuralNetworkClass).isAssignableFrom(learnerClass)) {
				//call the constructor of the neural network
				Constructor constructor =
					learnerClass.getConstructor(new Class[]{(numericEntriesClass==null ? 
						numericEntriesClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.methods" +
							".entries.NumericEntries") :
							numericEntriesClass), boolean.class});
				//check if we can create a SubNumericEntries
				if(!(entries instanceof NumericEntries)) {
					// The entries' class and their symbolic attribute count are printed before
					// throwing.
					System.out.println("[ Error : entries are instance of "
							               + entries.getClass()
							               + " and contain "
							               + entries.getNbAttribute(Attribute.SYMBOLIC)
							               + " symbolical attributes ]");
					throw new NumericEntriesException();
				}
				// The caller's entries are wrapped, never passed directly: a SubNumericEntries
				// here, a SubEntries in the tree branch.
				return (SingleSupervisedLearner)constructor.newInstance(new Object[]{
						new SubNumericEntries((NumericEntries)entries), new Boolean(regression)
						});
			} else {
				//call the constructor of the tree model
				Constructor constructor =
					learnerClass.getConstructor(new Class[]{(entriesClass==null ? 
						entriesClass = loadClass("fr.dalnonex.cortex.ginnet.dynnet.methods" +
							".entries.Entries") :
							entriesClass), boolean.class});	
				return (SingleSupervisedLearner)constructor.newInstance(new Object[]{
					new SubEntries(entries), new Boolean(regression)
					});
			}
		} catch(NumericEntriesException e) {
			throw e;
		} catch(InvocationTargetException e) {
			// The message names the learner class; the cause is the exception thrown inside the
			// learner's constructor.
			throw new InvocationTargetException( e.getCause(),
											"Cannot instanciate class "
												+ learnerClass.getName() );
		} catch(NoSuchMethodException e) {
			throw new InvocationTargetException( e.getCause(),
					"Constructor used in SingleLearnerFactory doesn't match constructor of class "
						+ learnerClass.getName() );
		} catch(Exception e) {
			// Any other failure, such as a non-public or abstract class, is only printed, and the
			// method returns null.
			e.printStackTrace();
		}
		return learner;
	}
	
	/** Load a class with its fully qualified name.*/
	static private Class loadClass( String className ) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
