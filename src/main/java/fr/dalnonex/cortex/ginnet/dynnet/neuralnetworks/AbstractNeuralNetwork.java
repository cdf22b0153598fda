package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.StoppableMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.AbstractLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.HTMLResultsFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base class of the neural networks, supervised or competitive. It holds the numeric entries, the
 * learning rate function, the stopping function and the cycle count, and runs the learning cycle
 * by cycle until the stopping function stops it.
 */
public abstract class AbstractNeuralNetwork implements StoppableMethod, Serializable {

	/**
	 * The type of the network, e.g. "Perceptron" or "Kohonen".
	 */
	protected String type;

	/**
	 * The numeric entries the network learns and tests on.
	 */
	protected NumericEntries entries;

	/**
	 * The function updating the learning rate while learning.
	 */
	protected AbstractLearningRateFunction learningRateFunction;

	/**
	 * The function deciding when the learning stops.
	 */
	protected AbstractStoppingFunction stoppingFunction;

	/**
	 * The number of learning cycles done since the last reset.
	 */
	protected int epoch;

	/**
	 * The error of the last test.
	 */
	protected float testError;

	/**
	 * The error of the last learning cycle (or of the last computeLearnError).
	 */
	protected float learnError;

	/**
	 * True for batch (off-line) learning, false for on-line learning.
	 */
	public boolean batch = false;

	/**
	 * True once the learning rate function holds the initial rate of the network. A subclass sets
	 * its rate after this constructor, so the rate is taken again before the first learning cycle.
	 */
	private boolean learningRateTaken;

	/**
	 * Constructor.
	 * @param learningRateFunction The function updating the learning rate.
	 * @param stoppingFunction The function deciding when the learning stops.
	 * @param entries The numeric entries of the network.
	 */
	public AbstractNeuralNetwork(AbstractLearningRateFunction learningRateFunction,
			AbstractStoppingFunction stoppingFunction, NumericEntries entries) {
		this.learningRateFunction = learningRateFunction;
		this.stoppingFunction = stoppingFunction;
		this.entries = entries;
		epoch = 0;
		learnError = Float.NaN;
		testError = Float.NaN;
		learningRateFunction.setNeuralNetwork(this);
		stoppingFunction.setNeuralNetwork(this);
		learningRateTaken = false;
	}

	/**
	 * Run one pass over the given patterns.
	 * @param patterns The indexes of the patterns to present.
	 * @param learning True to learn on the patterns, false to only compute the error.
	 * @return The mean error over the patterns.
	 * @throws DynNetException If the patterns can't be presented.
	 */
	public abstract float doCycle(int[] patterns, boolean learning) throws DynNetException;

	/**
	 * Return a one line description of the layers of the network.
	 * @return The description of the layers.
	 */
	protected abstract String getLayersDescription();

	public String getType() {
		return type;
	}

	/**
	 * Return the numeric entries of the network.
	 * @return The numeric entries.
	 */
	public NumericEntries getNumericEntries() {
		return entries;
	}

	public Entries getEntries() {
		return entries;
	}

	/**
	 * Return the learning rate function.
	 * @return The learning rate function.
	 */
	public AbstractLearningRateFunction getLearningRateFunction() {
		return learningRateFunction;
	}

	/**
	 * Return the stopping function.
	 * @return The stopping function.
	 */
	public AbstractStoppingFunction getStoppingFunction() {
		return stoppingFunction;
	}

	/**
	 * Set the stopping function.
	 * @param stoppingFunction The new stopping function.
	 */
	public void setStoppingFunction(AbstractStoppingFunction stoppingFunction) {
		this.stoppingFunction = stoppingFunction;
		stoppingFunction.setNeuralNetwork(this);
	}

	/**
	 * Return the numeric inputs of a pattern.
	 * @param pattern The index of the pattern.
	 * @return The numeric inputs of the pattern.
	 */
	public float[] getNumericInputs(int pattern) {
		return entries.getNumericInputs(pattern);
	}

	/**
	 * Compute the learn error again, without learning.
	 * @throws DynNetException If the learn patterns can't be presented.
	 */
	public void computeLearnError() throws DynNetException {
		learnError = doCycle(getPatterns(Patterns.LEARN), false);
	}

	/**
	 * Reset the cycle count and the errors.
	 */
	public void reset() {
		resetEpoch();
		learnError = Float.NaN;
		testError = Float.NaN;
	}

	public int getEpoch() {
		return epoch;
	}

	/**
	 * Reset the cycle count to 0 and the learning rate to its initial value.
	 */
	public void resetEpoch() {
		epoch = 0;
		takeLearningRate();
		learningRateFunction.reset();
	}

	public void setEpoch(int cycle) {
		epoch = cycle;
	}

	public boolean stop() {
		return stoppingFunction.stop();
	}

	/**
	 * Run one learning cycle over a copy of the learn patterns and count it.
	 * @throws DynNetException If the learn patterns can't be presented.
	 */
	public void doLearnCycle() throws DynNetException {
		takeLearningRate();
		int[] patterns = getPatterns(Patterns.LEARN);
		int[] copy = new int[patterns.length];
		System.arraycopy(patterns, 0, copy, 0, patterns.length);
		learnError = doCycle(copy, true);
		epoch++;
	}

