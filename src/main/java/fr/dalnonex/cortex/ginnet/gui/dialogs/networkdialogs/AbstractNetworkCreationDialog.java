/*
 * Base class for modal network-creation dialogs owned by the main frame. The constructor stores
 * the patterns and corpus type, then builds a shared OK/Cancel panel. Subclasses add their own
 * widgets in initializeUI and build the network in create. OK, which is also the default button,
 * calls create, and Cancel disposes the dialog. display() builds the subclass UI, packs it, fixes
 * its size, centers it on screen and shows it. The createBorderPanel helpers produce etched,
 * titled panels.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * <p>Title: Abstract Network Creation Dialog</p>
 * <p>Description: Abtract class for network creation dialogs</p>
 */
public abstract class AbstractNetworkCreationDialog extends JDialog
	implements Serializable
{
	//--------------------------------------------------------------------------------------
	// DATA MEMBERS
	//--------------------------------------------------------------------------------------

	/** The pattern dataset */
	protected Patterns patterns;
	
	/** The type of the pattern dataset */
	protected String corpusType;
	
	/**
	 * Created in initialize; subclasses place okCancelPanel in their own layout.
	 */
	protected JButton okButton, cancelButton;
	protected JPanel okCancelPanel;

	/**
	 * Highlight and shadow colors used for the etched borders made by createBorderPanel.
	 */
	protected Color highLightColor = Color.white;
	protected Color shadowColor = new Color( 148, 145, 140);

	//--------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//--------------------------------------------------------------------------------------
					
	/**
	 * Constructor
	 * @param patterns the patterns to take as inputs
	 * @param corpusType the type of the corpus
	 * @param title the dialog title
	 */
	public AbstractNetworkCreationDialog( Patterns patterns, String corpusType, String title )
	{
		// Modal and owned by the main frame, so setVisible(true) blocks until the dialog is
		// disposed.
		super(GINNet.getInstance().getFrame(), title, true);
		this.patterns = patterns;
		this.corpusType = corpusType;
		// This runs before any subclass field initializers, so initialize must not depend on
		// subclass fields.
		this.initialize();
	}

	//--------------------------------------------------------------------------------------
	// PROTECTED METHODS
	//--------------------------------------------------------------------------------------

	//-- INITIALIZATION METHODS

	protected void initialize()
	{
		// The ok button
		this.okButton = new JButton("OK");
		this.okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) { create(); }
		});
		// As the default button, OK also fires create when Enter is pressed anywhere in the
		// dialog.
		this.getRootPane().setDefaultButton(this.okButton);

		// The cancel button
		this.cancelButton = new JButton("Cancel");
		this.cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) { cancel(); }
		});

		// the OK and Cancel panel
		this.okCancelPanel = new JPanel();
		// Fixed preferred size for the button row: 120 wide, 37 high.
		this.okCancelPanel.setPreferredSize(new Dimension(120,37));
		this.okCancelPanel.add(this.okButton,null);
		this.okCancelPanel.add(this.cancelButton,null);
	}

	protected abstract void initializeUI();
	
	/**
	 * Calls initializeUI here rather than in the constructor, so subclass fields already exist
	 * when their widgets are built.
	 */
	protected void display()
	{
		try
		{
			this.initializeUI();
			this.pack();
			this.setResizable(false);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize ();
			// Centers the dialog on screen: on a 1920-wide screen, a 400-wide dialog gets x =
			// (1920-400)/2 = 760.
			this.setLocation((screenSize.width-getSize().width)/2, (screenSize.height-getSize().height)/2);
			this.setVisible(true);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	//-- ACTIONS

	protected void cancel()
	{
		this.dispose();
	}

	/**
	 * Subclasses read their widgets here and build the network.
	 */
	protected abstract void create();

	//-- OTHER
	
	protected JPanel createBorderPanel(String title)
	{
		TitledBorder aTitle;
		aTitle = new TitledBorder(BorderFactory.createEtchedBorder(this.highLightColor, this.shadowColor));
		aTitle.setTitle(title);
		JPanel p = new JPanel();
		p.setBorder(aTitle);
		return p;
	}

	protected JPanel createBorderPanel( String title, int rows )
	{
		JPanel aJPanel = this.createBorderPanel(title);
		// Two columns per row, so components added in pairs line up as label/control rows; rows =
		// 3 gives a 3 x 2 grid.
		aJPanel.setLayout(new GridLayout(rows,2));
		return aJPanel;
	}
}
