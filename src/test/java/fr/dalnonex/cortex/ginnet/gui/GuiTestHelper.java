package fr.dalnonex.cortex.ginnet.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Finds components in the windows that a test opens and presses their buttons on the event
 * thread, as a user would.
 */
public class GuiTestHelper {

	/**
	 * @return every component of the given type below the container, in depth-first order
	 */
	public static List find(Container c, Class type) {
		List found = new ArrayList();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(find((Container) children[i], type));
		}
		return found;
	}

	/**
	 * @return the first button below the container with that text
	 */
	public static AbstractButton button(Container c, String text) {
		List buttons = find(c, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++)
			if (text.equals(((AbstractButton) buttons.get(i)).getText()))
				return (AbstractButton) buttons.get(i);
		throw new AssertionError("no button " + text);
	}

	/**
	 * @return the item with that text in the menu with that text of the menu bar
	 */
	public static JMenuItem menuItem(JMenuBar bar, String menu, String item) {
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i) != null && menu.equals(bar.getMenu(i).getText()))
				return (JMenuItem) button(bar.getMenu(i).getPopupMenu(), item);
		throw new AssertionError("no menu " + menu);
	}

	/**
	 * Presses the button and waits until its action has run.
	 */
	public static void click(Container c, String text) throws Exception {
		press(button(c, text), true);
	}

	/**
	 * Presses the button without waiting, for an action that opens a modal dialog.
	 */
	public static void clickLater(Container c, String text) throws Exception {
		press(button(c, text), false);
	}

	/**
	 * Presses the button on the event thread; waits until its action has run when asked to.
	 */
	public static void press(final AbstractButton b, boolean wait) throws Exception {
		Runnable press = new Runnable() {
			public void run() {
				b.doClick();
			}
		};
		if (wait)
			SwingUtilities.invokeAndWait(press);
		else
			SwingUtilities.invokeLater(press);
	}

	/**
	 * Types the text into the field on the event thread, as a user would.
	 */
	public static void type(final JTextComponent field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	/**
	 * @return the first dialog that shows within ten seconds
	 */
	public static JDialog waitForDialog() throws InterruptedException {
		for (int t = 0; t < 100; t++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing())
					return (JDialog) windows[i];
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog shown");
	}
}
