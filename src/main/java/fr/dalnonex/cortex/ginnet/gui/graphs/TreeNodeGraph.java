/*
 * Positions and paints a tree node and its children. computePositions puts leaves on consecutive
 * integer columns and centres each parent over its children, in grid units the caller scales to
 * pixels. draw and drawWin paint a box showing the node's attribute, its threshold or its class
 * ratio.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Vector;

public class TreeNodeGraph implements Serializable {

	
	private TreeNode node;

	private double x,y;

	private boolean selected;

	public Vector children = new Vector();
	
	public static final int width = 50;
	public static final int height = 20;
	
	public TreeNodeGraph(TreeNode node) {
		this.node = node;
	}
	
	public void setNode(TreeNode node2){
		node = node2;
	}

	/**
	 * @return Returns the node.
	 */
	public TreeNode getNode() {
		return node;
	}

	public boolean isLeaf() {
		return children.size()==0;
	}
	
	/**
	 * Counts levels, a lone leaf giving 1.
	 */
	public int getHeight(){
		int height = 0;
		for(int i=0; i<children.size(); i++){
			int h = ((TreeNodeGraph)children.get(i)).getHeight();
			if(h>height)
				height = h;
		}
		return height+1;
	}

	/**
	 * Largest x in the subtree, meaningful only after computePositions.
	 */
	public double getWidth() {
		double w = x;
		for(int i=0; i<children.size(); i++){
			double h = ((TreeNodeGraph)children.get(i)).getWidth();
			if(h>w)
				w = h;
		}
		return w;
	}

	public void setPosition(double x, double y){
		this.x = x;
		this.y = y;
	}


	/**
	 * @return Returns the x.
	 */
	public double getX() {
		return x;
	}

	/**
	 * @return Returns the y.
	 */
	public double getY() {
		return y;
	}

	/**
	 * Returns the rightmost column used. For a parent with two leaves at (0,0), the leaves go to
	 * (0,1) and (1,1), xtmp ends at 2 and then 1, the parent sits at (0.5,0), and 1 is returned.
	 */
	public double computePositions(double x, double y) {	
		if(children.size() == 0){
			setPosition(x,y);
			return x;
		}
		
		double xtmp = x;
		for(int i=0; i<children.size(); i++){
			double nx = ((TreeNodeGraph)children.get(i)).computePositions(xtmp,y+1);
			xtmp = nx+1;
		}
		// Removes the gap added after the last child, so the return value is that child's column.
		xtmp-=1;
		
		TreeNodeGraph left = (TreeNodeGraph) children.firstElement();
		TreeNodeGraph right = (TreeNodeGraph) children.lastElement();
		
		setPosition((left.x+right.x)/2,y);
		return xtmp;
	}

	public void draw(Graphics g, int x, int y) throws DynNetException {
		if(isLeaf()){
			g.setColor(Color.cyan);
		}else
			g.setColor(Color.lightGray);
		drawCommon(g, x, y);
	}

	/**
	 * The box spans 2*width by 2*height centred on (x,y) and is raised unless selected.
	 */
	private void drawCommon(Graphics g, int x, int y) throws DynNetException {
		String s = node.attributeName;
		g.fill3DRect(x-width,y-height,2*width,2*height, !selected);
		g.draw3DRect(x-width,y-height,2*width,2*height, !selected);
		// Set text color
		g.setColor(Color.black);
		// Draw attributeName
		Rectangle2D r = g.getFontMetrics().getStringBounds(s,g);
		// Continuous nodes show the attribute above a "Limit :" line with the split threshold.
		if(node.isContinue){
			g.drawString(s,(int)(x-r.getWidth()/2),y+height-(int)(r.getHeight()+r.getHeight()/2+1));
			s = "Limit : "+NeuronGraph.df.format(node.limit);
			r = g.getFontMetrics().getStringBounds(s,g);
			g.drawString(s,(int)(x-r.getWidth()/2),y+height-(int)(r.getHeight()-r.getHeight()/2-1));
		}else{
			g.drawString(s,(int)(x-r.getWidth()/2),y+height-(int)(r.getHeight()));
			if(node.isLeaf()){
				if(node.probabilities.size()==0){
					System.err.println("Leaf doesn't refer class proportion");
				}else{	
					// Share of the first class: 45 of 50 shows "90.00% (45/50)", while a full
					// share shows only the count, singular below 2 patterns.
					int value = ((Integer)node.probabilities.get(0)).intValue();
					int total = node.nodeCardinality;
					float ratio = (((float)value/(float)total)*100);
					s  = ratio == 100 ? (total < 2 ? "100% ("+total+" pattern)" : "100% ("+total+" patterns)") : NeuronGraph.df.format(ratio)+"% ("+value+"/"+total+")";
					r = g.getFontMetrics().getStringBounds(s,g);
					g.drawString(s,(int)(x-r.getWidth()/2),y +height+15 );
				}
			}
		}
	}

	public void drawWin(Graphics g, int x, int y) throws DynNetException {
		g.setColor(Color.yellow);
		drawCommon(g,x,y);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean b) {
		selected = b;
	}

}
