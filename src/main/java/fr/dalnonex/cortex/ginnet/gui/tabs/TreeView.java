/*
 * Draws a decision tree in a Swing panel by mirroring its TreeNode structure into TreeNodeGraph
 * objects and scaling their layout positions to the panel size. setTree builds the graph and
 * records the layout extent in width and height; paint turns those into per-unit pixel sizes dx
 * and dy and half-unit margins mx and my, which draw and findSelected share to map node positions
 * to pixels. Mouse movement highlights the node under the pointer, setWinner marks one node for a
 * distinct drawing, and the zoom button rescales width and height.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.dynnet.trees.AbstractDecisionTree;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.graphs.TreeNodeGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A custom panel for displaying decision trees
 */
public class TreeView extends JPanel implements MouseMotionListener {

    /* ----- ATTRIBUTES ----- */
    // The dimensions of the tree
    private double width;
    private double height;
    // The calculated x and y units
    private double dx, dy;
    // Margins on the x and y axis
    private double mx, my;
    
    /**
     * Factor by which a zoom toggle divides or multiplies width and height.
     */
    private static final float ZOOM = 1.5F;

    /**
     * Root of the graph built by setTree; null until then, which paint checks.
     */
    private TreeNodeGraph no;
    /**
     * Compared by identity with each node's TreeNode in draw.
     */
    private TreeNode winner;
    
    /**
     * Graph node currently under the mouse, or null.
     */
    private TreeNodeGraph selection;
    
    /**
     * Set from the tree's type; only "C4.5" trees get branch probabilities drawn.
     */
    private boolean isC45;

    /* ----- METHODS ----- */
    public TreeView() {
        // Creating panel
        super();
        addMouseMotionListener(this);
        setPreferredSize(new Dimension((int)width * 60 * 2, (int)height * 40 * 2));
        revalidate();
        repaint();
    }

    /**
     * Assigns the tree to display to the panel.
     * 
     * Calculates attributes.
     * 
     * @param tree
     *            The tree to display
     */
    public void setTree(AbstractDecisionTree tree) {
        
        // A null tree leaves the view unchanged; TreeTab passes it to a freshly built view, so
        // that view stays empty.
        if(tree == null) return;
        
        isC45 = tree.getType().equals("C4.5");
        
        TreeNode rootNode = tree.root;
        no = new TreeNodeGraph(rootNode);
        // recursive computing of tree
        addTree(no, rootNode);
        no.computePositions(0, 0);
        // One extra unit is added to the width, leaving room for the half-unit shift mx applies to
        // every node; for example a layout width of 2.3 gives width 4.
        width = Math.ceil(no.getWidth()) + 1;
        height = no.getHeight();
    }

    private void addTree(TreeNodeGraph g, TreeNode tree) {
        // Children are added in the order of subtrees, so child i lines up with arcs.get(i) and
        // probabilities.get(i) in draw.
        if (tree.subtrees.size() > 0) {
            for (int i = 0; i < tree.subtrees.size(); i++) {
                TreeNodeGraph subg = new TreeNodeGraph((TreeNode) tree.subtrees.get(i));
                g.children.add(subg);
                addTree(subg, (TreeNode) tree.subtrees.get(i));
            }
        }
    }
    
    public void setWinner(TreeNode node) {
        this.winner = node;
    }

    // ===== MOUSE ACTION =====
    
    public void mouseMoved(MouseEvent e) {
        // Searching the one which mouse in above
        TreeNodeGraph newSelection = findSelected(e.getX(), e.getY(), no);

        // only if there's a change:
        if (selection != newSelection) {
            // turning on or off
            if (selection != null) {
                selection.setSelected(false);
            }
            if (newSelection != null) {
                newSelection.setSelected(true);
            }
            selection = newSelection;
            // Repainting only on a change keeps plain mouse motion from redrawing the whole tree.
            repaint();
        }
    }
    
    public void mouseDragged(MouseEvent e) {
        System.out.println("mouseDragged");
    }

