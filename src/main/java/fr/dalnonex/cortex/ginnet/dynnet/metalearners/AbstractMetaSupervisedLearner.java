package fr.dalnonex.cortex.ginnet.dynnet.metalearners;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.arcing.Arcing;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.bagging.Bagging;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.boosting.AdaBoost;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ModelFromDynNetCreationException;
import fr.dalnonex.cortex.ginnet.dynnet.methods.SupervisedMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntriesException;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.TreeEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.trees.AbstractDecisionTree;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation.ModelFromDynNetFactory;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.HTMLResultsFactory;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.AbstractStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/** <p>Supervised meta-learner class. A group of sub-learners is built by a sampler, each one with its 
 * <b>own set of examples</b>, and their results are merged by a combiner.
 * The representation of the data depends on the type of sub-learner used.</p>
 * 
 * <p>Read the descriptions of all the accessible public fields in {@link #getFieldDescriptions(String)}.</p>
 * 
 * <p>If you want to test your method by hand, the simple way to perform that is to call a few key public methods: <li>
 * 	<ul><code>setEntries(Patterns)</code>,</ul>
 * 	<ul><code>learn()</code>,</ul>
 * 	<ul><code>getLearnError()</code> and</ul>
 *  <ul><code>getResultDescription()</code> if needed.</ul></li>
 * </p>
 * 
 */
public abstract class AbstractMetaSupervisedLearner extends AbstractStrategy implements SupervisedMethod {
	
	/**
	 * Reset at the start of learn() and set only after both sampling and the learn cycle succeed,
	 * so a failed learn leaves it false.
	 */
	private boolean finished = false;
	
	/** Number of sub-learners.
	 */
	public int nbLearners = 10;
	
	/** The sub-learner factory used to create sub-learner with patterns.
	 */
	protected SingleLearnerFactory factory;
	
	/** The entries that are either set in the constructor or adapted setting the train values.<br>
	 * <b>Note that this representation of the data is not specific to the entries given in the constructor of the class.
	 * Many representations are avaible and usually dependant of the type of sub-learner used to treat them.</b>
	 */
	protected Entries entries;

	/** Whether this meta-learner works on a regression problem. 
	 */
	protected boolean regression=false;
	
	/** The sampler used ont the original data.
	 */
	protected AbstractSampler sampler;
	
	/** The combiner in use in the meta-learner.
	 */ 
	protected Combiner combiner;
	
	/** The "random" used to select the patterns for each sub net.
	 */ 
	protected Random random;
	
	/** The group of sub-learners built with their amplitude equal to <code>nbLearners</code>
	 */ 
	protected SingleSupervisedLearner[] learners;
	
	/** The global train error, test error and validation error of the set of sub learners respectively.
	 */ 
	protected float learnError, testError, validationError;
	
	/** The messages resulting from the learn, test and validation operations.
	 */ 
	private String learnMessage, testMessage, validationMessage;
	
	/** Constructor with a supplied random number generator.
	 * 
	 * @param entries to learn from.
	 * @param function is the stopping function that will provide a stopping condition.
	 * @param sampler is the sampling strategy in use, e.g. bagging, boosting or arcing.
	 * @param combiner of the results.
	 * @param learnerClass is the <b>sub-learner type</b> of the meta-learner 
	 * @param random number generator.
	 */
	public AbstractMetaSupervisedLearner(Entries entries, AbstractStoppingFunction function, AbstractSampler sampler, Combiner combiner, Class learnerClass, Random random) {
		this.entries = entries;
		this.sampler = sampler;
		this.combiner = combiner;
		// The regression field still holds its initial false here, because nothing in this
		// constructor assigns it first. The factory therefore always receives false from this
		// line.
		factory = new SingleLearnerFactory(regression, learnerClass);
		// NaN marks an error that has not been computed yet. Each error keeps that value until its
		// learn, test or validation cycle runs.
		learnError = Float.NaN;
		testError = Float.NaN;
		validationError = Float.NaN;
		learnMessage = "Not learned yet";
		testMessage = "Not tested yet";
		validationMessage = "Not validated yet";
		this.random = random;
	}
	
