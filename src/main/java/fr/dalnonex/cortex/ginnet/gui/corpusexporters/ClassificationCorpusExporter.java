/*
 * Lets the user pick a target column among the loaded data's column labels and, on OK, builds a
 * ClassificationCorpus from the current data using that column.
 */
package fr.dalnonex.cortex.ginnet.gui.corpusexporters;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Cette classe permet de choisir les options de création d'un corpus de
 * classification à partir de l'interface graphique.
 */
public class ClassificationCorpusExporter extends AbstractCorpusExporter implements ActionListener {

	/**
	 * Has no initializer, so the box created by getCorpusOptionPanel, which the superclass
	 * constructor calls, is not reset afterwards.
	 */
	JComboBox labelColumnBox;

	/**
	 * Constructeur par défaut
	 */
	public ClassificationCorpusExporter() {
		super("Classification");
	}

	public JPanel getCorpusOptionPanel() {
		Data data = GINNet.getInstance().getData();

		JLabel labelColumnLabel = new JLabel("Choose target column");

		String[] items = new String[data.label.length];
		for (int i = 0; i < data.label.length; i++) {
			items[i] = data.label[i];
		}

		labelColumnBox = new JComboBox(items);
		// setSelectedIndex(0) throws on an empty combo box, so the data must have at least one
		// label.
		labelColumnBox.setSelectedIndex(0);

		JPanel optionPanel = new JPanel(new GridLayout(2, 1));
		optionPanel.add(labelColumnLabel);
		optionPanel.add(labelColumnBox);

		return optionPanel;
	}

	protected AbstractFileCorpus createCorpus() throws DynNetException {
		GINNet ginnet = GINNet.getInstance();
		
		// The items mirror data.label one to one, with no extra entry, so the selected index is
		// the target column index.
		int labelCol = labelColumnBox.getSelectedIndex();

		Data data = ginnet.getData();

		return new ClassificationCorpus(labelCol, data.name, data.nbColumns, data.label, data.type, data.convArr, data.data);
	}

}
