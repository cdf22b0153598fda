package fr.dalnonex.cortex.ginnet.data;

import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMatrix;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetVector;

/**
 * Ho-Kashyap procedure. Rows of class las are kept and rows of class lat are negated, so the two
 * classes are linearly separable when X·w > 0 can hold for every row.
 */
public class HoKashyap {
	private double[][] samples;
	private double[] weights, margins;
	private double rho;
	private double[] error, nextError, xW;

	public HoKashyap(double[][] samples, String[] targets,String las, String lat) {
		// A row whose target matches neither label stays all zeros, but it is still counted. This
		// gives margins one entry per sample.
		double[][] tmp = new double[samples.length][samples[0].length];
		int nb;
		// Step size for the margin update.
		rho=0.9d;
		
		nb=0;
		for (int i=0,taille = samples.length;i<taille;i++) {
			if (targets[i].equalsIgnoreCase(las)) {
				for (int j=0,taille2=samples[0].length;j<taille2;j++) {
					tmp[nb][j]=samples[i][j];
				}
			}
			else if (targets[i].equalsIgnoreCase(lat)) {
				for (int j=0,taille2=samples[0].length;j<taille2;j++) {
					tmp[nb][j]=-samples[i][j];
				}	
			}
			nb++;			
		}
		
		this.samples = DynnetMatrix.copy(tmp);
		weights=new double[samples[0].length];
		margins = new double[nb];
	}
	private void randomizeY() {
		double tmp;
		for (int k=0 , taille = margins.length;k<taille;k++) {
			// Margins must start strictly positive, so a zero draw is rejected and drawn again.
			do {
			tmp = Math.random();
			} while (tmp==0);
			
			margins[k]=tmp;
		}
	}
	
	/**
	 * @return true when X·w > 0 for every row of the two classes; the zero rows of a third class
	 *         are left aside.
	 */
	public boolean isYPositive() {
		for (int i=0,taille=margins.length;i<taille;i++) {
			if (xW[i]<=0 && DynnetVector.norm(samples[i])>0) {
					return false;
			}		
		}
			
		return true;
	}
	private boolean isYNegative() {
		for (int i=0 , taille = margins.length;i<taille;i++) {
			if (margins[i]>0) {
				return false;				
			}
		}
		return true;
	}
	
	public void initialize() {
		try {
			randomizeY();		
				
			weights = DynnetMatrix.multiplyVector(DynnetMatrix.pseudoInverse(samples), margins);
		}
		catch (Exception e) {throw new IllegalStateException(e);}
	}
	
	public boolean iterate() {		
		boolean next=true;

		try {			
			double[] errorPlus;
				
			xW = DynnetMatrix.multiplyVector(samples,weights);
			// The error is X·w − b. The margins are moved by rho·(error + |error|), so they only
			// grow, w is refitted by least squares, and iteration stops when the error changes by
			// no more than 1e-9.
			error = DynnetVector.subtract(xW, margins);
				
			errorPlus=DynnetVector.multiplyScale(DynnetVector.add(error, DynnetVector.abs(error)), rho);
				
			margins = DynnetVector.add(margins,errorPlus);
			weights=DynnetMatrix.multiplyVector(DynnetMatrix.pseudoInverse(samples), margins);
			
			xW = DynnetMatrix.multiplyVector(samples,weights);
			nextError = DynnetVector.subtract(xW, margins);
									
			// stop once the error no longer changes
			next=!DynnetVector.pseudoEquals(error,nextError,1e-9d);
						
			}			
		catch (Exception e) {e.printStackTrace(); next=false;}
		
		return next ;
	}
	public static void main(String[] args) {
		// XOR: targets "1" go to (0,0) and (1,1), a set no line separates.
		double[][] vecteurs = 
		{{0d,0d}, {0,1}	, {1,0}, {1,1}};		
		String[] c = new String[]{"1", "0","0","1"};		
		HoKashyap hoKashyap = new HoKashyap(vecteurs,c,"0","1");
		hoKashyap.initialize();
		
		while(hoKashyap.iterate());		
		if (hoKashyap.isYPositive()) {
			System.out.println("[ separable ]");		
		}
		else {
			System.out.println("[ not separable ]");
		}
	}
}