	/** Constructor.
	 * 
	 * @param entries to learn from.
	 * @param function is the stopping function that will provide a stopping condition.
	 * @param sampler is the sampling strategy in use, e.g. bagging, boosting or arcing.
	 * @param combiner of the results.
	 * @param learnerClass is the <b>sub-learner type</b> of the meta-learner 
	 */
	public AbstractMetaSupervisedLearner(Entries entries, AbstractStoppingFunction function, AbstractSampler sampler, Combiner combiner, Class learnerClass) {
		// Seeding from the clock makes sampling differ between runs. Pass a seeded Random to the
		// other constructor to repeat a run.
		this(entries, function, sampler, combiner, learnerClass, new Random(System.currentTimeMillis()));
	}
		
	public Entries getEntries() {
		return entries;
	}
	
	/** Returns the title of the meta-learner.
	 */
	public static String getTitle() {
		return "Meta supervised learner";
	}
	
	public static String getGoal() {
		return "Use a group of supervised sampled learners and combinate them to predict results";
	}
	
	/** Returns a short description of the use of accessible public fields to the user. <code>null</code> if none.
	 * @param fieldName to describe.
	 * @return a description of the field's use.
	 */
	public String getFieldDescriptions(String fieldName) {
		// Only the key "nbLearners" has a description; every other name gets null. fieldName must
		// not be null, since equals is called on it.
		if (fieldName.equals("nbLearners"))
			return "Number of sub-learners of the meta-learner";
		else
			return null;
	}
	
	/** Sets the number of sub-learner of the meta learner.
	 * The number hase to be strictly greater then 0.
	 * @param nbLearner the number of sub-learners.
	 * @throws IllegalArgumentException in case of bad parameters.
	 */
	public void setNbLearner(int nbLearner) throws IllegalArgumentException {
		// Zero and negative counts are rejected here. The public field itself is not checked when
		// assigned directly.
		if (nbLearner<=0) throw new IllegalArgumentException("There must be at least one learner");
		this.nbLearners=nbLearner;
	}
	
	/** Use these entries as the data to learn from.
	 * The representation of the entries depends on the type of sub-learner:
	 * tree entries for decision trees, numeric entries when there is no symbolic attribute,
	 * simple entries otherwise.
	 * 
	 * @param data the entries to learn from.
	 */
	public void setEntries(Patterns data) {
		// The representation depends on the learner class already held by the factory. Call
		// setLearnerClass before this method, since changing the class later does not rebuild the
		// entries. A decision-tree learner always gets tree entries, even when every attribute is
		// numeric.
		if (AbstractDecisionTree.class.isAssignableFrom(factory.learnerClass))
			this.entries = new TreeEntries(data);
		else
			if (data.getNbAttribute(Attribute.SYMBOLIC)==0)
				this.entries = new SimpleNumericEntries(data);
			else
				this.entries = new SimpleEntries(data);
	}
	
	/** Sets the type of sub-learner of the meta-learner.
	 * @param name of the class sof the sub-learners.
	 */
	public void setLearnerClass(String name) {
		factory.setLearnerClass(name);
	}
	
	/** Returns the class of the sub-learners.
	 * @return the sub-learner class.
	 */
	public Class getLearnerClass() {
		return factory.getLearnerClass();
	}
	

	/** Returns the class names of the available meta-learner models.
	 * <ul>
	 * 	<li>bagging</li>
	 * 	<li>arcing (classification only)</li>
	 * 	<li>AdaBoost (classification only)</li>
	 * </ul>
	 * @param forRegression <code>true</code> if this model is build for a regression problem <code>false</code> otherwise.
	 * @return a list of class names of models that can be instantiated. Never returns <code>null</code>.
	 */
	public static List getAvailableModels(boolean forRegression) {
		// A new list is built on each call, so callers may modify it. Regression offers only
		// bagging.
		List returnValue = new ArrayList();
		if (forRegression)
			returnValue.add(Bagging.class.getName());
		else {
			returnValue.add(Bagging.class.getName());
			returnValue.add(Arcing.class.getName());
			returnValue.add(AdaBoost.class.getName());
		}
		return returnValue;
	}
	
