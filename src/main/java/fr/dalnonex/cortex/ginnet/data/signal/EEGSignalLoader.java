package fr.dalnonex.cortex.ginnet.data.signal;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 * Classe permettant de charger des données EEG
 *
 */
public class EEGSignalLoader {

    // Le nombre de voies du signal EEG
    public int nbVoies=0;
    // Pour chaque voie le signal occupant une partie du range de valeur
    public float[][] signalBlocks;
    // Les heures des secondes du set
    public String[] timeStamp;
    // Frequence d'echantillonage du signal
    public int freqEchant=0;
    public byte[] dataBuf;
    public RandomAccessFile raf;
    public StringTokenizer st;
    public long indexStartData = 0;
    public int nbSec = 0;
    public int sizeLine = 0;
    public long dateDebutEEG = 0 ;
    public long sizeFile = 0;

    /**
     * Ouvre le fichier, saute le header et charge le premier signal
     */
    public EEGSignalLoader(String file,
										int sizeLine,
										int sizeHeader,
										int freq,
										int nbVoies,
										int nbSec) {
    	
    	this.freqEchant = freq;
        this.timeStamp = new String[nbSec];
        this.nbVoies = nbVoies;
        // Each channel holds one value per data line. For example, 2 seconds at 256 Hz give 512
        // samples per channel.
        this.signalBlocks = new float[nbVoies][nbSec*freq];
        this.sizeLine = sizeLine;
        this.nbSec = nbSec;
        try {
        	raf = new RandomAccessFile(file,"r");
        	sizeFile = (new File(file)).length();	
        	// The header is skipped line by line, and the pointer left after it marks where data
        	// starts. If opening fails, indexStartData stays 0.
        	for(int i=0; i<sizeHeader; i++){
        		raf.readLine();
        	}
        	this.indexStartData = raf.getFilePointer();
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // Initialisation du premier signal
        readEEG(this.indexStartData);
        // Seconds-of-day of the first loaded timestamp. readSecond measures every jump from this
        // value, so it must be set after the first readEEG.
        this.dateDebutEEG = convertTimeStamp(this.timeStamp[0]);
    }    
    
    /**
     *
     * @return l'heure donnee (hh:mm:ss) convertie en secondes
     */
    public long convertTimeStamp(String s) {

        // Expects two-digit fields at fixed positions, "hh:mm:ss". For example, "01:02:03" gives
        // 3600 + 120 + 3 = 3723. Midnight wraparound is not handled.
        long s1 = 0;
        s1 += Integer.parseInt(s.substring(0,2)) * 3600;
        s1 += Integer.parseInt(s.substring(3,5)) * 60;
        s1 += Integer.parseInt(s.substring(6,8)) ;

        return s1;
    }

    // Methodes de déplacement dans le EEG
    public void readNext(){
    	// Moves one window forward or back, measured from the first timestamp of the window
    	// currently loaded.
    	this.readSecond(convertTimeStamp(this.timeStamp[0])+this.nbSec);
    }
    
    public void readPrevious(){
    	this.readSecond(convertTimeStamp(this.timeStamp[0])-this.nbSec);
    }
    
    public void readSecond(String time){
    	
    	this.readSecond(convertTimeStamp(time));
    }
    
    public void readSecond(long time){
    	
    	// Times before the start of the recording are ignored. The seek offset assumes every data
    	// line is exactly sizeLine bytes. For example, 256 Hz, 40-byte lines and 3 seconds in give
    	// indexStartData + 30720. Offsets at or past the file size are ignored.
    	if( time >= this.dateDebutEEG ){
    		// Determiner le poisition où on doit se placer
    		long posStart = this.indexStartData 
    				+ this.freqEchant * this.sizeLine *(time - this.dateDebutEEG);
    		// Eviter les valeurs aberrantes
    		if(	posStart < this.sizeFile )
    			this.readEEG(posStart);
    	}
    	
    }
    
    //
    // Methode spécifique de lecture du EEG
    //
    public void readEEG(long pos){
    	String newLine = null;
    	StringTokenizer st = null;
    	int timeStampIndex = 0;
    	
    	try {
			raf.seek(pos);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Appliquer le decoupage sur le nombre de secondes et de ligne par seconde
    	for (int i = 0; i < freqEchant*nbSec; i++) {
    		// Lecture de la ligne
			try {
				newLine = raf.readLine();
			} catch (Exception e) {
				e.printStackTrace();
			}
			st = new StringTokenizer(newLine);
            // Récupérer le timestamp si la ligne du fichier en contient un
            if(newLine.indexOf(":") != -1) {
            	this.timeStamp[timeStampIndex++] = st.nextToken();
            }
            // Nous avons que le nombre de voies effectives du header
            for(int j = 0; j < this.nbVoies ; j++) {
                // Exactly nbVoies values are read after the optional timestamp. Any further
                // columns on the line are ignored.
                this.signalBlocks[j][i] = Float.parseFloat(st.nextToken());
            }
               
		}
    	System.out.println("[ Loading finished ]");
    }
}
