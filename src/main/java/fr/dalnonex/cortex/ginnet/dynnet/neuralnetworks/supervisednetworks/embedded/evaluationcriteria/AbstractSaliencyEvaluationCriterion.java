package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.SupervisedMethod;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.InputSupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.CriterionException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.AbstractModelEvaluationCriterion;

import java.util.List;

/**
* This class is the abstract class for all Saliency Evaluation.
* The model to evaluate must be a Perceptron.
*/

public abstract class AbstractSaliencyEvaluationCriterion extends AbstractModelEvaluationCriterion {
	/**
	* Set model to be evaluated. 
	* model MUST be a Perceptron
	* @param model SupervisedMethod to be evaluated
	*/
	public void setModel (SupervisedMethod model) {
		// Rejecting other models here is what lets getPerceptronModel cast without a check, so a
		// wrong model fails when it is set rather than in the middle of evaluate.
		if (!(model instanceof Perceptron)) throw new IllegalArgumentException("Saliency evaluation criteria can only manage Perceptron model");
		super.setModel (model);
	}
	/**
	* @return Perceptron : model to be evaluated
	*/
	protected Perceptron getPerceptronModel () {
		// The cast holds as long as the model was set through setModel above, which admits only
		// Perceptron.
		return (Perceptron) getModel();
	}
	/**
	* @return List of elements to be pruned
	*/
	public List getPrunedElements () {
		// Stays null until a subclass's evaluateComponentsToPrune assigns it.
		return prunedElements;
	}
	/**
	* this method is the main method which must evaluate model according to the evaluation strategy
	*/
	public void evaluate () throws CriterionException {
		// first, compute saliency for each connection, zeroed once and added up over the patterns
		Perceptron model = getPerceptronModel();
		saliencies = new float [model.getNbProjection()][];
		for (int P = 0; P < model.getNbProjection (); P++) {
			Projection projection = model.getProjection(P);
			saliencies[P] = new float[projection.getNbConnection()];
			for (int j = 0; j < model.getProjection(P).getNbConnection(); j++) {
				saliencies[P][j] = 0F;
			}
		}
		// loop on patterns
		int pattern[] = getPerceptronModel().getPatterns (Patterns.LEARN);
		// For each pattern the order is fixed: computeErrors propagates the pattern and leaves
		// unit inputs and outputs that computeDeltas and computeSaliencies then read.
		for (int i = 0; i < pattern.length; i++) {
			float errors[] = computeErrors (pattern[i]);
			computeDeltas (errors);
			computeSaliencies ();
		}
		// now, evaluate which elements must be pruned
		evaluateComponentsToPrune ();
	}
	/**
	* compute the error of model for given pattern
	*
	* @param pattern : the pattern index in model's pattern set
	* @return error : the model's error value for given pattern
	*/
	protected float[] computeErrors (int pattern) {
		Perceptron model = getPerceptronModel();
		InputSupervisedPopulation input = model.getInputPopulation();
		SupervisedPopulation output = model.getOutputPopulation();
		
		// errors between actual and target values
		float target[] = model.getTargets(pattern);
		
		// activate input population
		input.setInput(model.getNumericInputs(pattern));
		// The input population must be activated before propagate so the first projection reads
		// this pattern's values.
		input.activate();
		// propagate into network : it is now possible to compute errors
		model.propagate();
		float actual[] = output.getOutput();;
		// error[k] is paired with output unit k; computeDeltas1 and computeDeltas2 index it by
		// output unit position.
		float error[] = model.errorFunction.computeErrors(target, actual);
		
		return error;
	}
	/**
	* compute partial derivatives, according to given error and model
	*
	* @param error : the model's error
	*/
	protected void computeDeltas (float error[]) {
		// computeDeltas1 must run first: computeDeltas2 reads deltas through
		// computeWithSecondDerivative.
		computeDeltas1 (error);
		computeDeltas2 (error);
	}
	/**
	* compute first partial derivatives, according to given error and model
	* sets values of deltas
	* used for saliency evaluation criterion
	*
	* @param error : the model's error
	*/
	public void computeDeltas1 (float error[]) {
		Perceptron model = getPerceptronModel();
		// P is the last projection; projection p leads from population p to population p+1, so the
		// output population is P+1.
		int P = model.getNbProjection()-1;
	
		// set deltas to zero at the beginning
		deltas = new float[model.getNbPopulation()][];
		for (int p = 0; p < model.getNbPopulation(); p++) {
			deltas[p] = new float[model.getPopulation(p).getNbUnits()];
			for (int k = 0; k < model.getPopulation(p).getNbUnits(); k++) {
				deltas[p][k] = 0F;
			}
		}

		// deltas computation
		Projection projection = model.getProjection(P);
		// recursive for output layer
		for (int k = 0; k < projection.b.getNbUnits(); k++) {
			NeuronUnit bk = projection.b.getUnit(k);
			int indexBk;
			// The delta is stored at bk's index in population P+1, not at its position in
			// projection.b, so later lookups by getIndexOf find it.
			indexBk = model.getPopulation(P+1).getIndexOf (bk);
			// Since (by construction) all tk - bk = error (k), and if we consider tk as constants,
			// the derivative under linear function is simply either 1 or -1 ; so :
			deltas[P+1][indexBk] = projection.b.function.df (bk.input) * error[k];
		}
		
		// recursive for inner layers (not for layer 0 because this layer is INPUT layer ; we don't want to see connections on L(0))
		for (int layer = P; layer > 0; layer--) {
			projection = model.getProjection(layer);
			for (int i = 0; i < projection.a.getNbUnits(); i++) {
				NeuronUnit ai = projection.a.getUnit(i);
				model.getPopulation(layer).getIndexOf (ai);
				deltas[layer][i] = 0F;
			}
			if (layer > 0) {
				// no calculus for layer 0 because this layer is INPUT layer ; we don't want to see connections on L(0)
				// since x = weight * output, activation function being the identity, f() derivative is the identity too
				for (int weight = 0; weight < projection.getNbConnection(); weight++) {
					SupervisedConnection connection = projection.getConnection(weight);
					int indexAi = model.getPopulation(layer).getIndexOf (connection.a);
					int indexBk = model.getPopulation(layer+1).getIndexOf (connection.b);
					// Each unit first sums weight times downstream delta over all its outgoing
					// connections; the loop below multiplies by f' only after the sum is complete.
					deltas [layer][indexAi] += connection.getValue() * deltas[layer+1][indexBk];
				}
				for (int i = 0; i < projection.a.getNbUnits(); i++) {
					NeuronUnit ai = projection.a.getUnit(i);
					int indexAi = model.getPopulation(layer).getIndexOf (ai);
					// The derivative is applied once per unit, after every contribution has been
					// added.
					deltas[layer][indexAi] *= projection.a.function.df(ai.input);
				}
			}
		}
	}

