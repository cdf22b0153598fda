/*
 * Builds a Swing panel with a gray, centered title label at the top and an empty BorderLayout
 * command area in the center. The title can be changed later with changeTitle(), and each subclass
 * must supply getHeight().
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Abstract class for every command panel
 * 
 * Extends JPanel
 */
public abstract class AbstractCommandPanel extends JPanel implements Serializable {

	private JPanel commandpane;
	private JLabel titleLabel;

	public static final short BIG = 350;
	public static final short SMALL = 200;

	/**
	 * setTitle() has to run first because initialize() adds the label. A failure while laying out
	 * is printed, not thrown.
	 */
	public AbstractCommandPanel(String TITLE) {
		setTitle(TITLE);
		try {
			initialize();
		} catch (Exception ecxception) {
			ecxception.printStackTrace();
		}
	}

	public abstract int getHeight();

	private void setTitle(String str) {
		titleLabel = new JLabel(str);
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setForeground(Color.GRAY);
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	public void changeTitle(String str) {
		titleLabel.setText(str);
	}

	private void initialize() {
		setLayout(new BorderLayout());
		add(titleLabel, BorderLayout.NORTH);

		commandpane = new JPanel();
		commandpane.setLayout(new BorderLayout());
		add(commandpane, BorderLayout.CENTER);
	}

}
