/*
 * Offers a combo box of the loaded data's column labels, with a leading "None (unknown)" entry,
 * and on OK builds a CategorizationCorpus from the current data using the chosen label column.
 */
package fr.dalnonex.cortex.ginnet.gui.corpusexporters;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Cette classe permet de choisir les options de création d'un corpus de
 * catégorisation à partir de l'interface graphique.
 */
public class CategorizationCorpusExporter extends AbstractCorpusExporter implements ActionListener {

	/**
	 * Has no initializer, so the box that getCorpusOptionPanel assigns while the superclass
	 * constructor runs keeps its value.
	 */
	JComboBox labelColumnBox;
	
	/**
	 * Constructeur par défaut
	 */
	public CategorizationCorpusExporter() {
		super("Categorization");
	}

	public JPanel getCorpusOptionPanel() {
		Data data = GINNet.getInstance().getData();

		JLabel labelColumnLabel = new JLabel("Choose label column");

		String[] items = new String[data.label.length + 1];
		items[0] = "None (unknown)";
		for (int i = 0; i < data.label.length; i++) {
			items[i + 1] = data.label[i];
		}

		labelColumnBox = new JComboBox(items);
		labelColumnBox.setSelectedIndex(0);

		JPanel optionPanel = new JPanel(new GridLayout(2, 1));
		optionPanel.add(labelColumnLabel);
		optionPanel.add(labelColumnBox);

		return optionPanel;
	}

	protected AbstractFileCorpus createCorpus() {
		// Index 0 is the None entry, so subtracting one gives a data column index. With labels A,
		// B, C, picking B (index 2) gives column 1. Picking None gives -1, which is replaced below
		// by data.nbColumns, one past the last column.
		int labelCol = labelColumnBox.getSelectedIndex() - 1;

		Data data = GINNet.getInstance().getData();

		if (labelCol < 0) {
			labelCol = data.nbColumns;
		}

		return new CategorizationCorpus(labelCol, data.name, data.nbColumns, data.label, data.type, data.convArr, data.data);
	}

}
