package fr.dalnonex.cortex.ginnet.dynnet.corpus;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.button;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.click;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.clickLater;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.menuItem;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.press;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.filter.BackwardFilter;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.filter.ForwardFilter;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.filter.SelectedVariable;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.GroupsCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.CorrelationEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.LerayEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.WilksEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.MinimizeStoppingCriterion;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.AuxTableModel;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.CorpusTableModel;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

/**
 * The Corpus jobs (export to corpus, corpus files, variables and targets, patterns, filter
 * selection) through the constructors the corpus exporters call, the corpus table models, the
 * filters that FilterDialog builds and the Corpus menu of the window.
 */
public class CorpusTest {

	static final short N = Attribute.NUMERICAL, S = Attribute.SYMBOLIC;

	/** 20 rows: x0 drives y and the class, x1 and x2 are noise */
	static Data data() {
		Data d = new Data(5);
		d.name = "set";
		d.label = new String[] { "x0", "x1", "x2", "y", "class" };
		d.setColumnType(new short[] { N, N, N, N, S });
		Random r = new Random(3);
		for (int i = 0; i < 20; i++) {
			float x0 = i / 4f;
			d.addLineAtPosition(new Vector(Arrays.asList(new Object[] { new Float(x0), new Float(r.nextFloat()), new Float(r.nextFloat()),
					new Float(2 * x0 + 0.01f * r.nextFloat()), x0 < 2.5f ? "low" : "high" })), false, d.nbRows);
		}
		return d;
	}

	/** what the Forecast corpus exporter builds with y as target */
	static ForecastCorpus forecast(Data d) throws Exception {
		return new ForecastCorpus(new ArrayList(Arrays.asList(new Object[] { new Integer(3) })), d.name, d.nbColumns, d.label, d.type, d.convArr, d.data);
	}

	/** what the Classification corpus exporter builds with class as target */
	static ClassificationCorpus classification(Data d) throws Exception {
		return new ClassificationCorpus(4, d.name, d.nbColumns, d.label, d.type, d.convArr, d.data);
	}

	static File temp() throws Exception {
		File f = File.createTempFile("corpus", ".crp");
		f.deleteOnExit();
		return f;
	}

	/** Data > Export > To corpus (three types), Corpus > Save as with a comment, Open. */
	@Test
	public void exportToCorpusThenSaveAndOpen() throws Exception {
		Data d = data();
		AbstractFileCorpus[] made = { classification(d), forecast(d), new CategorizationCorpus(d.nbColumns, d.name, d.nbColumns, d.label, d.type, d.convArr, d.data) };
		String[] types = { "Classification", "Forecast", "Categorization" };
		for (int i = 0; i < made.length; i++) {
			assertEquals(20, made[i].getNbPattern());
			made[i].comment = "made by test #1";
			made[i].removePattern(Patterns.LEARN, 1);
			made[i].addPattern(Patterns.TEST, 1);
			File f = temp();
			made[i].saveCorpus(f.getAbsolutePath());
			assertEquals(types[i], AbstractFileCorpus.searchType(f.getAbsolutePath()));
			AbstractFileCorpus back = i == 0 ? (AbstractFileCorpus) new ClassificationCorpus(f.getAbsolutePath())
					: i == 1 ? (AbstractFileCorpus) new ForecastCorpus(f.getAbsolutePath()) : new CategorizationCorpus(f.getAbsolutePath());
			assertEquals(20, back.getNbPattern());
			assertEquals(made[i].getNbAttribute(), back.getNbAttribute());
			assertEquals(Patterns.TEST, back.getPatternType(1));
			assertEquals(made[i].getAttribute(5, 0).toString(), back.getAttribute(5, 0).toString());
			assertTrue(back.comment.indexOf("made by test #1") >= 0);
		}
		// a numerized symbolic column names each of its columns after the symbol it holds
		Patterns n = made[2].getPatterns().getNumerizedPatterns();
		assertEquals("class(low)", n.getVariableName(4));
		assertEquals("1.0", n.getAttribute(0, 4).toString());
		ClassificationCorpus c = classification(d);
		assertEquals("high", c.getLabel(19));
		assertEquals(2, c.getNbTarget());
		assertEquals(2 * 4.75f, forecast(d).getTarget(19, 0), 0.01f);
	}

	/** An unselected pattern (type NONE) is left out of the saved file. */
	@Test
	public void unselectedPatternsAreNotSaved() throws Exception {
		ForecastCorpus c = forecast(data());
		c.removePattern(Patterns.LEARN, 0);
		c.addPattern(Patterns.UNSELECTED, 0);
		File f = temp();
		c.saveCorpus(f.getAbsolutePath());
		assertEquals(19, new ForecastCorpus(f.getAbsolutePath()).getNbPattern());
	}

