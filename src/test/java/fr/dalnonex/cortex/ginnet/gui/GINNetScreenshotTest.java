/*
 * Presses the Screenshot button once for the PNG filter and once for the JPG filter of the file
 * chooser that opens, then checks that each written image has the size of the window. The button
 * is pressed with clickLater because its action shows a modal chooser, which would otherwise hold
 * up the test thread.
 */
package fr.dalnonex.cortex.ginnet.gui;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.clickLater;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.waitForDialog;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Test;

/**
 * The Screenshot button saves a picture of the GINNet window in the format of the chosen filter.
 */
public class GINNetScreenshotTest {

	@Test
	public void screenshotWritesAPngAndAJpgOfTheWindow() throws Exception {
		GINNet ginnet = GINNet.getInstance();
		String[] formats = { "PNG", "JPG" };
		for (int i = 0; i < formats.length; i++) {
			File file = new File(System.getProperty("java.io.tmpdir"), "ginnet-shot-" + System.nanoTime());
			clickLater(ginnet.menuBar, " Screenshot  ");
			JDialog dialog = waitForDialog();
			final JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class).get(0);
			FileFilter[] filters = chooser.getChoosableFileFilters();
			// The filter is matched on its description prefix; when none matches, the chooser
			// keeps its current filter.
			for (int j = 0; j < filters.length; j++)
				if (filters[j].getDescription().startsWith(formats[i]))
					chooser.setFileFilter(filters[j]);
			chooser.setSelectedFile(file);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					chooser.approveSelection();
				}
			});
			// The picture is written on the event thread once the chooser has closed.
			while (dialog.isShowing())
				Thread.sleep(50);
			// invokeAndWait returns only once the tasks queued before this empty one have run on
			// the event thread, so the picture has been written.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			File written = new File(file.getPath() + "." + formats[i]);
			written.deleteOnExit();
			BufferedImage image = ImageIO.read(written);
			assertEquals(ginnet.getWidth(), image.getWidth());
			assertEquals(ginnet.getHeight(), image.getHeight());
		}
	}
}
