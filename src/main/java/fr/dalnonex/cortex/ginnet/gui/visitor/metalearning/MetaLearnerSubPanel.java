/*
 * Builds a titled, left-flowing panel that shows a legend panel to the left of a content panel,
 * with a tooltip over the whole panel.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor.metalearning;

import fr.dalnonex.cortex.ginnet.gui.tabs.MetaLearnerTab;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MetaLearnerSubPanel extends JPanel{

    public static final int LEGEND_WIDTH = 100;
    public static final Color BORDER_COLOR = Color.darkGray;

    public MetaLearnerSubPanel(String legend, String tip, MetaLearnerSubComponent component){
        // Takes the legend from the component's own getLegend.
        this(legend, tip, component, component.getLegend());
    }

    public MetaLearnerSubPanel(String legend, String tip, JPanel panel, JPanel legendPanel){
        super(new FlowLayout(FlowLayout.LEFT));

        this.setBackground( MetaLearnerTab.BACKGROUND_COLOR );

        TitledBorder border = BorderFactory.createTitledBorder(legend);
        border.setTitleColor( BORDER_COLOR );
        border.setTitleJustification(TitledBorder.CENTER);
        this.setBorder(border);

        this.setToolTipText(tip);

        // Adding the legend first makes FlowLayout.LEFT place it before the content.
        this.add( legendPanel );
        this.add( panel );
        this.repaint();
    }

}