	/** Corpus > Open on a file whose number does not parse fails, and leaves no empty rows. */
	@Test
	public void openingAFileWithAWrongNumberFails() throws Exception {
		String[] files = { "#\nbad\nClassification\nNumerical,Numerical,Label,Target,Target\nx,y,Class,T_A,T_B\n1,2,A,1,0,(Learn)\n3,abc,B,0,1,(Learn)\n",
				"#\nbad\nCategorization\nNumerical,Numerical,Label\nx,y,Class\n1,2,A,(Learn)\n3,abc,B,(Learn)\n" };
		for (int i = 0; i < files.length; i++) {
			File f = temp();
			FileWriter w = new FileWriter(f);
			w.write(files[i]);
			w.close();
			try {
				AbstractFileCorpus c = i == 0 ? (AbstractFileCorpus) new ClassificationCorpus(f.getAbsolutePath()) : new CategorizationCorpus(f.getAbsolutePath());
				fail(c.getType() + " opened with an empty row");
			} catch (DynNetException e) {
			}
		}
	}

	/** The PCA that a competitive network's view draws follows Standardize and Delete column. */
	@Test
	public void pcaFollowsStandardizeAndDeleteColumn() throws Exception {
		CategorizationCorpus c = GroupsCorpus.create();
		c.getPCA();
		c.standardize(0);
		assertEquals(((NumericalAttribute) c.getAttribute(0, 0)).value, c.getPCA().dataMatrix[0][0], 1e-6);
		new CorpusTableModel(c).deleteColumn(0);
		assertEquals(1, c.getPCA().nbAttribute);
	}

	/** Corpus > Variables and targets: delete/rename a column, add/rename/delete a target. */
	@Test
	public void variablesAndTargets() throws Exception {
		ForecastCorpus c = forecast(data());
		CorpusTableModel m = new CorpusTableModel(c);
		m.deleteColumn(1);
		assertEquals(3, c.getNbAttribute());
		assertEquals("x2", m.getColumnName(2));
		m.renameColumn(1, "first");
		assertEquals("first", m.getColumnName(1));
		AuxTableModel a = new AuxTableModel(c);
		a.addTarget(0, "extra");
		assertEquals(2, c.getNbTarget());
		// the new target's zeros go after the clicked one, like its title
		assertEquals(2 * 4.75f, ((Float) a.getValueAt(19, 0)).floatValue(), 0.01f);
		assertEquals(0f, ((Float) a.getValueAt(19, 1)).floatValue(), 0f);
		a.renameColumn(1, "y2");
		assertEquals("y2", a.getColumnName(1));
		// the renames and the new target reach the saved file
		File f = temp();
		c.saveCorpus(f.getAbsolutePath());
		ForecastCorpus back = new ForecastCorpus(f.getAbsolutePath());
		assertEquals("first", back.getVariableName(0));
		assertEquals("y2", new AuxTableModel(back).getColumnName(1));
		a.deleteColumn(1);
		assertEquals(1, c.getNbTarget());
		assertEquals(1, a.getColumnCount());
		c.saveCorpus(f.getAbsolutePath());
		assertEquals("y", new AuxTableModel(new ForecastCorpus(f.getAbsolutePath())).getColumnName(0));
		// on a Classification corpus: add a target after the first one, delete the first one
		ClassificationCorpus k = classification(data());
		a = new AuxTableModel(k);
		a.addTarget(1, "extra");
		assertEquals(1f, ((Float) a.getValueAt(19, 3)).floatValue(), 0f);
		a.deleteColumn(1);
		k.saveCorpus(f.getAbsolutePath());
		ClassificationCorpus kept = new ClassificationCorpus(f.getAbsolutePath());
		assertEquals("extra", kept.getTargetName(0));
		assertEquals(1f, kept.getTarget(19, 1), 0f);
	}

	/** Corpus > Patterns: delete, set types, separate learn/test(/validation), permute. */
	@Test
	public void patterns() throws Exception {
		ClassificationCorpus c = classification(data());
		// the targets and a numerized copy, as a network holds it, follow the deleted row
		Patterns n = c.getPatterns().getNumerizedPatterns();
		new CorpusTableModel(c).deleteRow(0);
		assertEquals(19, c.getNbPattern());
		assertEquals(c.getTarget(18, 0), c.getTarget(9, 0), 0f);
		assertEquals(c.getNbPattern(Patterns.LEARN), n.getNbPattern(Patterns.LEARN));
		c.separateLearnAndTest(0.25f);
		assertEquals(4, c.getNbPattern(Patterns.TEST));
		assertEquals(15, c.getNbPattern(Patterns.LEARN));
		c.separateLearnAndTestAndValidation(0.5f, 0.2f);
		assertEquals(19, c.getNbPattern(Patterns.LEARN) + c.getNbPattern(Patterns.TEST) + c.getNbPattern(Patterns.VALIDATION));
		assertTrue(c.getNbPattern(Patterns.VALIDATION) > 0);
		float sum = 0;
		for (int i = 0; i < 19; i++)
			sum += c.getPattern(i)[0];
		c.permutPatterns(0, 18);
		c.permut(0, 18);
		float after = 0;
		for (int i = 0; i < 19; i++)
			after += c.getPattern(i)[0];
		assertEquals(sum, after, 1e-4f);
	}

