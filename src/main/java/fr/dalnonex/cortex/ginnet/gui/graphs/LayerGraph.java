/*
 * Lays out and paints a grid of neuron cells, w per row over at most h rows, each NeuronGraph.size
 * pixels square from the layer origin. setX, setY and draw recompute cell positions, and draw
 * refreshes min and max first so getColor can scale the shade of each cell as it paints itself.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class LayerGraph implements Serializable{

	/**
	 * Row-major cells: index n sits at row n / w, column n % w.
	 */
	public Vector vectNeurons = new Vector();

	protected int x,y,w,h;

	protected AbstractTransferFunction tr;

	protected boolean ring = false;

	public LayerGraph(int w, int h, AbstractTransferFunction tr){
		this.w = w;
		this.h = h;
		this.tr = tr;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;

		if(vectNeurons.size() == 0)
			return;

		// With w=3 and size 32, cell 4 goes to (x+32, y+32); the loop ends at the last cell, so a
		// layer may hold fewer than w*h cells.
		int num=-1;
		NeuronGraph ng;

		for(int i=0;i<h;i++)
			for(int j=0;j<w;j++){
				num++;
				ng = (NeuronGraph) vectNeurons.elementAt(num);
				ng.setX(j*NeuronGraph.size+this.x);
				ng.setY(i*NeuronGraph.size+this.y);
				if(num == vectNeurons.size()-1)
					return;
			}

	}

	public void setY(int y) {
		this.y = y;

		if(vectNeurons.size() == 0)
			return;

		int num=-1;
		NeuronGraph ng;
		for(int i=0;i<h;i++)
			for(int j=0;j<w;j++){
				num++;
				ng = (NeuronGraph) vectNeurons.elementAt(num);
				ng.setX(j*NeuronGraph.size+this.x);
				ng.setY(i*NeuronGraph.size+this.y);
				if(num == vectNeurons.size()-1)
					return;
			}
	}

	public AbstractTransferFunction getTr() {
		return tr;
	}

	public void addNeurons(NeuronGraph v){
		vectNeurons.add(v);
	}

	private float min,max;

	public void calcMinMax(){
		min = Float.MAX_VALUE;
		max = -Float.MAX_VALUE;
		for(Iterator i=vectNeurons.iterator();i.hasNext();){
			NeuronGraph n = (NeuronGraph)i.next();
			if(n.getValue()<min){
				min = n.getValue();
			}
			if(n.getValue()>max){
				max = n.getValue();
			}
		}
	}

	/**
	 * Hue is red for values of zero or more and blue below; saturation is the value's share of max
	 * or min. With max 0.5, value 0.25 gives s=25 and sat=50, a half-saturated red.
	 */
	public Color getColor(float i){
		if(max==min && max==0)
			return Color.white;
		float r=0,v=0;
		float b = i>=0? 0 : 240;
		int s = (int)(100*i);
		float sat;
		if(s==0)
			sat = 0;
		else if(s>0)
		sat = s/max;
		else
			sat = s/min;
		return new Color(Color.HSBtoRGB(b/360,sat/100,1));
	}

	public void draw(Graphics2D g){
		g.setColor(Color.black);
		g.drawRect(x,y,w*NeuronGraph.size,h*NeuronGraph.size);
		calcMinMax();

		if(vectNeurons.size() == 0)
			return;

		int num=-1;
		NeuronGraph ng;
		for(int i=0;i<h;i++){
			for(int j=0;j<w;j++){
				num++;
				ng = (NeuronGraph) vectNeurons.elementAt(num);
				ng.setX(j*NeuronGraph.size+x);
				ng.setY(i*NeuronGraph.size+y);
				ng.draw(g);
				if(num == vectNeurons.size()-1)
					return;
			}
			// With ring set, after each full row three lines draw a bracket right of the first
			// column, joining the centres of the first and last rows.
			if(ring){
				int s = NeuronGraph.size;
				g.setColor(Color.black);
				g.drawLine(x+NeuronGraph.size, (int)(y+(h-0.5)*s), x+NeuronGraph.size+20, (int)(y+(h-0.5)*s));
				g.drawLine(x+NeuronGraph.size+20, (int)(y+(0.5)*s), x+NeuronGraph.size+20, (int)(y+(h-0.5)*s));
				g.drawLine(x+NeuronGraph.size, (int)(y+0.5*s), x+NeuronGraph.size+20, (int)(y+0.5*s));
			}
		}
	}

	public NeuronGraph selectGraphNeuron(int x, int y) {
		// Checks the layer's box first, then marks and returns the first cell that contains the
		// point.
		if(x < this.x || x >= this.x +NeuronGraph.size*w || y < this.y ||y >= this.y +NeuronGraph.size*h)
			return null;
		for(Iterator i=vectNeurons.iterator(); i.hasNext();){
			NeuronGraph n = (NeuronGraph) i.next();
			if(n.contains(x,y)){
				n.setSelected(true);
				return n;
			}
		}
		return null;
	}

	public void setRing(boolean b) {
		ring = b;
	}

}
