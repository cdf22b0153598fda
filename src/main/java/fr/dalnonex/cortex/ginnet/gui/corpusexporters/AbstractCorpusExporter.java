package fr.dalnonex.cortex.ginnet.gui.corpusexporters;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.CorpusTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Cette classe abstraite permet de créer une boite de dialogue de chargement
 * d'un corpus dans GINNet. Elle se charge de l'affichage du dialogue,des
 * boutons OK et Cancel, et déclenche l'affichage de la table
 * correspondante.</br> La création du corpus est réalisé dans les classes
 * filles.</br>
 * 
 */

public abstract class AbstractCorpusExporter extends JDialog implements ActionListener {

	JPanel buttonPanel;

	JButton okButton;

	JButton cancelButton;

	/**
	 * Constructeur : crée le dialogue
	 * @param name : le nom de la boite de dialogue
	 */
	public AbstractCorpusExporter(String name) {
		// The dialog is modal and made visible at the end of this constructor, so the constructor
		// does not return until the dialog has been disposed.
		super();
		setTitle(name + " corpus");
		setModal(true);

		JPanel contentPanel = new JPanel(new BorderLayout());

		okButton = new JButton("OK");
		okButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);

		buttonPanel = new JPanel(new GridLayout(1, 2, 10, 10));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Called from this constructor, before a subclass's own field initializers run; subclass
		// fields set in getCorpusOptionPanel keep their value only because they are declared
		// without an initializer.
		JPanel corpusOptionPanel = getCorpusOptionPanel();
		corpusOptionPanel.setSize(new Dimension(300, 400));
		contentPanel.add(corpusOptionPanel, BorderLayout.NORTH);
		contentPanel.add(new JLabel(""), BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		// ajout du panneau de sélection des options
		JScrollPane scrollPane = new JScrollPane(corpusOptionPanel);
		scrollPane.setSize(new Dimension(150, 250));
		scrollPane.setVisible(true);
		// Added with no constraint, the scroll pane takes BorderLayout.CENTER in place of the
		// blank label, and the option panel moves from NORTH into it, since a component has only
		// one parent.
		contentPanel.add(scrollPane);

		this.setContentPane(contentPanel);

		setLocationRelativeTo(GINNet.getInstance());

		pack();
		setVisible(true);
	}

	/**
	 * Permet d'obtenir le panneau de sélection des options du corpus
	 * @return le panneau de sélection des options du corpus
	 */
	protected abstract JPanel getCorpusOptionPanel();

	/**
	 * Permet d'obtenir le corpus créé par l'utilisateur
	 * @return le corpus créé par l'utilisateur
	 * @throws DynNetException
	 */
	protected abstract AbstractFileCorpus createCorpus() throws DynNetException;

	/**
	 * Appelé quand l'utilisateur clique sur OK ou Annuler. Sur OK, crée le
	 * corpus puis affiche la table des valeurs.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == okButton) {

			// Si on elie clique sur OK alors
			try {

				// on récupère le corpus
				GINNet ginnet = GINNet.getInstance();
				// Any exception from here on is printed and reported to the user, then the dialog
				// closes.
				AbstractFileCorpus corpus = createCorpus();

				// on l'ajoute au modèle de données
				ginnet.corpusTab.setCorpus(corpus);

				// Comme il faut renseigner le nom des colonnes à la table
				// alors:
				// 1 - On récupère les différentes variables du corpus
				Vector title = new Vector();
				// Column 0 holds the row index, so variable i of the corpus appears in table
				// column i + 1.
				title.add("HEAD"); // indice de la ligne
				String[] variableNames = corpus.getVariableNames();
				for (int i = 0; i < variableNames.length; i++) {
					title.add(variableNames[i]);
				}
				// 2 - On récupère le modèle de la table
				CorpusTableModel model = (CorpusTableModel) ginnet.corpusTab.dataTable.getTable().getModel();
				// 3 - On renseigne le nom des colonnes de la table
				model.setTitle(title);
				// 4 - On assigne comme nouveau modèle de donnée à la table
				ginnet.corpusTab.dataTable.setModel(model);

				// on met l'onglet de corpus au premier plan
				ginnet.tabs.setSelectedComponent(ginnet.corpusTab);
			} catch (Exception e) {
				e.printStackTrace();

				JOptionPane.showMessageDialog(GINNet.getInstance().frame, "The corpus could not be loaded.\n\n" + e.getMessage(),
						"Error during corpus loading", JOptionPane.ERROR_MESSAGE);

				this.dispose();
			} catch (OutOfMemoryError ome) {
				// on force le garbage collector à recupérer la mémoire
				System.gc();

				// OutOfMemoryError is not an Exception, hence the separate catch; the dialog is
				// still disposed below.
				JOptionPane.showMessageDialog(GINNet.getInstance().frame, "There is not enough memory to load this corpus.\n\n"
						+ "Memory has been cleaned, you can retry to load it now.\n"
						+ "If it still doesn't work, you can try to restart GINNet\n" + "or enlarge memory capacity.",
						"Error during corpus loading", JOptionPane.ERROR_MESSAGE);
			}
		}

		// quoi qu'il arrive on ferme la boite de dialogue
		this.dispose();
	}

}
