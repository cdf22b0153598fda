/*
 * Trains a perceptron, a K-means network, a CART tree and a bagging of C4.5 trees on a generated
 * corpus file. Each model is saved with saveAsExternalJar, and the jar is run in a separate JVM
 * with one test pattern's inputs as its arguments. The lines it prints must match what the model
 * in memory gives for the same pattern. Every test gets a fresh temporary folder, created before
 * and deleted after it, which holds the corpus file, model.jar and one subfolder per run. The last
 * test points the JDK path preference at a folder without a compiler, expects the save to fail and
 * restores the preference.
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.SymbolicAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.bagging.Bagging;
import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ModelFromDynNetCreationException;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.TreeEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.KMeansEuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.GibbsTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.LinearTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.TanHTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.C45;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.CART;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ModelFromDynNetFactoryTest {

	/**
	 * The current test's temporary folder: set by createFolder and removed with all its content by
	 * deleteFolder.
	 */
	private File folder;

	@Before
	public void createFolder() throws Exception {
		folder = IOMethods.createTempDirectory("jartest");
	}

	@After
	public void deleteFolder() {
		IOMethods.deleteDirectory(folder);
	}

	/**
	 * Writes a corpus of 40 points (x, y, colour) of class A when x + y > 0, the other way round
	 * for red points, else B; the first 30 are learn patterns, the others test patterns.
	 */
	private String corpus(String type, boolean colour, String tail) throws Exception {
		// The file is named after the corpus type, so a later call with the same type overwrites
		// it.
		File f = new File(folder, type + ".txt");
		// Header lines: "#", the corpus name, the corpus type and the column types; tail adds the
		// types of extra columns, such as ",Target,Target" for the two target columns of the
		// perceptron.
		StringBuffer s = new StringBuffer("#\nPoints\n" + type + "\nNumerical,Numerical" + (colour ? ",Symbolic" : "") + ",Label" + tail + "\n");
		// Column names; Target_A and Target_B appear only when tail adds target columns.
		s.append("x,y" + (colour ? ",colour" : "") + ",Class" + (tail.length() > 0 ? ",Target_A,Target_B" : "") + "\n");
		// The fixed seed gives the same 40 points on every run.
		Random random = new Random(3);
		for (int i = 0; i < 40; i++) {
			// x and y are uniform in [-2, 2).
			float x = random.nextFloat() * 4 - 2, y = random.nextFloat() * 4 - 2;
			// The colour is drawn for every point, even when it is not written, so the points are
			// the same with or without the colour column.
			String c = random.nextBoolean() ? "red" : "blue";
			// != acts as an exclusive or: x + y = 0.5 gives A for a blue point but B for a red one
			// when the colour is used.
			boolean a = x + y > 0 != (colour && c.equals("red"));
			// Targets are one-hot: 1,0 for A and 0,1 for B.
			s.append(x + "," + y + (colour ? "," + c : "") + (a ? ",A" : ",B") + (tail.length() > 0 ? (a ? ",1,0" : ",0,1") : ""));
			// The last field marks the first 30 points as learn patterns and the last 10 as test
			// patterns.
			s.append(i < 30 ? ",(Learn)\n" : ",(Test)\n");
		}
		FileWriter w = new FileWriter(f);
		w.write(s.toString());
		w.close();
		return f.getAbsolutePath();
	}

	/**
	 * Saves the model as the program does (ModelFromDynNetExporter calls saveAsExternalJar).
	 */
	private File save(DataMiningMethod model) throws Exception {
		File jar = new File(folder, "model.jar");
		model.saveAsExternalJar(jar, "trained\nby a test");
		return jar;
	}

	/**
	 * Copies the jar alone into an empty folder and runs it there with "java -jar" for the first
	 * nbInputs attributes; returns the lines it prints.
	 */
	private String[] run(File jar, Attribute[] inputs, int nbInputs) throws Exception {
		// A new subfolder for each run, holding only the jar, so the jar cannot pick up other
		// files from its working folder.
		File run = IOMethods.createTempDirectory("run", folder);
		Files.copy(jar.toPath(), new File(run, "m.jar").toPath());
		String[] command = new String[3 + nbInputs];
		// The java launcher of the JVM that runs the test.
		command[0] = new File(new File(System.getProperty("java.home"), "bin"), "java").getPath();
		command[1] = "-jar";
		command[2] = "m.jar";
		for (int i = 0; i < nbInputs; i++)
			command[3 + i] = inputs[i] instanceof NumericalAttribute ? Float.toString(((NumericalAttribute) inputs[i]).value) : ((SymbolicAttribute) inputs[i]).value;
		// Error output is merged into the output that is read, so the assertion message shows any
		// failure of the jar.
		ProcessBuilder builder = new ProcessBuilder(command).directory(run).redirectErrorStream(true);
		// With no CLASSPATH in the environment, the child JVM has only what the jar holds.
		builder.environment().remove("CLASSPATH");
		Process process = builder.start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		StringBuffer output = new StringBuffer();
		// The whole output is read before waitFor, so the child never blocks on a full pipe.
		for (String line; (line = reader.readLine()) != null;)
			output.append(line).append("\n");
		// The printed output is the message, so a non-zero exit shows what the jar printed.
		assertEquals(output.toString(), 0, process.waitFor());
		return output.toString().split("\n");
	}

	/**
	 * A perceptron with a bias, a TanH hidden layer and a Gibbs output layer: the jar prints the
	 * network's outputs and class for the test patterns.
	 */
	@Test
	public void perceptronJarPrintsTheNetworkOutputs() throws Exception {
		// The tail gives the two target columns that the two output units learn.
		ClassificationCorpus corpus = new ClassificationCorpus(corpus("Classification", false, ",Target,Target"));
		// Layer sizes 2, 3 and 2, matching the two inputs x and y and the two target columns.
		Perceptron perceptron = new Perceptron(new int[] {2, 3, 2}, new AbstractTransferFunction[] {new LinearTransferFunction(),
			new TanHTransferFunction(), new GibbsTransferFunction()}, true, new SimpleNumericEntries(corpus), false);
		perceptron.initializeConnections();
		// Thirty cycles: the test only compares the jar with the model, so accuracy does not
		// matter.
		for (int i = 0; i < 30; i++)
			perceptron.doLearnCycle();
		File jar = save(perceptron);
		int[] tests = perceptron.getPatterns(Patterns.TEST);
		for (int t = 0; t < 3; t++) {
			String predicted = perceptron.getPredictedClass(tests[t]);
			// The outputs are read right after the prediction for the same pattern.
			float[] outputs = perceptron.getOutputPopulation().getOutput();
			String[] lines = run(jar, perceptron.getInputs(tests[t]), 2);
			// The jar is expected to print a heading, one output per line, then the class.
			assertEquals("Outputs: ", lines[0]);
			assertEquals(outputs[0], Double.parseDouble(lines[1]), 1e-5);
			assertEquals(outputs[1], Double.parseDouble(lines[2]), 1e-5);
			assertEquals("Class: " + predicted, lines[3]);
		}
	}

	/**
	 * A K-means network: the jar prints the node winning the point and its label.
	 */
	@Test
	public void kMeansJarPrintsTheWinningNode() throws Exception {
		// No colour and an empty tail: the points have only x and y, with no target columns.
		CategorizationCorpus corpus = new CategorizationCorpus(corpus("Categorization", false, ""));
		KMeans kMeans = new KMeans(3, 2, new ConstantLearningRateFunction(), new SimpleNumericEntries(corpus),
			new EuclideanDistanceFunction(), new KMeansEuclideanAggregatingFunction());
		kMeans.initializePrototypes();
		kMeans.learn();
		File jar = save(kMeans);
		int[] tests = kMeans.getPatterns(Patterns.TEST);
		for (int t = 0; t < 3; t++) {
			Node winner = kMeans.findWinner(tests[t]);
			String[] lines = run(jar, kMeans.getInputs(tests[t]), 2);
			// The winner's number is its position in the population, found by comparing
			// references.
			int index = 0;
			while (kMeans.population.getNode(index) != winner)
				index++;
			assertEquals("Winner node: " + index, lines[0]);
			assertEquals("Label: " + winner.getDominantLabel(), lines[1]);
		}
	}

	/**
	 * A CART tree splitting on numbers and on a symbol ("red" / "! red" arcs): the jar prints the
	 * tree's class.
	 */
	@Test
	public void cartJarPrintsTheTreeClass() throws Exception {
		ClassificationCorpus corpus = new ClassificationCorpus(corpus("Classification", true, ""));
		CART cart = new CART(new TreeEntries(corpus.getPatterns()), false, 0.0, 1);
		cart.learn();
		File jar = save(cart);
		int[] tests = cart.getPatterns(Patterns.TEST);
		// Four test patterns, each passed as x, y and the colour.
		for (int t = 0; t < 4; t++)
			assertEquals("Class: " + cart.getPredictedClass(tests[t]), run(jar, cart.getInputs(tests[t]), 3)[0]);
	}

	/**
	 * Bagging of C4.5 trees, built as the meta-learner command panel does: the jar prints the class
	 * voted by the sub-trees.
	 */
	@Test
	public void baggingJarPrintsTheVotedClass() throws Exception {
		ClassificationCorpus corpus = new ClassificationCorpus(corpus("Classification", true, ""));
		Bagging bagging = new Bagging();
		bagging.setNbLearner(5);
		// The learner is chosen by its menu name; the next line checks that "C4.5" maps to C45.
		bagging.setLearnerClass("C4.5");
		bagging.setEntries(corpus);
		assertEquals(C45.class, bagging.getLearnerClass());
		bagging.learn();
		File jar = save(bagging);
		int[] tests = bagging.getPatterns(Patterns.TEST);
		for (int t = 0; t < 4; t++)
			assertEquals("Class: " + bagging.getPredictedResult(tests[t]), run(jar, bagging.getInputs(tests[t]), 3)[0]);
	}

	/**
	 * A Java JDK folder without javac: the error names the failed command and tells to set the
	 * folder in the Preferences, as the exporter's error dialog shows them.
	 */
	@Test
	public void wrongJdkFolderFailsWithTheCommandAndItsSolution() throws Exception {
		ClassificationCorpus corpus = new ClassificationCorpus(corpus("Classification", true, ""));
		CART cart = new CART(new TreeEntries(corpus.getPatterns()), false, 0.0, 1);
		cart.learn();
		// The preferences are a single shared instance, so the change below is undone in the
		// finally block.
		DynNetPreferences preferences = DynNetPreferences.getInstance();
		String jdk = preferences.getPath(DynNetPreferences.JAVA_PATH_KEY);
		// The temporary folder holds no JDK, so the compile step of the export must fail.
		preferences.setPath(DynNetPreferences.JAVA_PATH_KEY, folder.getAbsolutePath());
		try {
			save(cart);
			fail("The jar was made without a compiler");
		} catch (ModelFromDynNetCreationException e) {
			// The message must begin with "Command failed: " followed by the folder path, the
			// start of the command that failed.
			assertTrue(e.getErrorMessage(), e.getErrorMessage().startsWith("Command failed: " + folder.getAbsolutePath()));
			assertTrue(e.getSolution().contains("Java JDK folder"));
		} finally {
			preferences.setPath(DynNetPreferences.JAVA_PATH_KEY, jdk);
		}
		// A failed export must leave no jar behind.
		assertTrue(!new File(folder, "model.jar").exists());
	}
}
