/*
 * A self-organizing map whose nodes sit on a grid of up to three dimensions. The constructor
 * multiplies the grid sizes into a node count, builds KohonenNode instances and gives each node
 * its x, y, z coordinates. doCycle loads each pattern into the shared inputs buffer, computes node
 * values and takes the winner. When learning, updatePrototypes moves every node toward that input
 * by the learning rate times a kernel of the node's topological distance to the winner. The kernel
 * width comes from epoch and maxTime, and doCycle returns the mean winner value over the patterns.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.AbstractCompetitiveNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitivePopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AbstractAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.AbstractDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.AbstractLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.DecreasingLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions.AbstractKernelFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.AbstractTopologyFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Kohonen self-organizing map whose nodes lie on a grid of up to three dimensions.
 */
public class Kohonen extends AbstractCompetitiveNetwork implements Serializable {

    /**
     * Grid extents default to 1, so a missing dimension adds one layer and leaves the node count
     * unchanged.
     */
    protected int xSize = 1;
    protected int ySize = 1;
    protected int zSize = 1;
    /**
     * Passed with epoch to the kernel function to compute its sigma.
     */
    public int maxTime = 1000;
    public AbstractTopologyFunction topologyFunction;
    public AbstractKernelFunction kernelFunction;
    /**
     * Cached node class, shared by all instances and loaded only on first construction.
     */
    static Class kohonenNodeClass;

    /**
     * Uses a learning rate of 0.5, a decreasing learning rate function and a time stopping
     * function.
     */
    public Kohonen(int nbInputs, int[] gridSizes, AbstractTopologyFunction topologyFunction, AbstractKernelFunction kernelFunction, SimpleNumericEntries set, AbstractDistanceFunction distance, AbstractAggregatingFunction aggregating) {
        this(nbInputs, gridSizes, 0.5f, topologyFunction, kernelFunction, new DecreasingLearningRateFunction(), new TimeStoppingFunction(), set, distance, aggregating);
    }

    public Kohonen(int nbInputs, int[] gridSizes, float learningParam, AbstractTopologyFunction topoFunction, AbstractKernelFunction fKernel, AbstractLearningRateFunction fLearning, AbstractStoppingFunction stoppingFunction, SimpleNumericEntries set, AbstractDistanceFunction distance, AbstractAggregatingFunction aggregating) {
        super(fLearning, stoppingFunction, set);
        type = "Kohonen";
        if (gridSizes.length == 0) {
            throw new IllegalArgumentException("gridSizes must be greater than 0");
        }
        // Extra dimensions are only reported; the code below reads at most the first three sizes.
        if (gridSizes.length > 3) {
            System.err.println("gridSizes must be lower than 4 (Only the first three dimensions will be initialized)");
        }
        // The learning parameter becomes the starting rate of the learning rate function.
        getLearningRateFunction().learningRate = learningParam;
        // classOfNode must be set before the population is built, so that it creates KohonenNode
        // instances; the casts in the coordinate loop rely on this.
        classOfNode = (kohonenNodeClass == null ? (kohonenNodeClass = Kohonen.loadClass("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode")) : kohonenNodeClass).getName();
        topologyFunction = topoFunction;
        kernelFunction = fKernel;
        inputs = new float[nbInputs];
        // The node count is the product of the given sizes: {4, 3} gives 12 nodes.
        int nbNodes = gridSizes[0];
        if (gridSizes.length > 1) {
            nbNodes *= gridSizes[1];
        }
        if (gridSizes.length > 2) {
            nbNodes *= gridSizes[2];
        }
        population = new CompetitivePopulation(nbNodes, nbInputs, distance, aggregating, classOfNode);
        if (gridSizes.length >= 1) {
            xSize = gridSizes[0];
        }
        if (gridSizes.length >= 2) {
            ySize = gridSizes[1];
        }
        if (gridSizes.length >= 3) {
            zSize = gridSizes[2];
        }
        // Set node coordinates
        int n = 0;
        // x varies fastest, so node n lies at x = n % xSize, y = (n / xSize) % ySize, z = n /
        // (xSize * ySize); on a 4 x 3 grid node 5 gets x=1, y=1, z=0.
        for (int z = 0; z < zSize; z++) {
            for (int y = 0; y < ySize; y++) {
                for (int x = 0; x < xSize; x++) {
                    ((KohonenNode) population.getNode(n)).x = x;
                    ((KohonenNode) population.getNode(n)).y = y;
                    ((KohonenNode) population.getNode(n)).z = z;
                    n++;
                }
            }
        }
    }

