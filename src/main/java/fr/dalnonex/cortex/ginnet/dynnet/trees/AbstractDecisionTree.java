package fr.dalnonex.cortex.ginnet.dynnet.trees;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ClassificationMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ModelFromDynNetCreationException;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.TreeEntries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.informationfunctions.AbstractInformationFunction;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation.ModelFromDynNetFactory;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.ConfidenceComputer;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.HTMLResultsFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Abstract decision tree implementation.
 * 
 */
public abstract class AbstractDecisionTree 
	implements SingleSupervisedLearner, ClassificationMethod, Serializable
{
	/**
	 * Number where the attribute representing the expected class is in a pattern
	 */
	protected int classIndex;
	
	/**
	 * Patterns of this DT
	 */
	protected Entries entries;
	
	/** 
	* Last test classification error 
	*/
	protected float testError = Float.NaN;
	
	/** 
	* Last validation classification error 
	*/
	protected float validationError = Float.NaN;
	
	/**
	 * Root of the induced tree
	 */
	public TreeNode root;
	
	/**
	 * Stopping criterion (if the current expected class is over this percent, the building stops)
	 */
	public float stoppingPercent = 66.667F;
	
	/**
	 * Information function to use to classify
	 */
	protected AbstractInformationFunction infoFunction;
	
	/**
	 * Indicate if this tree is a regression
	 */
	private boolean regression;
	
	/**
	 * Create a new AbstractDecisionTree using specified entries
	 * 
	 * @param entries entries to use
	 * @param regression if true this tree is a regression tree, else a classification tree
	 */
	public AbstractDecisionTree(Entries entries, boolean regression)
	{
		this.regression = regression;
		this.entries = entries;
		// The class attribute is taken to be the last attribute of each pattern.
		classIndex = entries.getNbAttribute() - 1;
	}
	
	/**
	 * Return this decision tree entries
	 */
	public Entries getEntries()
	{
		return entries;
	}
	
	/**
	 * Return the learning error of this tree
	 */
	public float getLearnError()
	{
		// The learning error is not cached; each call classifies the whole learning set again.
		return doCycle(Patterns.LEARN);
	}
	
	/**
	 * Return the test error of this tree
	 */
	public float getTestError()
	{
		// Float.compare is used because NaN == NaN is false; Float.compare treats NaN as equal to
		// itself. The test error is computed once and then reused, so it will not reflect later
		// changes to the patterns or the tree. If the test set is empty, doCycle gives NaN, so the
		// check stays true and the cycle runs again on every call.
		if (Float.compare(Float.NaN, testError) == 0)
		{
			test();
		}
		
		return testError;
	}
	
	/**
	 * Return the validation error of this tree
	 */
	public float getValidationError()
	{
		// Cached the same way as the test error. NaN means the error has not been computed yet, or
		// the validation set is empty.
		if (Float.compare(Float.NaN, validationError) == 0)
		{
			validate();
		}
		
		return validationError;
	}
	
	/**
	 * Build a decision tree of the entries included in this instance.
	 * 
	 * @exception DynNetException thrown when dynNet learning process
	 * failed
	 * @exception StackOverflowError thrown when the currently available Java stack
	 * is too small for build process
	 */
	public final void learn() throws DynNetException, StackOverflowError
	{
		build(classIndex);
	}
	
	/**
	 * Build a decision tree and return its root.
	 * 
	 * @param goal attribute to predict
	 * @return root of the built tree
	 * @exception DynNetException thrown when dynNet learning process
	 * failed
	 * @exception StackOverflowError thrown when the currently available Java stack
	 * is too small for build process
	 */
	public  abstract TreeNode build(int goal)
		throws DynNetException, StackOverflowError;
	
	/** 
	* Return the index of the maximum value in the array parameter.
	* @param values The array to search in
	* @return Index of the maximum in the array
	*/
	protected int indexOfMaximum(int [] values)
	{
		// Throws on an empty array. On ties, the earliest index is kept.
		int idx = 0;
		int maximum = values[0];
		
		for (int i=1; i<values.length; i++)
		{
			if (maximum < values[i])
			{
				maximum = values [i];
				idx = i;
			}
		}
		
		return idx;
	}
	
	/** 
	* Return the index of the maximum value in the array parameter.
	* @param values The array to search in
	* @return Index of the maximum in the array
	*/
	protected int indexOfMaximum(double [] values)
	{
		// Returns 0 for an empty array. On ties, the earliest index is kept.
		int idx = 0;
		
		for (int i=1; i<values.length; i++)
		{
			if (values[idx] < values[i])
				idx = i;
		}
		
		return idx;
	}
	
	/** 
	* Get the patterns number <i>patterns</i> with attribute number
	* <i>goal</i> set to <i>from<i>.
	* @param patterns Patterns used to get a subset
	* @param goal Number of the parameter we want a subset for
	* @param from Value of this parameter the subset must contain
	* @param isContinue If <i>goal</i> parameter is continue
	* (the problem is numerical)
	* @return Subset matching parameters in paterns given
	*/
	protected int[] getSubset(int [] patterns, int goal, String from,
		boolean isContinue, float at)
	{
		Vector subsetVec = new Vector();
		
		if (isContinue)
		{
			for (int i=0; i<patterns.length; i++)
			{
				int pattern = patterns[i];
				Attribute[] ins = getInputs(pattern);
				NumericalAttribute att = (NumericalAttribute) ins[goal];
				float value = att.value;
				
				// Only "<=" (any case) selects values up to at. Any other string selects values
				// strictly above at.
				if (from.equalsIgnoreCase("<="))
				{
					if (value <= at)
						// same as at, same class
						subsetVec.add(new Integer(pattern));
				}
				else
				{
					if (value > at)
						subsetVec.add(new Integer(pattern));
				}
			}
		}
		else
		{
			for (int i=0; i<patterns.length; i++)
			{
				int pattern = patterns[i];
				Attribute[] ins = getInputs(pattern);
				SymbolicAttribute att = (SymbolicAttribute) ins[goal];
				String value = att.value;
				
				// Symbolic values are matched exactly, case included.
				if (value.equals(from))
					subsetVec.add(new Integer(pattern));
			}
		}
		
		int[] subset = new int[subsetVec.size()];
			
		for (int i=0; i<subsetVec.size(); i++)
		{
			subset[i] = ((Integer) subsetVec.get(i)).intValue();
		}
		
		return subset;
	}
	
	/** 
	* Get the minimum and maximum value for attribute goal.
	* 
	* @param patterns Patterns used to get a subset
	* @param goal Number of the parameter we want a subset for
	* @return Array containing, in this order, minimum and maximum
	* values
	*/
	protected float[] minMaxValues(int [] patterns, int goal)
	{
		// patterns must not be empty. A non-numerical attribute is printed, and then the cast
		// below throws ClassCastException.
		Attribute attr = getInputs(patterns[0])[goal];
		
		if (attr instanceof NumericalAttribute == false)
		{
			System.out.println(attr + " " + attr.getClass());
		}
		
		// Max and min values for attribute goal
		float max = ((NumericalAttribute) attr).value;
		float min = max;
		
		float value = 0.0f;
		// First pattern has already been viewed
		for (int i=1; i<patterns.length; ++i)
		{
			value = ((NumericalAttribute)
				getInputs(patterns[i])[goal]).value;
			
			// else-if is enough, because min and max both start at the first value, so no value
			// can be below min and above max at once.
			if (value < min)
				min = value;
			else if (value > max)
				max = value;
		}
		
		float[] result = new float[2];
		result[0] = min;
		result[1] = max;

		return result;
	}
	
	/** 
	* Get the patterns number <i>patterns</i> with attribute number
	* <i>goal</i> set to <i>from<i>.
	* @param patterns Patterns used to get a subset
	* @param from Value of this parameter the subset must contain
	* @param goal Number of the parameter we want a subset for
	* @return Subset matching parameters in paterns given
	*/
	protected int[] getSubElements(int [] patterns, String from, int goal)
	{
		Vector subsetVec = new Vector();
		
		for (int i=0; i<patterns.length; i++)
		{
			int pattern = patterns[i];
			Attribute at = getInputs(pattern)[goal];
			
			// Values are compared through toString and ignore case, unlike the exact match in
			// getCardinalities.
			if ((at).toString().equalsIgnoreCase(from))
				subsetVec.add(new Integer(pattern));
		}
		
		int [] subset = new int[subsetVec.size()];
			
		for (int i=0; i<subsetVec.size(); i++)
		{
			subset[i] = ((Integer) subsetVec.get(i)).intValue();
		}
		
		return subset;
	}
	
	/** 
	* Get the patterns number <i>patterns</i> with attribute number
	* <i>goal</i> set to <i>from<i>.
	* @param patterns Patterns used to get a subset
	* @param goal Number of the parameter we want a subset for
	* @param isContinue If <i>goal</i> parameter is continue
	* (the problem is numerical)
	* @param from Value of this parameter the subset must contain
	* @return Subset matching parameters in paterns given
	*/
	protected int[] getSubElements(int [] patterns, int goal, String from, boolean isContinue, float at)
	{
		Vector subsetVec = new Vector();
		
		if (isContinue)
		{
			for (int i=0; i<patterns.length; i++)
			{
				int pattern = patterns[i];
				Attribute[] pat = getInputs(pattern);
				float value = ((NumericalAttribute) pat[goal]).value;
				
				if (from.equalsIgnoreCase("<="))
				{
					if (value <= at)
						// same as at
						subsetVec.add(new Integer(pattern));
				}
				else
				{
					if (value > at)
						subsetVec.add(new Integer(pattern));
				}
			}
		}
		else
		{
			for (int i=0; i<patterns.length; i++)
			{
				int pattern = patterns[i];
				SymbolicAttribute att =
					(SymbolicAttribute) getInputs(pattern)[goal];
				String value = att.value;
				
				if (value.equals(from))
					subsetVec.add(new Integer(pattern));
			}
		}
		
		int [] subset = new int[subsetVec.size()];
			
		for (int i=0; i<subsetVec.size(); i++)
		{
			subset[i] = ((Integer) subsetVec.get(i)).intValue();
		}
		
		return subset;
	}
	
	/**
	 * Classification test of tree current learning patterns
	 */
	public void test()
	{
		testError = doCycle(Patterns.TEST);
	}
	
	/**
	 * Returns the share of misclassified patterns among those of the given type. For example, 3
	 * wrong out of 12 gives 0.25. With no patterns of that type, 0f/0f yields NaN.
	 */
	private float doCycle(short type)
	{
		int errors = 0;
		int[] testPatterns = getPatterns(type);
		int testPatternsLength = testPatterns.length;
		
		for(int pattern = 0; pattern < testPatternsLength; pattern++)
		{
			try
			{
				int numero = testPatterns[pattern];
				
				if (!isRegressive())
				{
					String predictedResult = (String) getPredictedResult(numero);
					
					// A trailing " *" may be appended to a predicted label, so it is removed
					// before the label is compared with the expected one.
					if (predictedResult.endsWith(" *"))
					{
						predictedResult = predictedResult.substring(0,
							predictedResult.length()-2);
					}
					
					if (!getExpectedResult(numero).equals(predictedResult))
					{
						errors++;
					}
				}
				else
				{
					if (!getExpectedResult(numero).equals(
						getPredictedResult(numero)))
					{
						errors++;
					}
				}
			}
			catch (Exception e)
			{
				// A pattern whose prediction throws is only printed. It is not counted as an
				// error, but it still counts in the denominator.
				e.printStackTrace();
			}
		}
		
		return (float) errors / (float) testPatternsLength;
	}
	
	/**
	 * Validates the model using validation set.
	 */
	public void validate()
	{
		validationError = doCycle(Patterns.VALIDATION);
	}
	
	/** 
	* Test a pattern with the built tree by returning the subtree that
	* classifies it.
	* @param values values for all attributes of a pattern
	* @return Leaf that gives an idea of the pattern category
	*/
	public TreeNode testPattern(Attribute[] values)
		throws NoClassPredictedException
	{
		TreeNode node = root;
		
		// This walks from the root until it reaches a leaf. root must have been set first, or
		// node.isLeaf fails on null.
		while (!node.isLeaf)
		{
			Attribute currentAtt = values[node.attributeIndex];
			String value = null;
			
			if (node.isContinue)
			{
				// A numeric node sends values up to and including its limit to the "<=" arc, and
				// all others to ">".
				if (((NumericalAttribute) currentAtt).value <= node.limit)
					value = "<=";
				else
					value = ">";
			}
			else
			{
				value = ((SymbolicAttribute) currentAtt).value;
			}
			
			boolean found = false;
			int posInList = 0;
			
			for ( ; posInList < node.arcs.size(); posInList++)
			{
				String arcName = (String) node.arcs.get(posInList);
				// Arc names are matched ignoring case. An arc written "! x" accepts any value
				// other than x, and matching it stops the scan like any other arc.
				if (arcName.equalsIgnoreCase(value))
				{
					node = (TreeNode) node.subtrees.get(posInList);
					found = true;
					break;
				}
				else if (arcName.startsWith("! "))
				{
					if (!arcName.equalsIgnoreCase("! " + value))
					{
						node = (TreeNode) node.subtrees.get(posInList);
						found = true;
						break;
					}
				}
			}
			
			if (! found)
			{
				// The exception carries the unmatched value and the node reached, which
				// getPredictedClass uses as a fallback.
				throw new NoClassPredictedException(value, node);
			}
		}
		
		return node;
	}
	
	/**
	* Return the InformationGain of pattern subset <i>patterns</i>
	* for each attribute represented in their number in
	* <i>attributes</i>
	* @param patterns Patterns sample
	* @param goal Will be classified on this parameter
	* @param attributes Will split the patterns
	* @return The InformationGain of pattern subset
	* <i>patterns</i> for each attribute represented in their number
	* in <i>attributes</i>
	*/
	protected double[] computeGains(int [] patterns, int goal,
		int[] att) throws DynNetException
	{
		double[] gains = new double[att.length];
		int[] cardinalities = getCardinalities(patterns, goal);
		
		// Partitioning entropy
		float entropyBefore = (float)
			infoFunction.compute(cardinalities);
			
		// A pure subset has an entropy of 0 and makes this throw, so callers must stop splitting
		// before they ask for gains on it.
		if (entropyBefore == 0.0f)
			throw new DynNetException("Information function can not return 0");
			
		// Compute entropy for each attribute in att
		for (int i=0; i<att.length; i++)
		{
			int attribute = att[i];
			
			short attType = getAttributeType(attribute);
			
			if (attType == Attribute.SYMBOLIC)
			{
				// Average information.
				double info = 0;
				int[] attCardinalities = getCardinalities(patterns, attribute);
				// attCardinalities and values are both built in first-seen order from the same
				// toString values, so index j refers to the same value in both arrays.
				String[] values = getAllDifferentValues(patterns, att[i]);
				int[] partition;
				
				for (int j = 0; j < values.length; j++) {
					partition = getCardinalities(
						getSubElements(patterns, values[j], attribute), goal);
					
					try
					{
						// The weight is the value's share of the patterns. For example, 4 of 10
						// patterns with partition entropy 0.5 add 0.2 to info.
						info +=
							(float) attCardinalities[j] / (float) patterns.length
							* infoFunction.compute(partition);
					}
					catch (ArrayIndexOutOfBoundsException e)
					{
						System.err.println(attCardinalities.length
							+" <= " + j);
						e.printStackTrace();
					}
				}
				
				// Information gain.
				gains[i] = entropyBefore - info;
			}
			else
			{
				// splitLimit[0] = entropy
				gains[i] = entropyBefore + splitLimit(patterns, attribute, classIndex)[0];
			}
		}
		
		return gains;
	}
	
	/**
	* Get cardinalities for each class value represented by attribute
	* number <i>goal</i> in pattern subset <i>pat<i>.
	* @param pat Patterns sample
	* @param goal Cardinalities for this parameter
	* @return Cardinalities for each class value represented by
	* attribute number <i>goal<i> in pattern subset <i>pat<i>.
	*/
	protected int[] getCardinalities(int[] pat, int goal)
	{
		// Counts are kept in order of first appearance of each toString value, and the order of
		// the result follows the same rule. mostFrequent and computeGains depend on this order.
		Vector cardinalities = new Vector();
		Vector valuesVector = new Vector();
		
		for (int i=0; i < pat.length; i++)
		{
			int pattern = pat[i];
			String value = (getInputs(pattern)[goal]).toString();
			
			if (! valuesVector.contains(value))
			{
				valuesVector.add(value);
				cardinalities.add(new Integer(1));
			}
			else
			{
				int posInVec = valuesVector.indexOf(value);
				int nbValue =
					((Integer) cardinalities.get(posInVec)).intValue();
				nbValue++;
				cardinalities.set(posInVec, new Integer(nbValue));
			}
		}
		
		int[] tmpResult = new int[cardinalities.size()];
		
		for (int i=0; i<cardinalities.size(); i++) 
			tmpResult[i] = ((Integer) cardinalities.get(i)).intValue();
		
		return tmpResult;
	}
	
	/**
	* Get cardinalities for each class value represented by attribute
	* number <i>goal</i> in pattern subset <i>pat<i>.
	* @param patterns Patterns sample
	* @param goal Cardinalities for this parameter
	* @param limit Limit used to split values
	* @return Cardinalities for each class value represented by
	* attribute number <i>goal<i> in pattern subset <i>pat<i>.
	*/
	protected Vector cardinalities(int[] patterns, int goal, int limit)
	{
		// Two counters: [0] counts values up to limit, [1] counts values above it. The int limit
		// is widened to float for the comparison.
		Vector cardinalities = new Vector();
		
		cardinalities.add(new Integer(0));
		cardinalities.add(new Integer(0));
		
		for (int i=0; i < patterns.length; i++)
		{
			Attribute att = (getInputs(patterns[i]))[goal];
			
			if (att.getType() != Attribute.NUMERICAL)
				throw new IllegalArgumentException("Attribute " + goal +
					" of pattern " + i + " is not numeric");
					
			float value = ((NumericalAttribute) att).value;

			if (value <= (float) limit)
			{
				int nbValue = ((Integer) cardinalities.get(0)).intValue();
				nbValue++;
				cardinalities.set(0, new Integer(nbValue));
			}
			else
			{
				int nbValue = ((Integer) cardinalities.get(1)).intValue();
				nbValue++;
				cardinalities.set(1, new Integer(nbValue));
			}
		}
		
		return cardinalities;
	}
	
	/** 
	 * Says if the category of the goal attribute is represented in a percentage 
	 * of the pattern limit superior to the <i>stoppingPercent</i>
	 * @param patterns Sample of patterns used
	 * @param goal The goal attribute to search
	 * @return Boolean for the special case described above
	 */
	protected boolean majorCategory(int [] patterns, int goal)
	{
		// Regression trees always return false. Otherwise the share must be strictly above
		// stoppingPercent. With 66.667, 2 of 3 (66.666...) is not enough, but 3 of 4 (75) is. With
		// no patterns the share is 0/0, which is NaN, so the result is false.
		boolean result = false;
		
		if (!isRegressive())
		{
			int[] cardinalities = getCardinalities(patterns, goal);
			
			int total = 0;
	
			for (int i=0; i<cardinalities.length; i++)
			{
				int value = cardinalities[i];
				total += value;
			}
			
			for (int i=0; i<cardinalities.length; i++)
			{
				if ((float) cardinalities[i] / (float) total *
					100 > stoppingPercent)
				{
					result = true;
					break;
	
				}
			}
		}

		return result;
	}
	
	/**
	* Return the category that occurs most in pattern subset
	* <i>patterns</i> for attribute number <i>goal</i>.
	* @param patterns Patterns sample
	* @param goal Parameter number
	* @return The category that occurs most in pattern subset
	* <i>patterns</i> for attribute number <i>goal</i>.
	* @see #getAllDifferentValues(int[],int)
	* @see #getCardinalities(int[],int)
	*/
	protected String mostFrequent(int[] patterns, int goal)
	{
		int nbMax = 0;
		
		// We find the string occuring most in the patterns for this goal
		int[] cardinalities = getCardinalities(patterns, goal);
		// Ties go to the value seen first, because indexOfMaximum keeps the earliest maximum. The
		// index is valid in allValues because both arrays share the first-seen order.
		nbMax = indexOfMaximum(cardinalities);
		String[] allValues = getAllDifferentValues(patterns, goal);
		
		return allValues[nbMax];
	}
	
	/**
	* Return a String vector of values of parameter number
	* <i>goal</i> for pattern subset <i>patterns</i> without
	* duplicate values.
	* @param patterns Pattern sample
	* @param goal Number of parameter
	* @return String vector of values of parameter number
	* <i>goal</i> for pattern subset <i>patterns</i> without
	* duplicate values.
	*/
	protected String[] getAllDifferentValues(int[] patterns, int goal)
	{
		Vector values = new Vector();
		
		for (int i=0; i < patterns.length; i++)
		{
			int pattern = patterns[i];
			String value = (getInputs(pattern)[goal]).toString();
							
			if (! values.contains(value))
				values.add(value);
		}
		
		// Turns values into an array
		String[] all = new String[values.size()];
		values.toArray(all);
		
		return all;
	}
	
	/** 
	* Find the best split value of a numerical attribute, trying 100 steps
	* between its minimum and maximum.
	*   
	* @param patterns Pattern subset used
	* @param attNum Number of attribute to get the split
	* @param goal Goal attribute (which is to be predicted)
	* @return float[] with InformationGain and split value
	*/
	protected float[] splitLimit(int [] patterns, int attNum, int goal)
	{
		float[] minMax = minMaxValues(patterns, attNum);
		
		Vector entropy = new Vector();
		Vector splitValues = new Vector();
		
		// The step is one hundredth of the value range, so up to 101 limits are tried. For
		// example, min 2 and max 7 give a step of 0.05 and limits 2, 2.05, up to about 7. When all
		// values are equal, the range is 0 and the step becomes 1, so the loop still ends after
		// one pass.
		float increment = (minMax[1] - minMax[0]) / 100 +
			(((minMax[1] - minMax[0]) / 100 == 0) ? 1 : 0);
		float limit = minMax[0];
		
		while (limit <= minMax[1])
		{
			float en = 0;
			
			Vector valuesLE = new Vector();
			Vector valuesGT = new Vector();
			
			Vector cardinalitiesLE = new Vector();
			Vector cardinalitiesGT = new Vector();
			
			Vector patLE = new Vector();
			Vector patGT = new Vector();
			
			for (int i=0; i<patterns.length; ++i)
			{
				int pattern = patterns[i];
				Attribute[] ins = getInputs(pattern);
				Attribute currentAtt = ins[attNum];
				float value = ((NumericalAttribute) currentAtt).value;
				
				if (value <= limit)
				{
					patLE.add(new Integer(pattern));
				}
				else
				{
					patGT.add(new Integer(pattern));
				}
			}
			
			// Compute cardinalities for goal inside patLE
			for (int i=0; i<patLE.size(); ++i)
			{
				int pattern = ((Integer) patLE.get(i)).intValue();
				Attribute attr = (getInputs(pattern))[goal];
				String value = attr.toString();
				
				if (valuesLE.contains(value) == false)
				{
					valuesLE.add(value);
					cardinalitiesLE.add(new Integer(1));
				}
				else
				{
					int posInVec = valuesLE.indexOf(value); 
					int card =
						((Integer) cardinalitiesLE.elementAt(posInVec)).
							intValue();
							
					cardinalitiesLE.remove(posInVec);
					cardinalitiesLE.insertElementAt(
						new Integer(card+1), posInVec);
				}
			}
			
			// Compute cardinalities for goal inside patGT
			for (int i=0; i<patGT.size(); ++i)
			{
				int pattern = ((Integer) patGT.get(i)).intValue();
				Attribute att = (getInputs(pattern))[goal];
				String value = att.toString();
				
				if (false == valuesGT.contains(value))
				{
					valuesGT.add(value);
					cardinalitiesGT.add(new Integer(1));
				}
				else
				{
					int posInVec = valuesGT.indexOf(value); 
					int card =
						((Integer) cardinalitiesGT.elementAt(posInVec)).
							intValue();
					cardinalitiesGT.remove(posInVec);
					cardinalitiesGT.insertElementAt(
						new Integer(card+1), posInVec);
				}
			}
			
			float possibility = (float) patLE.size() / (float) patterns.length;
			en += (possibility * infoFunction.compute(cardinalitiesLE));
			
			possibility = (float) patGT.size() / (float) patterns.length;
			en += (possibility * infoFunction.compute(cardinalitiesGT));
			
			// The weighted entropy is stored negated, so the largest entry found below is the
			// split with the lowest entropy.
			entropy.add(new Float(-en));
			splitValues.add(new Float(limit));
			
			cardinalitiesLE.clear();
			cardinalitiesGT.clear();
			limit = Math.max(limit + increment, Math.nextUp(limit));
		}
		 
		float[] splitResult = null;
		float nbMax = 0;
		int maxIndex = 0;
		
		nbMax = ((Float) entropy.get(0)).floatValue();
		
		for (int i=1; i<entropy.size(); i++)
		{
			float tmpMax = ((Float) entropy.get(i)).floatValue();
			
			// The strict comparison keeps the first, lowest limit when several limits tie.
			if (tmpMax > nbMax)
			{
				nbMax = tmpMax;
				maxIndex = i;
			}
		}
		
		
		// Result [0] is minus the weighted entropy of the best split, and [1] is that split's
		// limit.
		splitResult = new float[2];
		splitResult[0] = nbMax;
		splitResult[1] = ((Float) splitValues.get(maxIndex)).floatValue();
		
		return splitResult;
	}
	
	/**
	* Return a boolean indicating that all values for given attribute
	* are equal.
	* @param patterns Pattern sample
	* @param goal Number of the attribute to compara values in
	* <i>patterns</i>
	* @return boolean indicating that all values for given attribute
	* are equal.
	*/
	protected boolean sameValue(int[] patterns, int goal)
	{
		// Values are compared through toString and must match exactly, case included.
		if (patterns.length <= 0)
			throw new IllegalArgumentException("Parameter \"patterns\" " +
				"contains no pattern");
		else if (goal >= getNbAttribute())
			throw new IllegalArgumentException("Parameter \"goal\" is not " +
				"a valid attribute index (" + goal + " >= " +
				getNbAttribute() + ")");
		
		boolean result = true;
		
		String comparedValue =
			(getInputs(patterns[0])[goal]).toString();
		
		for (int i=1; i<patterns.length; i++)
		{
			int pattern = patterns[i];
			String value = (getInputs(pattern)[goal]).toString();
			
			if (! value.equals(comparedValue))
			{
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	/**
	* Return a boolean indicating that all values for given attribute
	* are floats and are equal.
	* @param patterns Pattern sample
	* @param goal Number of the attribute to compara values in
	* <i>patterns</i>
	* @return boolean indicating that all values for given attribute
	* are equal.
	*/
	protected boolean sameFloatValue(int[] patterns, int goal)
	{
		boolean result = true;
		
		// patterns must not be empty. A NaN value never equals anything, so any NaN makes the
		// result false.
		float comparedValue =
			((NumericalAttribute) (getInputs(patterns[0]))[goal]).value;
		
		for (int i=1; i<patterns.length; i++)
		{
			float value = ((NumericalAttribute)
				getInputs(patterns[i])[goal]).value;
			
			if (comparedValue != value)
			{
				result = false;
				break;
			}
		}
		
		return result;
	}

	/**
	* Return a boolean indicating that all <i>values</i> are equal.
	* @param values Values to check
	* @return boolean indicating that all values for given vector
	* are equal.
	*/
	protected static boolean continueValuesAreAllTheSame(float[] values)
	{
		boolean result = true;
		
		// values must not be empty, or indexing [0] throws.
		float comp = values[0];
		
		for (int i=1; i<values.length; i++)
		{			
			if (values[i] != comp)
			{
				result = false;
				break;
			}
		}
		
		return result;

	}
	
	/**
	* Return true if all patterns share the same value for attribute
	* <i>att</i>; false when <i>patterns</i> is empty.
	*/
	public boolean patternsValuesAreAllTheSame(int[] patterns, int att,
		boolean isContinue)
	{
		boolean result = true;
		boolean empty = false;
		
		if (patterns.length == 0)
		{
			result = false;
			empty = true;
		}
		
		if (!empty)
		{
			if (isContinue)
			{
				// 1st value
				int pattern1 = patterns [0];
				float firstValue =
					((NumericalAttribute) getInputs(pattern1)[att]).value;
				
				for (int i=1; i<patterns.length; i++)
				{
					if (((NumericalAttribute)
						getInputs(patterns[i])[att]).value != firstValue)
					{
						result = false;
						break;
					}
				}
			}
			else
			{
				// Symbolic values are compared ignoring case here, unlike in sameValue.
				String first = (getInputs(patterns[0])[att]).toString();
				
				for (int i=1; i<patterns.length; i++)
				{
					if (getInputs(patterns[i])[att].toString().equalsIgnoreCase(first)
						== false)
					{
						result = false;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	public int getNbPatterns(String outputClass, int[] patterns)
	{
		int nb = 0;
		
		for (int i=0; i<patterns.length; i++)
		{
			// This always reads the attribute at classIndex, and compares its toString exactly
			// with outputClass.
			String currentClass = getInputs(patterns[i])[classIndex].toString();
			
			if (outputClass.equals(currentClass))
				nb++;
		}
		
		return nb;
	}
	
	/**
	 * Return this tree information function
	 */
	public AbstractInformationFunction getInformationFunction()
	{
		return infoFunction;
	}
	
	/**
	 * Set this tree root
	 */
	public void setAttributeTypes(TreeNode root)
	{
		// This replaces the whole tree; the next prediction walks from this node.
		this.root = root;
	}
	
	/**
	 * Set this tree information function
	 * 
	 * @param infoFunction the information function to be used to build this
	 * tree
	 */
	public void setInformationFunction(AbstractInformationFunction infoFunction)
	{
		this.infoFunction = infoFunction;
	}
	
    /**
     * Check if this tree is a regression
     * 
     * @return true if this tree is a regression
     */
    public boolean isRegressive()
    {
        return regression;
    }
    
    protected void setRegression(boolean regression)
    {
    	this.regression = regression;
    }

	/**
	 * Get the class predicted for pattern number <i>pattern</i> by
	 * model with <i>root</i> node.
	 * @param pattern The number of the pattern
	 * @return Predicted class for pattern
	 */
	public String getPredictedClass(int pattern)
	{
		String predictedClass = null;
		
		try
		{
			TreeNode node = testPattern(getInputs(pattern));
			// At a leaf, attributeName holds the predicted class label.
			predictedClass = node.attributeName;
		}
		catch (NoClassPredictedException e)
		{
			TreeNode node = e.getLastNode();
			String arcNotFound = e.getArcNotFound();
			
			// An unmatched arc at a numeric node gives "?". At a symbolic node, the node's most
			// predicted class is returned instead.
			if (node.isContinue)
			{
				System.err.println("Arc " + arcNotFound +
					" not found in continue node " + node.attributeName);
				predictedClass = "?";
			}
			else
			{
				predictedClass = node.getMostPredictedClass();
			}
		}
		
		return predictedClass;
	}
	
	public void clearPatterns(short what)
	{
		entries.clearPatterns(what);
	}
	
	public int getNbPattern()
	{
		return entries.getNbPattern();
	}

	public int getNbAttribute()
	{
		return entries.getNbAttribute();
	}

	public int getNbAttribute(short type)
	{
		return entries.getNbAttribute(type);
	}

	public int[] getActiveAttributes()
	{
		return entries.getActiveAttributes();
	}

	public Attribute[] getInputs(int pattern)
	{
		return entries.getInputs(pattern);
	}

	public Object getExpectedResult(int pattern)
	{
		return entries.getExpectedResult(pattern);
	}

	public String getAttributeName(int attribute)
	{
		return entries.getAttributeName(attribute);
	}

	public short getAttributeType(int attribute)
	{
		return entries.getAttributeType(attribute);
	}

	public int getNbPattern(short type)
	{
		return entries.getNbPattern(type);
	}

	public boolean isActive(int attribute)
	{
		return entries.isActive(attribute);
	}

	public void setPatterns(short type, int[] patterns)
	{
		entries.setPatterns(type, patterns);
	}

	public void setActive(int attribute, boolean isActive)
	{
		entries.setActive(attribute, isActive);
	}

	public int[] getPatterns(short type)
	{
		return entries.getPatterns(type);
	}

	public String[] getAttributeNames()
	{
		return entries.getAttributeNames();
	}

	public short getPatternType(int pattern)
	{
		return entries.getPatternType(pattern);
	}

	/**
	 * Return the given values as "(v1 v2 ... )"
	 */
	protected String toString(int[] toStrTab)
	{
		int i = 0;
		String result = "(";
		
		for ( ; i < toStrTab.length; i++)
		{
			result += toStrTab[i] + " ";
		}
		
		result += ")";
		
		return result;
	}
	
	protected String toString(String[] tab)
	{
		int i = 0;
		String result = "(";
		
		for ( ; i < tab.length; i++)
		{
			result += tab[i] + " ";
		}
		
		result += ")";
		
		return result;
	}
	
	protected String toString(Attribute[] tab)
	{
		int i = 0;
		String result = "(";
		
		for ( ; i < tab.length; i++)
		{
			result += tab[i] + " ";
		}
		
		result += ")";
		
		return result;
	}
	
	protected String toString(Vector tab)
	{
		int i = 0;
		String result = "(";
		
		for ( ; i < tab.size(); i++)
		{
			result += tab.get(i).toString() + " ";
		}
		
		result += ")";
		
		return result;
	}

	public void setPatterns(short type, Collection patterns)
	{
		entries.setPatterns(type, patterns);
		
	}
	
	/**
	 * Set this tree entries
	 */
	public void setEntries(Patterns entries)
	{
		// The given patterns are wrapped in new TreeEntries. classIndex is not recomputed here.
		this.entries = new TreeEntries(entries);
	}
	
	/**
     * Get the class predicted by this model for the pattern number
     * <i>pattern</i>.
     * 
     * @param pattern the number of the instance of which the classes
     * must be predicted
     * @return result predicted by this learner
     */
    public Object getPredictedResult(int pattern)
    {
    	return getPredictedClass(pattern);
    }
    
    public Collection getAllAttributes(int attribute)
	{
		return entries.getAllAttributes(attribute);
	}
    
    public int getNbOutput()
    {
    	return entries.getNbOutput();
    }
    
    public String[] getOutputs()
    {
    	return entries.getOutputs();
    }
    
    public double[] getAverages()
    {
    	return entries.getAverages();
    }
    
    public double[] getStandardDeviations()
    {
    	return entries.getStandardDeviations();
    }
	
	/**
     * @return the name of this type of ClassificationMethod
     */
    public String getModelName()
    {
    	return getType();
    }

	/**
     * @return this method descriptions in HTML
     */
    public final String getModelDescription()
    {
    	return HTMLResultsFactory.createDescriptionTable(
			"Description", getDescriptionList());
    }
    
    /**
     * Return the list of this model description
     * 
     * @return the list of this model description
     */
    protected List getDescriptionList()
    {
    	List description = new ArrayList();
		
		description.add(
			new String[] { "Predicted class:", entries.getAttributeName(
				classIndex)
			});
		
		description.add(
			new String[] {"Regression:", Boolean.toString(regression)});
		
		description.add(new String[] {"Stopping criterion:",
			Float.toString(stoppingPercent) + " %"});
			
		// infoFunction must be set before a description is built, or this call fails on null.
		description.add(new String[] {
			"Information function:", infoFunction.getName()});
		
    	return description;
    }

    /**
     * @return this model errors in HTML
     */
    public String getResultDescription()
    {
		return HTMLResultsFactory.createDescriptionTable("Errors",
			getErrorColorsList(), getErrorsList()) + getConfidence();
    }
    
    public String getConfidence()
    {
    	// The confidence text is computed anew on each call.
    	return new ConfidenceComputer(this).getConfidence();
    }
    
    /**
     * Return the list of this model errors
     * 
     * @return the list of this model errors
     */
    protected List getErrorsList()
    {
		List errors = new ArrayList();
		
		// The rows are added in the same order and under the same conditions as the colours in
		// getErrorColorsList, so row i takes colour i.
		if (getNbPattern(Patterns.LEARN) > 0)
		{
			errors.add(
				new String[] {"Learn error:", Float.toString(getLearnError())});
		}
		
		if (getNbPattern(Patterns.TEST) > 0)
		{
			errors.add(
				new String[] {"Test error:", Float.toString(getTestError())});
		}
		
		if (getNbPattern(Patterns.VALIDATION) > 0)
		{
			errors.add(new String[] {"Validation error:",
				Float.toString(getValidationError())});
		}
		
		return errors;
    }
    
    protected List getErrorColorsList()
    {
		List errors = new ArrayList();
		
		// These checks must stay in step with getErrorsList, one colour per error row.
		if (getNbPattern(Patterns.LEARN) > 0)
		{
			errors.add(DynNetConstants.HTML_LEARN_COLOR);
		}
		
		if (getNbPattern(Patterns.TEST) > 0)
		{
			errors.add(DynNetConstants.HTML_TEST_COLOR);
		}
		
		if (getNbPattern(Patterns.VALIDATION) > 0)
		{
			errors.add(DynNetConstants.HTML_VALIDATION_COLOR);
		}
		
		return errors;
    }
    
    public void saveAsExternalJar(File saveDir, String modelName)
    	throws IOException, ModelFromDynNetCreationException
	{
		try
		{
			ModelFromDynNetFactory.saveModelAsJar(this, saveDir, modelName);
		}
		catch (IllegalArgumentException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (ModelFromDynNetCreationException e)
		{
			throw e;
		}
	}
}
