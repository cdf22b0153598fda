/*
 * Displays a loaded network over a 2D picture of the training patterns, drawing through two square
 * buffers. run() reduces the pattern cloud to two dimensions by PCA, or uses it as is when
 * patterns have two attributes. It records the cloud's bounding box and paints pink dots into the
 * background image. clear() copies that background into the offscreen image, the visit methods
 * draw nodes and links on top by scaling each prototype into the same box, and paint() copies the
 * offscreen image to the screen. visit(JFrame, LabelledPatterns) must come before any
 * competitive-network visit, since those read pca, eigenVector2D and the bounds it sets, and
 * resizing rebuilds both buffers and redraws the cloud.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.PCA;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Bond;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitivePopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNG;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.IVisitorGNG;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeansIVisitor;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.IVisitorKohonen;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.Kohonen;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas.IVisitorNG;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas.NeuralGas;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.IVisitorPerceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;
import fr.dalnonex.cortex.ginnet.dynnet.utils.task.LongTaskDisplayer;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.dialogs.LongTaskDialog;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
This is the GINNet visitor used to display networks.
*/
public class VisitorGUI extends JPanel implements IVisitorPerceptron, IVisitorKohonen, IVisitorGNG, IVisitorNG, KMeansIVisitor, Runnable
{
	/**
	 * Margin in pixels kept around the plotted area; the resize listener removes it twice from nb
	 * and each drawing call adds it back once.
	 */
	private int BORDER=10;
	/**
	 * Bounding box of the projected pattern cloud, reset and filled by run(); every coordinate is
	 * mapped as nb*(v-min)/(max-min), so a value at min lands at 0 and one at max at nb.
	 */
	private double xmin=Double.MAX_VALUE;
	private double ymin=Double.MAX_VALUE;
	private double xmax=-Double.MAX_VALUE;
	private double ymax=-Double.MAX_VALUE;
    /** Graphics of the component at creation time */
	public Graphics graphics;
	/**
	 * Holds the background copy plus the network drawn over it; this is what update() puts on
	 * screen.
	 */
	private BufferedImage offscreenImage;
    /**
     * Holds only the white fill and the pattern dots, so clear() can wipe network drawings without
     * recomputing the projection.
     */
    private BufferedImage backgroundImage;
    private Graphics offscreenGraphics;
    private Graphics backgroundGraphics;
    /**
     * Set once the perceptron layout is built and only ever set to true here, so later perceptron
     * visits reuse the positions computed for the first one.
     */
    private boolean alreadyPositionned=false;
    /**
     * Position entries, one per non-null unit of the perceptron, used both to draw units and to
     * find connection endpoints.
     */
    private ArrayList screensElements;
    /**
     * Side of the square drawing area in pixels: the panel's smaller side minus two borders, set
     * only by the resize listener, so it is 0 before the first resize.
     */
    private int nb;
    private PCA pca;
    /**
     * Non-null while a projection started by visit(JFrame, LabelledPatterns) is in progress; run()
     * clears it when done or on error, and redrawCloud waits on it.
     */
    private LongTaskDisplayer taskManager;
    /**
     * True until the first pattern visit, which is the only one run on a separate thread with a
     * progress dialog.
     */
    private boolean creation=true;
    private boolean refresh=true;
    /**
     * Maps a standardized pattern to the plane: one row per attribute and two columns, or the 2x2
     * identity when patterns already have two attributes.
     */
    private double[][] eigenVector2D;

