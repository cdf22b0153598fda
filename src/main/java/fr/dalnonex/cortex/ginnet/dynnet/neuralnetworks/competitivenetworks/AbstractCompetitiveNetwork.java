package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ClusteringMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ModelFromDynNetCreationException;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AbstractAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.AbstractDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.AbstractLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation.ModelFromDynNetFactory;
import fr.dalnonex.cortex.ginnet.dynnet.utils.results.HTMLResultsFactory;
import fr.dalnonex.cortex.ginnet.gui.charts.NodePrototypeChart;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/**
* Some methods of the abstract class of all the competitive neural networks.
*/
 public abstract class AbstractCompetitiveNetwork extends AbstractNeuralNetwork implements ClusteringMethod {

	/**
	 * Filled by setInputAttributes; getLayersDescription reads its length, so one pattern must
	 * have been loaded before that call.
	 */
	public float[] inputs; // value of the numeric inputs (for one specific pattern)

	public String classOfNode = Node.class.getName();

	public CompetitivePopulation population;

	public AbstractCompetitiveNetwork(AbstractLearningRateFunction lRFunction, AbstractStoppingFunction stoppingFunction, SimpleNumericEntries entries) {
		super(lRFunction, stoppingFunction, entries);
	}

	/*
	 * set DistanceFunction and AggregatingFunction
	 */
	public void setDistanceFunction(AbstractDistanceFunction distanceFunction) {
			population.setDistanceFunction(distanceFunction);
	}

	public void setAggregatingFunction(AbstractAggregatingFunction aggregatingFunction) {
			population.setAggregatingFunction(aggregatingFunction);
	}

	public void setInputAttributes(int pattern) {
		inputs = getNumericInputs(pattern);
	}

	/**
	 * Shows each prototype
	 */
	public void showPrototypes(){
		population.showPrototypes();
	}

    public void showRate(){
        for (int indexNode=0; indexNode < population.getNbNodes() ; indexNode++) {
		   Node node = population.getNode(indexNode);
		   System.out.println("NUMBER OF TIME THE NODE HAS WON :"+node.rate);
        }
    }

	/*
	 * Initializes the neurons' weights with randomly chosen patterns
	 */
	public void initializePrototypes() {
		int numberPat;
		int j, ite;
		Node node;
		// Seeded from the clock, so each run picks different starting patterns.
		Random random = new Random(System.currentTimeMillis());
		epoch=0;
		// nextInt below throws if this count is zero, so the set read here must hold at least one
		// pattern.
		numberPat=getNbPattern(Patterns.LEARN);

		for(ite=0; ite<population.getNbNodes(); ite++){
			node=population.getNode(ite);
			// Nodes draw independently, so two nodes can start on the same pattern.
			int t = random.nextInt(numberPat);
			float[] entries=getNumericInputs(getPatterns(Patterns.LEARN)[t]);

			// Only the first prototype.length inputs of the drawn pattern are copied.
			for (j=0; j<node.prototype.length; j++)
				node.prototype[j] = entries[j];
		}
	}

	/*
	 * Initializes the neurons' weights inside the interval [min; max]
	 */
	public void initializePrototypes(float min, float max) {
		// The range [0; 0] falls back to copying random patterns rather than drawing from the
		// interval.
		if ((min==0) && (max==0)) {
			initializePrototypes();
			return;
		}
		else{
			population.initializePrototypes(min,max);
			epoch=0;
		}
	}
	
	public void initializePrototypes(String cortexPrototypesFile) {
		System.out.println("[ Initialize prototypes changed! ]");
		
		try{
			CategorizationCorpus cc = new CategorizationCorpus(cortexPrototypesFile);
			
			epoch=0;
			Node node;
			int i=0, j;
			// Node ite takes the attributes of entry ite of the file, in order, so the file needs
			// at least as many entries as there are nodes.
			for(int ite=0; ite<population.getNbNodes(); ite++){
				node=population.getNode(ite);
				j=0;
				Attribute[] attributes = cc.getAttributes(i);
				for(int attributeIt=0; attributeIt<node.prototype.length; attributeIt++){
					// Every attribute used must be numerical, or the cast fails. Any failure is
					// rethrown unchecked, and nodes already filled keep their new values.
					node.prototype[attributeIt] = ((NumericalAttribute)attributes[j++]).value;
				}
				i++;
			}
		}catch (Exception e){
			e.printStackTrace();
			throw new IllegalArgumentException("Prototypes could not be read from " + cortexPrototypesFile, e);
		}
	}

	public void writePrototypes(String cortexPrototypesFile) {
			population.writePrototypes(cortexPrototypesFile);
	}
	

    /*
      * Modification of the weights at each pass of the corpus
      */
    public float doCycle(int[] order, boolean nottested) {
		// Labels and win lists are rebuilt from scratch each pass, so they only reflect the
		// current order.
		clearLabels();

        // Resetting rate for each node
        for(int ite = 0; ite < population.getNbNodes(); ite++) {
		   Node node = population.getNode(ite);
		   node.rate = 0;
           node.patternList.clear();
        }

        // For each pattern, we find the winner node and sum up its value
		float overallError = 0;
		// order must hold at least one pattern index, since the averages below divide by its
		// length.
		for(int ite = 0; ite<order.length; ite++) {
			Node  winner = findWinner(order[ite]); // Winner node in the population
            System.out.println("add " + order[ite]);
            winner.patternList.add(new Integer(order[ite]));
            winner.rate=winner.rate+1;
			updateLabels(order[ite], winner);
			// winner.value is the winner's aggregating value for this pattern, so the result is
			// its mean over the pass.
			overallError += winner.value;

		}

        for(int ite2 = 0; ite2 < population.getNbNodes(); ite2++){
            Node  node = population.getNode(ite2);
            node.rate /= order.length;
        }

		return overallError/order.length;
	}

	/**
	 * Method to find the winner node for a given pattern
	 * @return the node that wins
	 */
	public Node findWinner(int  numberPattern) {
		float patternToTest[] = getNumericInputs(numberPattern);
		return findWinner(patternToTest);
	}

	/**
	 * Considers this array as the pattern(has no actual id) which is being processed
	 * @return the node that wins
	 */
	public Node findWinner(float patternToTest[]) {

		/* Here we compute the value and the index of the winner node */
		this.population.computeNodeValues(patternToTest);
		return this.population.findWinner();
	}

	public float[] getPrototypes(int patternID) {
		// Returns the winner's own array, not a copy, so writing to it changes the node.
		return findWinner(patternID).prototype;
	}

	public int getNbPrototypes() {
			return this.population.getNbNodes();
	}

	public List getDistanceFunctions() {
		List<String> v = new ArrayList<String>();
		v.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction");
		v.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.DTWDistanceFunction");
		return v;
	}

	public List getAggregatingFunctions() {

		List<String> v = new ArrayList<String>();
		v.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction");
		v.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AADTWAggregatingFunction");
		return v;
	}

	protected String getLayersDescription() {
		StringBuffer result = new StringBuffer().append(inputs.length).append(" x ").append(this.population. getNbNodes());
		return new String(result);
	}

	public String getResultDescription() {
		int nbNodes = this.population.getNbNodes();
		int nbClasses = this.getNbAttribute();
		StringBuffer prototypeDescription = new StringBuffer();
		Node node;
		String nodeLabel;
		float nbPatNode;
		DecimalFormat df = new DecimalFormat("#.#####");

		// Each node gets a row per attribute or per label it won, whichever is more, and the header
		// cells span one more row to cover them plus the title row.
		String node_label_distribution[];

		for (int i=0; i<nbNodes; i++) {
			node = this.population.getNode(i);

			// Labels are null until a cycle has filled them; the node then shows an empty table.
			if (node.labels == null)
				node.labels = new Hashtable();
			Hashtable labelRepartition = node.getLabelRepartition();
			nbPatNode = node.getNbPatterns();
			int nbRows = Math.max(nbClasses, labelRepartition.size());
			node_label_distribution = new String[nbRows];


			Enumeration e = labelRepartition.keys();
			int nbClass = 0;
			while (e.hasMoreElements()) {
				nodeLabel = (String) e.nextElement();
				float count = ((Integer) labelRepartition.get(nodeLabel)).floatValue();
				// The label class with the information
				node_label_distribution[nbClass]= Math.round(count/nbPatNode*100f)+"% ("+(int) count +" patterns) "+nodeLabel;
				nbClass++;
			}
			// Completing rest of table with spaces if no pattern matches this class
			while (nbClass < nbRows)
				node_label_distribution[nbClass++]="";

			// One HTML block per node, with a separator row after every node but the last.
			prototypeDescription
			// A nice comment for identifying the prototype in the html code
			.append("<!-- Node#").append(i).append(" -->\n")
			// The line header describes the prototype's label and value
			.append("<tr>\n")
			// The column with the node number, it occupies multiple rows
			.append("\t<th align=\"center\" rowspan=\"").append(nbRows+1).append("\">").append("Node #").append(i).append(":</th>\n")
			// The column with the node image display, it occupies multiple rows
			.append("\t<td align=\"center\" rowspan=\"").append(nbRows+1).append("\">").append(NodePrototypeChart.getImageHTML(node)).append("</td>\n")
			// The node distribution column title 
			.append("<td align=\"center\"><b>Labels repartition:</b></td>\n")
			// The column with the value of the prototype of the node
			.append("\t<td align=\"center\"><b>Prototype values:</b></td>\n")
			// End of line
			.append("</tr>\n");
			// And now each line follows the same scheme for each prototype
			for (int j=0; j<nbRows; j++)
			// On each line we add the value of the label distribution in the node and its  coordinate in the prototype
			prototypeDescription
			.append("<tr>\n")
			.append("\t<td align=\"center\">").append(node_label_distribution[j]).append("</td>")
			.append("\t<td align=\"center\">").append(j < nbClasses ? df.format(node.prototype[j]) : "").append("</td>\n")
			.append("</tr>\n");
			// Finally we draw a separator line between the prototypes to see the border
			if (i<(nbNodes-1))
				prototypeDescription.append("<tr>\n\t<td colspan=\"4\"><hr></td>\n</tr>\n");
		}
		nodeLabel = null;
		
		return new StringBuffer()
		.append(super.getResultDescription())
		.append(HTMLResultsFactory.createDescriptionTable("Prototypes:", new String(prototypeDescription)))
		.toString();
	}
	
	public void saveAsExternalJar(File directory, String newModelFileName)
	throws IOException, ModelFromDynNetCreationException {
		
		try{
			ModelFromDynNetFactory.saveModelAsJar(this, directory, newModelFileName);
		}
		catch(IllegalArgumentException ex){
			throw ex;
		}
		catch(IOException ex){
			throw ex;
		}
		catch(ModelFromDynNetCreationException ex){
			throw ex;
		}
	}
	
	/**
	 * Creates the table on first use, otherwise empties it, so every node has a non-null, empty
	 * table before a pass.
	 */
	protected void clearLabels() {
		for (int i = 0; i < this.population.getNbNodes(); i++) {
			Node node = this.population.getNode(i);
			if (node.labels == null)
				node.labels = new Hashtable<String, List>();
			else
				node.labels.clear();
		}
	}

	protected void updateLabels(int patternIndex, Node node) {
		if (node.labels == null)
			node.labels = new Hashtable<String, List>();

		// Maps each label to the list of pattern indices won by this node.
		String patLabel = entries.getLabel(patternIndex);

		List patternsWithThisLabel;
		if (!node.labels.containsKey(patLabel))
			patternsWithThisLabel = new ArrayList<Integer>();
		else
			patternsWithThisLabel = (List) node.labels.get(patLabel);
		patternsWithThisLabel.add(new Integer(patternIndex));
		// Needed for a new list; for an existing one it rewrites the same entry.
		node.labels.put(patLabel, patternsWithThisLabel);
	}
}
