/*
 * Cell for a NeuronUnit: it shows the unit's output (1 when no unit is attached), the first letter
 * of the layer's transfer function type, and, for width-1 first or last layers, a variable name
 * taken from the Patterns. It reads the corpus type and network tab from the GINNet singleton both
 * when built and when drawn, so that singleton must be set up first. Each draw recomputes min and
 * max over the cell's connections for getConnectionColor, and draws those connections when
 * highlighted or when the tab asks for them.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.tabs.NetworkTab;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class NeuronUnitGraph extends NeuronGraph implements Serializable{

	private NeuronUnit n;

	public static boolean showrate = false;

	/**
	 * Highlight flag set by PerceptronLayerGraph clicks; it adds a red outline and forces
	 * connections to be drawn.
	 */
	private boolean selected2;

	public Vector<ConnectionGraph> connections = new Vector<ConnectionGraph>();

	/**
	 * When set, computeMinMax reads each connection's bias value instead of getValue.
	 */
	private boolean bias;

	public boolean active;

	public boolean winner = false;

	public NeuronUnitGraph(int i,int j, LayerGraph l, Patterns pv) {
		this(null,i,j,l,pv);
	}

	public NeuronUnitGraph(int i,int j, LayerGraph l, Patterns pv, boolean bias) {
		this(null,i,j,l,pv,bias);
	}
	public NeuronUnitGraph(NeuronUnit n,int i,int j, LayerGraph l, Patterns pv) {
		this(n,i,j,l, pv, false);
	}

	public NeuronUnitGraph(NeuronUnit n,int i,int j, LayerGraph l, Patterns pv, boolean bias) {
		super(i,j,l);
		if(pv == null)
			throw new IllegalArgumentException("Patterns can't be null");
		active = true;
		this.bias = bias;
		this.n = n;
		String type = GINNet.getInstance().corpusTab.getCorpus().getType();
		NetworkTab networkTab = GINNet.getInstance().getNetworkTab();

		//=============
		// input names
		//=============
		label = null;
		int s=-1;
		if(lay.getW()==1){
			if(networkTab.getLayers().firstElement().equals(lay)){
				label = pv.getVariableName(this.j);

				//===============
				// output names
				//===============

			}else if(networkTab.getLayers().lastElement().equals(lay)){
				// Output variables follow the attributes: with 4 attributes, j=0 maps to variable
				// 5 for Classification and to 4 for Forecast; other corpus types keep s at -1 and
				// get no label.
				if(type.equals("Classification"))
					s = this.j + pv.getNbAttribute() + 1;
				else if(type.equals("Forecast"))
					s = this.j + pv.getNbAttribute();
				else
					System.err.println("*** "+type+" corpus last layer variables are not displayed ***");
				// The index must fall below the variable count, or label stays null.
				if(s != -1 && s<pv.getNbVariable()){
					label= pv.getVariableName(s);
				}

			}
		}else{
			// several neuron on a column
			System.out.println("[ Layer with width = "+lay.getW()+" is not displayed in NeuronUnitGraph ]");
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setSelected2(boolean selected) {
		this.selected2 = selected;
	}

	/**
	 * A cell without a unit reports a constant 1.
	 */
	public float getValue(){
		if(n != null)
			return n.output;
		else
			return 1;
	}

	public String getTooltip() {
		if(n == null)
			return "<html>"+
			"<b>"+"Value: "+"</b><br>"+
			"1.0 "+
			"</html>";
		String out = "<html>"+
		"<b>"+"Input: "+"</b><br>"+
		n.input+
		" <br>"+
		"<b>"+"Output : "+"</b>"+
		"<br>"+
		n.output+
		" ";
		if(!active)
			out+="<br>Disabled";
		out+="</html>";
		return out;
	}

	public void draw(Graphics2D g){
		if(winner)
			g.setColor(Color.black);
		else if(!active)
			g.setColor(Color.yellow);
		else
			g.setColor(lay.getColor(getValue()));
		g.fillRect(x+1,y+1,size,size);

		g.setColor(Color.black);
		if(winner)
			g.setColor(Color.white);
		if(selected)
			g.drawRect(x+1,y+1,size-2,size-2);
		g.drawRect(x,y,size,size);

		//Draw Transfer Function
		String s = null;
		if(lay.tr !=null){
			s = lay.tr.getType();
			s = ""+s.charAt(0);
			Rectangle2D r = g.getFontMetrics().getStringBounds(s,g);
			int x1 = (int)(x+(size-r.getWidth())/2);
			int y1 = (int)(y+(size+r.getHeight())/3);
			g.drawString(s,x1,y1);
		}

		//Draw Value
		s = df.format(getValue());
		// Obtenir les dimensions du texte 
		Rectangle2D r = g.getFontMetrics().getStringBounds(s,g);
		// Ecriture du texte
		g.drawString(s,(int)(x+(size-r.getWidth())/2),y+ (size-2));

		// Highlight
		if(selected2){
			g.setColor(Color.red);
			g.drawRect(x,y, size, size);
		}

		// Draw connections
		if(selected2 || GINNet.getInstance().getNetworkTab().showConnections()){
			g.setColor(Color.black);
			for (Iterator<ConnectionGraph> iterator = connections.iterator(); iterator.hasNext();) {
				ConnectionGraph cg = iterator.next();
				cg.draw(g);
			}
		}

		// Recomputed on each draw so getConnectionColor follows the current connection values.
		computeMinMax();
		NetworkTab networkTab = GINNet.getInstance().getNetworkTab();

		g.setColor(Color.black);
		// Input names are right-aligned 5 pixels left of the cell, and output names start 5 pixels
		// right of it.
		if(label!=null && lay.getW()==1){
			String name = label;
			if(networkTab.getLayers().firstElement().equals(lay)){
				r = g.getFontMetrics().getStringBounds(name,g);
				g.drawString(name,(int)( x - r.getWidth() - 5 ),y+ (size-2));
			}else if(networkTab.getLayers().lastElement().equals(lay)){
				g.drawString(name+"",  x + size + 5,y+ (size-2));
			}
		}
	}

	//==============
	// min and max
	//==============
	private float min,max;

	/**
	 * With no connections, min stays Float.MAX_VALUE and max stays -Float.MAX_VALUE.
	 */
	public void computeMinMax(){
		min = Float.MAX_VALUE;
		max = -Float.MAX_VALUE;
		float count;
		for(Iterator<ConnectionGraph> i=connections.iterator();i.hasNext();){
			count = 0;
			if(bias){
				ConnectionGraph c = i.next();
				count = c.getBiasValue();
			}else{
				ConnectionGraph c = i.next();
				count = c.getValue();
			}
			if(count<min){
				min = count;
			}
			if(count>max){
				max = count;
			}
		}
	}

	/**
	 * Works like LayerGraph.getColor but is scaled by connection min and max, and zero goes
	 * through s/max: with max 2, value 1 gives s=100 and sat=50, a half-saturated red.
	 */
	public Color getConnectionColor(float i){
		if(max==min && max==0)
			return Color.white;
		float r=0,v=0;
		float b = i>=0? 0 : 240;
		int s = (int)(100*i);
		float sat;
		if(s>=0)
		sat = s/max;
		else
			sat = s/min;
		return new Color(Color.HSBtoRGB(b/360,sat/100,1));
	}

	/**
	 * Variable name set in the constructor; null when none applies.
	 */
	protected String label = null;

}
