/*
 * Cell wrapping a Node: its value and colour come from the node, its tooltip lists value,
 * prototype, rate and label counts, and the cell shows the node's dominant label. A winner cell is
 * filled black with a white outline.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.gui.charts.NodePrototypeChart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;

public class NeuronNodeGraph extends NeuronGraph implements Serializable {

	/**
	 * Static, so toggling it changes every node tooltip.
	 */
	public static boolean showrate = true;

	public Node node;

	public boolean winner = false;

	public NeuronNodeGraph(Node n,int i,int j, LayerGraph l) {
		super(i,j,l);
		this.node = n;
	}

	public String getTooltip() {
		String out =
			"<html>"+
			"<b>"+"Value: "+"</b><br>"+
			node.value+
			" <br><br>"+
			"<b>"+" Prototype:"+"</b>";
		for (int i = 0; i < node.prototype.length; i++) {
			out += "<br>"+node.prototype[i];
		}
		if(showrate)
			out += "<br><br>"+"<b>Rate:</b>" + node.rate * 100 + " %";
		// add labels info
		int count_labels = 0;
		// total sums the counts from getLabelRepartition, and each label's share is its list size
		// over total, so 3 of 12 rounds to 25%. Label lists under 25 patterns are printed inline.
		if(node.labels != null) {
			Enumeration elements2 = node.getLabelRepartition().elements();
			int total = 0;
			while (elements2.hasMoreElements()) {
				int size = ((Integer) elements2.nextElement()).intValue();
				total+=size;
			}
			out += "<br><br>"+"<b>Labels</b> ("+total+" patterns)" + "<b>:"+"</b>";
			for (Enumeration elements = node.labels.keys(); elements.hasMoreElements();) {
				count_labels++;
				Object key = elements.nextElement();
				int labels_quantity = ((List) node.labels.get(key)).size();
				float qual = ((float)labels_quantity/(float)total)*100;
				String buf = " ("+labels_quantity+" patterns";
				if(labels_quantity<25)
					buf += ": "+node.labels.get(key);
				buf += ")";
				out += "<br>" + Math.round(qual) +"%" + " <b>"+key+"</b> "+ buf;
			}
		}
		// Add graphic
		if(count_labels>0)
			out += "<br>"+NodePrototypeChart.getImageHTML(node);
		return out+ "</html>";
	}

	public float getValue() {
		return node.value;
	}

	@Override
	public void draw(Graphics2D g) {
		g.setColor(lay.getColor(getValue()));
		if(winner){
			g.setColor(Color.black);
		}
		g.fillRect(x+1,y+1,size,size);

		g.setColor(Color.black);
		if(winner){
			g.setColor(Color.white);
		}
		if(selected)
			g.drawRect(x+1,y+1,size-2,size-2);
		g.drawRect(x,y,size,size);

		//Draw Class
		try {
			String s = node.getDominantLabel();
			if (s == null)
				return;
			Rectangle2D r = g.getFontMetrics().getStringBounds(s,g);

			// Each pass drops four characters and adds "..", a net two shorter, until the text
			// fits: a 10-character label goes to 8, then 6 characters.
			while(size < r.getWidth()){
				s = s.substring(0, s.length()-4)+"..";
				r = g.getFontMetrics().getStringBounds(s,g);
			}
			// Ecriture du texte
			g.drawString(s,(int)(x+(size-r.getWidth())/2),(int)(y+(size+r.getHeight())/2));
		}
		catch (Exception e) {
			// Any exception while reading or trimming the label is printed, and the cell is left
			// without text.
			e.printStackTrace();
		}

	}

}
