package fr.dalnonex.cortex.ginnet.data.signal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * EEGSignalLoader: loading an EEG file (header, then fixed-size lines, a time stamp on the first
 * line of each second) and moving through it.
 */
public class EEGSignalLoaderTest {

	@Test
	public void loadsOneSecondAndMovesThroughTheFile() throws Exception {
		File f = File.createTempFile("eeg", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("EEG test\nchannels 2\n");
		// 2 samples a second, 3 seconds, every line 18 bytes
		for (int s = 0; s < 3; s++)
			for (int k = 0; k < 2; k++)
				w.write((k == 0 ? "10:00:0" + s : "        ") + " " + s + "." + k + " -" + s + "." + k + "\n");
		w.close();
		EEGSignalLoader eeg = new EEGSignalLoader(f.getAbsolutePath(), 18, 2, 2, 2, 1);
		assertEquals("10:00:00", eeg.timeStamp[0]);
		assertArrayEquals(new float[] { 0f, 0.1f }, eeg.signalBlocks[0], 0f);
		assertArrayEquals(new float[] { 0f, -0.1f }, eeg.signalBlocks[1], 0f);
		eeg.readNext();
		assertEquals("10:00:01", eeg.timeStamp[0]);
		assertArrayEquals(new float[] { 1f, 1.1f }, eeg.signalBlocks[0], 0f);
		eeg.readSecond("10:00:02");
		assertArrayEquals(new float[] { -2f, -2.1f }, eeg.signalBlocks[1], 0f);
		eeg.readPrevious();
		assertEquals("10:00:01", eeg.timeStamp[0]);
		eeg.raf.close();
	}
}
