/*
 * Builds and trains a feed-forward perceptron by backpropagation on numeric entries, then reports
 * its results. The constructor chains an input population, optional hidden populations and an
 * output population, with one projection per consecutive pair and biases if requested. Each
 * pattern passes through getDelivered, which loads the inputs, activates the input layer and calls
 * propagate. presentPattern then scores the output and keeps the targets that doCycle passes to
 * backPropagate. Corrections apply at once, or in batch mode build up in each connection's backup
 * delta until update. An input toggle array lets units be switched off, saveSolution and
 * loadSolution keep the best weights, and confusion matrices feed the HTML report.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.AbstractLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.DecreasingLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.AbstractSupervisedNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Bias;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.InputSupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.AbstractErrorFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.ClassificationErrorFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.RMSEErrorFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.SEErrorFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.GibbsTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.SigmoidTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.ConfidenceComputer;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.HTMLResultsFactory;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Populations are stored input first and output last, and the constructor adds projection i right
 * after population i+1, so projection i always joins population i to population i+1;
 * backPropagate, removeNeuronUnit and addNeuronUnit all index on that pairing.
 */
public class Perceptron
    extends AbstractSupervisedNetwork
    implements Serializable
{
    /**
     * When true, each projection built by the constructor gets biases, backPropagate sizes
     * biasDelta for them, saveSolution backs them up and addNeuronUnit gives a new non-input unit
     * its own bias.
     */
    public boolean bias = false;

    /**
     * Test error recorded by the last saveSolution call; it stays NaN until the first save, so a
     * NaN here means no solution has been kept yet.
     */
    private float backupError = Float.NaN;

    /**
     * Share of the previous correction added to each new one in backPropagate; with 0 the update
     * is plain gradient descent. With momentum 0.5, a previous correction of -0.02 and a new
     * gradient term of -0.01, the applied correction is -0.01 + 0.5 * -0.02 = -0.02.
     */
    public float momentum;
    /**
     * Creates a Perceptron with an input layer sized to the attributes and
     * an output layer sized to the targets.
     * The input layer uses a sigmoid non-linearity and the output layer
     * a Gibbs non-linearity.
     *
     * @param learnAttributes the entries the network works on
     * @param isRegressive whether the network does regression
     */
    public Perceptron(NumericEntries learnAttributes, boolean isRegressive)
    {
        // Gives a two-layer network in which inputs feed the outputs directly, with learning rate
        // 0.05, no momentum, no bias, a decreasing learning rate, a time-based stop and squared
        // error.
        this(new int[] {learnAttributes.getNbAttribute(), learnAttributes.getNbTarget()},
                new AbstractTransferFunction[] {
                new SigmoidTransferFunction(),
                new GibbsTransferFunction()
            }, 0.05f, 0, false,
            new DecreasingLearningRateFunction(),
            new TimeStoppingFunction(), new SEErrorFunction(),
            learnAttributes, isRegressive);
        // Only this constructor calls initializeConnections, with bounds 0 and 1; networks built
        // through the other constructors have not had randomizeConnections called on them.
        this.initializeConnections();
    }
    
    /**
     * Uses the same defaults as the attribute-based constructor, but the layer sizes, transfer
     * functions and bias come from the caller; no weight initialization is done here.
     */
    public Perceptron(int[] sizes, AbstractTransferFunction[] functions,
        boolean bias, NumericEntries learnAttributes, boolean isRegressive)
    {
        this(sizes, functions, 0.05f, 0, bias,
            new DecreasingLearningRateFunction(),
            new TimeStoppingFunction(), new SEErrorFunction(),
            learnAttributes, isRegressive);
    }
    
    /**
     * sizes[i] is the number of units in layer i and functions[i] is its transfer function, so
     * functions must be at least as long as sizes and sizes needs at least two entries; layer 0
     * becomes the input population.
     */
    public Perceptron(int[] sizes, AbstractTransferFunction[] functions,
        final float learningRate, final float momentum,
        final boolean bias, final AbstractLearningRateFunction learningRateFunction,
        final AbstractStoppingFunction stoppingFunction,
        final AbstractErrorFunction errorFunction,
        NumericEntries learnAttributes, boolean isRegressive)
    {
        super(learningRateFunction, stoppingFunction, learnAttributes, isRegressive);
        // backPropagate reads the type string of this function to choose how the output deltas are
        // computed.
        this.errorFunction = errorFunction;
        this.type = "Perceptron";

        

        this.bias = bias;

        InputSupervisedPopulation inputPop = new InputSupervisedPopulation(functions[0], sizes[0]);
        // The toggle array is indexed like the input population and starts with every input
        // switched on.
        activatedInputs = new boolean[sizes[0]];
        for(int i=0;i<sizes[0];i++)
        	activatedInputs[i] = true;
        
        /* first populate and projection */
        this.addPopulation(inputPop);
        SupervisedPopulation pop = inputPop;
        // Builds hidden layers 1 to sizes.length-2; with only two sizes the body never runs and
        // pop is still the input population when the output layer is connected.
        for (int a = 1; a < (sizes.length-1); a++)
        {
            SupervisedPopulation pop1 = new SupervisedPopulation(functions[a], sizes[a]);
            this.addPopulation(pop1);
            PerceptronProjection proj = new PerceptronProjection();

            proj.connect(pop, pop1);

            if (bias)
            {
                proj.createBias();
            }
            this.addProjection(proj);
            pop = pop1;
        }

        // The output layer is built outside the loop so the last projection always ends on it,
        // whatever the number of hidden layers.
        SupervisedPopulation pop1 = new SupervisedPopulation(functions[sizes.length-1],
            sizes[sizes.length-1]);
        this.addPopulation(pop1);
        PerceptronProjection proj = new PerceptronProjection();

        proj.connect(pop, pop1);

        if (bias)
        {
            proj.createBias();
        }
        this.addProjection(proj);

        /* all populations and projections created */
        this.getLearningRateFunction().learningRate = learningRate;
        this.momentum = momentum;

        this.sizes = sizes;
        // Regression has no classes, so no classification error function is kept for it.
        if(this.isRegressive())
        	classificationErrorFunction = null;
        else
        	classificationErrorFunction = new ClassificationErrorFunction();
    }


    /**
     * The cast holds because the constructor only adds PerceptronProjection instances.
     */
    private PerceptronProjection getPerceptronProjection(int i){
    	return (PerceptronProjection) super.getProjection(i);
    }
    


	/**
	 * Returns the live array, not a copy, so writing to it changes which input connections
	 * backPropagate skips.
	 */
	public boolean[] getInputActivationToggle() {
		return activatedInputs;
	}


	/**
	 * Any unit outside the input layer is reported as not activated; for an input unit the answer
	 * is its toggle at the unit's index.
	 */
	public boolean isActivated(NeuronUnit n){
		SupervisedPopulation input = this.getInputPopulation();
		if(!input.contains(n)){
			return false;
		}
		else {
			return this.getInputActivationToggle()[this.getPopulation(0).getIndexOf(n)];
		}
    }




	/**
	 * Only the flag changes here; unlike unactivateVariable, the first projection's connections
	 * are left untouched.
	 */
	public void setSpecificInputActivationToggle(NeuronUnit n, boolean toActivate) {
		
		SupervisedPopulation inputPop = (SupervisedPopulation) populations.get(0);
		SupervisedPopulation inputPop0 = this.getPopulation(0);
		
		if(!inputPop0.contains(n))
			throw new IllegalArgumentException("The specified neuron does not belong to the input layer !");
		
		int i = inputPop.getIndexOf(n);
		this.getInputActivationToggle()[i] = toActivate;
	}

    public String getDescription()
    {
        return "Single or multi layer Perceptron (Rosenblatt, 1958)";
    }

    /**
     * Unlike the two-argument overload, this one does not reset the epoch counter.
     */
    public void initializeConnections()
    {
        this.randomizeConnections(0.0f, 1.0f);
    }

    /**
     * Initializes network parameters for the next learning phase
     */

    public void initializeConnections(float a, float b)
    {
        this.epoch = 0;
        this.randomizeConnections(a, b);
    }
    
    /**
     * Counts the true toggles; for toggles {true, false, true} the result is 2.
     */
    public int getActiveVariableCount(){
    	int count = 0;
    	
    	for(int i=0;i<this.getInputActivationToggle().length;i++){
    		if(this.getInputActivationToggle()[i])
    			count++;
    	}
    	
    	return count;
    }
    
    
    /**
     * Builds one line per switched-off input, giving its index and attribute name, and returns an
     * empty string when all inputs are on.
     */
    public String getUnactiveVariableString(){
    	String s = "";
    	
    	for(int i=0;i<this.getInputActivationToggle().length;i++){
    		if(!this.getInputActivationToggle()[i])
    			s += "Variable of index "+i+", named -> "+this.getNumericEntries().getAttributeName(i)+"\n"; 
    	}
    	        		        	
    	return s;
    }
    
    
    /**
     * Looks for the population holding n. Projection i holds n's outgoing connections, and for a
     * non-input unit projection i-1 holds its incoming ones, so both are removed and returned
     * together. Removing an input unit also switches off the matching entry. Returns null when no
     * population contains n.
     */
    public List removeNeuronUnit(NeuronUnit n){
    	SupervisedPopulation pop;
    	
    	for(int i=0;i<this.getNbPopulation();i++){
    		pop = this.getPopulation(i);
    		if(pop.contains(n)){
    			List removedConnex = new ArrayList();
    			removedConnex.addAll(this.getProjection(i).removeConnectionWithUnit(n));
    			// The index is read before the unit is removed from its population, so it still
    			// points at the unit's own entry.
    			if(i==0){
    				int index = this.getInputPopulation().getIndexOf(n);
    				this.getEntries().setActive(index, false);
    				System.out.println("[ Entry n"+index+" ("+this.getAttributeName(index)+") desactivated ]");
    			}
    			else removedConnex.addAll(this.getProjection(i-1).removeConnectionWithUnit(n));
    			this.getPopulation(i).remove(n);

    			return removedConnex;
    		}
    	}
    	
    	return null;
    }

    /**
     * Inserts n at neuronIndex in the given population; no connections are created here. An input
     * unit re-enables its entry, and with biases enabled a non-input unit gets a bias on the
     * projection that feeds its layer.
     */
    public void addNeuronUnit(int neuronIndex, NeuronUnit n, int populationIndex){
 	   this.getPopulation(populationIndex).add(neuronIndex,n);
 	   
 	  if(populationIndex==0){
			int index = this.getInputPopulation().getIndexOf(n);
			this.getEntries().setActive(index, true);
			System.out.println("[ Entry n"+index+" ("+this.getAttributeName(index)+") re-activated ]");
		}
 	 
 	  if(this.bias&&populationIndex!=0)
 	  	this.getProjection(populationIndex-1).addABias();
       
    }
    
    /**
     * Returns the layer index holding n, or -1 when no population contains it.
     */
    public int getPopulationIndex(NeuronUnit n){
    	SupervisedPopulation pop;
    	
    	for(int i=0;i<this.getNbPopulation();i++){
    		pop = this.getPopulation(i);
    		if(pop.contains(n)){
    			return i;
    		}
    	}
    	
    	return -1;
    }

	/**
	 * The representation must be an ArrayList whose first element is a Float[] of first-projection
	 * weights, as getMinimalRepresentation builds it; the unit is switched on before those weights
	 * are written back.
	 */
	public void activateVariable(NeuronUnit nUnit, Collection representation)  throws DynNetException{
		this.setSpecificInputActivationToggle(nUnit, true);
		this.updateConnectionFromMinimalRepresentation((Float[]) ((ArrayList)representation).get(0));
	}



	/**
	 * The projection is handed the toggles while this unit is still marked active; its flag is
	 * cleared only afterwards.
	 */
	public void unactivateVariable(NeuronUnit nUnit) {
		SupervisedPopulation inputPop = this.getInputPopulation();
		
		if(!inputPop.contains(nUnit))
			throw new IllegalArgumentException("The specified neuron does not belong to the input layer !");
		
		this.getProjection(0).unactivateConnectionWithUnit(nUnit, this.getInputActivationToggle());
		int i = inputPop.getIndexOf(nUnit);
		this.getInputActivationToggle()[i] = false;
	}



	/**
	 * Returns a new array holding the input units in population order, so resizing it leaves the
	 * network unchanged.
	 */
	public NeuronUnit[] getInputSpace() {
		SupervisedPopulation inputPop = this.getInputPopulation();
		NeuronUnit[] result = new NeuronUnit[inputPop.getNbUnits()];
		for(int i=0;i<inputPop.getNbUnits();i++){
			result[i] = inputPop.getUnit(i);
		}
		return result;
	}


	/**
     * Propagates activity
     */


    public void propagate()
    {
        Projection currentProjection;

        for (int proj = 0; proj < this.projections.size(); proj++)
        {
            currentProjection = (Projection) this.projections.get(proj);
            currentProjection.b.resetInput();
            currentProjection.computePotentials();
            currentProjection.b.activate();
        }
    }

    /**
    * Back-propagates the error for the target vector t
    *
    */

    public void backPropagate(float[] t) throws DynNetException
    {
        SupervisedPopulation pop;
        PerceptronProjection aproj = null;
        float[][] deltas;
        NeuronUnit targetNeuron;

        /* create deltas arrays */

        deltas = new float[this.getNbPopulation()][];
        // A fresh deltas array is built on each call, one row per population.
        for (int a = 0; a < this.getNbPopulation(); a++)
        {
            pop = this.getPopulation(a);
            deltas[a] = new float[pop.getNbUnits()];

            for (int n = 0; n < pop.getNbUnits(); n++)
            {
                deltas[a][n] = 0.0f;
            }
        }

        // Bias deltas exist only when biases are enabled; the bias loop below is guarded by
        // hasBias.
        // The previous corrections are kept from call to call for the momentum term; a
        // projection whose size changed starts again from zero.
        if (this.bias)
        {
            if (biasDelta == null || biasDelta.length != this.getNbProjection())
                biasDelta = new float[this.getNbProjection()][];
            for (int a = 0; a < this.getNbProjection(); a++)
            {
                if (biasDelta[a] == null || biasDelta[a].length != this.getProjection(a).getNbBias())
                    biasDelta[a] = new float[this.getProjection(a).getNbBias()];
            }
        }

        // Connection corrections also persist between calls for the momentum term, and a
        // projection whose connection count changed restarts from zero.
        if (connDelta == null || connDelta.length != this.getNbProjection())
            connDelta = new float[this.getNbProjection()][];
        for (int a = 0; a < this.getNbProjection(); a++)
        {
            if (connDelta[a] == null || connDelta[a].length != this.getProjection(a).getNbConnection())
                connDelta[a] = new float[this.getProjection(a).getNbConnection()];
        }

        /* First we calculate deltas for the outputNeurons */

        int layer = this.getNbPopulation() -1;
        pop = this.getPopulation(layer);
        String aErrorFunction = errorFunction.getType();
        String aFunction = pop.function.getType();

        // Squared error through a Gibbs output: each output depends on every input, so delta n
        // sums over all outputs o. With outputs 0.7 and 0.3 and targets 1 and 0, delta 0 is 2 *
        // ((-0.3 * 0.3 * 0.7) + (0.3 * -0.7 * 0.3)) = -0.252.
        if (aErrorFunction.equalsIgnoreCase("SE") && aFunction.equalsIgnoreCase("Gibbs"))
        {
            for (int n = 0; n < pop.getNbUnits(); n++)
            {
                targetNeuron = pop.getUnit(n);
                deltas[layer][n] = 0.0f;

                for (int o = 0; o < pop.getNbUnits(); o++)
                {
                    NeuronUnit source = pop.getUnit(o);
                    int kron;

                    if (n==o)
                    {
                        kron = 1;
                    }
                    else
                    {
                        kron = 0;
                    }

                    deltas[layer][n] += (source.output - t[o]) * (kron - targetNeuron.output) *source.output;
                }

                deltas[layer][n] *= 2.0f;

            }
        } else if (aErrorFunction.equalsIgnoreCase("SE")) {


            // For element-wise transfer functions, each delta is 2 * (output - target) *
            // f'(input); with output 0.8, target 1 and f' = 0.16, it is 2 * -0.2 * 0.16 = -0.064.
            for (int u=0;u<pop.getNbUnits();u++)
            {
                NeuronUnit unit = pop.getUnit(u);
                deltas[layer][u] = 2.0f*(unit.output - t[u]) * pop.function.df(unit.input);
            }
        } else if (aErrorFunction.equalsIgnoreCase("Cross-entropy") && aFunction.equalsIgnoreCase("Gibbs"))
        {
            // With cross-entropy over a Gibbs output, the delta simplifies to output minus target;
            // with output 0.7 and target 1 it is -0.3.
            for (int n = 0; n < pop.getNbUnits(); n++)
            {
                targetNeuron = pop.getUnit(n);

                deltas[layer][n] = (targetNeuron.output - t[n]);
            }
        } else if (aErrorFunction.equalsIgnoreCase("Cross-entropy"))
        {
            // General cross-entropy delta, -(t / y) * f'(input), computed without the Gibbs
            // simplification.
            for (int n = 0; n < pop.getNbUnits(); n++)
            {
                targetNeuron = pop.getUnit(n);

                deltas[layer][n] = -(t[n] / targetNeuron.output) * pop.function.df(targetNeuron.input);
            }
        } else if (aErrorFunction.equalsIgnoreCase("Likelihood") && aFunction.equalsIgnoreCase("Gibbs"))
        {
            // Likelihood over a Gibbs output sums the coupled terms over all outputs, as in the
            // squared-error Gibbs branch, each divided by 1 - y_o.
            for (int n = 0; n < pop.getNbUnits(); n++)
            {
                targetNeuron = pop.getUnit(n);
                deltas[layer][n] = 0.0f;

                for (int o = 0; o < pop.getNbUnits(); o++)
                {
                    NeuronUnit source = pop.getUnit(o);

                    int kron;
                    if (n==o)
                    {
                        kron = 1;
                    }
                    else
                    {
                        kron = 0;
                    }
                    deltas[layer][n] -= (kron - targetNeuron.output) * (t[o] - source.output) / (1-source.output);
                }
            }
        } else if (aErrorFunction.equalsIgnoreCase("Likelihood"))
        {
            // Likelihood with an element-wise function divides (t - y) by y * (1 - y) before
            // scaling by the derivative.
            for (int n = 0; n < pop.getNbUnits(); n++)
            {
                targetNeuron = pop.getUnit(n);

                deltas[layer][n] = -pop.function.df(targetNeuron.input) * ((t[n] - targetNeuron.output) / (targetNeuron.output * (1-targetNeuron.output)));
            }
        }

        /* Now we calculate deltas, from top down, for all hidden neurons */

        for (int a = this.projections.size() - 1; a >= 0; a--)
        {
            aproj = this.getPerceptronProjection(a);
            NeuronUnit targetUnit;
            NeuronUnit sourceUnit;

            // Clears the source layer's deltas before accumulating into them; the output row is
            // never cleared here because a stops one below the last population.
            for (int n = 0; n < aproj.a.getNbUnits(); n++)
            {
                targetUnit = aproj.a.getUnit(n);
                int targetIndex = this.getPopulation(a).getIndexOf(targetUnit);
                deltas[a][targetIndex] = 0.0f;
            }

            // Input units have no incoming weights, so their deltas are never needed and
            // projection 0 skips this step.
            if (a > 0)
            {
                for (int r = 0; r < aproj.getNbConnection(); r++)
                {
                    PerceptronConnection per = aproj.getPerceptronConnection(r);
                    sourceUnit = per.a;
                    targetUnit = per.b;

                    int preindex = this.getPopulation(a).getIndexOf(sourceUnit);
                    int postindex = this.getPopulation(a + 1).getIndexOf(targetUnit);

                    // Each source unit's delta gathers weight times target delta over all its
                    // connections; weights 0.5 and -0.2 to targets with deltas 0.1 and 0.3 give
                    // 0.05 - 0.06 = -0.01 before the derivative factor.
                    deltas[a][preindex] += per.getValue() * deltas[a + 1][postindex];
                }

                // Each hidden delta is multiplied by the derivative of its unit's transfer
                // function.
                for (int n = 0; n < aproj.a.getNbUnits(); n++)
                {
                    NeuronUnit u = aproj.a.getUnit(n);
                    deltas[a][this.getPopulation(a).getIndexOf(u)] *= aproj.a.function.df(u.input);
                }
            }

            /* compute weight and bias correction for this projection */

            for (int c = 0; c < aproj.getNbConnection(); c++)
            {
                PerceptronConnection per = aproj.getPerceptronConnection(c);
                int postindex;

                // The connections of an unactivated input keep their null weight.
                if (a == 0 && !this.isActivated(per.a))
                    continue;

                try {
                    postindex = this.getPopulation(a+1).getIndexOf(per.b);
                    connDelta[a][c] = - (this.getLearningRateFunction().learningRate * deltas[a + 1][postindex] * per.a.output)
                        + (this.momentum *  connDelta[a][c]);
                    // The correction is added to the connection's backup delta, so in batch mode
                    // the corrections from all patterns in a cycle sum up there.
                    per.setBackupDelta(per.getBackupDelta() + connDelta[a][c]);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Online mode applies the pending correction at once and clears it; batch mode
                // leaves it for update at the end of doCycle.
                if (!this.batch)
                {
                    float delta = per.getBackupDelta();

                    try {
                        per.addValue(delta);
                    } catch (DynNetException ex) {
                        throw ex;
                    }

                    per.setBackupDelta(0);
                }
            }

            // Biases act like weights from a source whose output is always 1, so their correction
            // lacks the output factor. They change here in both online and batch mode, since
            // update touches only connections.
            if (aproj.hasBias())
            {
                NeuronUnit target;

                for (int r = 0; r < aproj.getNbBias(); r++)
                {
                    Bias theBias = aproj.getBias(r);
                    target = aproj.b.getUnit(r);
                    int targetNum = this.getPopulation(a + 1).getIndexOf(target);

                    biasDelta[a][r] = -this.getLearningRateFunction().learningRate * deltas[a + 1][targetNum] + this.momentum * biasDelta[a][r];
                    theBias.value += biasDelta[a][r];
                }
            }
        }
    }


    /**
     * Applies the accumulated deltas to all connection weights
     */
    public void update() throws DynNetException
    {
        try
        {
            for (int i = 0; i < this.projections.size(); i++)
            {
                PerceptronProjection aproj = this.getPerceptronProjection(i);
                for (int a = 0; a < aproj.getNbConnection(); a++)
                {
                    PerceptronConnection per = aproj.getPerceptronConnection(a);
                    per.addValue(per.getBackupDelta());
                    per.setBackupDelta(0);
                }
            }
        } catch (DynNetException ex) {
            throw ex;
        }
    }

    public float getBackupError(){
    	return this.backupError;
    }

    /**
     * Keeps the current weights and biases as the best solution
     */
    public void saveSolution()
    {
        PerceptronProjection proj;

        this.backupError = getTestError();
        System.out.println("[ Saves Perceptron configuration for test error = "+backupError+" ]");

        for (int p = 0; p < this.getNbProjection(); p++)
        {
            proj = this.getPerceptronProjection(p);
            for (int c = 0; c < proj.getNbConnection(); c++)
            {
            	PerceptronConnection conn = proj.getPerceptronConnection(c);
                conn.setBackupValue(conn.getValue());
            }

            if (this.bias)
            {
                for (int d = 0; d < proj.getNbBias(); d++)
                {
                    Bias b = proj.getBias(d);

                    b.backup = b.value;
                }
            }
        }
    }

    /**
     * Loads the previous solution
     */
    public void loadSolution() throws DynNetException
    {
        PerceptronProjection proj;

        try
        {
            for (int c = 0; c < projections.size(); c++)
            {
                proj = this.getPerceptronProjection(c);

                for (int a = 0; a < proj.getNbConnection(); a++)
                {
                	PerceptronConnection conn = proj.getPerceptronConnection(a);
                    conn.setValue(conn.getBackupValue());
                }

                if (proj.hasBias())
                {
                	for (int b=0;b<proj.getNbBias();b++)
                	{
	                    Bias bias = proj.getBias(b);
	
	                    bias.value = bias.backup;
                   }
                }
            }
            System.out.println("[ Best Perceptron configuration reloaded ]");
        } catch (DynNetException ex) {
            throw ex;
        }
    }

    /**
     * Cycles through the very basic steps needed for the Perceptron to
     * function
     *
     * @param patterns indices of the patterns to present
     * @param learning whether the network learns from the patterns
     * @exception DynNetException
     */
    public float doCycle(int[] patterns, boolean learning) throws DynNetException
    {
        float errorThisEpoch = 0;

        // The error returned is measured with the display function, RMSE or classification, not
        // with the error function that drives training.
        AbstractErrorFunction currentErrorFunction = selectVisuErrorFunction(patterns);

        if (learning)
            learningRateFunction.update();

        for (int p = 0; p < patterns.length; p++)
        {
            errorThisEpoch += presentPattern(patterns[p], currentErrorFunction);

            // backPropagate reads the targets that presentPattern just stored, so it must follow
            // presentPattern for the same pattern.
            if (learning)
                backPropagate(lastDesired);
        }

        if (learning && batch)
            this.update();

        return errorThisEpoch/patterns.length;
    }

    /**
     * Targets and outputs of the last presented pattern, overwritten by each presentPattern call.
     */
    private float[] lastDesired;
    private float[] lastDelivered;

    /**
     * Last correction of each connection [projection][connection] and of each bias
     * [projection][bias], kept for the momentum term.
     */
    private float[][] connDelta, biasDelta;

    /**
     * Presents a pattern
     *
     * @param ind index of the pattern
     * @param aErrorFunction error function used to measure the error
     */
    public float presentPattern(int ind, AbstractErrorFunction aErrorFunction)
    {
        // Targets are stored before the forward pass so backPropagate can use them right after
        // this call.
        lastDesired = this.getTargets(ind);
        lastDelivered = this.getDelivered(ind);

        return aErrorFunction.computeError(lastDesired, lastDelivered);
    }

    public float[] getLastDesired(){
    	return this.lastDesired;
    }

    public float[] getLastDelivered(){
    	return this.lastDelivered;
    }

    /**
     * Runs a full forward pass for one stored pattern and returns the output population's values.
     */
    private float[] getDelivered(int ind)
    {
        float[] deliveredThisEpoch;

        SupervisedPopulation targetPopulation = this.getOutputPopulation();
        InputSupervisedPopulation inputPop = this.getInputPopulation();
        inputPop.setInput(this.getNumericInputs(ind));

        inputPop.activate();

        this.propagate();

        deliveredThisEpoch = targetPopulation.getOutput();

        return deliveredThisEpoch;
    }

    /**
     * Returns the error function used to display the error: RMSE for
     * regression, classification error otherwise
     */
    public AbstractErrorFunction selectVisuErrorFunction(int[] patterns)
    {
        AbstractErrorFunction aErrorFunction;

        if(this.isRegressive()){
        	aErrorFunction = new RMSEErrorFunction();
        	((RMSEErrorFunction)aErrorFunction).computeVarianceDesired(entries, patterns);
        }
        else
        	aErrorFunction = new ClassificationErrorFunction();

        return aErrorFunction;
    }

    /**
     * Runs a forward pass on raw inputs rather than a stored pattern, then returns what the
     * training error function's computeErrors gives for these targets and outputs.
     */
    public float[] testAPattern(float[] inputs, float[] targets){

    	float[] delivered;
        SupervisedPopulation targetPopulation = this.getOutputPopulation();
        InputSupervisedPopulation inputPop = this.getInputPopulation();


        inputPop.setInput(inputs);

        inputPop.activate();

        this.propagate();

        delivered = targetPopulation.getOutput();

    	return this.errorFunction.computeErrors(targets, delivered);
    }


    /**
     * Splits the patterns into nbFold contiguous folds, the last one also taking the remainder.
     * Each ordered pair of different folds serves once as test and validation, while the rest are
     * learned, giving nbFold * (nbFold - 1) runs. Each run re-randomizes the weights. The method
     * returns the mean test error, and the three confusion matrices add up over all runs.
     */
    public float crossValid(int nbFold) throws DynNetException
    {
        float testErrorµ=0.0f;

        //regarder le nb de fold
        int szFold = this.getNbPattern()/nbFold;
        int rstFold = this.getNbPattern()%nbFold;

        int nbCV = 0;

        InputSupervisedPopulation inputPop = this.getInputPopulation();
        SupervisedPopulation outputPop = this.getOutputPopulation();
        float inputs[] = null;
        float outputs[] = null;
        float outputsSorted[] = null;
        int indexMaxOutput = 0;
        int indexMaxTarget = 0;
        float maxOutput = 0.0f;
        float maxTarget = 0.0f;

        int nbTarget = this.entries.getNbTarget();

        // The matrices are reset once here, not per run, so their counts add up over all runs.
        this.learnCF = new int[nbTarget][nbTarget];
        this.testCF  = new int[nbTarget][nbTarget];
        this.validationCF  = new int[nbTarget][nbTarget];

        int debutCur1, finCur1, debutCur2, finCur2;

        for(int p = 0; p < nbFold; p++ )
        {
            for(int v = 0; v < nbFold; v++ )
            {
                if( p != v )
                {
                    nbCV++;
                    debutCur1 = Math.round(szFold*p);
                    finCur1 = Math.round(debutCur1+szFold);
                    if( p == nbFold-1 )
                    {
                        finCur1 = finCur1 + rstFold;
                    }

                    debutCur2 = Math.round(szFold * v);
                    finCur2 = Math.round(debutCur2+szFold);
                    if( v == nbFold-1 )
                    {
                        finCur2 = finCur2 + rstFold;
                    }

                    // Each run replaces all three pattern sets, so after the method returns the
                    // entries keep the split of the last run.
                    clearPatterns(Patterns.LEARN);
                    clearPatterns(Patterns.TEST);
                    clearPatterns(Patterns.VALIDATION);

                    Collection<Integer> learnPatterns = new ArrayList<Integer>();
                    Collection<Integer> testPatterns = new ArrayList<Integer>();
                    Collection<Integer> validationPatterns = new ArrayList<Integer>();

                    // A pattern in the test fold is never also placed in validation, since the
                    // test check comes first.
                    for(int i = 0; i < this.getNbPattern(); i++ )
                    if( (i>=debutCur1) && (i<finCur1))
                    {
                            testPatterns.add(new Integer(i));
                    }
                    else if( (i>=debutCur2) && (i<finCur2))
                    {
                        validationPatterns.add(new Integer(i));
                    }
                    else
                    {
                        learnPatterns.add(new Integer(i));
                    }

                    entries.setPatterns(Patterns.LEARN, learnPatterns);
                    entries.setPatterns(Patterns.TEST, testPatterns);
                    entries.setPatterns(Patterns.VALIDATION, validationPatterns);

                    // Each run starts from new weights so earlier runs do not leak into it.
                    this.initializeConnections();

                    this.learn();
                    this.test();

                    // Adds the test error reported by test() for this run; dividing by nbCV at the
                    // end averages it.
                    testErrorµ += this.testError;

                    /* learnCF             C'est la matrice de confusion

                     O                                   0 1 2 3
                     u                                  -------
                     t                                 0|X X X X
                     p                                 1|X X X X
                     u                                 2|X X X X
                     t                                 3|X X X X

                    D un point de vue tableau, c'est
                             [][] -> 1er[] = target, 2eme[] = output
                     */

                    // Phase d'apprentissage
                    for(int p1 = 0; p1 < this.getNbPattern(Patterns.LEARN); p1++ )
                    {

                        // The row is the index of the largest target and the column the index of
                        // the largest output; ties resolve to the lowest index because the
                        // comparison is strict.
                        int pattNum = this.getPatterns(Patterns.LEARN)[p1];

                        inputs = getNumericInputs(pattNum);
                        outputs = getTargets(pattNum);
                        inputPop.setInput(inputs);
                        inputPop.activate();

                        this.propagate();

                        outputsSorted = outputPop.getOutput();

                        indexMaxOutput = 0;
                        indexMaxTarget = 0;
                        maxOutput = outputsSorted[0];
                        for( int j = 1; j < outputsSorted.length; j++ )
                        {
                            if( maxOutput < outputsSorted[j])
                            {
                                maxOutput = outputsSorted[j];
                                indexMaxOutput = j;
                            }
                        }

                        maxTarget = outputs[0];
                        for( int j = 1; j < outputs.length; j++ )
                        {
                            if( maxTarget < outputs[j])
                            {
                                maxTarget = outputs[j];
                                indexMaxTarget = j;
                            }
                        }

                        learnCF[indexMaxTarget][indexMaxOutput]++;
                    }

                    for(int p1 = 0; p1 < this.getNbPattern(Patterns.TEST); p1++ )
                    {

                        int pattNum = this.getPatterns(Patterns.TEST)[p1];

                        inputs = getNumericInputs(pattNum);
                        outputs = getTargets(pattNum);
                        inputPop.setInput(inputs);
                        inputPop.activate();

                        this.propagate();

                        outputsSorted = outputPop.getOutput();

                        indexMaxOutput = 0;
                        indexMaxTarget = 0;
                        maxOutput = outputsSorted[0];
                        for( int j = 1; j < outputsSorted.length; j++ )
                        {
                            if( maxOutput < outputsSorted[j])
                            {
                                maxOutput = outputsSorted[j];
                                indexMaxOutput = j;
                            }
                        }

                        maxTarget = outputs[0];
                        for( int j = 1; j < outputs.length; j++ )
                        {
                            if( maxTarget < outputs[j])
                            {
                                maxTarget = outputs[j];
                                indexMaxTarget = j;
                            }
                        }

                        testCF[indexMaxTarget][indexMaxOutput]++;
                    }

                    for(int p1 = 0; p1 < this.getNbPattern(Patterns.VALIDATION); p1++ )
                    {

                        int pattNum = this.getPatterns(Patterns.VALIDATION)[p1];

                        inputs = getNumericInputs(pattNum);
                        outputs = getTargets(pattNum);
                        inputPop.setInput(inputs);
                        inputPop.activate();

                        this.propagate();

                        outputsSorted = outputPop.getOutput();

                        indexMaxOutput = 0;
                        indexMaxTarget = 0;
                        maxOutput = outputsSorted[0];
                        for( int j = 1; j < outputsSorted.length; j++ )
                        {
                            if( maxOutput < outputsSorted[j])
                            {
                                maxOutput = outputsSorted[j];
                                indexMaxOutput = j;
                            }
                        }

                        maxTarget = outputs[0];
                        for( int j = 1; j < outputs.length; j++ )
                        {
                            if( maxTarget < outputs[j])
                            {
                                maxTarget = outputs[j];
                                indexMaxTarget = j;
                            }
                        }

                        validationCF[indexMaxTarget][indexMaxOutput]++;
                    }
                }
            }
        }

        return (testErrorµ/nbCV);
    }

    /**
     * Recomputes one confusion matrix by running the network on each given pattern. Only the
     * matrix for the given type is reset and filled; any other type value runs the patterns but
     * counts nothing. An empty array raises DynNetException.
     */
    public void doAnyCycleCF(int[] patterns, int type) throws DynNetException
    {
        if( patterns.length > 0 )// s'il y a un potentiel 1er pattern
        {

            InputSupervisedPopulation inputPop = this.getInputPopulation();
            SupervisedPopulation outputPop = this.getOutputPopulation();
            SupervisedPopulation pop = null;

            float inputs[] = null;
            float outputs[] = null;
            float outputsSorted[] = null;
            int indexMaxOutput = 0;
            int indexMaxTarget = 0;
            float maxOutput = 0.0f;
            float maxTarget = 0.0f;

            int nbTarget = this.entries.getNbTarget();

            switch( type )
            {
                case Patterns.LEARN:
                    this.learnCF = new int[nbTarget][nbTarget];
                    break;
                case Patterns.TEST:
                    this.testCF  = new int[nbTarget][nbTarget];
                    break;
                case Patterns.VALIDATION:
                    this.validationCF  = new int[nbTarget][nbTarget];
                    break;
            }

            for(int p = 0; p < patterns.length; p++ )
            {
                int pattNum = patterns[p];

                inputs = getNumericInputs(pattNum);
                outputs = getTargets(pattNum);

                // The last population is the output layer, whose values give the predicted class.
                pop = (SupervisedPopulation)this.populations.get(this.populations.size()-1);
                inputPop.setInput(inputs);
                inputPop.activate();

                this.propagate();

                outputsSorted = pop.getOutput();

                indexMaxOutput = 0;
                indexMaxTarget = 0;
                maxOutput = outputsSorted[0];
                for( int j = 1; j < outputsSorted.length; j++ )
                {
                    if( maxOutput < outputsSorted[j])
                    {
                        maxOutput = outputsSorted[j];
                        indexMaxOutput = j;
                    }
                }

                maxTarget = outputs[0];
                for( int j = 1; j < outputs.length; j++ )
                {
                    if( maxTarget < outputs[j])
                    {
                        maxTarget = outputs[j];
                        indexMaxTarget = j;
                    }
                }

                switch( type )
                {
                    case Patterns.LEARN:
                        learnCF[indexMaxTarget][indexMaxOutput]++;
                        break;
                    case Patterns.TEST:
                        testCF[indexMaxTarget][indexMaxOutput]++;
                        break;
                    case Patterns.VALIDATION:
                        validationCF[indexMaxTarget][indexMaxOutput]++;
                        break;
                }
            }
        }
        else
        {
            throw new DynNetException("There are no patterns");
        }
    }

    /**
     * Confusion counts indexed [target class][output class], each sized by the number of targets.
     */
    public int[][] learnCF, testCF, validationCF;

    /**
     * Returns if the network is consistant. By implication it has to have at
     * least one connection between input and output.
     */
    public boolean isConsistant()
    {
        InputSupervisedPopulation inputPop = this.getInputPopulation();

        for (int i = 0; i < inputPop.getNbUnits(); i++)
        {
            if (inputPop.isActive(i))
            {
                NeuronUnit input = inputPop.getUnit(i);

                if (isConnectedToOutput(input))
                    return true;
            }
        }

        return false;
    }

    /**
     * A depth-first search over outgoing connections; an output unit ends the search with success,
     * and a unit with no outgoing connections fails its branch.
     */
    private boolean isConnectedToOutput(NeuronUnit unit)
    {
        if (this.getOutputPopulation().contains(unit))
            return true;
        else
        {
            List connections = getOutputConnections(unit);

            for (int i = 0; i < connections.size(); i++)
            {
                SupervisedConnection current = (SupervisedConnection)connections.get(i);
                    
                if( isConnectedToOutput(current.b) )
                    return true;
            }
        }
        return false;
    }

    public void accept(IVisitorPerceptron visitor)
    {
        visitor.visit(this);
    }
    
    
    /**
     * Layer sizes as given to the constructor; addNeuronUnit and removeNeuronUnit do not update
     * them.
     */
    public int[] sizes;

    /**
     * Error function that selects the output delta formula in backPropagate and scores
     * testAPattern.
     */
    public AbstractErrorFunction errorFunction;

    /**
     * Null for regression networks, as set in the constructor.
     */
    ClassificationErrorFunction classificationErrorFunction;
    
    /**
     * One flag per input unit; a switched-off input keeps its first-projection weights fixed
     * during learning.
     */
    private boolean[] activatedInputs;

    
    /**
     * Returns a two-element list: a Float[] of the first projection's weights in connection order,
     * then a copy of the input toggles.
     */
    public Collection getMinimalRepresentation() {
    
    	try {
	    	Collection result = new ArrayList();
	    	
	    	Projection proj = (Projection) projections.get(0);
	    	
	    	Float[] inputConnection = new Float[proj.getNbConnection()];
	    	
	    	for(int i=0;i<proj.getNbConnection();i++)
	    		inputConnection[i] = new Float(proj.getConnection(i).getValue());
	    	
	    	result.add(inputConnection);
	    	
	    	boolean[] newPatRep = this.activatedInputs.clone();
	    	
	    	result.add(newPatRep);
	    	    	
	    	return result;
    	} catch (Throwable t) {
    		// exceptions from the connections are passed on without being declared
    		throw sneakyThrow(t);
    	}
    }
    
    
    /**
     * Restores a list built by getMinimalRepresentation. The length check rejects weights saved
     * before connections were added or removed. The toggle array is taken from the list as is, so
     * it is shared with the list after this call.
     */
    public void updateFromMinimalRepresentation(Collection minimalRepresentation) throws Exception{

    	Projection proj = (Projection) projections.get(0);
    	Float[] inputConnection = (Float[])((ArrayList)minimalRepresentation).get(0);
    	
    	if(proj.getNbConnection()!=inputConnection.length)
    		throw new Exception("Warning : You are trying to update a transformed perceptron with an older state's save.");
    	
    	this.updateConnectionFromMinimalRepresentation(inputConnection);
    	
    	this.activatedInputs = (boolean[])((ArrayList)minimalRepresentation).get(1);
    }
    
    /**
     * Writes weights[i] into connection i of the first projection, in the order
     * getMinimalRepresentation read them.
     */
    private void updateConnectionFromMinimalRepresentation(Float[] weights) throws DynNetException{
    	
        Projection proj;

        try{
        	proj = this.getProjection(0);
    
        	for(int i=0;i<weights.length;i++){    		
        		proj.getConnection(i).setValue(weights[i]);
        	}
        } catch (DynNetException ex) {
            throw ex;
        }
    }


    /**
     * Adds momentum and bias rows to the description built by the parent class.
     */
    protected List getDescriptionList()
    {
        List description = super.getDescriptionList();

        description.add(new String[]{"Momentum:", Float.toString(this.momentum)});
        description.add(new String[]{"Bias:", Boolean.toString(this.bias)});

        return description;
    }

    /**
     * For classification, adds a confusion table for each pattern set that has patterns, then the
     * confidence text; regression gets the parent's description unchanged.
     */
    public String getResultDescription()
    {
    	if(!regression){
	        StringBuffer result = new StringBuffer(super.getResultDescription());
	
	        if (getNbPattern(Patterns.LEARN) > 0)
	            result = result.append(this.getHTMLCF(Patterns.LEARN));
	        if (getNbPattern(Patterns.VALIDATION) > 0)
	            result = result.append(this.getHTMLCF(Patterns.VALIDATION));
	        if (getNbPattern(Patterns.TEST) > 0)
	            result = result.append(this.getHTMLCF(Patterns.TEST));
	
	        result = new StringBuffer(new String(result));
	
	        result = result.append(this.getConfidence());
	
	
	        return new String(result);
    	}
    	else
    		return super.getResultDescription();
    }
    
    
    public String getConfidence(){
    	return new ConfidenceComputer(this).getConfidence();
    }

    /**
     * Re-runs the network over the patterns of the given set to rebuild its confusion matrix, so
     * this overwrites any matrix left by crossValid. A DynNetException, such as an empty set,
     * comes back as the returned text instead of a table.
     */
    protected String getHTMLCF(short usage)
    {
        DecimalFormat df = new DecimalFormat("00.00");

        try
        {
            this.doAnyCycleCF(this.getPatterns(usage), usage);
            
        }
        catch (DynNetException ex)
        {
           	return ex.toString();
        }

        int[][] matrix = null;
        String tableColor2 = null;
        String tableColor1 = null;
        String caption = null;
        
        switch (usage)
        {
            case Patterns.LEARN:
                matrix = this.learnCF;
                tableColor2 = DynNetConstants.HTML_LEARN_COLOR;
                tableColor1 = DynNetConstants.HTML_PALE_LEARN_COLOR;
                caption = "Learn Confusion Matrix";
                break;

            case Patterns.TEST:
                matrix = this.testCF;
                tableColor2 = DynNetConstants.HTML_TEST_COLOR;
                tableColor1 = DynNetConstants.HTML_PALE_TEST_COLOR;
                caption = "Test Confusion Matrix";
                break;

            case Patterns.VALIDATION:
                matrix = this.validationCF;
                tableColor2 = DynNetConstants.HTML_VALIDATION_COLOR;
                tableColor1 = DynNetConstants.HTML_PALE_VALIDATION_COLOR;
                caption = "Validation Confusion Matrix";
                break;

            default:
                throw new IllegalArgumentException("Unknown pattern type: " + usage);
        }

        /* The matrix is	 Output /
         *              Target |
         *
         *					Class0 Class1 Class2
         *				Class0
         *				Class1   X      X		X
         *				Class2   X      X      X
         */

        int nbClass = matrix.length;
        int[] classSumTarget = new int[nbClass];
        int[] classSumOutput = new int[nbClass];
        int targetTotal = 0;
        int correct = 0;

        // Row sums count patterns per target class and column sums count patterns per predicted
        // class; the total and the correct count come from the same pass. For [[8,2],[1,9]] the
        // rows give 10 and 10, the columns 9 and 11, the total 20 and 17 correct.
        for (int r = 0; r < nbClass; r++)
        {
            classSumTarget[r] = 0;
            classSumOutput[r] = 0;

            for (int c = 0; c < nbClass; c++)
            {
                classSumTarget[r] += matrix[r][c];
                classSumOutput[r] += matrix[c][r];
            }
            targetTotal += classSumOutput[r];
            correct += matrix[r][r];
        }

        String[][] cells = new String[nbClass + 1][nbClass + 1];

        for (int r = 0; r < nbClass; r++)
        {
            for (int c = 0; c < nbClass; c++)
            {
                // A target class with no patterns shows raw counts only, which avoids dividing by
                // zero; otherwise each cell is a row percentage, so 8 out of 10 shows as 80.00%
                // (8).
                if (classSumTarget[r]==0)
                {
                    cells[r][c] = new StringBuffer()
                        .append("(").append(matrix[r][c]).append(")")
                        .toString();
                }
                else
                {
                    cells[r][c] = new StringBuffer()
                        .append(df.format(((float) matrix[r][c] / classSumTarget[r]) * 100))
                        .append("%").append(" (").append(matrix[r][c]).append(")")
                        .toString();
                }
            }
            // The last column gives each target class's share of all counted patterns.
            if (targetTotal==0)
            {
                cells[r][nbClass] = new StringBuffer()
                    .append("(").append(classSumTarget[r]).append(")")
                    .toString();
            }
            else
            {
                cells[r][nbClass] = new StringBuffer()
                    .append(df.format(((float) classSumTarget[r] / targetTotal) * 100))
                    .append("%").append(" (").append(classSumTarget[r]).append(")")
                    .toString();
            }
        }

        // The last row gives each predicted class's share of all counted patterns.
        for (int r = 0; r < nbClass; r++)
        {
            if (targetTotal==0)
            {
                cells[nbClass][r] = new StringBuffer()
                    .append("(").append(classSumOutput[r]).append(")")
                    .toString();
            }
            else
            {
                cells[nbClass][r] = new StringBuffer()
                    .append(df.format(((float) classSumOutput[r] / targetTotal) * 100))
                    .append("%").append(" (").append(classSumOutput[r]).append(")")
                    .toString();
            }
        }

        // The corner cell shows overall accuracy; for 17 correct out of 20 it reads 85.00% (17 /
        // 20).
        if (targetTotal==0)
        {
            cells[nbClass][nbClass] = new StringBuffer()
                .append(" (").append(correct).append(" / ").append(targetTotal).append(")")
                .toString();
        }
        else
        {
            cells[nbClass][nbClass] =
                new StringBuffer().append(df.format(((float) correct / targetTotal) * 100))
                .append("%").append(" (").append(correct).append(" / ").append(targetTotal).append(")")
                .toString();
        }

        return HTMLResultsFactory.createCorrelationMatrixTable(tableColor1, tableColor2,
            nbClass, caption, entries.getTargetNames(), cells);
    }

    /**
     * Casting to the type parameter is unchecked and erased, so the throwable leaves as is, while
     * callers infer an unchecked type and need no throws clause. The return type lets them write
     * throw sneakyThrow(t) so the compiler sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
