package fr.dalnonex.cortex.ginnet.gui;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Initialisation of the GINNet Menus.
 * 
 */
public abstract class GINNetMenus {

	/** Save as external Jar label. */
	public static final String SAVE_AS_JAR_NAME = "Save as external Jar";

	/** Save as external Jar toolTip. */
	public static final String SAVE_AS_JAR_TOOL_TIP = "Saves this model configuration into an independant and executable Jar file";

	/**
	 * ITS ROLE IS TO INITIALIZE THE MENU
	 * 
	 * @param title
	 *            the title of the menu
	 * @param key
	 *            the key shortcut
	 * @param toolTipText
	 *            the tool tip
	 * @param parent
	 *            the container
	 * @return a menu
	 */
	public static JMenu createMenu(String title, char key, String toolTipText, JComponent parent) {
		// Menus created through this overload are enabled.
		return GINNetMenus.createMenu(title, key, toolTipText, parent, true);
	}

	/**
	 * ITS ROLE IS TO ACTIVATE THE MENU OR NOT
	 * 
	 * @param title
	 *            the title of the menu
	 * @param key
	 *            the key shortcut
	 * @param toolTipText
	 *            the tool tip
	 * @param parent
	 *            the container
	 * @param enabled
	 *            true if active otherwise false
	 * @return a menu
	 */
	public static JMenu createMenu(String title, char key, String toolTipText, JComponent parent, boolean enabled) {
		JMenu menu = new JMenu(title);
		menu.setToolTipText(toolTipText);
		menu.setMnemonic(key);
		parent.add(menu);
		// The enabled state is applied after the menu is added to its parent, so a menu built
		// disabled stays greyed until enabled explicitly.
		menu.setEnabled(enabled);
		return menu;
	}

	/**
	 * ITS ROLE IS TO CREATE A TITLE FOR THE MENU ITEM
	 * 
	 * @param title
	 *            the title of the menu
	 * @param key
	 *            the key shortcut
	 * @param toolTipText
	 *            the tool tip
	 * @param parent
	 *            the container
	 * @param al
	 *            the action listener
	 * @param enabled
	 *            true if active otherwise false
	 * @return a menu item
	 */
	public static JMenuItem createMenuItem(String title, char key, String toolTipText, JComponent parent, ActionListener al, boolean enabled) {
		// The action command equals the displayed title, so a listener must test for the exact
		// title text, and renaming the item changes its command.
		return createMenuItem(title, title, key, toolTipText, parent, al, enabled);
	}

	/**
	 * ITS ROLE IS TO CREATE THE TITLE WITH AN ACTION ON THIS TITLE
	 * 
	 * @param title
	 *            the title of the menu
	 * @param key
	 *            the key shortcut
	 * @param toolTipText
	 *            the tool tip
	 * @param parent
	 *            the container
	 * @param al
	 *            the action listener
	 * @return a menu item
	 */
	public static JMenuItem createMenuItem(String title, char key, String toolTipText, JComponent parent, ActionListener al) {
		// Without an explicit action, the title serves as the action command and the item starts
		// enabled.
		return GINNetMenus.createMenuItem(title, title, key, toolTipText, parent, al, true);
	}

	/**
	 * @param title
	 *            the title of the menu
	 * @param action
	 *            the action command
	 * @param key
	 *            the key shortcut
	 * @param toolTipText
	 *            the tool tip
	 * @param parent
	 *            the container
	 * @param al
	 *            the action listener
	 * @return a menu item
	 */
	public static JMenuItem createMenuItem(String title, String action, char key, String toolTipText, JComponent parent, ActionListener al) {
		// Items created through this overload start enabled.
		return createMenuItem(title, action, key, toolTipText, parent, al, true);
	}

	/**
	 * @param title
	 *            the title of the menu
	 * @param action
	 *            the action command
	 * @param key
	 *            the key shortcut
	 * @param toolTipText
	 *            the tool tip
	 * @param parent
	 *            the container
	 * @param al
	 *            the action listener
	 * @param enabled
	 *            true if active otherwise false
	 * @return a menu item
	 */
	public static JMenuItem createMenuItem(String title, String action, char key, String toolTipText, JComponent parent, ActionListener al, boolean enabled) {
		// key is passed to the JMenuItem constructor as its mnemonic.
		JMenuItem menuItem = new JMenuItem(title, key);
		// The action command is what listeners compare against, not the title.
		menuItem.setActionCommand(action);
		menuItem.setToolTipText(toolTipText);
		parent.add(menuItem);
		// Every item gets the listener it is given, which handles all commands of its menu.
		menuItem.addActionListener(al);
		menuItem.setEnabled(enabled);
		return menuItem;
	}

}
