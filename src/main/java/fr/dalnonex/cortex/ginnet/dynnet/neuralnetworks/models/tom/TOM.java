package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.tom;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AbstractAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.AbstractDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.AbstractLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.Kohonen;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions.WinnerKernelFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.LineTopologyFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * R??seaux TOM (Temporal Organisation Map) : carte de Kohonen ?? une dimension.
 * 
 */

public class TOM extends Kohonen {

	/**
	 *  Descendant qui fut feuille KFF actuellement utilis??e
	 *  
	 */	
	protected KohonenNode lastKFF;
	
	/**
	 *  Vitesse de propagation.
	 *  
	 */	
	public float propagationSpeed;
	
	/**
	 *  Intervalle de temps entre deux stimuli.
	 *  
	 */	
	public float interstimulusTimeInterval;
	
	/**
	 *  Force de l'interaction.
	 *  
	 */	
	public float interactionStrength;
	
	/**
	 *  Ecart-type de la force de l'interaction
	 *  
	 */	
	public float sigmaInteractionStrength;

	/**
	 *  Ecart-type initial du bruit ajout??.
	 *  
	 */	
	public float initialSigma;

	/**
	 *  Ecart-type final du bruit ajout??.
	 *  
	 */	
	public float finalSigma;
	
	/**
	 * Seeded with the current time, so shuffles, the initial KFF and the noise differ from run to
	 * run.
	 */
	private Random random;
	
	/**
	 * Candidate KFF centres, written and read only inside getWinner.
	 */
	private float kPlus, kMinus;
	
	/**
	 * Starts at 0, so the first interval equals the first pattern index.
	 */
	private int lastPatternIndex;

	/**
	 * Cr??e une carte de Kohonen TOM ?? une dimension avec des param??tres par d??faut.
	 * 
	 * @param nbInputs
	 *            Nombre d'entr??es
	 * @param sizes
	 *            Nombre d'units maximum
	 * @param entries
	 * @param aggregatingFunction
	 * @param distanceFunction
	 */

	public TOM(int nbInputs, int[] sizes,
			SimpleNumericEntries entries, AbstractDistanceFunction distanceFunction,
			AbstractAggregatingFunction aggregatingFunction) {
		// Defaults are rate 0.1, propagation speed 1, interval 1, interaction strength 5, its
		// sigma 15, and noise sigma going from 15 down to 0.1.
		this(nbInputs, sizes, 0.1F, new ConstantLearningRateFunction(), new TimeStoppingFunction(),
				entries, distanceFunction, aggregatingFunction, 1, 1, 5, 15,
				15, 0.1F);
	}

	/**
	 * Cr??e un r??seau de Kohonen "one dimension" en pr??cisant les param??tres de
	 * fonctionnement.
	 * 
	 * @param nbInputs
	 *            Nombre d'entr??es.
	 * @param sizes
	 *            Nombre d'units maximum.
	 * @param learningRate
	 *            Vitesse d'apprentissage.
	 * @param learningRateFunction
	 *            Fonction d'ajustement de la vitesse d'apprentissage.
	 * @param stoppingFunction
	 *            Fonction d'arr??t.
	 * @param entries
	 * @param distanceFunction
	 * @param aggregatingFunction
	 * @param propagationSpeed
	 *            Vitesse de propagation.
	 * @param interstimulusTimeInterval
	 *            Intervalle de temps entre deux stimuli.
	 * @param interactionStrength
	 *            Force de l'interaction.
	 * @param sigmaInteractionStrength
	 *            Ecart-type de la force de l'interaction.
	 * @param initialSigma
	 *            Ecart-type initial du bruit ajout??.
	 * @param finalSigma
	 *            Ecart-type final du bruit ajout??.
	 */
	public TOM(int nbInputs, int[] sizes, float learningRate,
			AbstractLearningRateFunction learningRateFunction, AbstractStoppingFunction stoppingFunction,
			SimpleNumericEntries entries, AbstractDistanceFunction distanceFunction,
			AbstractAggregatingFunction aggregatingFunction,
			float propagationSpeed, float interstimulusTimeInterval,
			float interactionStrength, float sigmaInteractionStrength,
			float initialSigma, float finalSigma) {
		super(nbInputs, sizes, learningRate,
			new LineTopologyFunction(), new WinnerKernelFunction(), learningRateFunction, 
			stoppingFunction, entries, distanceFunction, aggregatingFunction);
		type = "TOM";

		// Checked after super has built the map. getWinner treats x as the only coordinate and
		// indexes nodes by it.
		if(sizes.length > 1) {
			throw new IllegalArgumentException("TOM doesn't manage more than 1D map");
		}		
		
		this.propagationSpeed = propagationSpeed;
		this.interstimulusTimeInterval = interstimulusTimeInterval;
		this.interactionStrength = interactionStrength;
		this.sigmaInteractionStrength = sigmaInteractionStrength;
		this.initialSigma = initialSigma;
		this.finalSigma = finalSigma;
		random = new Random(System.currentTimeMillis());

		// Initialise la position de la feuille KFF (kernel)
		// par un tirage au hasard
		lastKFF = (KohonenNode)population.getNode(random.nextInt(population.getNbNodes()));
		System.out.println("lasKFF = " + lastKFF.x);
	}