	/**
	* compute second partial derivatives, according to given error and model
	* sets values of deltas2
	* we ONLY compute diagonal terms here
	* used for optimal cell damage evaluation criterion
	*
	* @param error : the model's error
	*/
	public void computeDeltas2 (float error[]) {
		Perceptron model = getPerceptronModel();
	
		// set deltas2 to zero at the beginning
		deltas2 = new float[model.getNbPopulation()][];
		for (int p = 0; p < model.getNbPopulation(); p++) {
			deltas2[p] = new float[model.getPopulation(p).getNbUnits()];
			for (int k = 0; k < model.getPopulation(p).getNbUnits(); k++) {
				deltas2[p][k] = 0F;
			}
		}

		// deltas2 computation
		// case of output layer
		int N = model.getNbPopulation()-1;
		SupervisedPopulation population = model.getPopulation(N);
		
		String errorFunction, activationFunction;
		errorFunction = model.errorFunction.getType();
		activationFunction = population.function.getType();
		
		// Type names are compared ignoring case; each known pair of error and activation function
		// has its own closed form, and any other pair uses the general formula in the last branch.
		if (errorFunction.equalsIgnoreCase("SE") && activationFunction.equalsIgnoreCase("Linear") ) {
			// case 1 : if Sum Square Error is used, and output units have linear activation function
			for (int k = 0; k < population.getNbUnits(); k++) {
				NeuronUnit uk = population.getUnit(k);
				// With squared error and linear outputs the second derivative is the constant -2,
				// independent of the pattern.
				deltas2[N][k] = -2F;
			}
		} else if (errorFunction.equalsIgnoreCase("SE") && activationFunction.equalsIgnoreCase("Gibbs")) {
			// case 2 : if Sum Square Error is used, and output units have Gibbs activation function
			for (int k = 0; k < population.getNbUnits(); k++) {
				NeuronUnit uk = population.getUnit(k);
				deltas2[N][k] = 0F;
				for (int i = 0; i < population.getNbUnits(); i++) {
					NeuronUnit ui = population.getUnit(i);
					int kronecker;
					if (k == i) kronecker = 1;
					else kronecker = 0;
					float term = (float) Math.pow((kronecker - uk.output), 2) * ui.output;
					deltas2[N][k] += (term) * error[i] - (term) * ui.output + (uk.output-1)*uk.output*error[i]*ui.output;
				}
				// The factor 2 comes from differentiating the squared error.
				deltas2[N][k] *= 2;
			}
		} else if (errorFunction.equalsIgnoreCase("Cross-Entropy") && activationFunction.equalsIgnoreCase("Gibbs")) {
			// case 3 : if Cross Entropy is used, and output units have Gibbs activation function
			for (int k = 0; k < population.getNbUnits(); k++) {
				NeuronUnit uk = population.getUnit(k);
				deltas2[N][k] = 0F;
				for (int i = 0; i < population.getNbUnits(); i++) {
					NeuronUnit ui = population.getUnit(i);
					int kronecker;
					if (k == i) kronecker = 1;
					else kronecker = 0;
					float term = (float) Math.pow((kronecker - uk.output), 2);
					deltas2[N][k] += (error[i]+ui.output) * (term) * ui.output;
				}
			}
		} else {
			// General form: -2 f'(net)^2 + 2 error[k] f''(net), built from the population's own df
			// and ddf.
			for (int k = 0; k < population.getNbUnits(); k++) {
				NeuronUnit uk = population.getUnit(k);
				// the form of the error function must be check regarding applied activation function
				deltas2[N][k] = -2 * (float) Math.pow(population.function.df(uk.input), 2) + 2*error[k]*population.function.ddf(uk.input);
			}
		}
		
		// recursive for inner layers
		for (int layer = model.getNbPopulation()-2; layer > 0; layer--) { // no calculus for layer 0 (input layer)...
			SupervisedPopulation clayer = model.getPopulation(layer);
			SupervisedPopulation nlayer = model.getPopulation(layer+1);
			for (int i = 0; i < clayer.getNbUnits(); i++) {
				NeuronUnit ai = clayer.getUnit(i);
				
				// let ai connected to n units...
				float part1 = computeWithFirstDerivative (ai, clayer, nlayer, layer+1);
				float part2 = computeWithSecondDerivative (ai, clayer, nlayer, layer+1);
								
				// Diagonal term: f'(a)^2 times the sum of w^2 * deltas2 downstream, plus f''(a)
				// times the sum of w * deltas downstream.
				deltas2[layer][i] = part1 + part2;
			}
		}
	}
	
