/*
 * Draws a bar chart of integer counts. A setData call fills rows of label and count and sets the
 * scale top max, with min kept at zero; paint then draws axes, five labelled dashed guide lines
 * and one blue bar per row. Until setData runs, paint only clears the panel.
 */
package fr.dalnonex.cortex.ginnet.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.text.DecimalFormat;

import javax.swing.JPanel;

public class BarChart extends JPanel implements Serializable {
	private Object [][] data;
	
	/** number of dashed lines to draw in the panel */
	public static final int NB_DASHED_LINE = 5;
	
	/**used to draw dashed lines */
	private static float X[] = {6f,4f}; 
	
	private float min_x = 0f;
	private float min = 0f;
	private float max = 0f;
	
	/** value in pixel of different margins */
	public static int topmargin = 30;
	public static int leftmargin = 50;
	public static int rightmargin = 40;
	public static int bottommargin = 20;
	public static int colmargin = 1;
	
	/** DecimalFormat used to write numbers */
	private DecimalFormat dfx = new DecimalFormat("0.00");
	private DecimalFormat dfy = new DecimalFormat("0");
	
	public void setData(Object [][]d) {
		max = 0f;
		data = d;
		for(int i=0; i<d.length; i++) {
			// Column 1 must hold an Integer or this throws ClassCastException; here max stays the
			// raw largest count.
			float n = ((Integer)d[i][1]).floatValue();
			if(n>max)
				max = n;
		}
	}
	
	
	// draws the string so that it ends at x
	private void drawStringLeft(Graphics g,String
			str,int x,int y){
			g.drawString(str,x-g.getFontMetrics().stringWidth(str),y);
			}
	

	
	public void setData(float min_x, float [][]d) {
		max = 0f;
		data = new Object[d.length][2];
		for(int i=0; i<d.length; i++) {
			float var = d[i][1];
			// Labels get two decimals and counts are truncated to int.
			data[i][0] = dfx.format(d[i][0]);
			data[i][1] = new Integer((int)d[i][1]);
			if(var>max)
				max = var;
		}
		// rounds max up to the next multiple of 10
		max =(int) (Math.floor(max/10)+1)*10;
		// The rounding above always goes past max: 37 gives 40 and 40 gives 50.
		this.min_x = min_x;
	}
	
	
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		super.paint(g2);
		if(data==null)
			return;
		
		// calcul des grandeurs
		int height = getHeight() - bottommargin - topmargin;
		int width = getWidth() - leftmargin - rightmargin;	
		
		// la grande zone blanche
		g2.setColor(Color.white);
		g2.fillRect(leftmargin, topmargin, width, height);
		g2.setColor(Color.black);
		g2.drawLine(leftmargin,topmargin,leftmargin,topmargin+height);
		g2.drawLine(leftmargin,topmargin+height,leftmargin+width,topmargin+height);
		
		
		// dashed stroke for the horizontal lines
		Stroke stroke = g2.getStroke();
		g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, 
                BasicStroke.JOIN_ROUND, 1f, X, 1f));
		
		// rajout des lignes horizontales
		float nb = (max-min)/NB_DASHED_LINE;
		// Guide values step down by (max-min)/5: with max 40 they read 40, 32, 24, 16, 8, 0.
		for(int i=0; i<=NB_DASHED_LINE; i++) {
			int y = topmargin +
				i*(getHeight()-bottommargin-topmargin)/NB_DASHED_LINE;
			g2.drawLine(leftmargin,y,leftmargin+width,y);
			drawStringLeft(g2,dfy.format(max-i*nb),leftmargin-3,y+3);
		}
		
		
		g2.setStroke(stroke);
		float x=leftmargin, y;
		// Integer division: width 310 over 4 rows gives 77 px bars with 2 px left over; no rows
		// gives zero.
		float w = data.length==0 ? 0 : width/data.length;
		
		String lab = ""+dfx.format(min_x);
		Rectangle2D rect = g2.getFontMetrics().getStringBounds(lab, g2);
		g2.drawString(lab,leftmargin-3,(int)(getHeight()-bottommargin+rect.getHeight()));
		for(int i=0; i<data.length; i++) {
			
			// rajout des bars
			g2.setColor(Color.blue);
			float n = ((Integer)data[i][1]).floatValue();
			
			// With height 200, max 40 and a count of 10, y lands 150 px below topmargin; if max is
			// not above min every bar is flat.
			y = 1.0f * topmargin + 
				height-height*(max>min ? (n-min)/(max-min) : 0f);
			g2.fillRect((int)(x), (int)(y), (int)w-colmargin, 
					topmargin + height - (int)y);
			
			g2.setColor(Color.black);
			String label = ""+data[i][0];
			try {
				float f = Float.parseFloat(label);
				label = dfx.format(f);
			} catch(Exception e) {};
			rect = g2.getFontMetrics().getStringBounds(label, g2);
			// The label is centred on the bar's right edge, so with min_x at the left axis the
			// labels fall on bar boundaries.
			g2.drawString(label,(int)(x+(w-colmargin-rect.getWidth()/2)),(int)(getHeight()-bottommargin+rect.getHeight()));

			g2.setColor(Color.blue);
			// rajout des labels
			if( ((Integer)data[i][1]).intValue()>0) {
				// Only positive counts are printed, centred 5 px above the bar top.
				rect = g2.getFontMetrics().getStringBounds(""+data[i][1],g2);
				g2.drawString(""+data[i][1],(int)(x+(w-colmargin-rect.getWidth())/2),(int)(y-5));
			}
			x+=w;
		}
	}
}
