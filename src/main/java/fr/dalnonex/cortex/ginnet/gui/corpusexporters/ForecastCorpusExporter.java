/*
 * Shows one check box for each numerical column of the loaded data. On OK it builds a
 * ForecastCorpus whose targets are the data column indices of the ticked boxes. The option panel
 * fills two parallel arrays, and createCorpus reads them together.
 */
package fr.dalnonex.cortex.ginnet.gui.corpusexporters;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.ForecastCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Cette classe permet de choisir les options de création d'un corpus de
 * prévision à partir de l'interface graphique.
 */
public class ForecastCorpusExporter extends AbstractCorpusExporter {

	protected JCheckBox[] columns;

	/**
	 * attributes[k] holds the data column index whose label is shown by check box columns[k].
	 */
	protected int[] attributes;

	/**
	 * Constructeur par défaut
	 */
	public ForecastCorpusExporter() {
		super("Forecast");
	}

	protected JPanel getCorpusOptionPanel() {
		Data data = GINNet.getInstance().getData();

		int nbColumns = data.nbColumns;

		// The first pass counts the numerical columns to size the grid (one extra row for the
		// heading) and both arrays. For example, types SYMBOLIC, NUMERICAL, NUMERICAL give p = 2
		// and attributes {1, 2}.
		int p = 0;
		for (int i = 0; i < nbColumns; i++) {
			if (data.type[i] == Attribute.NUMERICAL) {
				p++;
			}
		}

		JPanel optionPanel = new JPanel(new GridLayout(p + 1, 1));

		optionPanel.add(new JLabel("Choose target columns"));

		columns = new JCheckBox[p];
		attributes = new int[p];

		p = 0;

		for (int i = 0; i < nbColumns; i++) {
			if (data.type[i] == Attribute.NUMERICAL) {
				columns[p] = new JCheckBox(data.label[i]);
				columns[p].setSelected(false);
				optionPanel.add(columns[p]);
				attributes[p++] = i;
			}
		}

		return optionPanel;
	}

	protected AbstractFileCorpus createCorpus() throws DynNetException {
		int p = 0;

		for (int i = 0; i < columns.length; i++) {
			if (columns[i].isSelected()) {
				p++;
			}
		}

		// The first count only presizes the list. If nothing is ticked, the target list passed to
		// the corpus is empty.
		ArrayList attr = new ArrayList(p);

		for (int i = 0; i < columns.length; i++) {
			if (columns[i].isSelected()) {
				attr.add(new Integer(attributes[i]));
			}
		}

		Data data = GINNet.getInstance().getData();

		return new ForecastCorpus(attr, data.name, data.nbColumns, data.label, data.type, data.convArr, data.data);
	}

}