	/**
	 * Corpus > Filter, as FilterDialog runs it: the backward filter with the correlation criterion
	 * first removes one of the redundant x0 and y; with Leray's criterion on the forecast of y it
	 * keeps x0.
	 */
	@Test
	public void filterVariableSelection() throws Exception {
		Data d = data();
		BackwardFilter back = new BackwardFilter(new SimpleEntries(classification(d)), new MinimizeStoppingCriterion(), new CorrelationEvaluationCriterion());
		back.run();
		int first = ((SelectedVariable) back.getSelectedVariable().get(0)).getIndex();
		assertTrue(first == 0 || first == 3);
		LerayEvaluationCriterion leray = new LerayEvaluationCriterion();
		leray.setRegressionTask();
		Data numerical = data();
		numerical.removeColumn(4);
		back = new BackwardFilter(new SimpleEntries(forecast(numerical)), new MinimizeStoppingCriterion(), leray);
		back.run();
		assertTrue(back.getSelectedVariable().size() > 0);
		assertTrue(((SelectedVariable) back.getSelectedVariable().get(0)).getIndex() != 0);
		// Wilks' criterion on x0, x1 and x2: backward deletes the noise and shows the score left by
		// each deletion; forward first adds x0 and shows the score of the set with each addition
		d.removeColumn(3);
		ClassificationCorpus c = new ClassificationCorpus(3, d.name, d.nbColumns, d.label, d.type, d.convArr, d.data);
		back = new BackwardFilter(new SimpleEntries(c), new MinimizeStoppingCriterion(), new WilksEvaluationCriterion());
		back.run();
		String trace = back.getTrace();
		for (int i = 0; i < 2; i++) {
			String v = back.getSelectedVariable().get(i).toString();
			assertTrue(trace, v.startsWith("x1") || v.startsWith("x2"));
			assertTrue(trace, trace.indexOf("Sub-corpus evaluation: " + v.substring(v.indexOf("to ") + 3, v.length() - 1) + "\n") >= 0);
		}
		ForwardFilter fwd = new ForwardFilter(new SimpleEntries(c), new MinimizeStoppingCriterion(), new WilksEvaluationCriterion());
		fwd.run();
		assertEquals(0, ((SelectedVariable) fwd.getSelectedVariable().get(0)).getIndex());
		trace = fwd.getTrace();
		for (int i = 0, at = 0; i < fwd.getSelectedVariable().size(); i++) {
			String v = fwd.getSelectedVariable().get(i).toString();
			at = trace.indexOf("Sub-corpus evaluation: ", at) + 23;
			assertTrue(trace, trace.startsWith(v.substring(v.indexOf("to ") + 3, v.length() - 1) + "\n", at));
		}
	}

	/**
	 * Corpus > Variables > Recode target redraws the targets table; Corpus > Filter > Backward
	 * with Wilks' criterion, then Delete selected variables, deletes every checked one.
	 */
	@Test
	public void recodeTargetAndDeleteFilteredVariablesFromTheMenus() throws Exception {
		final GINNet ginnet = GINNet.getInstance();
		final ClassificationCorpus c = classification(data());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ginnet.corpusTab.setCorpus(c);
			}
		});
		final boolean[] changed = { false };
		ginnet.corpusTab.auxTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				changed[0] = true;
			}
		});
		corpusMenu("Variables", "Recode target");
		click(waitForDialog(), "OK");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the menu's action ends once its dialog has closed
			}
		});
		assertTrue(changed[0]);
		corpusMenu("Filter", "Backward");
		JDialog filter = waitForDialog();
		final JComboBox criterion = (JComboBox) find(filter, JComboBox.class).get(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				criterion.setSelectedItem("Wilks' Criterion");
			}
		});
		clickLater(filter, "Run");
		for (int t = 0; t < 100 && !button(filter, "Delete selected variables").isEnabled(); t++)
			Thread.sleep(100);
		clickLater(filter, "Delete selected variables");
		for (int t = 0; t < 50 && filter.isShowing(); t++)
			Thread.sleep(100);
		assertEquals(1, c.getNbAttribute());
		assertEquals("x0", c.getVariableName(0));
	}

	/** Presses an item of a sub-menu of the Corpus menu; does not wait */
	static void corpusMenu(String sub, String item) throws Exception {
		JMenu m = (JMenu) menuItem(GINNet.getInstance().menuBar, "Corpus", sub);
		press((JMenuItem) button(m.getPopupMenu(), item), false);
	}
}
