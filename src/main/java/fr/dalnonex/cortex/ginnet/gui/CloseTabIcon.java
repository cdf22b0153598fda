package fr.dalnonex.cortex.ginnet.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * Tab icon that draws a small close cross, followed by an optional icon. It remembers where the
 * cross was last painted so that JTabbedPaneClose can tell whether a click hit it.
 * 
 * @see fr.dalnonex.cortex.ginnet.gui.JTabbedPaneClose
 */
public class CloseTabIcon implements Icon, Serializable {

	/**
	 * Size in pixels of the square holding the cross.
	 */
	private static final int SIZE = 16;

	/**
	 * Optional icon drawn to the right of the cross, may be null.
	 */
	private Icon fileIcon;

	/**
	 * Position of the cross at its last painting, in the tabbed pane's coordinates.
	 */
	private int x_pos;
	private int y_pos;

	/**
	 * Creates a close icon.
	 * 
	 * @param fileIcon
	 *            the icon drawn after the cross, or null for none
	 */
	public CloseTabIcon(Icon fileIcon) {
		this.fileIcon = fileIcon;
	}

	/**
	 * Draws the cross at (x, y), then the wrapped icon, if any, to its right.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		this.x_pos = x;
		this.y_pos = y;
		Color col = g.getColor();
		g.setColor(Color.black);
		int y_p = y + 2;
		g.drawLine(x + 1, y_p, x + 12, y_p);
		g.drawLine(x + 1, y_p + 13, x + 12, y_p + 13);
		g.drawLine(x, y_p + 1, x, y_p + 12);
		g.drawLine(x + 13, y_p + 1, x + 13, y_p + 12);
		g.drawLine(x + 3, y_p + 3, x + 10, y_p + 10);
		g.drawLine(x + 3, y_p + 4, x + 9, y_p + 10);
		g.drawLine(x + 4, y_p + 3, x + 10, y_p + 9);
		g.drawLine(x + 10, y_p + 3, x + 3, y_p + 10);
		g.drawLine(x + 10, y_p + 4, x + 4, y_p + 10);
		g.drawLine(x + 9, y_p + 3, x + 3, y_p + 9);
		g.setColor(col);
		if (fileIcon != null) {
			fileIcon.paintIcon(c, g, x + SIZE, y_p);
		}
	}

	/**
	 * Returns the width of the cross plus the width of the wrapped icon.
	 */
	public int getIconWidth() {
		return SIZE + (fileIcon != null ? fileIcon.getIconWidth() : 0);
	}

	/**
	 * Returns the height of the taller of the cross and the wrapped icon.
	 */
	public int getIconHeight() {
		return Math.max(SIZE, fileIcon != null ? fileIcon.getIconHeight() : 0);
	}

	/**
	 * Returns the area of the cross where it was last painted.
	 * 
	 * @return the bounds of the cross, in the tabbed pane's coordinates
	 */
	public Rectangle getBounds() {
		return new Rectangle(x_pos, y_pos, SIZE, SIZE);
	}
}
