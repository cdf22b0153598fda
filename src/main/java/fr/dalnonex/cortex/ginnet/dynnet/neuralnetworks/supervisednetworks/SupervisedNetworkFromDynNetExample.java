package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

public class SupervisedNetworkFromDynNetExample {

	// This class is able to compute the outputs of a trained
	// standalone multi-layer perceptron from its input vector
	// without using DynNet
	
	private static final short LINEAR = 1;
	/**
	 * Codes used by getResultOfTransfertFunction and Layer. Any other code throws.
	 */
	private static final short TANH = 2;
	private static final short SIGMOID = 3;
	private static final short GIBBS = 4;

	/**
	 * Main method of this example
	 * @param args list of input argument hoping to be floats
	 */
	public static void main(String[] args) {
		
		// The list of inputs
		double[] inputs;
		
		// Simple way to avoid storing the number of inputs 
		inputs = new double[3];

		// Ensure expected number of arguments
		if (inputs.length != args.length)
			throw new IllegalArgumentException("Number of arguments (" + args.length + ") doesn't match number of inputs (" + inputs.length + ")" +
												"\n(Usage: SupervisedNetworkFromDynNet input1 ... inputn)");
		else{
			try {
				// Putting all arguments as double floats
				for (int i = 0; i < inputs.length; i++) {
					// args must hold exactly 3 numbers, one per network input.
					inputs[i] = Double.parseDouble(args[i]);
				}
			} catch (NumberFormatException e) {
				// It occurs when arguments are not floats
				throw new IllegalArgumentException("Arguments are expected to be double floats");
			}
		}

		// Compute: call to the method implementing
		// the behavior of DynNet trained standalone
		// multi-layer perceptron
		SupervisedNetworkFromDynNetExample example = new SupervisedNetworkFromDynNetExample();
		double[] outputs = example.getOutputs(inputs);
		
		// Display outputs
		System.out.println("Outputs: ");
		for (int i = 0; i < outputs.length; i++) {
			System.out.println(outputs[i]);
		}
		
	}
	
	/**
	 * Wrap the access to transferfunction methods of DynNet
	 * @param transferType type of transfer function
	 * @return result of transfer function
	 */
	private double getResultOfTransfertFunction(short transferType, double input){
		
		// Switch depending on given transferType
		switch (transferType) {
		case LINEAR:
			return input;
			
		case GIBBS:
			return Math.exp(input);
			
		case SIGMOID:
			return 1 / (1 + Math.exp(-input));
			
		case TANH:
			// Equal to tanh(input), with values in (-1, 1).
			return 2 / (1 + Math.exp(-2 * input)) - 1;
			
        default:
            throw new IllegalArgumentException("Unknown transfert function: " + transferType);
		}
	}
	
