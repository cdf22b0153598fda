package fr.dalnonex.cortex.ginnet.data.signal;

import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 * Classe contenant des données EEG
 *
 */
public class EEGSignal {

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
     * Constructeur par defaut
     */
    public EEGSignal() {
    }

    /**
     * Fails when timeStamp is null or empty. It is only set by direct assignment to the public
     * field.
     */
    public String getFirstTimeStamp() {
        return timeStamp[0];
    }

    public String getLastTimeStamp() {
        return timeStamp[timeStamp.length - 1];
    }

    @Override
    public String toString() {
        StringBuffer sb=new StringBuffer("EEG heure debut : ");
        sb.append(timeStamp[0]);
        sb.append(" duree ").append(nbSec);
        sb.append(" freqEchant ").append(freqEchant);
        sb.append(" nb Voie : ").append(nbVoies).append('\n');

        // One output row per sample index, one tab-separated column per channel. Every channel is
        // assumed to be as long as channel 0, and at least one channel must exist.
        for (int i=0;i<signalBlocks[0].length;i++) {
            for (int j=0;j<signalBlocks.length;j++) {
                sb.append(signalBlocks[j][i]).append("\t");
            }
            sb.append('\n');
        }

        return sb.toString();
    }

    public int getNbSec() {
        return this.nbSec;
    }

    public int getNbVoies() {
        return this.nbVoies;
    }

    /**
     * An out-of-range channel number gives null rather than an exception.
     */
    public float[] getVoie(int voie) {
        if ((voie >= 0) && (voie < signalBlocks.length)) {
            return signalBlocks[voie];
        }
        return null;
    }
    
    public  String[] getTimeStamp() {
    	return this.timeStamp;
    }

}