	/**
	 * Link the learning rate function with the network the first time, so that it takes the rate
	 * set by the subclass as its initial rate.
	 */
	private void takeLearningRate() {
		if (!learningRateTaken) {
			learningRateFunction.setNeuralNetwork(this);
			learningRateTaken = true;
		}
	}

	/**
	 * Learn from the current weights, cycle after cycle from cycle 0, until the stopping function
	 * stops. The learn error of a previous learning is forgotten, so an error stopping function
	 * waits for a new one.
	 * @throws DynNetException If there are no learn patterns or they can't be presented.
	 */
	public void learn() throws DynNetException {
		if (getNbPattern(Patterns.LEARN) == 0)
			throw new DynNetException("There are no learn patterns");
		resetEpoch();
		learnError = Float.NaN;
		while (!stop())
			doLearnCycle();
	}

	/**
	 * Compute the test error on the test patterns.
	 * @throws DynNetException If there are no test patterns.
	 */
	public void test() throws DynNetException {
		if (getNbPattern(Patterns.TEST) == 0)
			throw new DynNetException("There are no test patterns");
		testError = doCycle(getPatterns(Patterns.TEST), false);
	}

	public float getLearnError() {
		return learnError;
	}

	public float getTestError() {
		return testError;
	}

	public String getModelName() {
		return getType();
	}

	public String getModelDescription() {
		return HTMLResultsFactory.createDescriptionTable("Description", getDescriptionList());
	}

	public String getResultDescription() {
		return HTMLResultsFactory.createDescriptionTable("Errors", getErrorColorsList(), getErrorsList());
	}

	/**
	 * Return the parameters of the network, each as {label, value}.
	 * @return A new list of the parameters.
	 */
	protected List getDescriptionList() {
		List l = new ArrayList();
		l.add(new String[] {"Architecture:", getLayersDescription()});
		l.add(new String[] {"Batch:", Boolean.toString(batch)});
		l.add(new String[] {"Learning rate function:", learningRateFunction.getFullDescription()});
		l.add(new String[] {"Stopping function:", stoppingFunction.getFullDescription()});
		return l;
	}

	/**
	 * Return the errors, each as {label, value}, in the order of getErrorColorsList.
	 * @return The list of the errors.
	 */
	protected List getErrorsList() {
		List l = new ArrayList();
		if (getNbPattern(Patterns.LEARN) > 0)
			l.add(new String[] {"Learn error:", Float.toString(getLearnError())});
		if (getNbPattern(Patterns.TEST) > 0)
			l.add(new String[] {"Test error:", Float.toString(getTestError())});
		return l;
	}

	/**
	 * Return the colours of the errors, in the order of getErrorsList.
	 * @return The list of the colours.
	 */
	protected List getErrorColorsList() {
		List l = new ArrayList();
		if (getNbPattern(Patterns.LEARN) > 0)
			l.add(DynNetConstants.HTML_LEARN_COLOR);
		if (getNbPattern(Patterns.TEST) > 0)
			l.add(DynNetConstants.HTML_TEST_COLOR);
		return l;
	}

	public int getNbPattern() {
		return entries.getNbPattern();
	}

	public int getNbPattern(short patternType) {
		return entries.getNbPattern(patternType);
	}

	public int getNbAttribute() {
		return entries.getNbAttribute();
	}

	public int getNbAttribute(short attributeType) {
		return entries.getNbAttribute(attributeType);
	}

	public int[] getActiveAttributes() {
		return entries.getActiveAttributes();
	}

	public Attribute[] getInputs(int pattern) {
		return entries.getInputs(pattern);
	}

	public int getNbOutput() {
		return entries.getNbOutput();
	}

	public String[] getOutputs() {
		return entries.getOutputs();
	}

	public Object getExpectedResult(int pattern) {
		return entries.getExpectedResult(pattern);
	}

	public String getAttributeName(int i) {
		return entries.getAttributeName(i);
	}

	public String[] getAttributeNames() {
		return entries.getAttributeNames();
	}

	public int[] getPatterns(short patternType) {
		return entries.getPatterns(patternType);
	}

	public short getAttributeType(int i) {
		return entries.getAttributeType(i);
	}

	public boolean isActive(int i) {
		return entries.isActive(i);
	}

	public void setPatterns(short patternType, int[] p) {
		entries.setPatterns(patternType, p);
	}

	public void setPatterns(short patternType, Collection p) {
		entries.setPatterns(patternType, p);
	}

	public void setActive(int attribute, boolean b) {
		entries.setActive(attribute, b);
	}

	public void clearPatterns(short patternType) {
		entries.clearPatterns(patternType);
	}

	public short getPatternType(int i) {
		return entries.getPatternType(i);
	}

	public Collection getAllAttributes(int attribute) {
		return entries.getAllAttributes(attribute);
	}

	public double[] getAverages() {
		return entries.getAverages();
	}

	public double[] getStandardDeviations() {
		return entries.getStandardDeviations();
	}
}
