package fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractMetaSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ModelFromDynNetCreationException;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.AbstractCompetitiveNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.AbstractSupervisedNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.GibbsTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.trees.AbstractDecisionTree;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.dynnet.utils.task.LongTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Saves a trained model as an independent and executable Jar file: the Java source of a standalone
 * class holding the model's parameters is written, compiled with the JDK and put into a Jar whose
 * manifest names it as Main-Class. Run it with <code>java -jar file.jar input1 ... inputn</code>;
 * it prints the model's output for these inputs, as SupervisedNetworkFromDynNetExample does for a
 * multi-layer perceptron.
 */
public class ModelFromDynNetFactory extends LongTask {

	/**
	 * Returns the default name of the Jar made from a model, without the ".jar" extension. It is also
	 * the name of the main class in the Jar, e.g. "PerceptronFromDynNet" or "C45FromDynNet".
	 * @param model the model to export
	 * @return the model type followed by "FromDynNet", kept to the letters and digits
	 */
	public static String getModelFromDynNetName(DataMiningMethod model) {
		String type = model.getType();
		StringBuffer name = new StringBuffer();
		for (int i = 0; type != null && i < type.length(); i++) {
			if (Character.isJavaIdentifierPart(type.charAt(i)) && type.charAt(i) != '$')
				name.append(type.charAt(i));
		}
		if (name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0)))
			name.insert(0, "Model");
		return name.append("FromDynNet").toString();
	}

	/**
	 * Saves the model as an independent and executable Jar file.
	 * @param model the trained model: a supervised network, a competitive network, a decision tree or a meta-learner
	 * @param jarFile the Jar file to write
	 * @param comment the user's comment, written into the Jar manifest
	 * @throws IOException if a file can't be written
	 * @throws ModelFromDynNetCreationException if the compiler or the Jar making fails
	 * @throws IllegalArgumentException if the model can't be exported
	 */
	public static void saveModelAsJar(DataMiningMethod model, File jarFile, String comment)
		throws IOException, ModelFromDynNetCreationException {
		String className = getModelFromDynNetName(model);
		updateMessage("Writing the Java source of " + className);
		updateProgress(10);
		String source = getSource(model, className);

		File directory = IOMethods.createTempDirectory("ModelFromDynNet");
		try {
			File sourceFile = new File(directory, className + ".java");
			FileWriter writer = new FileWriter(sourceFile);
			writer.write(source);
			writer.close();

			updateMessage("Compiling " + sourceFile.getName());
			updateProgress(30);
			String[] command = new String[] {getJavac(), "-nowarn", "-encoding", "UTF-8", "-d", directory.getAbsolutePath(), sourceFile.getAbsolutePath()};
			run(command);

			updateMessage("Making " + jarFile.getName());
			updateProgress(80);
			Manifest manifest = new Manifest();
			Attributes attributes = manifest.getMainAttributes();
			attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
			attributes.put(Attributes.Name.MAIN_CLASS, className);
			// a line break would end the manifest entry
			if (comment != null && comment.trim().length() > 0)
				attributes.putValue("Comment", comment.replaceAll("[\r\n]+", " "));
			try {
				JarFileMaker.makeJar(jarFile, manifest, directory);
			} catch (IOException e) {
				throw new ModelFromDynNetCreationException(e.getMessage(), "make Jar " + jarFile.getAbsolutePath() + " from " + directory.getAbsolutePath(),
					"Check that the folder of the Jar file exists and can be written");
			}
			updateProgress(100);
		} finally {
			IOMethods.deleteDirectory(directory);
		}
	}

	/**
	 * The compiler: bin/javac of the "Java JDK folder" preference when it is set, else of the running JDK.
	 */
	private static String getJavac() {
		String jdk = DynNetPreferences.getInstance().getPath(DynNetPreferences.JAVA_PATH_KEY);
		if (jdk.equals(DynNetPreferences.UNKNOWN_JAVA_PATH)) {
			File home = new File(System.getProperty("java.home"));
			// a Java 8 JDK runs from its jre folder
			jdk = new File(home, "bin/javac").exists() || home.getParentFile() == null ? home.getPath() : home.getParent();
		}
		return new File(new File(jdk, "bin"), "javac").getPath();
	}

	/**
	 * Runs an external command and throws ModelFromDynNetCreationException with its output if it fails.
	 */
	private static void run(String[] command) throws ModelFromDynNetCreationException {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < command.length; i++)
			line.append(i == 0 ? "" : " ").append(command[i]);
		String solution = "Set the Java JDK folder (a folder holding bin/javac) in the Preferences";
		StringBuffer output = new StringBuffer();
		int exitValue;
		try {
			ProcessBuilder builder = new ProcessBuilder(command);
			builder.redirectErrorStream(true);
			Process process = builder.start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String read;
			while ((read = reader.readLine()) != null)
				output.append(read).append("\n");
			reader.close();
			exitValue = process.waitFor();
		} catch (IOException e) {
			throw new ModelFromDynNetCreationException(e.getMessage(), line.toString(), solution);
		} catch (InterruptedException e) {
			throw new ModelFromDynNetCreationException(e.toString(), line.toString(), solution);
		}
		if (exitValue != 0)
			throw new ModelFromDynNetCreationException(output.toString(), line.toString(), solution);
	}

	/**
	 * Writes the Java source of the standalone class computing the model's output.
	 * @throws IllegalArgumentException if the model can't be exported
	 */
	private static String getSource(DataMiningMethod model, String className) {
		StringBuffer members = new StringBuffer();
		StringBuffer main = new StringBuffer();
		// transfer functions of the networks, one of each type
		List functions = new ArrayList();
		int nbInputs;
		if (model instanceof AbstractMetaSupervisedLearner) {
			AbstractMetaSupervisedLearner meta = (AbstractMetaSupervisedLearner) model;
			if (!meta.hasFinished())
				throw new IllegalArgumentException("The meta-learner must be trained before it is saved");
			nbInputs = 0;
			main.append("\t\tString[] subResults = new String[").append(meta.nbLearners).append("];\n");
			for (int i = 0; i < meta.nbLearners; i++) {
				Object learner = meta.getSubLearner(i);
				if (learner instanceof AbstractDecisionTree)
					nbInputs = appendTree(members, (AbstractDecisionTree) learner, "" + i);
				else if (learner instanceof AbstractSupervisedNetwork && !((AbstractSupervisedNetwork) learner).isRegressive())
					nbInputs = appendNetwork(members, functions, (AbstractSupervisedNetwork) learner, "" + i);
				else
					throw new IllegalArgumentException("Sub-learner " + i + " (" + learner + ") can't be saved as Java code");
				main.append("\t\tsubResults[").append(i).append("] = predict").append(i).append("(args);\n");
			}
			main.append("\t\tSystem.out.println(\"Class: \" + combine(subResults));\n");
			members.append("\t/** Combines the results of the sub-learners. */\n");
			members.append("\tstatic String combine(String[] subResults) {\n");
			members.append("\t\tint nbLearners = subResults.length;\n");
			members.append(meta.getFunction());
			members.append("\t}\n\n");
		} else if (model instanceof AbstractDecisionTree) {
			nbInputs = appendTree(members, (AbstractDecisionTree) model, "");
			main.append("\t\tSystem.out.println(\"Class: \" + predict(args));\n");
		} else if (model instanceof AbstractSupervisedNetwork) {
			AbstractSupervisedNetwork network = (AbstractSupervisedNetwork) model;
			nbInputs = appendNetwork(members, functions, network, "");
			main.append("\t\tdouble[] outputs = outputs(args);\n");
			main.append("\t\tSystem.out.println(\"Outputs: \");\n");
			main.append("\t\tfor (int i = 0; i < outputs.length; i++)\n");
			main.append("\t\t\tSystem.out.println(outputs[i]);\n");
			if (!network.isRegressive())
				main.append("\t\tSystem.out.println(\"Class: \" + predict(args));\n");
		} else if (model instanceof AbstractCompetitiveNetwork) {
			nbInputs = appendCompetitiveNetwork(members, main, (AbstractCompetitiveNetwork) model);
		} else {
			throw new IllegalArgumentException("Models of type " + model.getType() + " can't be saved as Java code");
		}

		StringBuffer source = new StringBuffer();
		source.append("/**\n * Computes the output of a ").append(model.getType().replaceAll("\\*/", "* /"));
		source.append(" model trained with GINNet, for the inputs given as arguments.\n */\n");
		source.append("public class ").append(className).append(" {\n\n");
		source.append("\tprivate static final int NB_INPUTS = ").append(nbInputs).append(";\n\n");
		source.append("\tpublic static void main(String[] args) {\n");
		source.append("\t\tif (args.length != NB_INPUTS)\n");
		source.append("\t\t\tthrow new IllegalArgumentException(\"Number of arguments (\" + args.length + \") doesn't match number of inputs (\" + NB_INPUTS + \")\"\n");
		source.append("\t\t\t\t+ \"\\n(Usage: java -jar ").append(className).append(".jar input1 ... input\" + NB_INPUTS + \")\");\n");
		source.append(main);
		source.append("\t}\n\n");
		source.append(members);
		if (functions.size() > 0)
			appendLayer(source, functions);
		source.append("\t/** Reads numbers separated by spaces. */\n");
		source.append("\tstatic double[] parse(String values) {\n");
		source.append("\t\treturn toDoubles(values.length() == 0 ? new String[0] : values.split(\" \"));\n");
		source.append("\t}\n\n");
		source.append("\tstatic double[] toDoubles(String[] values) {\n");
		source.append("\t\tdouble[] result = new double[values.length];\n");
		source.append("\t\tfor (int i = 0; i < values.length; i++)\n");
		source.append("\t\t\tresult[i] = Double.parseDouble(values[i]);\n");
		source.append("\t\treturn result;\n");
		source.append("\t}\n");
		source.append("}\n");
		return source.toString();
	}

	/**
	 * Adds the methods outputs[id](String[]) and, for a classifier, predict[id](String[]) of a
	 * supervised network: each projection computes its target layer as in SupervisedNetworkFromDynNetExample.
	 * @param functions the transfer functions met so far, one of each type
	 * @return the number of inputs
	 */
	private static int appendNetwork(StringBuffer members, List functions, AbstractSupervisedNetwork network, String id) {
		SupervisedPopulation input = network.getInputPopulation();
		members.append("\t/** Outputs of the network. */\n");
		members.append("\tstatic double[] outputs").append(id).append("(String[] args) {\n");
		members.append("\t\tdouble[][] values = new double[").append(network.getNbPopulation()).append("][];\n");
		members.append("\t\tvalues[0] = layer(toDoubles(args), null, null, ").append(toCode(input.function, functions)).append(");\n");
		for (int p = 0; p < network.getNbProjection(); p++) {
			Projection projection = network.getProjection(p);
			double[][] weights = new double[projection.b.getNbUnits()][projection.a.getNbUnits()];
			for (int c = 0; c < projection.getNbConnection(); c++) {
				SupervisedConnection connection = projection.getConnection(c);
				weights[projection.b.getIndexOf(connection.b)][projection.a.getIndexOf(connection.a)] += connection.getValue();
			}
			members.append("\t\tvalues[").append(indexOf(network, projection.b)).append("] = layer(values[").append(indexOf(network, projection.a)).append("], new double[][] {");
			for (int j = 0; j < weights.length; j++)
				members.append(j == 0 ? "\n\t\t\t" : ",\n\t\t\t").append(toCode(weights[j]));
			members.append("},\n\t\t\t");
			if (projection.hasBias()) {
				double[] bias = new double[projection.getNbBias()];
				for (int j = 0; j < bias.length; j++)
					bias[j] = projection.getBias(j).value;
				members.append(toCode(bias));
			} else {
				members.append("null");
			}
			members.append(", ").append(toCode(projection.b.function, functions)).append(");\n");
		}
		members.append("\t\treturn values[").append(network.getNbPopulation() - 1).append("];\n");
		members.append("\t}\n\n");

		if (!network.isRegressive()) {
			String[] classes = new String[network.getOutputPopulation().getNbUnits()];
			for (int i = 0; i < classes.length; i++)
				classes[i] = network.getNumericEntries().getTargetName(i);
			members.append("\t/** The class of the highest output. */\n");
			members.append("\tstatic String predict").append(id).append("(String[] args) {\n");
			members.append("\t\tString[] classes = ").append(toCode(classes)).append(";\n");
			members.append("\t\tdouble[] outputs = outputs").append(id).append("(args);\n");
			members.append("\t\tint best = 0;\n");
			members.append("\t\tfor (int i = 1; i < outputs.length; i++)\n");
			members.append("\t\t\tif (outputs[i] > outputs[best])\n");
			members.append("\t\t\t\tbest = i;\n");
			members.append("\t\treturn classes[best];\n");
			members.append("\t}\n\n");
		}
		return input.getNbUnits();
	}

	/**
	 * @return Java code of the type of the transfer function, which is added to the functions if it is not there
	 */
	private static String toCode(AbstractTransferFunction function, List functions) {
		boolean found = false;
		for (int i = 0; i < functions.size() && !found; i++)
			found = ((AbstractTransferFunction) functions.get(i)).getType().equals(function.getType());
		if (!found)
			functions.add(function);
		return quote(function.getType());
	}

	/**
	 * Adds the methods f(String, double), the transfer functions' Java code, and layer(...), computing a layer's outputs.
	 */
	private static void appendLayer(StringBuffer members, List functions) {
		StringBuffer normalize = new StringBuffer();
		members.append("\t/** Transfer function of the given type. */\n");
		members.append("\tstatic double f(String type, double x) {\n");
		for (int t = 0; t < functions.size(); t++) {
			AbstractTransferFunction function = (AbstractTransferFunction) functions.get(t);
			String type = toCode(function, functions);
			members.append("\t\tif (type.equals(").append(type).append(")) {\n\t\t\t").append(function.getJavaCode()).append("\n\t\t}\n");
			if (function instanceof GibbsTransferFunction)
				normalize.append("\t\tif (type.equals(").append(type).append("))\n\t\t\tfor (int i = 0; i < outputs.length; i++)\n\t\t\t\toutputs[i] /= sum;\n");
		}
		members.append("\t\tthrow new IllegalArgumentException(\"Unknown transfer function: \" + type);\n");
		members.append("\t}\n\n");
		members.append("\t/**\n\t * Weighted sums of the inputs plus the bias (no weights for the input layer), then the transfer\n");
		members.append("\t * function. Gibbs outputs are divided by their sum.\n\t */\n");
		members.append("\tstatic double[] layer(double[] inputs, double[][] weights, double[] bias, String type) {\n");
		members.append("\t\tdouble[] outputs = new double[weights == null ? inputs.length : weights.length];\n");
		members.append("\t\tdouble sum = 0;\n");
		members.append("\t\tfor (int i = 0; i < outputs.length; i++) {\n");
		members.append("\t\t\tdouble potential = weights == null ? inputs[i] : 0;\n");
		members.append("\t\t\tfor (int j = 0; weights != null && j < inputs.length; j++)\n");
		members.append("\t\t\t\tpotential += weights[i][j] * inputs[j];\n");
		members.append("\t\t\tif (bias != null && i < bias.length)\n");
		members.append("\t\t\t\tpotential += bias[i];\n");
		members.append("\t\t\toutputs[i] = f(type, potential);\n");
		members.append("\t\t\tsum += outputs[i];\n");
		members.append("\t\t}\n");
		members.append(normalize);
		members.append("\t\treturn outputs;\n");
		members.append("\t}\n\n");
	}

	private static int indexOf(AbstractSupervisedNetwork network, SupervisedPopulation population) {
		for (int i = 0; i < network.getNbPopulation(); i++)
			if (network.getPopulation(i) == population)
				return i;
		throw new IllegalArgumentException("A projection leaves the network");
	}

	/**
	 * Adds the method predict[id](String[]) of a decision tree: it walks the nodes as
	 * AbstractDecisionTree.testPattern does, and answers as getPredictedClass when no arc fits.
	 * @return the number of inputs
	 */
	private static int appendTree(StringBuffer members, AbstractDecisionTree tree, String id) {
		if (tree.root == null)
			throw new IllegalArgumentException("The tree must be built before it is saved");
		// nodes in breadth-first order; each row: kind, attribute index, limit or class, arcs...
		List nodes = new ArrayList();
		nodes.add(tree.root);
		StringBuffer rows = new StringBuffer();
		StringBuffer subtrees = new StringBuffer();
		for (int n = 0; n < nodes.size(); n++) {
			TreeNode node = (TreeNode) nodes.get(n);
			rows.append(n == 0 ? "\n\t\t\t" : ",\n\t\t\t");
			subtrees.append(n == 0 ? "" : ", ").append("{");
			if (node.isLeaf) {
				rows.append(toCode(new String[] {"leaf", node.attributeName}));
			} else {
				String[] row = new String[3 + node.arcs.size()];
				row[0] = node.isContinue ? "continue" : "symbolic";
				row[1] = Integer.toString(node.attributeIndex);
				row[2] = node.isContinue ? Float.toString(node.limit) : node.getMostPredictedClass();
				for (int a = 0; a < node.arcs.size(); a++) {
					row[3 + a] = (String) node.arcs.get(a);
					subtrees.append(a == 0 ? "" : ", ").append(nodes.size());
					nodes.add(node.subtrees.get(a));
				}
				rows.append(toCode(row));
			}
			subtrees.append("}");
		}
		members.append("\t/** The class given by the tree. */\n");
		members.append("\tstatic String predict").append(id).append("(String[] args) {\n");
		members.append("\t\tString[][] nodes = {").append(rows).append("};\n");
		members.append("\t\tint[][] subtrees = {").append(subtrees).append("};\n");
		members.append("\t\tint node = 0;\n");
		members.append("\t\twhile (!nodes[node][0].equals(\"leaf\")) {\n");
		members.append("\t\t\tString value = args[Integer.parseInt(nodes[node][1])];\n");
		members.append("\t\t\tif (nodes[node][0].equals(\"continue\"))\n");
		members.append("\t\t\t\tvalue = Float.parseFloat(value) <= Float.parseFloat(nodes[node][2]) ? \"<=\" : \">\";\n");
		members.append("\t\t\tint next = -1;\n");
		members.append("\t\t\tfor (int arc = 3; arc < nodes[node].length && next < 0; arc++) {\n");
		members.append("\t\t\t\tif (nodes[node][arc].equalsIgnoreCase(value)\n");
		members.append("\t\t\t\t\t\t|| (nodes[node][arc].startsWith(\"! \") && !nodes[node][arc].equalsIgnoreCase(\"! \" + value)))\n");
		members.append("\t\t\t\t\tnext = subtrees[node][arc - 3];\n");
		members.append("\t\t\t}\n");
		members.append("\t\t\tif (next < 0)\n");
		members.append("\t\t\t\treturn nodes[node][0].equals(\"continue\") ? \"?\" : nodes[node][2];\n");
		members.append("\t\t\tnode = next;\n");
		members.append("\t\t}\n");
		members.append("\t\treturn nodes[node][1];\n");
		members.append("\t}\n\n");
		return tree.getNbAttribute() - 1;
	}

	/**
	 * Adds the prototypes and labels of a competitive network; main prints the winning node (the
	 * nearest prototype) and its label.
	 * @return the number of inputs
	 */
	private static int appendCompetitiveNetwork(StringBuffer members, StringBuffer main, AbstractCompetitiveNetwork network) {
		if (!(network.population.getDistanceFunction() instanceof EuclideanDistanceFunction))
			throw new IllegalArgumentException("Only networks with the Euclidean distance can be saved as Java code");
		int nbNodes = network.population.getNbNodes();
		String[] labels = new String[nbNodes];
		members.append("\t/** Prototypes of the nodes. */\n");
		members.append("\tstatic final double[][] PROTOTYPES = {");
		for (int n = 0; n < nbNodes; n++) {
			Node node = network.population.getNode(n);
			double[] prototype = new double[node.prototype.length];
			for (int i = 0; i < prototype.length; i++)
				prototype[i] = node.prototype[i];
			members.append(n == 0 ? "\n\t\t" : ",\n\t\t").append(toCode(prototype));
			labels[n] = node.getDominantLabel();
		}
		members.append("};\n\n");
		members.append("\t/** Labels of the nodes (the most frequent label of the patterns they won). */\n");
		members.append("\tstatic final String[] LABELS = ").append(toCode(labels)).append(";\n\n");
		main.append("\t\tdouble[] inputs = toDoubles(args);\n");
		main.append("\t\tint winner = 0;\n");
		main.append("\t\tdouble nearest = Double.POSITIVE_INFINITY;\n");
		main.append("\t\tfor (int n = 0; n < PROTOTYPES.length; n++) {\n");
		main.append("\t\t\tdouble distance = 0;\n");
		main.append("\t\t\tfor (int i = 0; i < inputs.length; i++)\n");
		main.append("\t\t\t\tdistance += (inputs[i] - PROTOTYPES[n][i]) * (inputs[i] - PROTOTYPES[n][i]);\n");
		main.append("\t\t\tif (distance < nearest) {\n");
		main.append("\t\t\t\tnearest = distance;\n");
		main.append("\t\t\t\twinner = n;\n");
		main.append("\t\t\t}\n");
		main.append("\t\t}\n");
		main.append("\t\tSystem.out.println(\"Winner node: \" + winner);\n");
		main.append("\t\tif (LABELS[winner] != null)\n");
		main.append("\t\t\tSystem.out.println(\"Label: \" + LABELS[winner]);\n");
		return network.population.getNode(0).prototype.length;
	}

	/**
	 * @return Java code reading the numbers
	 */
	private static String toCode(double[] values) {
		StringBuffer code = new StringBuffer("parse(\"");
		for (int i = 0; i < values.length; i++)
			code.append(i == 0 ? "" : " ").append(values[i]);
		return code.append("\")").toString();
	}

	/**
	 * @return Java code of the array of strings
	 */
	private static String toCode(String[] values) {
		StringBuffer code = new StringBuffer("new String[] {");
		for (int i = 0; i < values.length; i++)
			code.append(i == 0 ? "" : ", ").append(quote(values[i]));
		return code.append("}").toString();
	}

	/**
	 * @return Java code of the string
	 */
	private static String quote(String value) {
		if (value == null)
			return "null";
		StringBuffer code = new StringBuffer("\"");
		for (int c = 0; c < value.length(); c++) {
			char ch = value.charAt(c);
			if (ch == '"' || ch == '\\')
				code.append('\\').append(ch);
			else if (ch < ' ')
				// a Unicode escape of a line break would end the line of the literal
				code.append('\\').append(Integer.toOctalString(01000 | ch).substring(1));
			else if (ch > '~')
				code.append("\\u").append(Integer.toHexString(0x10000 | ch).substring(1));
			else
				code.append(ch);
		}
		return code.append('"').toString();
	}
}
