/*
 * Contract for a drawable item that can be hit-tested, selected and give a tooltip.
 */
package fr.dalnonex.cortex.ginnet.gui;

import java.awt.Graphics2D;

public interface Selectable {

	public void draw(Graphics2D g2);

	public String getTooltip();

	public boolean contains(int x, int y);

	public void setSelected(boolean selected);

}
