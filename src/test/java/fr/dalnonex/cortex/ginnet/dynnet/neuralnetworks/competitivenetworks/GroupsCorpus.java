package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Random;

/**
 * Writes and reads back a Categorization corpus of three well separated groups of 2-D points,
 * labelled A, B and C, 20 points each: 15 learn and 5 test patterns, mixed in the file.
 */
public class GroupsCorpus {

	/** Centres of the groups A, B and C. */
	public static final float[][] CENTRES = {{0, 0}, {10, 0}, {0, 10}};

	public static final String[] LABELS = {"A", "B", "C"};

	public static CategorizationCorpus create() throws Exception {
		File f = File.createTempFile("groups", ".txt");
		f.deleteOnExit();
		Random random = new Random(7);
		StringBuffer s = new StringBuffer("#\nGroups\nCategorization\nNumerical,Numerical,Label\nx,y,Group\n");
		for (int i = 0; i < 20; i++)
			for (int g = 0; g < 3; g++) {
				s.append(CENTRES[g][0] + random.nextFloat() - 0.5f).append(",");
				s.append(CENTRES[g][1] + random.nextFloat() - 0.5f).append(",");
				s.append(LABELS[g]).append(i % 4 != 3 ? ",(Learn)\n" : ",(Test)\n");
			}
		FileWriter w = new FileWriter(f);
		w.write(s.toString());
		w.close();
		return new CategorizationCorpus(f.getAbsolutePath());
	}

	/**
	 * Checks that a result description names the three groups and that every node won the patterns
	 * of one group only.
	 */
	public static void assertGroupsApart(String result) {
		for (int g = 0; g < 3; g++)
			assertTrue(result.contains("patterns) " + LABELS[g] + "<"));
		assertEquals(result.split("% \\(").length, result.split("100% \\(").length);
	}
}