	/**
	 * Compute Outputs of a standalone DynNet-trained Multi-layer perceptron
	 * Here, it is configured by:
	 * 1 input layer with 3 inputs connected to 3 hidden units 
	 * 1 hidden layer with 3 neurons having Tanh Transfer function 
	 * 1 output layer connected to the hidden layer
	 * To change to other configuration just change the constants and values 
	 * in the code:
	 * - Change dimension of arrays
	 * - Change the transferType constants
	 * - Set data values (WARNING! Change also values with the right ordering:
	 *  weight matrix between layers 1 and 2 also depends on the number of 
	 * hidden units)
	 * @param inputs inputs of the network
	 * @return values of outputs of the network
	 */
	public double[] getOutputs(double[] inputs) {

		// Each layer has been given in the configuration:
		// - A number of neurons
		// - A transfer function type
		// - A matrix of weights (for each neuron, there is the weight of each input)
		// - A vector of bias (for each neuron, there is its bias)
		Layer layer1, layer2;
		int nbNeuronsOfLayer1, nbNeuronsOfLayer2;
		double[][] weightsOfLayer1, weightsOfLayer2;
		double[] biasOfLayer1, biasOfLayer2;
		short transferTypeOfLayer1, transferTypeOfLayer2;
		
		nbNeuronsOfLayer1 = 3;
		// Row i holds neuron i's weights, one column per input. There are 3 columns for the 3
		// inputs.
		weightsOfLayer1 = new double[][]{new double[]{-1, -2, -3}, new double[]{1, 2, 3}, new double[]{-0.5, 0, 0.5}};
		biasOfLayer1 = new double[]{14, 0, 0};
		transferTypeOfLayer1 = TANH;
		layer1 = new Layer(nbNeuronsOfLayer1, transferTypeOfLayer1, weightsOfLayer1, biasOfLayer1);
		
		nbNeuronsOfLayer2 = 2;
		// There are 3 columns here because layer 1 has 3 neurons. Changing nbNeuronsOfLayer1 means
		// changing this width too.
		weightsOfLayer2 = new double[][]{new double[]{-1, -2, -3}, new double[]{1, 2, 3}};
		// A null bias means no bias is added in compute.
		biasOfLayer2 = null;
		transferTypeOfLayer2 = LINEAR;
		layer2 = new Layer(nbNeuronsOfLayer2, transferTypeOfLayer2, weightsOfLayer2, biasOfLayer2);
		
		
		// Worked example with inputs (1, 1, 1). Layer-1 potentials are -6+14=8, 6 and 0, which
		// give tanh outputs of about 0.9999998, 0.9999877 and 0. The outputs are then about
		// -2.99998 and 2.99998.
		double[] hiddenValues = layer1.compute(inputs);
		double[] outputs = layer2.compute(hiddenValues);
		
		return outputs;
	}
	
	/**
	 * Representation of a network layer
	 */
	class Layer {
		
		// Number of neurons of the layer
		private int nbNeurons;
		
		// Kind of transfer function
		private short transferFunction;
		
		// Weight matrix. The n th line is the first weight of the n th neuron, then the second weight, then...
		private double[][] weights;
		
		// Bias array of the layer
		private double[] bias;
		
		public Layer(int nbNeurons, short transferFunction, double[][] weights, double[] bias){
			
			this.nbNeurons = nbNeurons;
			this.transferFunction = transferFunction;
			this.weights = weights;
			this.bias = bias;
		}
		
		/**
		 * Launch computation of the dot product between the weight matrix
		 * of the layer and the given input values. Then, the bias is added.
		 * Finally, the transfer function is applied to get the output values.
		 * @param inputValues inputs of the layer. Their number should match
		 * the number of columns of the weigth matrix
		 * @return outputValues values of the neurons of this layer.
		 */
		private double[] compute(double[] inputValues){
			
			// Temporary array to store potential values durin computation
			double[] potentialValues = new double[nbNeurons];
			
			// Computation of the dot product between the weight matrix and input vector
			for (int i = 0; i < nbNeurons; i++) {
				potentialValues[i] = 0;
				for (int j = 0; j < inputValues.length; j++) {
					// inputValues.length must not exceed the row width, or an
					// ArrayIndexOutOfBoundsException is thrown.
					potentialValues[i] = potentialValues[i] + weights[i][j]*inputValues[j];
				}
				// Each neuron has its own bias
				if(bias != null)
					potentialValues[i] = potentialValues[i] + bias[i];
			}
			
			// Computation of outputs by using the transfer function
			// (Potential values are going to be replaced by outputValues
			// while it won't affect potentialValues if limited to one 
			// single iteration
			double[] outputValues = potentialValues;
			// outputValues is the same array as potentialValues. This works because element i is
			// read before it is overwritten in the same iteration.
			for (int i = 0; i < nbNeurons; i++) {
				outputValues[i] = getResultOfTransfertFunction(transferFunction, potentialValues[i]);
			}
			
			// The Gibbs method should be normalized!
			if(transferFunction == GIBBS){
				// Divides each exp(potential) by their sum, so the outputs add up to 1.
				double denominator = 0;
				for (int i = 0; i < nbNeurons; i++) {
					denominator += outputValues[i];
				}
				for (int i = 0; i < nbNeurons; i++) {
					outputValues[i] /= denominator;
				}
			}
				
			return outputValues;
		}
	}

}
