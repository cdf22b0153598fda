package fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMathException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMatrix;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetVector;
import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

/**
 * Scores the active attributes by Wilks' lambda, the within-class scatter determinant divided by
 * the determinant of within-class plus between-class scatter. The stored result is (1 - lambda) /
 * lambda.
 */
public class WilksEvaluationCriterion extends AbstractSimpleEvaluationCriterion implements ConcreteStrategy {

    public WilksEvaluationCriterion() {
        type = "Wilks\' Criterion";
        taskRestriction = CLASSIFICATION_TASK;
        searchRestriction = NO_RESTRICTION;
    }

    public void evaluate() {
        int[] numActive = model.getActiveAttributes();//build up an array of active attributes
        int nbActive = numActive.length;
        // for all classes sum of each attribute
        int nbOutput = model.getNbOutput();
        double[][] sumClass = new double[nbOutput][nbActive];
        double[] numberClass = new double[nbOutput];
        double[] sumSet = new double[nbActive];
        String[] output = model.getOutputs();

        // map each pattern to the index of its output class
        int[] patternClass = new int[model.getNbPattern()];
        // Every expected result must equal one of the output labels as a string. z becomes the
        // index of the first label that matches.
        for (int i = 0; i < model.getNbPattern(); i++) {

            int z = 0;
            String y = model.getExpectedResult(i).toString();


            while (!y.equals(output[z])) {
                z++;
            }
            patternClass[i] = z;
        }


        // One buffer is shared by all patterns; every active slot is overwritten before each use.
        double[] x = new double[nbActive];
        try {


            for (int i = 0; i < model.getNbPattern(); i++) {

                int z = patternClass[i];
                ++numberClass[z];
                //set up x double array for each pattern (inputs actives)
                for (int ii = 0; ii < model.getActiveAttributes().length; ii++) {
                    Attribute[] pattern = model.getInputs(i);
                    x[ii] = (new Float(pattern[numActive[ii]].getValue().toString()).floatValue());
                }
                // sum of each input attributes for each output z
                sumClass[z] = DynnetVector.add(sumClass[z], x);
            }
            // Order matters: sumSet takes the raw class sums before sumClass[ii] is replaced by
            // the class mean. For example, a class of 2 patterns summing to [4, 6] adds [4, 6] to
            // sumSet and then becomes [2, 3].
            for (int ii = 0; ii < nbOutput; ii++) {
                //setup sum for whole data set
                sumSet = DynnetVector.add(sumSet, sumClass[ii]);
                // mean for each class
                sumClass[ii] = DynnetVector.multiplyScale(sumClass[ii], (double) 1 / numberClass[ii]);
            }

            // total set mean of each attribute
            double[] meanSet = DynnetVector.multiplyScale(sumSet, (float) 1 / (float) model.getNbPattern());


            // With no active attributes every vector is empty and no scatter can be formed, so the
            // result is NaN.
            if (nbActive == 0) {
                System.err.println("There are no active attributes");
                setResult(Float.NaN);
            } else {


                double[][] sigmaClass = new double[nbActive][nbActive];
                double[][] sigmaSet = new double[nbActive][nbActive];
                double[][] sigmaT = new double[nbActive][nbActive];
                // Between-class scatter adds, for each class, the outer product of the deviation
                // between class mean and overall mean, weighted by class size. The outer product
                // makes the sign of the deviation irrelevant.
                for (int i = 0; i < nbOutput; i++) {
                    double[] firstMatrix = DynnetVector.subtract(meanSet, sumClass[i]);
                    sigmaSet = DynnetMatrix.add(sigmaSet, DynnetMatrix.multiplyScalar(DynnetVector.matrixProduct(firstMatrix, firstMatrix), numberClass[i]));
                }
                // sigma intra
                for (int i = 0; i < model.getNbPattern(); i++) {
                    // Within-class scatter measures each pattern against the mean of its own
                    // class.
                    int z = patternClass[i];

                    for (int ii = 0; ii < model.getActiveAttributes().length; ii++) {
                        Attribute[] patternAtt = model.getInputs(i);
                        x[ii] = (new Float(patternAtt[numActive[ii]].getValue().toString()).floatValue());
                    }
                    double[] firstMatrix = DynnetVector.subtract(x, sumClass[z]);
                    sigmaClass = DynnetMatrix.add(sigmaClass, DynnetVector.matrixProduct(firstMatrix, firstMatrix));
                }
                //sigma Totale
                for (int i = 0; i < model.getNbPattern(); i++) {
                    for (int ii = 0; ii < model.getActiveAttributes().length; ii++) {
                        Attribute[] patternAtt = model.getInputs(i);
                        x[ii] = (new Float(patternAtt[numActive[ii]].getValue().toString()).floatValue());
                    }
                    double[] firstMatrix = DynnetVector.subtract(x, meanSet);
                    sigmaT = DynnetMatrix.add(sigmaT, DynnetVector.matrixProduct(firstMatrix, firstMatrix));
                }

  
                double wilks =  DynnetMatrix.determinant(sigmaClass) / DynnetMatrix.determinant(DynnetMatrix.add(sigmaClass, sigmaSet));
                double fisher = (model.getNbPattern() - model.getNbOutput() - model.getActiveAttributes().length - 1) / (model.getNbOutput() - 1) * (1 - wilks) / wilks;
                // Example: lambda = 0.25 gives (1 - 0.25) / 0.25 = 3.
                setResult((1 - (float) wilks) / (float) wilks);
            }
        } catch (DynnetMathException e) {
            // Any matrix or vector failure leaves NaN as the result.
            e.printStackTrace();
            setResult(Float.NaN);
        }
    }

    /**
     * Gets a description of the evaluation criterion.
     * @return a description of the evaluation criterion.
     */
    public String getDescription() {
        return "Computes the rate of correlated variable in the set";
    }

    /**
     * Gets a description of a field.
     * @param field the name of the field.
     * @return a description of the field.
     */
    public String getFieldDescriptions(String field) {
        return null;
    }

    /**
     * Gets whether a first assessment is better than a second one, according to
     * this criterion.
     * @param currentEvaluation the first assessment to compare.
     * @param lastEvaluation the second assessment to compare.
     */
    public boolean isBetter(double currentEvaluation, double lastEvaluation) {
        // (1 - lambda) / lambda grows as the classes separate, so a higher evaluation is better.
        return currentEvaluation > lastEvaluation;
    }

    /**
     * Gets a description of the evaluation criterion.
     * @return a description of the evaluation criterion.
     */
    public String getFullDescription() {
        return "Wilks\' Criterion";
    }
}
