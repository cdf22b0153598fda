/*
 * K-means clustering built on a competitive network: each node holds a list of pattern indices
 * assigned to it and a prototype rebuilt from those patterns by the population's aggregating
 * function. initializePrototypes spreads the learning patterns over random nodes and computes the
 * first prototypes, so it must run before learning cycles. doCycle then moves each pattern to its
 * winning node, counts the moves in nbChanged, and refreshes prototypes either after each move or
 * once at the end of the cycle when batch is set. The constructor installs a permutation stopping
 * function.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.PermutationStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.AbstractCompetitiveNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitivePopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AbstractAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.AbstractDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.AbstractLearningRateFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KMeans extends AbstractCompetitiveNetwork implements Serializable {

    /**
     * Number of patterns that moved to a different node during the last learning cycle. It is
     * reset at the start of every learning doCycle; a test pass leaves it as it is.
     */
    public int nbChanged;

    /**
     * The population is sized nbNodes by nbInputs, and the shared inputs buffer gets the same
     * width as one pattern's numeric inputs.
     */
    public KMeans(int nbNodes, int nbInputs, AbstractLearningRateFunction fLearningRate, SimpleNumericEntries set, AbstractDistanceFunction distance, AbstractAggregatingFunction aggregating) {
        super(fLearningRate, new PermutationStoppingFunction(), set);
        type = "KMeans";
        population = new CompetitivePopulation(nbNodes, nbInputs, distance, aggregating, classOfNode);
        inputs = new float[nbInputs];
    }

    public String getDescription() {
        return "K gravity centers partitionning (MacQueen, 1967)";
    }

    @Override
    public void initializePrototypes() {
        // Resetting epoch makes a re-initialized network count its training from zero again.
        epoch = 0;
        int nbNodes = population.getNbNodes();
        // Seeding from the clock makes the initial random assignment differ from one run to the
        // next.
        Random rand = new Random(System.currentTimeMillis());
        // Old assignments are dropped first, otherwise a pattern could belong to two nodes after
        // re-initialization.
        for (int n = 0; n < nbNodes; n++) {
            population.getNode(n).patternList.clear();
        }
        // Each LEARN pattern goes to a random node. A node may receive none, and
        // updatePrototypes then leaves its prototype unchanged.
        for (int p = 0; p < getNbPattern(Patterns.LEARN); p++) {
            Node node = population.getNode(rand.nextInt(nbNodes));
            int pattern = getPatterns(Patterns.LEARN)[p];
            node.patternList.addElement(new Integer(pattern));
        }
        // Every prototype is rebuilt from the fresh assignment.
        updatePrototypes();
    }

    public void updatePrototypes() {
        for (int n = 0; n < population.getNbNodes(); n++) {
            updatePrototypes(population.getNode(n));
        }
    }

    /**
     * The prototype starts as the first pattern's inputs, and each further pattern is folded in
     * with its position as count: with three patterns, update is called with p=1, then p=2. A node
     * with an empty list keeps its previous prototype.
     */
    public void updatePrototypes(Node node) {
        if (node.patternList.size() != 0) {
            node.prototype = getNumericInputs(((Integer) node.patternList.get(0)).intValue());
            for (int p = 1; p < node.patternList.size(); p++) {
                float[] x = getNumericInputs(((Integer) node.patternList.get(p)).intValue());
                population.getAggregatingFunction().update(p, node.prototype, x);
            }
        }
    }


    //------------------------------------------------------------------------------

    public float doCycle(int[] patterns, boolean learn) {
        // Only learning cycles reset the move count, so a test pass leaves the last learning
        // result readable.
        if (learn)
            nbChanged = 0;
        float mean = 0;
        // Labels are cleared and rebuilt from this cycle's winners.
        clearLabels();
        Node best;
        int newnumber;
        for (int p = 0; p < patterns.length; p++) {
            newnumber = patterns[p];
            best = findWinner(newnumber);
            updateLabels(newnumber, best);
            // A pattern moves only when its winner is not already the node holding it.
            if (learn && !best.hasPattern(newnumber)) {
                nbChanged++;
                // The previous owner is looked up from the node lists, which assumes
                // initializePrototypes placed every learning pattern in some node.
                Node n = population.findNodeHavingPattern(newnumber);
                // Passing an Integer object removes that value by equality; remove with an int
                // would remove by position.
                n.patternList.remove(new Integer(newnumber));
                best.patternList.addElement(new Integer(newnumber));
                // In online mode both affected prototypes are recomputed at once, so later
                // patterns in the same cycle are matched against the new centres.
                if (!batch) {
                    updatePrototypes(best);
                    updatePrototypes(n);
                }
            }
            // The winner's value is summed to give the cycle's mean.
            mean += best.value;
        }
        // In batch mode all prototypes are rebuilt once; when no pattern moved they would come out
        // unchanged, so the rebuild is skipped.
        if (learn && batch && nbChanged > 0) {
            updatePrototypes();
        }
        // An empty pattern array gives 0 divided by 0, which is NaN in float arithmetic.
        return mean / patterns.length;
    }

    // Visitor Pattern
    public void accept(KMeansIVisitor visitor) {
        visitor.visit(this);
    }


    // UI support

    public static List getStoppingFunctionList() {
        // Fully qualified class names of the stopping functions offered for this model.
        List list = new ArrayList(2);
        list.add("fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.PermutationStoppingFunction");
        list.add("fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction");
        return list;
    }

    /**
     * Fully qualified class names of the aggregating functions offered for this model.
     */
    public List getAggregatingFunctions() {
        List list = new ArrayList();
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.KMeansEuclideanAggregatingFunction");
        list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AADTWAggregatingFunction");
        return list;
    }

    /**
     * Label and value pairs describing the current configuration.
     */
    protected List getDescriptionList() {
        List l = new ArrayList();
        l.add(new String[]{"Architecture:", getLayersDescription()});
        l.add(new String[]{"Batch:", Boolean.toString(batch)});
        l.add(new String[]{"Stopping function:", stoppingFunction.getFullDescription()});
        l.add(new String[]{"Distance function:", population.getDistanceFunction().getType()});
        l.add(new String[]{"Agregating function:", population.getAggregatingFunction().getType()});
        return l;
    }

}
