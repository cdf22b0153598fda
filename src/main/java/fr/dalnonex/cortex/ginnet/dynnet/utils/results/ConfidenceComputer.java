package fr.dalnonex.cortex.ginnet.dynnet.utils.results;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ClassificationMethod;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds HTML tables with a 95% Wilson score interval for the error rate of a two-output
 * classification method, one table per pattern set.
 */
public class ConfidenceComputer {

    /** Minuimum confidence reliability **/
    private static final int CONFIDENCE_RELIABILITY = 95;

    /**
     * SQRT(CHI-SQUARE) which matches the quantile of a normal law with a
     * probability equals to the confidence reliability. For example, if the
     * confidence reliability is set to 95%, the INTEGRAL is 1.96
     */
    private static final float INTEGRAL = 1.96f;

    /** The method to compute confidence **/
    private ClassificationMethod method;

    /** Decimal format with two decimals **/
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Constructor
     * 
     * @param method
     *            The classification method
     */
    public ConfidenceComputer(ClassificationMethod method) {
	this.method = method;
    }

    /**
     * Indicates whether the confidence intervals for errors can be computed
     * 
     * @return true if the confidence intervals for errors can be computed, false
     *         otherwise
     */
    private boolean canComputeConfidence() {
	// method has to be a binary classification method
	return method.getNbOutput()==2;
    }

    /**
     * Gets the confidence (for output precision on learn and test databases)
     * 
     * @return a string describing the confidence
     */
    public String getConfidence() {
	// Computes the confidence when the method can compute it
	if (canComputeConfidence()) {
	    // A set with no patterns contributes an empty string.
	    String confidence = getConfidence(Patterns.LEARN);
	    confidence += getConfidence(Patterns.TEST);
	    confidence += getConfidence(Patterns.VALIDATION);
	    return confidence;
	}
	return "";
    }

    /**
     * Gets the confidence (for output precision on learn and test databases)
     * 
     * @param patternType
     *            the pattern type (Patterns.LEARN, TEST or VALIDATION)
     * @return a string describing the confidence
     */
    protected String getConfidence(short patternType) {
	float error;
	String description;
	String titleColor;
	String background;

	// error and differents titles
	int nbPattern = method.getNbPattern(patternType);
	// This also guards the divisions by nbPattern below. Since it runs before the switch, an
	// unknown type returns "" instead of throwing when it reports no patterns.
	if (nbPattern <= 0)
	    return "";
	
	switch (patternType) {
	case Patterns.LEARN:
	    description = "learn";
	    error = method.getLearnError();
	    titleColor = DynNetConstants.HTML_LEARN_COLOR;
	    background = DynNetConstants.HTML_PALE_LEARN_COLOR;
	    break;
	case Patterns.TEST:
	    description = "test";
	    error = method.getTestError();
	    titleColor = DynNetConstants.HTML_TEST_COLOR;
	    background = DynNetConstants.HTML_PALE_TEST_COLOR;
	    break;
	case Patterns.VALIDATION:
	    description = "validation";
	    error = method.getValidationError();
	    titleColor = DynNetConstants.HTML_VALIDATION_COLOR;
	    background = DynNetConstants.HTML_PALE_VALIDATION_COLOR;
	    break;
	default:
	    throw new IllegalArgumentException(new StringBuffer().append("Unknown pattern type: ").append(
		    patternType).toString());
	}

	// Can't compute confidence for an invalid error
	if (Float.compare(Float.NaN, error) == 0) {
	    // Float.compare treats NaN as equal to itself, which == never does, so this branch is
	    // reached exactly when the error is NaN.
	    System.err.println(new StringBuffer().append("*** Unable to compute confidence for ").append(description).append(
		    " patterns with an invalid error ***").toString());
	    return "";
	}

	// See Wilson score interval
	float chiSquare = INTEGRAL * INTEGRAL;
	// Summurize formula such as (a+b/(2c)+/-u)/(1+b/c) with :
	// - a= the error
	// - b= the chi-square
	// - c= number of patterns
	// Uncertainty u is equal to: INTEGRAL*sqrt[a*(1-a)/c + b/(4*
	// c²)]

	// uncertainty
	float uncertainty = INTEGRAL * (float) Math.sqrt((chiSquare / (4f * (float) nbPattern * (float) nbPattern))
		+ ((error * (1 - error)) / (float) nbPattern));
	// low bound of the confidence interval
	float lowBound = (error + (chiSquare / (float) (2 * nbPattern)) - uncertainty)
		/ (1 + (chiSquare / (float) nbPattern));
	// high bound of the confidence interval
	float highBound = (error + (chiSquare / (float) (2 * nbPattern)) + uncertainty)
		/ (1 + (chiSquare / (float) nbPattern));
	
	// Writes the confidence interval
	description = new StringBuffer().append("Condidence at ").append(CONFIDENCE_RELIABILITY).append("% for ").append(
		nbPattern).append(" ").append(description).append(" patterns\n").toString();
	// The error is taken as a fraction in [0,1] and multiplied by 100 for display. Example: error
	// 0.10 on 100 patterns gives u ≈ 0.0619 and bounds ≈ 0.0552 and 0.1744, shown as [ 5.52% -
	// 17.44% ] and +/- 6.19%. u is shown before division by 1+b/c, so it is wider than half the
	// interval.
	List rows = new ArrayList();
	rows.add(new String[] {
		"Confidence interval:",
		new StringBuffer().append("[ ").append(decimalFormat.format(lowBound * 100f)).append("%  -  ").append(
			decimalFormat.format(highBound * 100f)).append("% ]").toString() });
	// Each row is {title, cell}, the String[] layout that getTableContent expects.
	rows.add(new String[] { "Uncertainty:", new StringBuffer().append("+/- ").append(
		decimalFormat.format(uncertainty * 100f)).append("%").toString() });
	return HTMLResultsFactory.createDescriptionTable(description, rows, titleColor, background);
    }
}