	/** Returns <code>true</code> if the current learner works on a regression problem or <code>false</code> else.
	 * @return <code>true</code> or <code>false</code> whether the problem is a regression one or not.
	 */
	public boolean isRegressive() {
		return regression;
	}

	
	/** Creates error and gives messages for a particular test set of patterns.
	 * Can't use this method before any learning has occured.
	 * @param patternType the type of patterns to test.
	 * @return the created error.
	 */
	protected float doCycle(short patternType) {
		// learners must already be set, because getPredictedResult hands them to the combiner.
		int nbError = 0;
		Object predictedResult, expectedResult;
		int[] patterns = getPatterns(patternType);
		for (int pattern : patterns) {
			try {
				predictedResult = getPredictedResult(pattern);
				expectedResult = getExpectedResult(pattern);
				// getPredictedResult throws instead of returning null. A failed combination
				// therefore goes to the catch below, where it is counted as an error too.
				if ((predictedResult==null) || (!predictedResult.equals(expectedResult)))
					nbError++;
			}
			catch(Exception e) {
				// A pattern that cannot be predicted is counted as an error.
				nbError++;
				e.printStackTrace();
			}
		}
		// Example: 3 errors on 12 patterns gives 0.25. An empty pattern set gives 0f/0, which is
		// NaN.
		float error = ((float) nbError) / patterns.length;
		String errorRate;
		if (nbError==0)
			errorRate="No errors made on "+patterns.length+" patterns";
		else if (nbError==1)
				errorRate="1 error made on "+patterns.length+" patterns";
		else
			errorRate=nbError+" errors made on "+patterns.length+" patterns";
		// Any other type updates no message, but the error is still returned.
		switch (patternType) {
			case Patterns.LEARN :
					learnMessage = "Learn error = "+error+" ( "+errorRate+")";
					break;
			case Patterns.TEST :
					testMessage = "Test error = "+error+" ( "+errorRate+")";
					break;
			case Patterns.VALIDATION :
					validationMessage = "Validation error = "+error+" ( "+errorRate+")";
					break;
		}
		return error;
	}

	public abstract String getType();
	
	public abstract String getDescription();

	/** Creates the models and trains on the learn set.
	 * @throws NumericEntriesException in case of the exception in subLearners learning.
	 * @throws DynNetException in case of data problems.
	 */
	public void learn() throws NumericEntriesException, DynNetException {
		// Cleared first so that hasFinished() reports false during and after a failed run. If
		// sample throws, learners and learnError keep their previous values.
		finished=false;
		try {
			learners = sampler.sample(entries, nbLearners, factory, random);
			learnError = doCycle(Patterns.LEARN);
			finished = true;
		}
		catch (NumericEntriesException numericEntriesException) {
			throw numericEntriesException;
		}
	}
	
	/** Tests all the learned models on the test set.
	 * @throws DynNetException in case no test set has been found.
	 */
	public void test() throws DynNetException {
		// This is checked before learners, so a missing test set throws even when nothing has been
		// learned. Without learners, the method then does nothing.
		if (getNbPattern(Patterns.TEST)==0) throw new DynNetException("There are no test patterns");
		if (learners!=null) {
			testError = doCycle(Patterns.TEST);
			// The loop runs over the learners built by learn(), whatever nbLearners holds now.
			for (int i=0;i<learners.length;i++) {
				try {
					learners[i].test();
				}
				catch(Exception e) {
						// A sub-learner that fails to test is skipped.
						e.printStackTrace();
				}
			}
		}
	}
	
	/** Launch a validation cycle on the learned models.
	 */
	public void validate() {
			// Before learn() this does nothing. An empty validation set is not rejected and yields
			// NaN.
			if (learners!=null) validationError = doCycle(Patterns.VALIDATION);
	}
	
