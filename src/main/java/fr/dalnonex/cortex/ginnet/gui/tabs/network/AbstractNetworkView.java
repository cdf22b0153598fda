/*
 * Swing panel that draws a network as a row of layer graphs, with red arrows between consecutive
 * layers and zoom and drawing-toggle buttons on its west side. Subclasses fill vectLayer with
 * LayerGraph objects in left-to-right order and set the first preferred size. This class then
 * moves those layers on zoom and paints them in update. It uses mouse events to track a hovered
 * item (selection, which feeds the tooltip) and, for perceptrons, a clicked neuron (selection2).
 * While selection2 is set, arrows are hidden, the clicked neuron is drawn last, and hovering
 * searches that neuron's connections instead of the layers. Neuron size is the shared static
 * NeuronGraph.size.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs.network;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.gui.Selectable;
import fr.dalnonex.cortex.ginnet.gui.graphs.ConnectionGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.LayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronUnitGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.PerceptronLayerGraph;
import fr.dalnonex.cortex.ginnet.gui.visitor.VisitorGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/*-------------------------------- Description --------------------------------*/

/*
 * Hybrid panel meant for information on choosen processor and also for the
 * graphical representation depending on the simulation result
 */

public abstract class AbstractNetworkView extends JPanel implements
		MouseListener, MouseMotionListener {

	/*------------------------------- Variables -------------------------------*/

	private boolean showLegend = false;

	/**
	 * When true, arrows between layers are not drawn and left clicks select nothing; a right click
	 * on a perceptron view flips it.
	 */
	protected boolean showConnections = false;

	/**
	 * Layers in drawing order, left to right; subclasses replace this vector with their own, and
	 * update, zoom and mouseMoved cast every element to LayerGraph.
	 */
	protected Vector vectLayer = new Vector();

	/**
	 * Receives refresh(true) or refresh(false) each time the Hide/Show button toggles drawing, so
	 * its flag follows the refresh field.
	 */
	private VisitorGUI visitor;

	/**
	 * Item under the mouse, set by mouseMoved; getToolTipText returns its tooltip, and it is
	 * cleared when the mouse leaves the panel.
	 */
	private Selectable selection;

	/**
	 * Perceptron neuron picked by a left click; while it is set, arrows are skipped and hovering
	 * only searches its connections.
	 */
	private NeuronUnitGraph selection2;

	private JButton zoomInButton, zoomOutButton, paintActive;

	/**
	 * When false, update draws nothing at all; the Hide/Show button flips it.
	 */
	private boolean refresh;

	private boolean isPerceptron, hasBias;

	/**
	 * Pixels added to the preferred height for each layer during zoom: BOTTOM_SPACE every time,
	 * and BIAS_SPACE as well when the perceptron has a bias.
	 */
	public static final int BIAS_SPACE = 40, BOTTOM_SPACE = 5;

	/*------------------------------- Functions -------------------------------*/

	/*--- Constructeurs ---*/
	public AbstractNetworkView(AbstractNeuralNetwork network) {
		// The buttons are created first because initialize sets their text, margins, listeners and
		// bounds.
		zoomInButton = new JButton();
		zoomOutButton = new JButton();
		paintActive = new JButton();
		refresh = true;
		initialize();
		setNetwork(network);
		visitor = new VisitorGUI();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		JPanel tempNorthPanel = new JPanel();
		// The three buttons are stacked north, centre and south in this panel, which is wrapped in
		// a default FlowLayout panel so they keep their preferred size at the west edge.
		tempNorthPanel.setLayout(new BorderLayout(5, 10));
		zoomInButton.setText("+");
		zoomInButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				zoomIn();
			}
		});
		zoomInButton.setMargin(new Insets(0, 0, 0, 0));
		zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
		zoomInButton.setBounds(5, 5, 30, 30);
		zoomOutButton.setBounds(5, 40, 30, 30);
		zoomOutButton.setText("-");
		zoomOutButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				zoomOut();
			}
		});
		paintActive.setText("Hide");
		paintActive.setMargin(new Insets(0, 0, 0, 0));
		paintActive.setBounds(5, 75, 50, 30);
		paintActive.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				paintActive();
			}
		});

		tempNorthPanel.add(zoomInButton, BorderLayout.NORTH);
		tempNorthPanel.add(zoomOutButton, BorderLayout.CENTER);
		tempNorthPanel.add(paintActive, BorderLayout.SOUTH);
		JPanel tempPanel = new JPanel();
		tempPanel.add(tempNorthPanel);
		this.add(tempPanel, BorderLayout.WEST);
		addMouseMotionListener(this);
		this.addMouseListener(this);
		// Registering with ToolTipManager makes Swing call getToolTipText as the mouse moves,
		// which is how the hovered item's tooltip appears.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/*--- Getters & Setters ---*/

	protected void resetSelections() {
		selection = null;
		selection2 = null;
	}

	/**
	 * Determines whether the network is a perceptron and whether it uses a bias
	 * 
	 * @param network :
	 *            the network to display
	 */
	protected void setNetwork(AbstractNeuralNetwork network) {
		// The type must match the exact string "Perceptron"; any other type leaves both flags
		// false, which turns off click selection and the bias handling in zoom and arrow drawing.
		isPerceptron = network.getType().equals("Perceptron");
		hasBias = isPerceptron ? ((Perceptron) network).bias : false;
	}

	/*--- Methodes ---*/

	/**
	 * Returns the visitor used to display the network
	 */
	public VisitorGUI getVisitor() {
		return visitor;
	}

	/**
	 * Get the vector of layergraph
	 */
	public Vector getLayers() {
		return vectLayer;
	}

	/**
	 * Returns null when nothing is hovered, which tells Swing to show no tooltip.
	 */
	public String getToolTipText(MouseEvent event) {
		if (selection != null)
			return selection.getTooltip();
		return null;
	}

	/**
	 * Allows to see the built up legend
	 */
	public void showLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public void showConnections(boolean connections) {
		showConnections = connections;
	}

	public boolean showConnections() {
		return showConnections;
	}

	/**
	 * Shrinks neurons by 2 pixels and lays the layers out again; a size below 3 is left alone, so
	 * 3 drops to 1 and then stays.
	 */
	private void zoomOut() {
		Iterator it;
		int longeurMax = 150, hauteurMax = 0;

		if (NeuronGraph.size < 3)
			return;

		NeuronGraph.size -= 2;

		// Layers restart at x = 150, and each next one sits 100 px past the previous one's width
		// in neurons times size; e.g. size 12 with widths 1 and 3 gives x = 150 and 262 and a
		// preferred width of 398.
		int x = 150;
		for (it = vectLayer.iterator(); it.hasNext();) {
			LayerGraph layer = (LayerGraph) it.next();
			layer.setX(x);
			x += (layer.getW() * NeuronGraph.size + 100);
			longeurMax = x;
			if (hauteurMax < NeuronGraph.size * layer.getH())
				hauteurMax = NeuronGraph.size * layer.getH();
			// The bottom and bias spaces are added once per layer, after the max with that layer's
			// height, so they build up: two layers of height 4 at size 12 with a bias give
			// 48+45=93, then max(93,48)+45=138.
			hauteurMax += BOTTOM_SPACE;
			if (hasBias)
				hauteurMax += BIAS_SPACE;
		}
		setPreferredSize(new Dimension(longeurMax, hauteurMax));
		revalidate();
		repaint();
	}

	/**
	 * Grows neurons by 2 pixels and lays the layers out again as zoomOut does; a size below 2 is
	 * never grown.
	 */
	private void zoomIn() {
		Iterator it;
		int longeurMax = 150, hauteurMax = 0;

		if (NeuronGraph.size < 2)
			return;

		NeuronGraph.size += 2;

		int x = 150;
		for (it = vectLayer.iterator(); it.hasNext();) {
			LayerGraph layer = (LayerGraph) it.next();
			layer.setX(x);
			x += (layer.getW() * NeuronGraph.size + 100);
			longeurMax = x;
			if (hauteurMax < NeuronGraph.size * layer.getH())
				hauteurMax = NeuronGraph.size * layer.getH();
			hauteurMax += BOTTOM_SPACE;
			if (hasBias)
				hauteurMax += BIAS_SPACE;
		}
		setPreferredSize(new Dimension(longeurMax, hauteurMax));
		revalidate();
		repaint();
	}

	/**
	 * Swing paints the panel and its buttons first, and then update draws the layers over them;
	 * update is called directly here.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		this.update(g);
	}

	/**
	 * Flips refresh and the visitor's flag together and swaps the button's label and tooltip. It
	 * then paints at once through getGraphics and disposes that Graphics afterwards.
	 */
	private void paintActive() {
		if (refresh) {
			refresh = false;
			visitor.refresh(false);
			paintActive.setText("Show");
			paintActive.setToolTipText("Activate network drawing");
		} else {
			refresh = true;
			visitor.refresh(true);
			paintActive.setText("Hide");
			paintActive.setToolTipText("Stop network drawing");
		}
		Graphics g = this.getGraphics();
		paint(g);
		g.dispose();
	}

	public void update(Graphics g) {
		// With refresh false, this override draws nothing.
		if (refresh) {
			Graphics2D g2d = (Graphics2D) g;
			LayerGraph layerG = null;
			for (int i = 0; i < vectLayer.size(); i++) {
				layerG = (LayerGraph) vectLayer.elementAt(i);
				// Arrows link layer i-1 to layer i, but not while a neuron is selected. With a
				// bias, only even-indexed layers get an arrow, coming from layer i-2, and
				// odd-indexed layers get none.
				if (i > 0 && selection2 == null) {
					if (hasBias)
						if (i % 2 == 0)
							drawArrow(g2d, layerG, (LayerGraph) vectLayer.elementAt(i - 2));
						else;
					else
						drawArrow(g2d, layerG, (LayerGraph) vectLayer.elementAt(i - 1));
				}
				layerG.draw(g2d);

			}
			// The selected neuron is drawn after all layers so it lies on top of them.
			if(selection2 != null)
				selection2.draw(g2d);
			
			// Draw the legend for the uncovering of non-activation of neurons
			if (showLegend) {
				Rectangle rect = this.getVisibleRect();

				int sz = NeuronGraph.size;
				// The legend box sits at the bottom right of the visible area, 100+sz px from its
				// right and 10+sz px from its bottom; e.g. a visible rect of 0,0,800,600 with sz
				// 20 puts the box at 680,570.
				int xLegend = rect.x + rect.width - 2 * 50 - sz, yLegend = rect.y
						+ rect.height - 2 * 5 - sz;

				g.setColor(Color.yellow);
				g.fillRect(xLegend + 1, yLegend + 1, sz, sz);
				g.setColor(Color.black);
				g.drawRect(xLegend, yLegend, sz, sz);

				String sVal = "L";
				Rectangle2D r2dVal = g.getFontMetrics().getStringBounds(sVal,
						g);
				// "L" is centred horizontally with its baseline (sz + text height)/3 below the box
				// top; "0.00" sits near the box bottom, and the two caption lines start 10 px to
				// the right of the box, 12 px apart.
				int xVal = (int) (xLegend + (sz - r2dVal.getWidth()) / 2.0);
				int yVal = (int) (yLegend + (sz + r2dVal.getHeight()) / 3.0);
				g.drawString(sVal, xVal, yVal);

				sVal = "0.00";
				r2dVal = g.getFontMetrics().getStringBounds(sVal, g);
				xVal = (int) (xLegend + (sz - r2dVal.getWidth()) / 2.0);
				g.drawString(sVal, xVal, yLegend + (sz - 2));

				g.drawString("Disabled", xLegend + sz + 10, yVal);
				g.drawString("neuron", xLegend + sz + 10, yVal + 12);
			}
		}
	}

	/**
	 * Draws the red link from the earlier layer (layerSuivant) into layerG, or nothing when
	 * showConnections is set. It draws a 10 px stub out of the earlier layer's right edge at
	 * mid-height, a slanted line to 20 px before layerG, another 10 px stub, and then a filled
	 * triangle touching layerG's left edge.
	 */
	private void drawArrow(Graphics2D g2d, LayerGraph layerG,
			LayerGraph layerSuivant) {
		if (showConnections)
			return;

		int sz = NeuronGraph.size;

		g2d.setColor(Color.red);

		// Example: an earlier layer at x=150, y=0, with width 2 and height 4 at sz 20 starts at
		// (190, 40), and its stub ends at (200, 40).
		int x1l = layerSuivant.getX() + (layerSuivant.getW() * sz), y1l = layerSuivant
				.getY()
				+ (layerSuivant.getH() * sz / 2);

		int x2l = x1l + 10, y2l = y1l;

		g2d.drawLine(x1l + 1, y1l, x2l, y2l);

		x1l = x2l;
		y1l = y2l;

		x2l = layerG.getX() - 20;
		y2l = layerG.getY() + (layerG.getH() * sz / 2);

		g2d.drawLine(x1l, y1l, x2l, y2l);

		x1l = x2l;
		y1l = y2l;

		x2l = x1l + 10;
		y2l = y1l;
		g2d.drawLine(x1l, y1l, x2l, y2l);

		// The triangle's tip is at the layer's edge, and its base lies 10 px to the left, spanning
		// 10 px above and below mid-height.
		int tx[] = { layerG.getX(), layerG.getX() - 10, layerG.getX() - 10 };
		int ty[] = { layerG.getY() + (layerG.getH() * sz / 2),
				layerG.getY() + (layerG.getH() * sz / 2) + 10,
				layerG.getY() + (layerG.getH() * sz / 2) - 10 };
		g2d.fillPolygon(tx, ty, 3);

	}

	/*------- MouseListener -------*/

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Only perceptron views react. A left click while connections are hidden clears both
	 * selections and picks a neuron; a right click toggles showConnections; both end with a
	 * repaint.
	 */
	public void mouseClicked(MouseEvent event) {

		if (isPerceptron) {
			if (event.getButton() == MouseEvent.BUTTON1 && !showConnections) {
				// old2 holds the previous pick because selection2 is reset to null below, before
				// the layers are searched.
				NeuronUnitGraph old2 = selection2;
				if (selection2 != null)
					selection2.setSelected2(false);
	
				Object o;
				NeuronUnitGraph gNPerceptron = null;
				Iterator it = vectLayer.iterator();
	
				if (selection != null)
					selection.setSelected(false);
				selection = null;
				selection2 = null;
	
				// Every layer is tested, and the loop does not stop at a hit, so if several layers
				// report the point, the last one wins; a layer that is not a PerceptronLayerGraph
				// is reported on stderr and skipped.
				while (it.hasNext()) {
					o = it.next();
					if (o instanceof PerceptronLayerGraph) {
						gNPerceptron = (NeuronUnitGraph) ((PerceptronLayerGraph) o)
									.clickGraphNeuron(event.getX(),event.getY());
	
						if (gNPerceptron != null) {
							// Gerer la selection
							selection2 = gNPerceptron;
						} else if (old2 != null) {
							old2.setSelected2(false);
						}
					} else
						System.err.println("*** " + o + " is not a GraphLayerPerceptron ***");
				}
			} else if (event.getButton() == MouseEvent.BUTTON3) {
				showConnections = !showConnections;
				repaint();
			}
			repaint();
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Clears the hover so its highlight and tooltip do not linger after the mouse leaves;
	 * selection2 is kept.
	 */
	public void mouseExited(MouseEvent e) {
		if (selection != null) {
			selection.setSelected(false);
			selection = null;
		}
	}

	/*------- MouseMotionListener --------*/

	public void mouseMoved(MouseEvent event) {
		// old lets the method repaint only when the hovered item changes, not on every motion
		// event.
		Selectable old = selection;
		if (selection != null)
			selection.setSelected(false);
		
		selection = null;
		
		// Without a clicked neuron, the first layer that reports a neuron under the point wins;
		// otherwise only the clicked neuron's connections are searched, and the first one
		// containing the point is highlighted.
		if (selection2 == null) {
			for (Iterator it = vectLayer.iterator(); it.hasNext();) {
				if ((selection = ((LayerGraph) it.next()).selectGraphNeuron(
						event.getX(), event.getY())) != null)
					break;
			}
		} else {
			boolean found = false;
			for (Iterator it=selection2.connections.iterator(); it.hasNext() && !found;) {
				ConnectionGraph cn = (ConnectionGraph)it.next();
				if(cn.contains(event.getX(),event.getY())) {
					selection = cn;
					cn.setSelected(true);
					found = true;
				}
			}
		}
		if (selection != old)
			repaint();
	}

	public void mouseDragged(MouseEvent e) {
	}
}
