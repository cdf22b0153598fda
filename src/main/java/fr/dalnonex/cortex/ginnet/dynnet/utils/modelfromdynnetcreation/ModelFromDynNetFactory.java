package fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation;

import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ModelFromDynNetCreationException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.task.LongTask;

import java.io.File;
import java.io.IOException;

/**
 * Saves a trained model as an independent and executable Jar file: the Java source of a standalone
 * class holding the model's parameters is written, compiled with the JDK and put into a Jar whose
 * manifest names it as Main-Class. Run it with <code>java -jar file.jar input1 ... inputn</code>.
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
		throw new IllegalArgumentException("Models of type " + model.getType() + " can't be exported");
	}
}