	/** Returns the global train error from all the sub-learners.
	 */
	public float getLearnError() {
		return learnError;
	}
	
	/** Returns the message resulting from the learn operation.
	 */
	public String getLearnMessage() {
		return learnMessage;
	}
	
	/** Returns the global test error from all the sub-learners.
	 */
	public float getTestError() {
		return testError;
	}
	
	/** Returns the message resulting from the test operation.
	 */
	public String getTestMessage() {
		return testMessage;
	}
	
	/** Returns the error resulting from the validation operation.
	 */
	public float getValidationError() {
		return validationError;
	}
	
	/** Returns the message resulting from the validation operation.
	 */
	public String getValidationMessage() {
		return validationMessage;
	}
	
	/***** METHODS FOR THE PATTERN *****/	
	
	/** Returns the number of patterns.
	 */
	public int getNbPattern() {
		return entries.getNbPattern();
	}
	
	/** Returns the number of attributes in total for the data.
	 */
	public int getNbAttribute() {
		return entries.getNbAttribute();
	}
	
	/** Returns the number of attributes of a given type for the data.
	 */
	public int getNbAttribute(short type) {
		return entries.getNbAttribute(type);
	}
	
	/** Returns the array of indexes of active attributes.
	 */
	public int[] getActiveAttributes() {
		return entries.getActiveAttributes();
	}
	
	/** Returns the array of inputs for a particular pattern.
	 * @param pattern the needed pattern.
	 * @return the inputs for that pattern.
	 */
	public Attribute [] getInputs(int pattern) {
		return entries.getInputs(pattern);
	}
	
	/** Returns the output expected for a particular pattern.
	 * @param pattern the needed pattern.
	 * @return the expected results for that pattern.
	 */
	public Object getExpectedResult(int pattern) {
		return entries.getExpectedResult(pattern); 
	}
	
	/** Returns the name of the given attribute.
	 * This can be useful when displaying information.
	 * @param attribute the index of the attribute.
	 * @return the attribute's name.
	 */
	public String getAttributeName(int attribute) {
		return entries.getAttributeName(attribute);
	}

	/** Returns the array of names for the attributes of the data.
	 * This can be useful when displaying information.
	 * @return the array of attribute's names.
	 */
	public String [] getAttributeNames() {
		return entries.getAttributeNames();
	}
	
	
	/** Returns the list of indexes of the given #type from the set.
	 * @param type the type of the given patterns.
	 * @return the patterns' indexes.
	 */
	public int[] getPatterns(short type) {
		return entries.getPatterns(type);
	}
	
	/** Returns the type (a "short") of the given attribute.
	 * @param attribute index to test.
	 * @return the type of the attribute.
	 */
	public short getAttributeType(int attribute) {
		return entries.getAttributeType(attribute); 
	}
	
	/** Returns the number of patterns of a given type in the data.
	 * @return the number of patterns 
	 */
	public int getNbPattern(short type) {
		return entries.getNbPattern(type);
	}

	/** Returns the activity of the given attribute ie. returns <code>true</code> if it is used in the model learned
	 * and <code>false</code> else.
	 * @param attribute the queried index attribute.
	 * @return the queried attribute's activity.
	 */
	public boolean isActive(int attribute) {
		return entries.isActive(attribute);
	}
	
	/** Sets new patterns for a given #type.
	 * @param type the type of the given patterns.
	 * @param patterns the new patterns to set for this type.
	 */
	public void setPatterns(short type, int[] patterns) {
		entries.setPatterns(type, patterns);
	}
	
	/** Sets the activity of the given attribute: <code>true</code> if it is used in the model learned
	 * and <code>false</code> else.
	 * @param attribute the queried index attribute.
	 * @param active <code>true</code> if the attribute is active, <code>false</code> else.
	 */
	public void setActive(int attribute, boolean active) {
		entries.setActive(attribute, active);
	}
	
	/** Clears the allocated patterns for a specific patterns' #type.
	 * @param type of the patterns to clean.
	 */
	public void clearPatterns(short type) {
		entries.clearPatterns(type);
	}