	/**
	 * Scans clayer's connections, keeping those whose source is ai; layer is the index of nlayer,
	 * where the targets are looked up.
	 */
	private float computeWithFirstDerivative (NeuronUnit ai, SupervisedPopulation clayer, SupervisedPopulation nlayer, int layer) {
		float part1;
		float sum = 0F, C = 0F;
		// for each connection
		for (int j = 0; j < clayer.getNbConnections(); j++) {
			SupervisedConnection connection = clayer.getConnection(j);
			if (connection.isOutputOf (ai)) {
				int indexBk = nlayer.getIndexOf(connection.b);
				sum = (float) (sum + deltas2[layer][indexBk] * Math.pow (connection.getValue(), 2) );
			}
		}
		C = (float) Math.pow(clayer.function.df (ai.input), 2);
		part1 = C * sum;
		return part1;
	}
		
	/**
	 * Same scan as above, but weighs first-order deltas by w instead of second-order values by
	 * w^2.
	 */
	private float computeWithSecondDerivative (NeuronUnit ai, SupervisedPopulation clayer, SupervisedPopulation nlayer, int layer) {
		float part2;
		float sum = 0F, C = 0F;
		// for each connection
		for (int j = 0; j < clayer.getNbConnections(); j++) {
			SupervisedConnection connection = clayer.getConnection(j);
			if (connection.isOutputOf (ai)) {
				int indexBk = nlayer.getIndexOf(connection.b);
				sum += deltas[layer][indexBk] * connection.getValue();
			}
		}
		C = clayer.function.ddf (ai.input);
		part2 = C * sum;
		return part2;
	}
	
	/**
	* Compute the saliency for every connection, regarding model attributes
	*/
	protected void computeSaliencies () {
		// Saliency of connection j in projection P is -deltas2[P+1][target] * source output^2 *
		// w^2; with deltas2 = -2, output 0.5 and w = 2 this gives -(-2 * 0.25 * 4) = 2.
		Perceptron model = getPerceptronModel();
		// processes saliencies for each connection, saliencies being stored in saliencies object
		for (int P = 0; P < model.getNbProjection (); P++) {
			Projection projection = model.getProjection(P);
			for (int j = 0; j < projection.getNbConnection(); j++) {
				SupervisedConnection connection = projection.getConnection(j);
				// saliencies[P][j] follows the connection's position in the projection, which
				// subclasses rely on when building SelectedConnection.
				int indexBk = model.getPopulation(P+1).getIndexOf (connection.b);
				saliencies[P][j] += (float) - (deltas2[P+1][indexBk] * Math.pow(connection.a.output, 2) * Math.pow(connection.getValue(), 2) ); 
			}
		}
	}
	/**
	* evaluates which components must be pruned. This is a concrete Saliency Evaluation Criterion
	*/
	protected abstract  void evaluateComponentsToPrune ();
	
	/**
	* Indicates if value should be consider as better result
	* This method is used according to criterion evaluation to know if value of model is better than determined treshold
	* WARNING : some criterion use inverted comparison
	*
	* By default, this method uses strict superiority
	*
	* @param value value to be compared
	* @param treshold value used as comparison
	*
	* @return true if value is better than treshold
	*/
	public boolean isBetter(double value, double treshold) {
		// Strict comparison: a value equal to the threshold is not better.
		return (value > treshold);
	}

	/**
	* List of elements to be pruned
	*/
	protected List prunedElements;
	/**
	* deltas used to compute 1st order derivatives 
	*/
	protected float deltas[][];
	/**
	* deltas2 used to store 2nd order derivatives, useful for Saliency computation
	*/
	protected float deltas2[][];
	/**
	* saliencies used to store Saliencies for each connection
	*/
	protected float saliencies[][];
}
