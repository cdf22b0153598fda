package fr.dalnonex.cortex.ginnet.dynnet.trees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.TreeEntries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.C45;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.CART;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.ID3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

/**
 * Tree > Create: CART, ID3 and C4.5 built, tested and saved/loaded the way TreeCommandPanel and
 * TreeTab do it, on a classification corpus whose class follows a symbolic and a numeric attribute.
 */
public class DecisionTreeTest {

	/** 40 patterns; class is "yes" when colour is red and size > 5; 10 test patterns */
	public static ClassificationCorpus corpus() throws Exception {
		return corpus(0, 1);
	}

	/** the same with size = base + step * (i % 10) */
	static ClassificationCorpus corpus(float base, float step) throws Exception {
		Data d = new Data(4);
		d.name = "trees";
		d.label = new String[] { "colour", "size", "noise", "class" };
		d.setColumnType(new short[] { Attribute.SYMBOLIC, Attribute.NUMERICAL, Attribute.NUMERICAL, Attribute.SYMBOLIC });
		Random r = new Random(5);
		for (int i = 0; i < 40; i++) {
			String colour = i % 2 == 0 ? "red" : "blue";
			float size = base + step * (i % 10);
			d.addLineAtPosition(new Vector(Arrays.asList(new Object[] { colour, new Float(size), new Float(r.nextFloat()),
					colour.equals("red") && i % 10 > 5 ? "yes" : "no" })), false, d.nbRows);
		}
		ClassificationCorpus c = new ClassificationCorpus(3, d.name, d.nbColumns, d.label, d.type, d.convArr, d.data);
		for (int i = 30; i < 40; i++) {
			c.removePattern(Patterns.LEARN, i);
			c.addPattern(Patterns.TEST, i);
		}
		return c;
	}

	@Test
	public void createLearnTestSaveAndLoadEachTree() throws Exception {
		ClassificationCorpus c = corpus();
		AbstractDecisionTree[] trees = { new ID3(new TreeEntries(c.getPatterns()), false),
				new C45(new TreeEntries(c.getPatterns()), false),
				new CART(new TreeEntries(c.getPatterns()), false, 0.0, 1) };
		for (int t = 0; t < trees.length; t++) {
			AbstractDecisionTree tree = trees[t];
			tree.stoppingPercent = 100;
			tree.build(c.getNbAttribute());
			tree.test();
			assertEquals(tree.getType(), 0f, tree.getTestError(), 0f);
			assertTrue(tree.getModelDescription().length() > 0);
			// Save / load as TreeTab does (object serialization), then test on the reopened corpus
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bytes);
			os.writeObject(tree);
			os.close();
			AbstractDecisionTree back = (AbstractDecisionTree) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
			back.setEntries(c);
			for (int p = 30; p < 40; p++)
				assertEquals(tree.getPredictedResult(p), back.getPredictedResult(p));
			assertEquals(tree.getType(), "no", String.valueOf(back.getPredictedResult(31)).replace(" *", ""));
		}
	}

	/** Large sizes 8 apart, the float step there: the search of a split limit ends. */
	@Test(timeout = 20000)
	public void buildEndsOnLargeCloseValues() throws Exception {
		ClassificationCorpus c = corpus(100000000f, 8);
		AbstractDecisionTree tree = new C45(new TreeEntries(c.getPatterns()), false);
		tree.stoppingPercent = 100;
		tree.build(c.getNbAttribute());
		tree.test();
		assertEquals(0f, tree.getTestError(), 0f);
	}

	/** One size for every pattern and tied classes: C4.5 and ID3 end with a leaf. */
	@Test(timeout = 20000)
	public void buildEndsWhenTheLimitSplitsNothing() throws Exception {
		Data d = new Data(2);
		d.name = "tie";
		d.label = new String[] { "size", "class" };
		d.setColumnType(new short[] { Attribute.NUMERICAL, Attribute.SYMBOLIC });
		for (int i = 0; i < 4; i++)
			d.addLineAtPosition(new Vector(Arrays.asList(new Object[] { new Float(1), i % 2 == 0 ? "yes" : "no" })), false, d.nbRows);
		ClassificationCorpus c = new ClassificationCorpus(1, d.name, d.nbColumns, d.label, d.type, d.convArr, d.data);
		AbstractDecisionTree[] trees = { new C45(new TreeEntries(c.getPatterns()), false), new ID3(new TreeEntries(c.getPatterns()), false) };
		for (int t = 0; t < trees.length; t++) {
			trees[t].stoppingPercent = 100;
			trees[t].build(c.getNbAttribute());
			assertTrue(trees[t].root.isLeaf());
		}
	}
}
