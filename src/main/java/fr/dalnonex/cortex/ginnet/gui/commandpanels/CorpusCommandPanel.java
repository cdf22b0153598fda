/*
 * Builds a fixed legend that shows which colours mark learn, test, validation, selected and
 * unselected patterns. The constructor passes the title to the superclass, then initializeUI fills
 * a one-row, five-column grid, where each cell holds a label and a coloured swatch.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel displaying the corpus legend.
 */
public class CorpusCommandPanel extends AbstractCommandPanel {


	// class constants

private static final Dimension COLOR_PANEL_DIMENSION = new Dimension( 100, 20 );


	// constructors

public CorpusCommandPanel() {

	super("Corpus legend");
	// Runs after the superclass constructor because it adds the grid to this panel.
	initializeUI();
}


	// class methods

/**
 * This method returns the height of the panel.
 * @return the height of the panel.
 */
public int getHeight() {

	// A constant, not the laid-out size, so it stays 60 even when the panel is resized.
	return 60; 
}


	// private methods

    /**
     * Initialize the graphical content by adding the 
     * different selection panels and their color comment.
     */
    private void initializeUI(){

        //Main panel with legend for the selection
        JPanel mainPanel = new JPanel( new GridLayout( 1 , 5 ) );
        // Reused for all five cells; each reassignment creates a new panel, so earlier cells stay
        // in mainPanel.
        JPanel selectPanel;


        // For the three pattern sets, the label text uses the full colour and the swatch uses the
        // pale variant of it.
        selectPanel = new JPanel();
        JLabel label = new JLabel( "Learn patterns:" );
        label.setForeground( DynNetConstants.LEARN_COLOR );
        selectPanel.add( label );
        JPanel choicePanel = new JPanel();
        // An empty JPanel has no content size, so this preferred size, honoured by the default
        // FlowLayout of selectPanel, makes the swatch 100 by 20 pixels.
        choicePanel.setPreferredSize( COLOR_PANEL_DIMENSION );
        choicePanel.setBackground( DynNetConstants.PALE_LEARN_COLOR );
        selectPanel.add( choicePanel );
        mainPanel.add( selectPanel );

        selectPanel = new JPanel();
        label = new JLabel( "Test patterns:" );
        label.setForeground( DynNetConstants.TEST_COLOR );
        selectPanel.add( label );
        choicePanel = new JPanel();
        choicePanel.setPreferredSize( COLOR_PANEL_DIMENSION );
        choicePanel.setBackground( DynNetConstants.PALE_TEST_COLOR );
        selectPanel.add( choicePanel );
        mainPanel.add( selectPanel );

        selectPanel = new JPanel();
        label = new JLabel( "Validation patterns:" );
        label.setForeground( DynNetConstants.VALIDATION_COLOR );
		selectPanel.add( label );
        choicePanel = new JPanel();
        choicePanel.setPreferredSize( COLOR_PANEL_DIMENSION );
        choicePanel.setBackground( DynNetConstants.PALE_VALIDATION_COLOR );
        selectPanel.add( choicePanel );
        mainPanel.add( selectPanel );

        selectPanel = new JPanel();
        // The last two cells keep the default label colour, and their swatches use the colour
        // itself rather than a pale variant.
        selectPanel.add( new JLabel( "Selection:" ) );
        choicePanel = new JPanel();
        choicePanel.setPreferredSize( COLOR_PANEL_DIMENSION );
        choicePanel.setBackground( DynNetConstants.SELECTION_COLOR );
        selectPanel.add( choicePanel );
        mainPanel.add( selectPanel );

        selectPanel = new JPanel();
        selectPanel.add( new JLabel( "Unselected patterns:" ) );
        choicePanel = new JPanel();
        choicePanel.setPreferredSize( COLOR_PANEL_DIMENSION );
        choicePanel.setBackground( DynNetConstants.UNSELECTED_COLOR );
        selectPanel.add( choicePanel );
        mainPanel.add( selectPanel );

        add( mainPanel, BorderLayout.CENTER );
    }
}
