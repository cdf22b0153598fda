package fr.dalnonex.cortex.ginnet.gui.charts;

import java.awt.Color;

/**
 * Gives some color to a Label Repartition Chart according to a hashcode
 * 
 */
public class ChartPalette {
	
	/**
	 * Gives a different comfortable color for every hashcode given (from 0 to
	 * 14). In case of any other hashcode, a random color is returned
	 * 
	 * @param i
	 * @return a comfortable color
	 */
	public static Color getColor(int i) {
		// Indices 0 to 14 map to fixed pale or distinct colours; any other index, negative
		// included, gets a new random colour on every call.
		switch (i) {
		case 0: // Purple
			return new Color(220, 165, 255);

		case 1: // Yellow
			return new Color(255, 255, 165);

		case 2: // Green Fluor
			return new Color(180, 240, 175);

		case 3: // Magenta
			return new Color(240, 175, 230);

		case 4: // Orange (very clear)
			return new Color(255, 205, 165);

		case 5: // Blue (very clear)
			return new Color(120, 205, 230);

		case 6: // Pink
			return new Color(250, 190, 220);

		case 7: // Mint
			return new Color(20, 233, 160);

		case 8: // Purple (very dark)
			return new Color(110, 30, 125);

		case 9: // Blue (clear)
			return new Color(60, 175, 220);

		case 10: // Brown
			return new Color(220, 125, 35);

		case 11: // Dark Green
			return new Color(70, 155, 30);

		case 12: // Yellow (clear)
			return new Color(245, 220, 45);

		case 13: // Red
			return new Color(235, 20, 20);
			
		case 14: // Grey (very clear)
			return new Color(210, 210, 210);

		default: // Random color
			// Math.random() is below 1, so each channel falls in 0..254 and never reaches 255.
			return new Color((int) (255 * Math.random()), (int) (255 * Math.random()), (int) (255 * Math.random()));
		}
	}
}