	/**
	 * Retourne la description du mod??le.
	 * 
	 */
	public String getDescription() {
		return "Temporal Organization Map (Wiemer and al., 2000)";
	}

	/**
	 * Retourne la liste des fonctions de topologies utilisables avec le Kohonen
	 * TOM.
	 * 
	 */
	public static List getTopologyFunctionList() {
		// Only the line topology, matching the LineTopologyFunction fixed in the constructor.
		ArrayList list = new ArrayList();
		list.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.LineTopologyFunction");
		return list;
	}

	/**
	 * En apprentissage, remplace les index de patterns par des index tir??s au hasard.
	 */
	public float doCycle(int[] pattern, boolean learn) {
		int sessionSize = pattern.length;
		
		// In learning, sessionSize patterns are drawn from the given ones with replacement, into
		// a new array, so duplicates are possible and the caller's array is left as it is.
		if(learn) {
			int[] given = pattern;
			pattern = new int[sessionSize];
			for(int i = 0; i < sessionSize; i++) {
				pattern[i] = given[random.nextInt(sessionSize)];
			}
		}
		return super.doCycle(pattern, learn);
	}
	
	/**
	 * Met ?? jour l'intervalle de temps entre deux stimuli.
	 */
	protected void doCycle(int pattern) {
		// The interval is the distance between consecutive pattern indices: 7 then 3 gives 4. It
		// scales the KFF shift in getWinner.
		interstimulusTimeInterval = Math.abs(lastPatternIndex - pattern);
		lastPatternIndex = pattern;
	}
	
	/**
	 * Takes the nearest node from Kohonen, shifts it toward the KFF expected one interval after
	 * the previous one, adds Gaussian noise and returns the node at the rounded position. It
	 * returns null when that position falls outside 0..xSize-1, so callers must accept a missing
	 * winner. lastKFF records the unshifted winner, not the returned node.
	 */
	protected KohonenNode getWinner() {
		// Recherche le Winner
		KohonenNode winner = super.getWinner();
		
		// D??termine aux positions de quel KFF va se centrer le voisinage
		// du neurone winner
		kPlus = lastKFF.x + propagationSpeed * interstimulusTimeInterval;
		kMinus = lastKFF.x - propagationSpeed * interstimulusTimeInterval;
		// On m??morise la nouvelle feuille KFF activ??e
		lastKFF = winner;
		
		float kff = 0;
		// Keeps whichever candidate is nearer the winner; a tie goes to kPlus.
		if(Math.abs(kPlus - winner.x) <= Math.abs(kMinus - winner.x))
			kff = kPlus;
		else
			kff = kMinus;

		// Calcul de la force de l'interaction
		double interactionForce = (2 / (1 + Math.exp(
			-(2 * (kff - winner.x) / interactionStrength)))) - 1;
		// interactionForce equals tanh((kff - winner.x) / interactionStrength), so it lies in (-1,
		// 1) and has the sign of kff - winner.x. Example with the default parameters: lastKFF.x
		// 10, winner.x 12, speed and interval 1 give kPlus 11, kMinus 9, kff 11, d = -1,
		// tanh(-0.2) ≈ -0.197, and interaction ≈ 5 × -0.197 × exp(-1/450) ≈ -0.98, pulling the
		// winner about one step back.
		double interaction = interactionStrength * interactionForce *
			Math.exp(-(Math.pow((kff - winner.x), 2) /
			(2 * sigmaInteractionStrength * sigmaInteractionStrength)));

		// Ajout du bruit
		// Calcul de sigma courant
		float sigma = (float) (initialSigma * 
				Math.pow(finalSigma / initialSigma, (float)epoch / maxTime));
		// L'??cart-type ne descend pas en dessous de "finalSigma"
		if(sigma < finalSigma) sigma = finalSigma;

		// sigma falls geometrically from initialSigma at epoch 0 to finalSigma at epoch maxTime.
		// With 15 and 0.1, halfway gives 15 × (0.1/15)^0.5 ≈ 1.22. When initialSigma > finalSigma,
		// the clamp above holds it at finalSigma after maxTime.
		double perturbations = random.nextGaussian() * sigma;

		// Math.round then an int cast; halves round up, so 11.5 becomes 12.
		int v = (int) Math.round(winner.x + interaction + perturbations);

		if (v >= 0 && v < xSize)
			return (KohonenNode) population.getNode(v);
		else
			return null;
	}
	
	/**
	 * Appends the TOM parameters after the inherited ones. Once doCycle(int) has run, the interval
	 * shown is the last computed one, not the constructor argument.
	 */
	protected List getDescriptionList() {
		List l = super.getDescriptionList();
		l.add(new String[] {"Propagation speed:", Float.toString(propagationSpeed)});
		l.add(new String[] {"Inter-stimulus time interval:", Float.toString(interstimulusTimeInterval)});
		l.add(new String[] {"Interaction strength:", Float.toString(interactionStrength)});
		l.add(new String[] {"Standard deviation of interaction strength:", Float.toString(sigmaInteractionStrength)});

		l.add(new String[] {"Initial noise standard deviation:", Float.toString(initialSigma)});
		l.add(new String[] {"Final noise standard deviation:", Float.toString(finalSigma)});

		return l;
	}
	
}
