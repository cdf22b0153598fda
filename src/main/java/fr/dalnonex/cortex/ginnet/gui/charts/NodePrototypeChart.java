package fr.dalnonex.cortex.ginnet.gui.charts;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.util.Rotation;

public abstract class NodePrototypeChart {
	/**
	 * Shared by all calls: each build replaces it, and callers get the chart built most recently.
	 */
	private static JFreeChart pieChart;

	/**
	 * Label-to-colour cache shared by every node, so a label keeps one colour across all charts.
	 * colorIndex only grows, so from the 16th distinct label colours are random, though still
	 * cached per label.
	 */
	private static Hashtable colors = new Hashtable();
	private static int colorIndex = 0;

	/**
	 * Create such a pie chart for this node
	 */
	private static void createPieChart(Node node) {
		DefaultPieDataset dataset = new DefaultPieDataset();
		Hashtable lb = node.getLabelRepartition();
		Enumeration enumeration = lb.keys();
		while (enumeration.hasMoreElements()) {
			Object o = enumeration.nextElement();
			// Label keys must be Strings and counts Integers, or these casts throw
			// ClassCastException.
			Integer i = (Integer) lb.get(o);
			dataset.setValue((String) o, i);
		}
		pieChart = ChartFactory.createPieChart("Labels", dataset, true, true, true);
		PiePlot plot = (PiePlot) pieChart.getPlot();
		plot.setStartAngle(0);
		plot.setDirection(Rotation.CLOCKWISE);
		plot.setNoDataMessage("No pattern");
		plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0}"));
		// {0} is the label, {1} its count and {2} its share, e.g. "A = 3 patterns (25%)".
		plot.setLegendLabelGenerator(new StandardPieSectionLabelGenerator("{0} = {1} patterns ({2})"));
		List keys = dataset.getKeys();
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			Color color;
			if (colors.containsKey(key))
				color = (Color) colors.get(key);
			else {
				color = ChartPalette.getColor(colorIndex);
				colorIndex++;
				colors.put(key, color);
			}
			// Section index i follows the dataset key order, so the cached colour lands on its own
			// label.
			plot.setSectionPaint(i, color);
		}
	}

	/**
	 * Gives the pie chart of the node label repartition as a JFreeChart
	 * 
	 * @param node
	 * @return JFreeChart
	 */
	public static JFreeChart getPieChart(Node node) {
		createPieChart(node);
		return pieChart;
	}

	/**
	 * Saves the pie chart of the node label repartition into a temporary JPEG file
	 * 
	 * @param node
	 * @return The JPEG file
	 * @throws IOException
	 */
	public static File getImage(Node node) throws IOException {
		// A new temporary file is created on every call.
		File f = getImage(node, File.createTempFile("node", ".jpg"));
		if (f == null)
			throw new IOException("Chart image could not be written");
		return f;
	}

	/**
	 * Saves the pie chart of the node label repartition into a JPEG file
	 * 
	 * @param node
	 * @param f
	 *            . The temporary JPEG file
	 * @return The JPEG file, or null if it could not be written
	 */
	public static File getImage(Node node, File f) {
		createPieChart(node);
		try {
			// 300 x 200 pixels. A write failure is printed and null is returned.
			ChartUtilities.saveChartAsJPEG(f, pieChart, 300, 200);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return f;
	}

	/**
	 * 
	 * @param node
	 * @return A HTML image str
	 */
	public static String getImageHTML(Node node) {
		try {
			return "<img src=\"file:" + NodePrototypeChart.getImage(node).getAbsolutePath() + "\"></img>";
		} catch (IOException e) {
			// An empty string stands for "no image" when the temporary file cannot be created or written.
			return "";
		}
	}
}