    /** To create the visitor */
    public VisitorGUI()
    {
    	this.setLayout(new FlowLayout());
        // getGraphics returns null while the panel is not displayable, as it is inside its own
        // constructor.
        graphics=getGraphics();
        // Buffers start at one pixel until the first resize gives them a real size.
        offscreenImage=new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB);
        offscreenGraphics=offscreenImage.getGraphics();
        backgroundImage=new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB);
        backgroundGraphics=backgroundImage.getGraphics();
        this.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                // Square buffers sized to the smaller panel side; for a 400x300 panel they are
                // 300x300.
                nb=Math.min(getWidth(),getHeight());
                offscreenImage=new BufferedImage(nb,nb,BufferedImage.TYPE_INT_RGB);
                offscreenGraphics=offscreenImage.getGraphics();
                backgroundImage=new BufferedImage(nb,nb,BufferedImage.TYPE_INT_RGB);
                backgroundGraphics=backgroundImage.getGraphics();
                backgroundGraphics.setColor(Color.white);
                backgroundGraphics.fillRect(0,0,nb,nb);
                repaint();
                // nb is reduced only after the images are made, so coordinates span 0..nb and,
                // shifted by BORDER, stay inside the square: 300-20=280, mapped to 10..290.
                nb-=(2*BORDER);
                // The new background is blank, so the cloud must be painted again.
                redrawCloud();
            }
        });
    }
    /**
    A cloud projected before a resize went into the old background: it is drawn again into the new
    one, once the projection running, if any, has ended.
    */
    private void redrawCloud()
    {
        // Nothing to redraw before any pattern set has been visited.
        if(pca==null)
        {
            return;
        }
        // A projection is still running on another thread; the call is put back on the event queue
        // and retried until run() clears taskManager.
        if(taskManager!=null)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    redrawCloud();
                }
            });
            return;
        }
        // run() repaints the cloud into the new background, then clear() copies it into the
        // offscreen buffer, which drops any network drawn before.
        run();
        clear();
        repaint();
    }
    /** To indicate if we have to paint anything */
	public void refresh(boolean refresh)
    {
        this.refresh=refresh;
        // Clearing leaves only the pattern cloud; passing true draws the network currently loaded
        // in the network tab.
        if(refresh==false)
        {
            clear();
        }
        else
        {
            visit(GINNet.getInstance().getNetworkTab().getLoadedNetwork());
        }
        this.repaint();
    }
    /** To know if we have to refresh */
    public boolean refreshed()
    {
        return refresh;
    }
    /** To paint the component */
	public void paint(Graphics g)
    {
		// update() copies the offscreen buffer over what the standard painting produced.
		super.paint(g);
        update(g);
	}
    /**
    To paint the background.
    */
    public void clear()
    {
        // Network drawings accumulate in the offscreen buffer, so this must run before a new visit
        // for the previous state to disappear.
        offscreenGraphics.drawImage(backgroundImage,0,0,this);
    }
    /** To update the screen with the buffer */
    public void update(Graphics g)
    {
        // Unlike the default update, the panel is not filled first; the buffer covers the square
        // it owns.
        g.drawImage(offscreenImage,0,0,this);
    }
    /** To display <I>net</I> */
    public void visit(AbstractNeuralNetwork net)
    {
    	// Dispatch goes by the type string, then the cast; a type string that does not match the
    	// object's class gives a ClassCastException.
    	String type=net.getType();
        if(type.equals("Perceptron"))
        {
            Perceptron per;
            per=(Perceptron)net;
            visit(per);
        }
        else if(type.equals("Kohonen"))
        {
            Kohonen koh;
            koh=(Kohonen)net;
            visit(koh);
        }
        else if(type.equals("TOM"))
        {
            // "TOM" networks are drawn with the Kohonen grid code.
            Kohonen koh;
            koh=(Kohonen)net;
            visit(koh);
        }
        else if(type.equals("KMeans"))
        {
            KMeans koh;
            koh=(KMeans)net;
            visit(koh);
        }
        else if(type.equals("NeuralGas"))
        {
            NeuralGas ng;
            ng=(NeuralGas)net;
            visit(ng);
        }
        else if(type.equals("GNG"))
        {
            GNG gng;
            gng=(GNG)net;
            visit(gng);
        }
        else
        {
            throw new IllegalArgumentException("Unknown corpus type : "+type);
        }
    }
    /** To update the network view */
    protected void updateNetworkTab()
    {
        GINNet gn=GINNet.getInstance();
        // The network tab view is refreshed only when that tab is the one selected.
        if(gn.tabs.getSelectedIndex()==gn.tabs.indexOfTab(gn.networkTabTitle))
        {
            (GINNet.getInstance()).getNetworkTab().updateView();
        }
    }
    /** To display <I>per</I> */
    public void visit(Perceptron per)
    {
        // Units are laid out in columns, one per population, inside a 700 by 400 area.
        if(!alreadyPositionned)
        {
            screensElements=new ArrayList();
            int decx=20;
            int decy=10;
            int x, y;
            int dx;
            y=0;
            x=0;
            SupervisedPopulation pop;
            int dy;
            // Integer division: with 3 populations dx is 233, so columns start at x=20, 253 and
            // 486. A network with no population, or a population with no unit, divides by zero.
            dx=700/per.getNbPopulation();
            Position pos;
            for(int i=0;i<per.getNbPopulation();i++)
            {
                pop=per.getPopulation(i);
                // With 4 units dy is 100 and, after the half step, units sit at y=50, 150, 250 and
                // 350, plus the 10 pixel offset.
                dy=400/pop.getNbUnits();
                y+=(dy/2);
                for(int j=0;j<pop.getNbUnits();j++)
                {
                    NeuronUnit au;
                    au=pop.getUnit(j);
                    pos=new Position();
                    pos.element=au;
                    pos.x=x+decx;
                    pos.y=y+decy;
                    // a removed input (a null slot) is left out, as the network leaves it out
                    if(au!=null)
                    {
                        screensElements.add(pos);
                    }
                    // y advances even for a skipped null unit, so the remaining units keep their
                    // slots.
                    y+=dy;
                }
                x+=dx;
                y=0;
            }
            alreadyPositionned=true;
        }
        Position pos;
        for(int i=0;i<screensElements.size();i++)
        {
            pos=(Position)screensElements.get(i);
            offscreenGraphics.setColor(Color.blue);
            offscreenGraphics.drawOval(pos.x,pos.y,10,10);
            offscreenGraphics.fillOval(pos.x,pos.y,10,10);
        }
        Projection proj;
        SupervisedConnection con;
        for(int i=0;i<per.getNbProjection();i++)
        {
            proj=per.getProjection(i);
            for(int j=0;j<proj.getNbConnection();j++)
            {
                con=proj.getConnection(j);
                boolean first=false;
                boolean second=false;
                int x1, x2, y1, y2;
                x1=0;
                x2=0;
                y1=0;
                y2=0;
                int i2=0;
                // Linear search for both endpoints, stopping once both are found; an endpoint not
                // among the positions keeps coordinate 0.
                while((!first||!second)&&i2<screensElements.size())
                {
                    pos=(Position)screensElements.get(i2);
                    if(pos.element.equals(con.a))
                    {
                        x1=pos.x;
                        y1=pos.y;
                        first=true;
                    }
                    if(pos.element.equals(con.b))
                    {
                        x2=pos.x;
                        y2=pos.y;
                        second=true;
                    }
                    i2++;
                }
                // The +5 moves the line ends from the top-left of each 10-pixel circle to its
                // centre.
                offscreenGraphics.setColor(Color.black);
                offscreenGraphics.drawLine(x1+5,y1+5,x2+5,y2+5);
            }
        }
        updateNetworkTab();
    }
    /** to display a perceptron population */
    public void visit(SupervisedPopulation popul)
    {
    }
    //*============================================*
    //| Unit
    //*============================================*
    /** to display a neuron unit */
    public void visit(NeuronUnit unit)
    {
    }
    
    /**
     * Multiplies a row vector by a matrix: output[i] is the sum over j of vector[j]*matrix[j][i],
     * so the matrix needs one row per vector entry, and the output length is its column count.
     * Example: (1,2,3) with columns (1,0,0) and (0,1,1) gives (1,5).
     */
    public static float[] multiplyMatrix(float[] vector, double[][] matrix)
    {
    	// A two-entry vector is returned as the same array, without using the matrix.
    	if(vector.length==2)
    	{
    		return vector;
    	}
    	if(vector.length!=matrix.length)
    	{
    		throw new IllegalArgumentException("Number of input neurons must be "+matrix.length+" instead of "+vector.length);
    	}
		float[] output=new float[matrix[0].length];
		for(int i=0;i<output.length;i++)
		{
			for(int j=0;j<vector.length;j++)
			{
				// The double product is narrowed back to float by the compound assignment.
				output[i]+=(vector[j]*matrix[j][i]);
			}
		}
		return output;
	}

	/**
	 * Same product in double precision; a two-entry vector is again returned unchanged.
	 */
	public static double[] multiplyMatrix(double[] vector, double[][] matrix)
	{
		if(vector.length==2)
		{
			return vector;
		}
		if(vector.length!=matrix.length)
		{
			throw new IllegalArgumentException("Number of input neurons must be "+matrix.length+" instead of "+vector.length);
		}
		double[] output=new double[matrix[0].length];
		for(int i=0;i<output.length;i++)
		{
			for(int j=0;j<vector.length;j++)
			{
				output[i]+=(vector[j]*matrix[j][i]);
			}
		}
		return output;
	}
    /** To display <i>koh</i> */
    public void visit(Kohonen koh)
    {
        // Grid sizes along x, y and z; nodes are placed into a dense 3D array by their own grid
        // coordinates.
        int[] dims=koh.getGridSizes();
        int i, px, py, pz;
        px=dims[0];
        py=dims[1];
        pz=dims[2];
        int x, y, z;
        int prevX, prevY;
        KohonenNode[][][] nodes;
        nodes=new KohonenNode[px][py][pz];
        for(int i2=0;i2<koh.population.getNbNodes();i2++)
        {
            KohonenNode kn=(KohonenNode)koh.population.getNode(i2);
            nodes[kn.x][kn.y][kn.z]=kn;
        }
        double[] means = null;
		double[] stdDevs = null;
        float[] array=null;
        // Means and standard deviations are read once and reused for every node; with two
        // attributes, prototypes are projected without standardizing.
        if(pca.nbAttribute!=2)
        {
			means=pca.getMeans();
			stdDevs=pca.getStandardDeviations();
        }
        KohonenNode kn1, kn2, kn3;    
        for(z=0;z<pz;z++)
        {
            prevX=0;
            for(x=0;x<px;x++)
            {
                prevY=0;
                for(y=0;y<py;y++)
                {
                    // link each node to its previous neighbours along y and x
                    kn1=nodes[x][y][z];
                    // On the first row or column prevY or prevX is 0, so a node at index 0 along
                    // an axis is paired with itself and that line has zero length. prevY resets
                    // for each x and prevX for each z.
                    kn2=nodes[x][prevY][z];
                    kn3=nodes[prevX][y][z];
                    int p1, p2, p3,p4,p5, p6;
                    if(pca.nbAttribute!=2)
                    {
                    	double[] array1=DynnetMath.standardize(kn1.prototype,means,stdDevs);
                    	double[] array2=DynnetMath.standardize(kn2.prototype,means,stdDevs);
                    	double[] array3=DynnetMath.standardize(kn3.prototype,means,stdDevs);
                    	array1=multiplyMatrix(array1,eigenVector2D);
                    	array2=multiplyMatrix(array2,eigenVector2D);
                    	array3=multiplyMatrix(array3,eigenVector2D);
                    	// Example: with xmin=-2, xmax=2 and nb=280, a value of 0 maps to 140, plus
                    	// 5 to reach the circle centre, plus BORDER when drawn.
                    	p1=(int)(nb*((array1[0]-xmin)/(xmax-xmin)))+5;
                        p2=(int)(nb*((array1[1]-ymin)/(ymax-ymin)))+5;
                        p3=(int)(nb*((array2[0]-xmin)/(xmax-xmin)))+5;
                        p4=(int)(nb*((array2[1]-ymin)/(ymax-ymin)))+5;
                        p5=(int)(nb*((array3[0]-xmin)/(xmax-xmin)))+5;
                        p6=(int)(nb*((array3[1]-ymin)/(ymax-ymin)))+5;
                    }
                    else
                    {
                    	// Two attributes: a length-2 prototype comes back from multiplyMatrix
                    	// unchanged.
                    	array=multiplyMatrix(kn1.prototype,eigenVector2D);
                        p1=(int)(nb*((array[0]-xmin)/(xmax-xmin)))+5;
                        p2=(int)(nb*((array[1]-ymin)/(ymax-ymin)))+5;
                        array=multiplyMatrix(kn2.prototype,eigenVector2D);
                        p3=(int)(nb*((array[0]-xmin)/(xmax-xmin)))+5;
                        p4=(int)(nb*((array[1]-ymin)/(ymax-ymin)))+5;
                        array=multiplyMatrix(kn3.prototype,eigenVector2D);
                        p5=(int)(nb*((array[0]-xmin)/(xmax-xmin)))+5;
                        p6=(int)(nb*((array[1]-ymin)/(ymax-ymin)))+5;
                    }
                    offscreenGraphics.setColor(Color.black);
                    offscreenGraphics.drawLine(p1+BORDER,p2+BORDER,p3+BORDER,p4+BORDER);
                    offscreenGraphics.drawLine(p1+BORDER,p2+BORDER,p5+BORDER,p6+BORDER);
                    prevY=y;
                }
                prevX=x;
            }
        }
        // A ring topology also joins the first grid node to the last one, closing the loop.
        if(koh.topologyFunction.getType().equals("Ring"))
        {
            kn1=nodes[0][0][0];
            kn2=nodes[px-1][py-1][pz-1];
            int p1, p2, p3,p4;
            if(pca.nbAttribute!=2)
            {
            	double[] array1=DynnetMath.standardize(kn1.prototype,means,stdDevs);
            	double[] array2=DynnetMath.standardize(kn2.prototype,means,stdDevs);
            	array1=multiplyMatrix(array1,eigenVector2D);
            	array2=multiplyMatrix(array2,eigenVector2D);
            	p1=(int)(nb*((array1[0]-xmin)/(xmax-xmin)))+5;
                p2=(int)(nb*((array1[1]-ymin)/(ymax-ymin)))+5;
                p3=(int)(nb*((array2[0]-xmin)/(xmax-xmin)))+5;
                p4=(int)(nb*((array2[1]-ymin)/(ymax-ymin)))+5;
            }
            else    
            {
            	array=multiplyMatrix(kn1.prototype,eigenVector2D);
            	p1=(int)(nb*((array[0]-xmin)/(xmax-xmin)))+5;
            	p2=(int)(nb*((array[1]-ymin)/(ymax-ymin)))+5;
            	array=multiplyMatrix(kn2.prototype,eigenVector2D);
                p3=(int)(nb*((array[0]-xmin)/(xmax-xmin)))+5;
                p4=(int)(nb*((array[1]-ymin)/(ymax-ymin)))+5;
            }
            offscreenGraphics.setColor(Color.black);
            offscreenGraphics.drawLine(p1+BORDER,p2+BORDER,p3+BORDER,p4+BORDER);
        }
        // Node circles are drawn after all links, so they sit on top of the lines, with the winner
        // in red.
        updateNetworkTab();
        Node mini=koh.population.findWinner();
        for(i=0;i<koh.population.getNbNodes();i++)
        {
            Node n=koh.population.getNode(i);
            
            this.visit(n,(n==mini));
        }
    }
    /** Projects a prototype into the plane of the pattern cloud, standardized as the cloud is */
    private double[] project(float[] prototype)
    {
        // Same projection as the pattern cloud: standardize, then multiply; for two attributes the
        // first two components go through the identity.
        if(pca.nbAttribute!=2)
        {
            return multiplyMatrix(DynnetMath.standardize(prototype,pca.getMeans(),pca.getStandardDeviations()),eigenVector2D);
        }
        return multiplyMatrix(new double[]{prototype[0],prototype[1]},eigenVector2D);
    }
    /** To display <i>ng</i> */
    public void visit(GNG ng)
    {
        // Each node draws its circle, then scans every bond; a bond touching the node at either
        // end draws a line from it, so each bond is drawn once from each end.
        Node mini=ng.population.findWinner();
        for(int i=0;i<ng.population.getNbNodes();i++)
        {
            Node n=ng.population.getNode(i);
            this.visit(n,(n==mini));
            double[] p1=project(n.prototype);
            int x1=(int)(nb*((p1[0]-xmin)/(xmax-xmin))+5);
            int y1=(int)(nb*((p1[1]-ymin)/(ymax-ymin))+5);
            for(int j=0;j<ng.topology.bonds.size();j++)
            {
                Bond b=(Bond)ng.topology.bonds.get(j);
                if(b.a==n)
                {
                	double[] p2=project(b.b.prototype);
                	int x2=(int)(nb*((p2[0]-xmin)/(xmax-xmin)))+5;
                	int y2=(int)(nb*((p2[1]-ymin)/(ymax-ymin)))+5;
                    offscreenGraphics.setColor(Color.black);
                    offscreenGraphics.drawLine(x1+BORDER,y1+BORDER,x2+BORDER,y2+BORDER);
                }
                if(b.b==n)
                {
                	double[] p2=project(b.a.prototype);
                	int x2=(int)(nb*((p2[0]-xmin)/(xmax-xmin)))+5;
                	int y2=(int)(nb*((p2[1]-ymin)/(ymax-ymin)))+5;
                    offscreenGraphics.setColor(Color.black);
                    offscreenGraphics.drawLine(x1+BORDER,y1+BORDER,x2+BORDER,y2+BORDER);
                }
            }
        }
        updateNetworkTab();
    }
    /**
     * Same drawing as the GNG visit: winner in red, and every bond drawn from the node's side.
     */
    public void visit(NeuralGas ng)
    {
        Node mini=ng.population.findWinner();
        for(int i=0;i<ng.population.getNbNodes();i++)
        {
            Node n=ng.population.getNode(i);
            this.visit(n,(n==mini));
            double[] p1=project(n.prototype);
            int x1=(int)(nb*((p1[0]-xmin)/(xmax-xmin)))+5;
            int y1=(int)(nb*((p1[1]-ymin)/(ymax-ymin)))+5;
            for(int j=0;j<ng.topology.bonds.size();j++)
            {
                Bond b=(Bond)ng.topology.bonds.get(j);
                if(b.a==n)
                {
                	double[] p2=project(b.b.prototype);
                	int x2=(int)(nb*((p2[0]-xmin)/(xmax-xmin)))+5;
                	int y2=(int)(nb*((p2[1]-ymin)/(ymax-ymin)))+5;
                    offscreenGraphics.setColor(Color.black);
                    offscreenGraphics.drawLine(x1+BORDER,y1+BORDER,x2+BORDER,y2+BORDER);
                }
                if(b.b==n)
                {
                	double[] p2=project(b.a.prototype);
                	int x2=(int)(nb*((p2[0]-xmin)/(xmax-xmin)))+5;
                	int y2=(int)(nb*((p2[1]-ymin)/(ymax-ymin)))+5;
                    offscreenGraphics.setColor(Color.black);
                    offscreenGraphics.drawLine(x1+BORDER,y1+BORDER,x2+BORDER,y2+BORDER);
                }
            }
        }
        updateNetworkTab();
    }
    /** To display a competitive node, in red if it is the winner */
    public void visit(Node n,boolean mini)
    {
        int x, y;
        // A flat cloud along an axis would make the mapping divide by zero; that axis then stays
        // at the panel centre.
        boolean xequal=xmin==xmax;
        boolean yequal=ymin==ymax;
        float nbb=Math.min(this.getWidth(),this.getHeight());
        // Default position is half the panel's smaller side, used for any axis that is not mapped.
        x=y=(int)(nbb/2f);
        if(pca.nbAttribute==2)
        {
        	float[] array=multiplyMatrix(n.prototype,eigenVector2D);
            if(!xequal)
            {
                x=(int)(nb*((array[0]-xmin)/(xmax-xmin)));
            }
            if(!yequal)
            {
                y=(int)(nb*((array[1]-ymin)/(ymax-ymin)));
            }
        }
        else if(pca.nbAttribute==1)
        {
            // With a single attribute, only x is mapped, from the first component of the
            // projected prototype. y stays centred.
            double val=project(n.prototype)[0];
            x=(int)(nb*((val-xmin)/(xmax-xmin)));
        }
        else
        {
        	double[] array=DynnetMath.standardize(n.prototype,pca.getMeans(),pca.getStandardDeviations());
        	array=multiplyMatrix(array,this.eigenVector2D);
            if(!xequal)
            {
                x=(int)(nb*((array[0]-xmin)/(xmax-xmin)));
            }
            if(!yequal)
            {
                y=(int)(nb*((array[1]-ymin)/(ymax-ymin)));
            }
        }
        // The findWinner node arrives with mini set and is shown red; all others are blue.
        if(mini)
        {
            offscreenGraphics.setColor(Color.red);
        }
        else
        {
            offscreenGraphics.setColor(Color.blue);
        }
        offscreenGraphics.drawOval(x+BORDER,y+BORDER,10,10);
        offscreenGraphics.fillOval(x+BORDER,y+BORDER,10,10);
    }
    /**
     * Only the centres are drawn, with no links.
     */
    public void visit(KMeans koh)
    {
        Node mini=koh.population.findWinner();
        for(int i=0;i<koh.population.getNbNodes();i++)
        {
            Node n=koh.population.getNode(i);
            
            this.visit(n,(n==mini));
        }
        updateNetworkTab();
    }
    public void visit(CompetitivePopulation kn)
    {
        
    }
    
    public void visit(JFrame frame, LabelledPatterns patterns)
    {
        // The pattern set's PCA drives every later projection and the bounds used by all visits.
        this.pca=patterns.getPCA();
        if(creation)
        {
            creation=false;
            // The dialog is handed to the PCA so that it and run() both report progress through
            // it.
            taskManager=new LongTaskDialog(frame,"Computing 2D projection",3);
            pca.setTaskManager(taskManager);
            // The projection runs on a new thread while this method shows the progress dialog.
            Thread th=new Thread(this);
            th.start();
            // A local copy is used because run() on the other thread may set the field to null at
            // any moment.
            LongTaskDisplayer tm=taskManager;
            if(tm!=null)
            {
                tm.display(1000);
            }
        }
        else
        {
            // Later pattern sets are projected on the calling thread, with no dialog.
            this.taskManager=null;
            run();
        }
    }

    /**
    Used to start the pattern displaying
    */
    public void run()
    {
    	try
		{
	        updateMessage("Initiliazing");
	        // The background is wiped to white at its current size; dots are then drawn in pink.
	        backgroundGraphics.setColor(Color.white);
	        backgroundGraphics.fillRect(0,0,backgroundImage.getWidth(),backgroundImage.getHeight());
	        backgroundGraphics.setColor(Color.pink);
	        double[][] cloud;
	        // Bounds restart from extreme values so the first pattern sets them.
	        xmin=Float.MAX_VALUE;
	        ymin=Float.MAX_VALUE;
	        xmax=-Float.MAX_VALUE;
	        ymax=-Float.MAX_VALUE;
	        // More or fewer than two attributes: patterns are projected on the first two principal
	        // components, whose eigenvectors are kept for the nodes.
	        if(pca.nbAttribute!=2)
	        {
        	cloud=pca.getProjection(2);
            updateMessage("Computing Eigen vector");
            eigenVector2D=pca.getEigenVector(2);
        	for(int i=0;i<pca.nbPattern;i++)
            {
            	double x=cloud[i][0];
            	double y=cloud[i][1];
                xmin=Math.min(xmin,x);
                ymin=Math.min(ymin,y);
                xmax=Math.max(xmax,x);
                ymax=Math.max(ymax,y);
            }
	        }
	        else
	        {
	        	// Two attributes: patterns are plotted as they are, and the identity matrix lets
	        	// prototypes pass through unchanged.
	        	cloud=pca.dataMatrix;
	        	eigenVector2D=new double[2][2];
	        	eigenVector2D[0][0]=1d;
	        	eigenVector2D[0][1]=0d;
	        	eigenVector2D[1][0]=0d;
	        	eigenVector2D[1][1]=1d;
	        }
	        updateMessage("Projectionning");
	        for(int i=0;i<pca.nbPattern;i++)
            {
            	double x=cloud[i][0];
            	double y=cloud[i][1];
                xmin=Math.min(xmin,x);
                ymin=Math.min(ymin,y);
                xmax=Math.max(xmax,x);
                ymax=Math.max(ymax,y);
            }
	        // As in visit(Node), a flat axis keeps every dot at the panel centre on that axis.
	        boolean xequal=xmin==xmax;
        	boolean yequal=ymin==ymax;
	        double x, y;
	        float nbb=Math.min(this.getWidth(),this.getHeight());
        	x=y=nbb/2f;
        	for(int ii=0;ii<pca.nbPattern;ii++)
        	{
        		if(!yequal)
            	{
            		double val=cloud[ii][1];
                	// x and y scale by nb, so before the first resize every dot maps to the border
                	// corner.
                	y=nb*((val-ymin)/(ymax-ymin));
            	}
            	if(!xequal)
            	{
            		double val=cloud[ii][0];
            		x=nb*((val-xmin)/(xmax-xmin));
            	}
            	// A 3-pixel dot starting one pixel up and left is centred on the mapped point.
            	backgroundGraphics.fillOval((int)(x-1+BORDER),(int)(y-1+BORDER),3,3);
        	}
	        // Clearing taskManager tells redrawCloud the projection is done.
	        if(taskManager!=null)
	        {
	            taskManager.dispose();
	            taskManager=null;
	        }
		}
    	catch(Exception e)
    	{
    		// Any failure is printed, the dialog is closed and the error is shown in a message
    		// box.
    		e.printStackTrace();
    		if(taskManager!=null)
    		{
    			taskManager.dispose();
    		}
    		// The field is cleared on failure too, so redrawCloud stops waiting.
    		this.taskManager=null;
    		JOptionPane.showMessageDialog(GINNet.getInstance().getFrame(),e.toString()+": "+e.getMessage(),"Error while projection computation", JOptionPane.ERROR_MESSAGE);
    	}
    }
    /** To set the progress dialog message */
    protected void updateMessage(String mes)
    {
        // Without a running projection dialog, messages are dropped.
        if(taskManager!=null)
        {
            taskManager.updateMessage(mes);
        }
    }
}
