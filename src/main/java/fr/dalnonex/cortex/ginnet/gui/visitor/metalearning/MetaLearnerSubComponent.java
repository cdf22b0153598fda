/*
 * Base panel for meta-learner display parts. Subclasses supply a legend and their own width and
 * height. resize and resizeLegend pin all four Swing size properties to those values so layouts
 * neither stretch nor shrink them, with the legend fixed at LEGEND_WIDTH and as tall as the
 * component.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor.metalearning;

import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.tabs.MetaLearnerTab;

import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class MetaLearnerSubComponent extends JPanel{

    public MetaLearnerSubComponent(){
        super();
        this.setBackground( MetaLearnerTab.BACKGROUND_COLOR );
    }

    public abstract JPanel getLegend();
    /**
     * These override JComponent's getHeight and getWidth, so every caller, Swing included, gets
     * the subclass's values.
     */
    public abstract int getHeight();
    public abstract int getWidth();

    protected void resizeLegend(JPanel legend){
        Dimension dimension = new Dimension( MetaLearnerSubPanel.LEGEND_WIDTH, this.getHeight() );
        legend.setSize( dimension );
        legend.setPreferredSize( dimension );
        legend.setMinimumSize( dimension );
        legend.setMaximumSize( dimension );
        legend.setBackground( MetaLearnerTab.BACKGROUND_COLOR );
        legend.repaint();
    }

    protected void resize(){
        Dimension dimension = new Dimension( this.getWidth(), this.getHeight() );
        this.setSize( dimension );
        this.setPreferredSize( dimension );
        this.setMinimumSize( dimension );
        this.setMaximumSize( dimension );
    }

    protected int getMaxWidth(){
        // Leaves room for the legend plus a 50-pixel margin; a 1024-pixel-wide window gives 874.
        return GINNet.getInstance().getSize().width - MetaLearnerSubPanel.LEGEND_WIDTH - 50;
    }

}