	/** Returns the type of a specific pattern.
	 * @param pattern to check for.
	 * @return the type of the pattern.
	 */
	public short getPatternType(int pattern) {
		return entries.getPatternType(pattern); 
	}
	
	/** Sets new dot patterns for a given #type.
	 * @param type the type of the given patterns.
	 * @param dots the dots-based set of patterns to set for this type.
	 */
	public void setPatterns(short type, Collection dots) {
		entries.setPatterns(type, dots);
	}
	
	/** Returns the result combined from the sub-learners for the given pattern.
	 * @param pattern the given pattern.
	 * @return the computed output for that pattern.
	 * @throws DynNetException in case the combination failed.
	 */
	public Object getPredictedResult(int pattern) throws DynNetException {
		// The combiner receives the whole group. A null result is turned into an exception, so
		// this method never returns null.
		Object returnValue = combiner.combinate(learners, pattern);
		if (returnValue==null) throw new DynNetException("Combination failed");
		return returnValue;
	}
	
	/** Returns a complete collection of the attributes for this pattern.
	 */
	public Collection getAllAttributes(int pattern) {
		return entries.getAllAttributes(pattern);
	}
	
	/** Returns the number of outputs that the net must learn.
	 * @return the number of desired outputs.
	 */
	public int getNbOutput() {
		return entries.getNbOutput();
	}
	
	/***** SETTERS AND GETTERS *****/

	/** Returns the learner that is currently under training
	 * @return the position of the learner currently being trained
	 */
	public int getCurrentLearnerStudied() {
		// This is the sampler's progress counter, not an index into the learners field.
		return sampler.getCurrentLearnerStudied();
	}
		
	/** Returns the state of the learning process regarding all the sub-learners ie. if they
	 * are all trained or not.
	 * @return <code>true</code> if this sampling strategy has finished its process or <code>false</code> else.
	 */
	public boolean hasFinished() {
		return finished;
	}
	
	/** Returns the subLearner indexed by i.
	 * @return the learner of index i after that it has been "learned" and thus generated.
	 */
	public SingleSupervisedLearner getSubLearner(int i) {
		// This reads from the sampler, not from the learners array filled by learn().
		return sampler.getSubLearner(i);
	}
	
	/***** OVERRIDDEN METHODS *****/
	
	/** Returns the mark given by the combiner to the sub-learner of the given index.
	 */
	public float getLearnerMark(int index) {
		return combiner.getLearnerMark(index);
	}
	
	/** Returns a string representation of the current net ie. all the learners.
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer returnValue = new StringBuffer();
		returnValue.append("Meta learner:\n");
		returnValue.append(getType()).append("\n");
		// Sub-learners come from the sampler, one for each index below nbLearners.
		for (int i=0;i<nbLearners;i++)
			returnValue.append("Sub-learner ").append(i).append(": ").append(getSubLearner(i)).append("\n");
		return new String(returnValue);
	}
	
	/** Returns the votes used in the latest voting if a voting has occured.
	 */
	public Hashtable getVotes() {
		return combiner.getVotes();
	}
			
	/** Returns the outputs for the current patterns in the input data.
	 */
	public String[] getOutputs() {
		return entries.getOutputs();
	}
	
	/** Returns all the average of the output for the current patterns in the input data.
	 */
	public double[] getAverages() {
		return entries.getAverages();
	}
	
	/** Returns all the standard-deviations of the output for the current patterns in the input data.
	 */
	public double[] getStandardDeviations() {
		return entries.getStandardDeviations();
	}
	
	public boolean manageSymbolicalAttributes() {
		return factory.manageSymbolicalAttributes();
	}
		
	public String getModelName() {
		// Example: with nbLearners = 10 and learner class a.b.Mlp, this gives getType()+" with 10
		// Mlp".
		return getType()+" with "+nbLearners+" "+getClassName(factory.learnerClass.getName());
	}
	
