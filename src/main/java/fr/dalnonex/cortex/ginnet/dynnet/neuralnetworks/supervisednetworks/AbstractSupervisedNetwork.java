package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ClassificationMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ModelFromDynNetCreationException;
import fr.dalnonex.cortex.ginnet.dynnet.methods.RegressionMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.AbstractLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation.ModelFromDynNetFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * R??seau connexionniste supervis??, compos?? de populations reli??es par des
 * projections.
 */
public abstract class AbstractSupervisedNetwork extends AbstractNeuralNetwork implements ClassificationMethod,
		RegressionMethod, SingleSupervisedLearner {

	/**
	 * Un r??seau connexionniste peut ??tre utilis?? en classification ou en
	 * regression. D??finit le mode de fonctionnemment courant.
	 */
	protected boolean regression;

	/**
	 * Ensemble des couches du r??seau feedforward.
	 */
	protected ArrayList populations;

	/**
	 * Ensemble des projections d'un r??seau, c'est ?? dire des connections par
	 * blocs entre couches.
	 */
	protected ArrayList projections;

	/**
	 * Erreur de validation
	 */
	public float validationError;

	/**
	 * <code>isRegressive</code> returns true if the SupervisedNetwork is
	 * regressive (else classificative).
	 * 
	 * @return a <code>boolean</code> value
	 */

	public boolean isRegressive() {
		return regression;
	}

	/**
	 * Retourne l'erreur de validation.
	 * 
	 * @return Erreur de validation.
	 */
	public float getValidationError() {
		return validationError;
	}

	/**
	 * Constructeur. Cr??e un r??seau connexionniste vierge. L'ensemble des
	 * couches, y compris les couches d'entr??es et de sorties, doivent ??tre
	 * cr????es manuellement.
	 * 
	 * @param learningRateFunction
	 *            Fonction de d??croissance de la vitesse d'apprentissage
	 * @param stoppingFunction
	 *            D??cideur d'arr??t de l'apprentissage
	 * @param entries
	 *            Donn??es num??riques
	 * @param regression
	 *            Vrai si le r??seau est r??gressif, faux sinon
	 */
	public AbstractSupervisedNetwork(AbstractLearningRateFunction learningRateFunction,
			AbstractStoppingFunction stoppingFunction, NumericEntries entries, boolean regression) {
		super(learningRateFunction, stoppingFunction, entries);
		populations = new ArrayList();
		projections = new ArrayList();
		// NaN marks a network not yet validated; validate() sets a value and reset() restores NaN.
		validationError = Float.NaN;
		this.regression = regression;
	}

	/**
	 * D??termine le vecteur cibles d'un pattern donn??.
	 * 
	 * @param pattern
	 *            Numero du pattern.
	 * @return Vecteur cibles du pattern.
	 */
	public float[] getTargets(int pattern) {
		return entries.getTargets(pattern);
	}

	/**
	 * Ajoute une population au r??seau.
	 * 
	 * @param p
	 *            Population ?? ajouter.
	 */
	public void addPopulation(SupervisedPopulation p) {
		// Order matters: index 0 must be the InputSupervisedPopulation, and the last entry is read
		// as the output layer.
		populations.add(p);
	}

	/**
	 * Enleve une population au r??seau.
	 * 
	 * @param p
	 *            Population ?? enlever.
	 */
	public void removePopulation(SupervisedPopulation p) {
		// p must be in the list, because indexOf returns -1 otherwise and ArrayList.remove(-1)
		// throws IndexOutOfBoundsException. Only the first equal entry is removed.
		populations.remove(populations.indexOf(p));
		p = null;
	}

	/**
	 * Retourne le nombre de population du r??seau.
	 * 
	 * @return Nombre de population.
	 */
	public int getNbPopulation() {
		return populations.size();
	}

	/**
	 * Retourne la population d'indice donn??.
	 * 
	 * @param position
	 *            Indice de la population ?? r??cup??rer.
	 * @return Population demand??e.
	 */
	public SupervisedPopulation getPopulation(int position) {
		return (SupervisedPopulation) populations.get(position);
	}

	/**
	 * <code>getInputPopulation</code> returns the InputSupervisedPopulation.
	 * 
	 * @return an <code>InputSupervisedPopulation</code> value
	 */
	public InputSupervisedPopulation getInputPopulation() {
		// Throws ClassCastException if the first population is not an input population, and
		// IndexOutOfBoundsException if there are none.
		return (InputSupervisedPopulation) populations.get(0);
	}

	/**
	 * <code>getOutputPopulation</code> returns the SupervisedPopulation
	 * corresponding to the output layer.
	 * 
	 * @return a <code>SupervisedPopulation</code> value
	 */
	public SupervisedPopulation getOutputPopulation() {
		return getPopulation(getNbPopulation() - 1);
	}

	/**
	 * Ajoute une projection au r??seau.
	 * 
	 * @param p
	 *            Projection ?? ajouter.
	 */
	public void addProjection(Projection p) {
		projections.add(p);
	}

	/**
	 * Enl??ve une projection au r??seau.
	 * 
	 * @param p
	 *            Projection ?? enl??ver.
	 */
	public void removeProjection(Projection p) {
		// As with populations, p must be present or remove(-1) throws; only the first equal entry
		// goes.
		projections.remove(projections.indexOf(p));
		p = null;
	}

	/**
	 * Retourne le nombre de projection du r??seau.
	 * 
	 * @return Nombre de projection.
	 */
	public int getNbProjection() {
		return projections.size();
	}

	/**
	 * renvoie le nombre de neurones du r??seau, y compris ceux de la couche
	 * d'entr??e.
	 * 
	 * @return le nombre d'unit??s.
	 */
	public int getNbUnits() {
		// The input layer counts only units still present, while every other layer counts all its
		// units. Example: 4 input slots with one removed, then layers of 5 and 2, give 3 + 5 + 2 =
		// 10.
		int units = getInputPopulation().getNbActiveUnits();
		for (int i = 1; i < getNbPopulation(); i++) {
			units += getPopulation(i).getNbUnits();
		}
		return units;
	}

	/**
	 * M??thode Get pour le nombre de connexions.
	 * 
	 * @return le nombre de connexions.
	 */
	public int getNbConnections() {
		int c = 0;
		for (int i = 0; i < getNbProjection(); i++) {
			c += getProjection(i).getNbConnection();
		}
		return c;
	}

	/**
	 * M??thode Get pour la projection.
	 * 
	 * @param ind
	 *            L'index de la projection
	 * @return la projection demand??e.
	 */
	public Projection getProjection(int ind) {
		return (Projection) projections.get(ind);
	}

	/**
	 * M??thode Get les connexions sortantes d'une unit??.
	 * 
	 * @param node
	 *            l'unit?? demand??e.
	 * @return Les connexions sortantes de l'unit??.
	 */
	public List getOutputConnections(NeuronUnit node) {

		// Only the first projection whose source population contains node is searched. The result
		// is null, not an empty list, when no projection starts at node.
		for (int i = 0; i < getNbProjection(); i++) {
			if (this.getProjection(i).a.contains(node)) {
				return getOutputConnections(node, i);
			}
		}
		return null;
	}

	/**
	 * <code>getOutputConnections</code> returns the connections leaving from a
	 * neuron in a retrieved projection.
	 * 
	 * @param node
	 *            source neuron
	 * @param ind
	 *            index of the retrieved projection
	 * @return a <code>List</code> value containing the output connections of
	 *         the given neuron in the retrived projection.
	 */
	public List getOutputConnections(NeuronUnit node, int ind) {
		Projection proj = getProjection(ind);
		List l = new ArrayList();
		for (int i = 0; i < proj.getNbConnection(); i++) {
			SupervisedConnection conn = proj.getConnection(i);
			// Matches the source end with equals, so only connections leaving node are kept; the
			// list is empty when there are none.
			if (conn.a.equals(node))
				l.add(conn);
		}
		return l;
	}

	/**
	 * Re-randomize all the weights between the min value and the max value..
	 * 
	 * <p>
	 * Re-randomise les poids synaptiques entre les valeurs min et max
	 * donn??es.
	 * </p>
	 * 
	 * @param min
	 *            Minimum weight value
	 * @param max
	 *            Maximum weight value
	 */

	public void randomizeConnections(float min, float max) {
		for (int i = 0; i < projections.size(); i++) {
			((Projection) projections.get(i)).randomize(min, max);
		}
	}

	/**
	 * <code>randomizeConnections</code> randomize all the weights of a given
	 * projection between the min value and the max value..
	 * 
	 * @param projIndex
	 *            an <code>int</code> value
	 * @param min
	 *            a <code>float</code> value
	 * @param max
	 *            a <code>float</code> value
	 */
	public void randomizeConnections(int projIndex, float min, float max) {
		((Projection) projections.get(projIndex)).randomize(min, max);
	}

	/**
	 * R??initialise le r??seau, c'est ?? dire toutes les unit??s des populations.
	 */
	public void reset() {
		// Inherited state is reset first, then the validation error and every population.
		super.reset();
		validationError = Float.NaN;
		for (int i = 0; i < populations.size(); i++) {
			((SupervisedPopulation) populations.get(i)).reset();
		}
	}

	/**
	 * R??cup??re la liste des fonctions d'erreurs impl??ment??es par les r??seaux
	 * connexionnistes.
	 * <ul>
	 * <li>Erreur de classification.</li>
	 * <li>Erreur d'entropie crois??e</li>
	 * <li>Erreur de vraisemblance</li>
	 * <li>Erreur quadratique moyenne (MSE)</li>
	 * <li>Racine carr??e de l'erreur quadratique moyenne (RMSE)</li>
	 * </ul>
	 * <ul>
	 * <li>Classification : ClassificationErrorFunction</li>
	 * <li>Classification : CrossEntropyErrorFunction</li>
	 * <li>Classification : LikelihoodErrorFunction</li>
	 * <li>R??gression : MSEErrorFunction</li>
	 * <li>R??gression : RMSEErrorFunction</li>
	 * </ul>
	 * 
	 * @return class path des fonctions d'erreurs
	 */
	public List getErrorFunctions() {
		List l = new ArrayList();

		l.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.ClassificationErrorFunction");
		l.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.CrossEntropyErrorFunction");
		l.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.LikelihoodErrorFunction");
		l.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.MSEErrorFunction");
		l.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.RMSEErrorFunction");
		l.add("fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.SEErrorFunction");

		return l;
	}

	/**
	 * Retourne le nom de la classe pr??dite par le r??seau feed forward.
	 * 
	 * @param index
	 *            Index de pattern pour lequel se fait la pr??diction
	 * @return Nom de la classe donn??e par l'algorithme pour le pattern souhait??
	 * @throws DynNetException
	 */
	public String getPredictedClass(int index) throws DynNetException {
		int[] inputIndex = new int[1];
		inputIndex[0] = index;
		// A forward pass on this single pattern without learning; the prediction is then read from
		// the last population.
		doCycle(inputIndex, false);
		float[] output = ((SupervisedPopulation) populations.get(populations.size() - 1)).getOutput();
		// Recherche du neurone activ? :
		float max = output[0];
		// Argmax over the outputs. Ties keep the lowest index and NaN outputs never win. The index
		// is used as the target number, so {0.2, 0.7, 0.7} gives target 1. An empty output array
		// throws ArrayIndexOutOfBoundsException.
		int ineuron = 0;
		for (int i = 1; i < output.length; i++) {
			if (output[i] > max) {
				max = output[i];
				ineuron = i;
			}
		}
		return entries.getTargetName(ineuron);
	}

	/**
	 * Retourne la plus grande valeur de sortie du r??seau feedforward pour le
	 * pattern donn??.
	 * 
	 * @param index
	 *            Index de pattern pour lequel se fait la pr??diction
	 * @return Plus grande valeur de sortie pr??dite par le r??seau.
	 * @throws DynNetException
	 */
	public float getPredictedValue(int index) throws DynNetException {
		// Returns the largest output value itself, not its position.
		int[] inputIndex = new int[1];
		inputIndex[0] = index;
		doCycle(inputIndex, false);
		float[] output = ((SupervisedPopulation) populations.get(populations.size() - 1)).getOutput();
		// Recherche du neurone activ? :
		float max = output[0];
		for (int i = 1; i < output.length; i++) {
			if (output[i] > max)
				max = output[i];
		}
		return max;
	}

	/**
	 * Calcule l'erreur de validation.
	 * 
	 * @throws DynNetException
	 *             Si aucun pattern dans l'ensemble de validation.
	 */
	public final void validate() throws DynNetException {
		int[] validPat = getPatterns(Patterns.VALIDATION);
		// An empty set throws and validationError keeps its previous value.
		if (validPat.length > 0) {
			validationError = doCycle(validPat, false);
		} else {
			throw new DynNetException("There are no validation patterns");
		}
	}

	/**
	 * Retourne le r??sultat pr??dit pour un pattern donn?? (les sorties pour un
	 * probl??me de r??gression, une classe (String) pour une classification.
	 * 
	 * @return R??sultat de la pr??diction du patteran donn??
	 * @param pattern
	 *            Index du pattern dont on veut la pr??diction
	 * @throws DynNetException
	 */
	public Object getPredictedResult(int pattern) throws DynNetException {
		// The return type depends on the mode: a float[] of all outputs in regression, a String
		// class name otherwise. Callers must test the type.
		if (isRegressive()) {
			// Calcul de la valeur (1 seule sortie normalement
			int[] inputIndex = { pattern };
			doCycle(inputIndex, false);
			float[] output = ((SupervisedPopulation) populations.get(populations.size() - 1))
					.getOutput();
			return output;
		} else { // R??cup??ration du nom de la classe
			return getPredictedClass(pattern);
		}
	}
	
	/**
	 * Retourne la liste des param??tres du mod??le. Chaque param??tre est d??crit ?? l'aide de
	 * deux cha??nes de caract??res. La premi??re(sans les :) est la description et
	 * donc le nom. La seconde est la valeur.
	 * 
	 * @return Liste des param??tres du r??seau.
	 */
	protected List getDescriptionList() {
		List l = super.getDescriptionList();
		l.add(new String[] {"Regression:", Boolean.toString(regression)});
		return l;
	}

	/**
	 * Produces each layer's unit count followed by its transfer type in parentheses, joined by " x
	 * ", input first. Counts here include removed input slots, unlike getNbUnits.
	 */
	protected String getLayersDescription() {
		SupervisedPopulation pop;
		StringBuffer s = new StringBuffer();
		int nbPop = populations.size();
		for (int i = 0; i < nbPop; i++) {
			pop = (SupervisedPopulation) populations.get(i);
			s = s.append(pop.getNbUnits()).append("(").append(pop.function.getType()).append(")");
			if (i != nbPop - 1)
				s = s.append(" x ");
		}
		return new String(s);
	}

	/**
	 * Entries are added in the fixed order learn, validation, test, and only for non-empty sets.
	 * getErrorColorsList uses the same conditions and order, so the two lists line up by index.
	 */
	protected List getErrorsList() {
		List l = new ArrayList();
		// Erreur d'apprentissage (si des cases utilis??es pour cela)
		if (getNbPattern(Patterns.LEARN) > 0)
			l.add(new String[] {"Learn error:", Float.toString(getLearnError())});

		// Erreur d'validation (si des cases utilis??es pour cela)
		if (getNbPattern(Patterns.VALIDATION) > 0)
			l.add(new String[] {"Validation error:", Float.toString(getValidationError())});

		// Erreur de test (si des cases utilis??es pour cela)
		if (getNbPattern(Patterns.TEST) > 0)
			l.add(new String[] {"Test error:", Float.toString(getTestError())});

		return l;
	}

	/**
	 * Must keep the same conditions and order as getErrorsList: colour i goes with error entry i.
	 */
	protected List getErrorColorsList() {
		List l = new ArrayList();
		// Erreur d'apprentissage (si des cases utilis??es pour cela)
		if (getNbPattern(Patterns.LEARN) > 0)
			l.add(DynNetConstants.HTML_LEARN_COLOR);

		// Erreur d'validation (si des cases utilis??es pour cela)
		if (getNbPattern(Patterns.VALIDATION) > 0)
			l.add(DynNetConstants.HTML_VALIDATION_COLOR);
	
		// Erreur de test (si des cases utilis??es pour cela)
		if (getNbPattern(Patterns.TEST) > 0)
			l.add(DynNetConstants.HTML_TEST_COLOR);

		return l;
	}

	public void saveAsExternalJar(File file, String name) throws IOException,
			ModelFromDynNetCreationException {
		try {
			ModelFromDynNetFactory.saveModelAsJar(this, file, name);
		} catch (IllegalArgumentException iae) {
			throw iae;
		} catch (IOException ioe) {
			throw ioe;
		} catch (ModelFromDynNetCreationException mfdne) {
			throw mfdne;
		}
	}
}
