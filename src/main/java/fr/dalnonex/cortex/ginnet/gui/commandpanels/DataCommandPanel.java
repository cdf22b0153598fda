package fr.dalnonex.cortex.ginnet.gui.commandpanels;

import fr.dalnonex.cortex.ginnet.gui.BarChart;

import java.awt.BorderLayout;
import java.io.Serializable;

/**
 * Panel displaying a bar chart.
 */
public class DataCommandPanel extends AbstractCommandPanel implements Serializable{


	// class fields

//BarChart displayed in the panel
public BarChart chart = new BarChart();


	// constructor

public DataCommandPanel(){

	super("Data chart");
	// A failure in jbInit is printed and swallowed, so construction still completes, possibly
	// without the chart added.
	try {
		jbInit();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
}


	// class methods

/**
 * This method returns the height of the panel.
 * @return the height of the panel.
 */
public int getHeight() {

	// Fixed height, independent of the chart content.
	return 200;
}


	// private methods

private void jbInit() throws Exception{

	add(chart,BorderLayout.CENTER);
}
}