    /**
     * Draws all in the canvas.
     * 
     * @param g
     *            The graphic context to paint onto
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (no != null) {
            // The scale is recomputed from the current size on every paint, so the tree stretches
            // to the panel; for example a 600 px wide panel with width 4 gives dx 150 and mx 75.
            Dimension preferredSize = getSize();
            dx = preferredSize.width / width;
            dy = preferredSize.height / height;
            mx = dx / 2;
            my = dy / 2;
            try {
                draw(no, g);
            }
            catch (DynNetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 
     * @param graph
     *            root of tree
     * @param g
     * @throws DynNetException
     */
    private void draw(TreeNodeGraph graph, Graphics g) throws DynNetException {
        // Node centre in pixels: layout coordinate times unit plus the half-unit margin.
        int x1 = (int) (dx * graph.getX() + mx);
        int y1 = (int) (dy * graph.getY() + my);
        
        /* Preparing decimal format */
        DecimalFormat formatter = new DecimalFormat("0.000");
        
        for (int i = 0; i < graph.children.size(); i++) {
            TreeNodeGraph child = (TreeNodeGraph) graph.children.get(i);
            // arcs.get(i) is the label of the branch leading to child i.
            String choice = (String)graph.getNode().arcs.get(i);
            int x2 = (int) (dx * child.getX() + mx);
            int y2 = (int) (dy * child.getY() + my);
            // Drawing the line
            g.setColor(Color.black);
            g.drawLine(x1, y1, x2, y2);
            // Adding text
            Rectangle2D r = g.getFontMetrics().getStringBounds(choice, g);
            g.setColor(Color.white);
            // A raised white box, 3 px wider on each side, is centred on the branch midpoint
            // behind its label.
            g.fill3DRect((int) (((x1 + x2) / 2) - r.getWidth() / 2) - 3,
                         (int) (((y1 + y2) / 2) - r.getHeight() / 2),
                         (int) r.getWidth() + 6,
                         (int) r.getHeight() + 3,
                         true);
            g.setColor(Color.black);
            g.drawString(choice,
                         (int) (((x1 + x2) / 2) - r.getWidth() / 2),
                         (int) (((y1 + y2) / 2) + r.getHeight() / 2));
            
            // The probabilities of the branches leaving a node show in red above each child only
            // while that node is hovered and the tree is C4.5.
            if(graph.isSelected() && isC45) {
            
                /* Adding child probability (only for C4.5) */
                String childProbability = formatter.format((Float) graph
                        .getNode().probabilities.get(i));

                r = g.getFontMetrics().getStringBounds(childProbability, g);
                g.setColor(Color.red);
                g.drawString(childProbability,
                             (int) (x2 - (r.getWidth() / 2)),
                             (int) ((y2 - 20 - 10) + (r.getHeight() / 2)));
            }
            
            // Children are drawn before their parent, so the parent's node box is painted over the
            // ends of its branch lines.
            draw(child, g);
        }
        
        // The node whose TreeNode is the winner is drawn with drawWin instead of draw.
        if (graph.getNode() == winner) {
            graph.drawWin(g, x1, y1);
        }
        else {
            graph.draw(g, x1, y1);
        }
    }

    private TreeNodeGraph findSelected(int x, int y, TreeNodeGraph graph) {
        int x1 = (int) (dx * graph.getX() + mx);
        int y1 = (int) (dy * graph.getY() + my);

        // The hit box is 100 by 40 px centred on the node; the search is depth-first and checks a
        // parent before its children, so the first match wins.
        if (new Rectangle(x1 - 50, y1 - 20, 100, 40).contains(x, y)) {
            return graph;
        }
        for (int i = 0; i < graph.children.size(); i++) {
            TreeNodeGraph n =
                findSelected(x, y, (TreeNodeGraph) graph.children.get(i));
            if (n != null) {
                return n;
            }
        }
        return null;
    }
    
    /**
     * Represents action on zoom-related button.
     * 
     * 
     * @param e
     *            the action event
     */
    public void zoomButtonPressed(ActionEvent e) {
        JToggleButton button = (JToggleButton) e.getSource();
        if (button.getText().equals("Zoom +")) {
            button.setText("Zoom -");
            // Dividing width and height makes dx and dy larger in the next paint; for example
            // width 4 becomes about 2.67 and a 600 px panel's dx goes from 150 to 225. The
            // button's label tells which way the next press goes.
            height /= ZOOM;
            width /= ZOOM;
        }
        else {
            button.setText("Zoom +");
            height *= ZOOM;
            width *= ZOOM;
        }
        
        this.revalidate();
        this.repaint();
    }
}