	/** Returns the class name for a particular class name. This method does not check any of the parameters.
	 * It would be useful to return on the user's screen some intelligible information.  
	 * @param longName to analyse.
	 * @return the short name of the class.
	 */
	private String getClassName(String longName) {
		// Without a dot, lastIndexOf returns -1, so the whole name is returned.
		return longName.substring(longName.lastIndexOf(".")+1);
	}
	
	/** Returns a {@link String}-based description table for building HTML sides of description.
	 * @return the built <code>String</code>.
	 */
	public final String getModelDescription() {
		// Final, so subclasses change the rows through getDescriptionList() instead.
		return HTMLResultsFactory.createDescriptionTable("Description", getDescriptionList());
	}
	
	/** Testable way to return the values to print in {@link #getModelDescription()}
	 * @return the list of description couples to add in the list sent to 
	 * {@link HTMLResultsFactory#createDescriptionTable(String, List)}.
	 */
	protected List getDescriptionList() {
		List returnValue = new ArrayList();
		returnValue.add(new String[]{"Sampler:",sampler.getName()});
		returnValue.add(new String[]{"Combiner:",combiner.getName()});
		returnValue.add(new String[]{"Regression:",Boolean.toString(regression)});
		return returnValue;
	}
	
	/** Returns the description table of the errors for train, test and validation.
	 * @return the built <code>String</code>.
	 */
	public String getResultDescription() {
		// The color list and the error list are matched by position, so both must add their rows
		// under the same conditions and in the same order.
		return HTMLResultsFactory.createDescriptionTable("Errors", getErrorColorsList(), getErrorsList());
	}
	
	/** Testable way to return the values to print in {@link #getResultDescription()}
	 * @return the errors associates to the present project.
	 */
	protected List getErrorsList() {
		List returnValue = new ArrayList();
		// These conditions and their order must match getErrorColorsList().
		if (getNbPattern(Patterns.LEARN)>0)
			returnValue.add(new String[]{"Learn error:",Float.toString(getLearnError())});
		if (getNbPattern(Patterns.TEST)>0)
			returnValue.add(new String[]{"Test error:",Float.toString(getTestError())});
		if (getNbPattern(Patterns.VALIDATION)>0)
			returnValue.add(new String[]{"Validation error:",Float.toString(getValidationError())});
		return returnValue;
	}
	
	/** Testable way to return the values to print in {@link #getResultDescription()}
	 * @return the <code>List</code> of <code>String</code> associated with a special RGB color.
	 */
	protected List getErrorColorsList() {
		List returnValue = new ArrayList();
		// These conditions and their order must match getErrorsList(), so each color lines up with
		// its error row.
		if (getNbPattern(Patterns.LEARN)>0)
			returnValue.add(DynNetConstants.HTML_LEARN_COLOR);
		if (getNbPattern(Patterns.TEST)>0)
			returnValue.add(DynNetConstants.HTML_TEST_COLOR);
		if (getNbPattern(Patterns.VALIDATION)>0)
			returnValue.add(DynNetConstants.HTML_VALIDATION_COLOR);
		return returnValue;
	}
	
	/** Saves the model as an independant Java Jar.
	 * @param saveFile file to save to.
	 * @param options describing the way to build the Jar.
	 * @throws IOException in case of a problem during the copy.
	 * @throws ModelFromDynNetCreationException in case of a problem.
	 */
	public void saveAsExternalJar(File saveFile, String options) throws IOException, ModelFromDynNetCreationException {
		// The listed exceptions are rethrown unchanged, and any other runtime exception also
		// propagates.
		try {
			ModelFromDynNetFactory.saveModelAsJar(this, saveFile, options);
		}
		catch (IllegalArgumentException illegalArgumentException) {
			throw illegalArgumentException;
		}
		catch (IOException ioException) {
			throw ioException;
		}
		catch (ModelFromDynNetCreationException modelFromDynNetCreationException) {
			throw modelFromDynNetCreationException;
		}
	}


	/** Returns the function of the combiner.
	 * @return the function of the net
	 */
	public String getFunction() {
		return combiner.getFunction();
	}
}
