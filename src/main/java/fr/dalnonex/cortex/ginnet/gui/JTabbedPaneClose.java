package fr.dalnonex.cortex.ginnet.gui;

import fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels.AbstractNetworkCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.tabs.DataTab;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Composant JTabbedPane permettant la fermeture d'un onglet via une croix. Cette
 * classe utilise des objets CloseTabIcon pour obtenir l'affichage et le
 * comportement souhaite.
 * 
 * @see fr.dalnonex.cortex.ginnet.gui.CloseTabIcon
 */
class JTabbedPaneClose extends JTabbedPane implements Serializable,
		MouseListener {

	/**
	 * Cree une nouvelle instance de ce composant.
	 */
	public JTabbedPaneClose() {
		// Every tab is added through addTab here, which wraps its icon in a CloseTabIcon.
		addMouseListener(this);
		setUI(ui);
	}

	/**
	 * Cree un nouvel onglet.
	 * 
	 * @param title
	 *            le titre de l'onglet.
	 * @param component
	 *            le composant associe a cet onglet.
	 */
	public void addTab(String title, Component component) {
		addTab(title, component, null);
	}

	/**
	 * Cree un nouvel onglet.
	 * 
	 * @param title
	 *            le titre de l'onglet.
	 * @param component
	 *            le composant a afficher dans cet onglet.
	 * @param icon
	 *            l'icone a positionner a gauche du texte de l'onglet.
	 */
	public void addTab(String title, Component component, Icon icon) {
		super.addTab(title, new CloseTabIcon(icon), component);
	}

	/**
	 * MouseListener.
	 * 
	 * @param e
	 */
	public void mouseClicked(MouseEvent e) {
		int i = getUI().tabForCoordinate(this, e.getX(), e.getY());
		if (i < 0)
			return;

		boolean remove = true;

		// This cast requires every tab to carry a CloseTabIcon. Tabs added through the other
		// JTabbedPane overloads would fail here.
		CloseTabIcon icon = (CloseTabIcon) getIconAt(i);
		Rectangle rect = icon.getBounds();

		if (rect.contains(e.getX(), e.getY())) {
			int index = indexAtLocation(e.getX(), e.getY());

			if (index == -1)
				return;

			String title = getTitleAt(index);
			// Data
			if (rect.contains(e.getPoint())) {
				if (title.equals(GINNet.getInstance().dataTabTitle)) {
					// removeData takes care of the data tab itself, so the generic removal below
					// is skipped.
					remove = false;
					GINNet.getInstance().removeData(
							(DataTab) getComponentAt(index));
				} else if (title.equals(GINNet.getInstance().corpusTabTitle)) {
					// The corpus tab is removed only when setCorpus(null) reports success.
					remove = GINNet.getInstance().corpusTab.setCorpus(null);
				} else {
					if (title.equals(GINNet.getInstance().networkTabTitle)) {
						if (GINNet.getInstance().getNetworkTab().close()) {
							String type = GINNet.getInstance().getNetworkTab()
									.getLoadedNetworkType();
							if (!type.equals("None")) {
								if (type.equals("Perceptron")) {
									GINNet.getInstance().getNetworkTab()
											.setNetwork(null);
									((AbstractNetworkCommandPanel) GINNet
											.getInstance().getNetworkTab()
											.getCommandPanel())
											.setGraphVisible(false);
								} else
									GINNet.getInstance().getNetworkTab()
											.setCompetitiveNetwork(null, null,
													null);
							}
						}
						// Network, tree and meta-learning tabs are never removed here. Their own
						// close() logic decides what happens.
						return;
					} else if (title.equals(GINNet.getInstance().treeTabTitle)) {
						GINNet.getInstance().getTreeTab().close();
						return;
					} else if (title.equals("Meta-learning")) {
						GINNet.getInstance().metaLearnerTab.close();
						return;
					} else if (title.equals("Result"))
						GINNet.getInstance().resultMenu.setEnabled(false);
				}

				// Removal acts on GINNet's tabs, with the index checked against that component's
				// count.
				if (remove && index < GINNet.getInstance().tabs.getComponentCount()
						&& GINNet.getInstance().tabs.getComponentAt(index) != null) {
					GINNet.getInstance().tabs.removeTabAt(index);
				}
			}
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

}