    public String getDescription() {
        return "Auto-Organizing Maps (Kohonen, 1982 & 1989)";
    }

    //------------------------------------------------------------------------------

    public float doCycle(int[] patterns, boolean learn) {
        KohonenNode kwinner = null;
        float mean = 0;
        clearLabels();

        for (int p = 0; p < patterns.length; p++) {
            int newnumber = patterns[p];
            // Per-pattern hook, called before this pattern's inputs are loaded.
            doCycle(newnumber);
            // Find winner
            setInputAttributes(newnumber);
            // Node values are computed from the shared inputs buffer just filled for this pattern.
            population.computeNodeValues(inputs);
            kwinner = getWinner();
            // Without a winner the pattern is neither learned nor labelled nor added to the mean,
            // but it still counts in the divisor.
            if (kwinner != null) {
                if (learn) {
                    // Learning is online: the map is adapted after each pattern, so later patterns
                    // see the moved prototypes.
                    updatePrototypes(kwinner);
                }
                updateLabels(newnumber, kwinner);
                mean += kwinner.value;
            }
        }
        // An empty pattern array gives 0 divided by 0, which is NaN.
        return mean / patterns.length;
    }

    /**
     * Does nothing here; subclasses can override it to act per pattern.
     */
    protected void doCycle(int number) {}

    /**
     * The cast holds because the constructor builds the population from KohonenNode.
     */
    protected KohonenNode getWinner() {
        return (KohonenNode) population.findWinner();
    }

    /**
     * Adapts every node toward the current inputs buffer, so it must be called after that buffer
     * holds the pattern won by x. The learning rate function is advanced once per call, that is
     * once per learned pattern. Each node's step is learningRate times the kernel of its
     * topological distance to x.
     */
    public void updatePrototypes(Node x) {
        float rate;
        learningRateFunction.update();
        float kernelSigma = kernelFunction.computeSigma(epoch, maxTime);
        for (int i = 0; i < population.getNbNodes(); i++) {
            KohonenNode neighbour = (KohonenNode) population.getNode(i);
            float distance = topologyFunction.f(neighbour, (KohonenNode) x, getGridSizes());
            float neighb = kernelFunction.f(distance, kernelSigma);
            rate = getLearningRateFunction().learningRate * neighb;
            population.adapt(neighbour, rate, inputs);
        }
    }

    /**
     * Unused dimensions are reported as 1.
     */
    public int[] getGridSizes() {
        return new int[]{xSize, ySize, zSize};
    }

    // Visitor pattern
    public void accept(IVisitorKohonen visitor) {
        visitor.visit(this);
    }

    // UI support ------------------------------------------
    public static List getKernelFunctionList() {
        List list = new ArrayList();
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions.BubbleKernelFunction");
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions.Gaussian1KernelFunction");
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions.Gaussian2KernelFunction");
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions.WinnerKernelFunction");
        return list;
    }

    public static List getTopologyFunctionList() {
        List list = new ArrayList();
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.LineTopologyFunction");
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.RingTopologyFunction");
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.RectTopologyFunction");
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.HexaTopologyFunction");
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.CubeTopologyFunction");
        return list;
    }

    protected List getDescriptionList() {
        // Appends the map-specific entries to the superclass description.
        List l = super.getDescriptionList();
        l.add(new String[]{"Sizes of the map:", new StringBuffer().append(xSize).append(" x ").append(ySize).append(" x ").append(zSize).toString()});
        l.add(new String[]{"Kernel function:", kernelFunction.getType()});
        l.add(new String[]{"Topoly function:", topologyFunction.getFullDescription()});
        return l;
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, with the ClassNotFoundException kept as
     * its cause.
     */
    static Class loadClass(String args) {
        try {
            return Class.forName(args);
        } catch (ClassNotFoundException iex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(iex);
        }
    }
}
