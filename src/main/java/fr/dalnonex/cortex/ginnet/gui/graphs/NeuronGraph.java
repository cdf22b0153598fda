/*
 * Base cell of a layer grid: it holds its grid indices, pixel position and owning layer, paints a
 * square shaded by the layer's getColor with its value in two decimals, and answers hit tests.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.gui.Selectable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.text.DecimalFormat;

public class NeuronGraph implements Serializable,Selectable {

	private float value;
	protected int index;
	protected int x,y,i,j;
	/**
	 * Cell side in pixels, shared by every cell and by layer layout.
	 */
	public static int size = 32;
	protected String func;
	protected LayerGraph lay;
	protected boolean selected=false;


	protected NeuronGraph(int i,int j, LayerGraph lay){
		this.i = i;
		this.j = j;
		this.lay = lay;
	}

	public float getValue(){
		return value;
	}

	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	public int getI() {
		return i;
	}
	public int getJ() {
		return j;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTooltip() {
		return "<html>"+
		"<b>"+"Value: "+"</b><br>"+
		getValue()+
		"</html>";
	}

	/**
	 * Shared two-decimal format, also used by TreeNodeGraph.
	 */
	protected static DecimalFormat df = new DecimalFormat("0.00");

	public void draw(Graphics2D g){

		g.setColor(lay.getColor(getValue()));
		g.fillRect(x+1,y+1,size,size);

		g.setColor(Color.black);
		if(selected)
			g.drawRect(x+1,y+1,size-2,size-2);
		g.drawRect(x,y,size,size);

		//Draw Value
		g.setColor(Color.black);
		String s = df.format(getValue());

		// Obtenir les dimensions du texte
		Rectangle2D r = g.getFontMetrics().getStringBounds(s,g);
		// The value is drawn, centred, only when its text is narrower than the cell.
		if(r.getWidth() < size){
			// Ecriture du texte
			g.drawString(s,(int)(x+(size-r.getWidth())/2),(int)(y+(size+r.getHeight())/2));
		}

	}

	/**
	 * Strict bounds, so points on the cell's outline count as outside.
	 */
	public boolean contains(int px, int py) {
		return px > x && py > y && px < x+size && py < y+size;
	}

}
