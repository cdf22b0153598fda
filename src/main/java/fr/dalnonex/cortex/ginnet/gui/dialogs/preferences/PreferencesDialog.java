package fr.dalnonex.cortex.ginnet.gui.dialogs.preferences;

import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog showing the folders kept by DynNetPreferences, one row per folder (label, path
 * field and Browse button). OK stores every path and writes the preferences file; Cancel closes
 * without change. The dialog shows itself on construction.
 */
public class PreferencesDialog extends JDialog implements ActionListener {

	/**
	 * The path keys edited by this dialog, in display order.
	 */
	private static final String[] KEYS = { DynNetPreferences.DATAS_PATH_KEY, DynNetPreferences.CORPUSES_PATH_KEY,
			DynNetPreferences.NETWORKS_PATH_KEY, DynNetPreferences.TREES_PATH_KEY, DynNetPreferences.RESULTS_PATH_KEY,
			DynNetPreferences.JAVA_PATH_KEY };

	/**
	 * One path field per key, in the order of KEYS.
	 */
	private JTextField[] fields;

	/**
	 * Builds the dialog, owned by the GINNet frame, and shows it.
	 */
	public PreferencesDialog() {
		super(GINNet.getInstance().getFrame(), "GINNet preferences", true);
		DynNetPreferences preferences = DynNetPreferences.getInstance();

		JPanel labels = new JPanel(new GridLayout(KEYS.length, 1, 5, 5));
		JPanel paths = new JPanel(new GridLayout(KEYS.length, 1, 5, 5));
		JPanel browse = new JPanel(new GridLayout(KEYS.length, 1, 5, 5));
		fields = new JTextField[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			labels.add(new JLabel(KEYS[i] + ":"));
			fields[i] = new JTextField(preferences.getPath(KEYS[i]), 30);
			paths.add(fields[i]);
			JButton button = new JButton("Browse...");
			// The command is the row index, read back in actionPerformed.
			button.setActionCommand(String.valueOf(i));
			button.addActionListener(this);
			browse.add(button);
		}

		JPanel center = new JPanel(new BorderLayout(5, 5));
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		center.add(labels, BorderLayout.WEST);
		center.add(paths, BorderLayout.CENTER);
		center.add(browse, BorderLayout.EAST);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.setActionCommand("ok");
		ok.addActionListener(this);
		JButton cancel = new JButton("Cancel");
		cancel.setActionCommand("cancel");
		cancel.addActionListener(this);
		buttons.add(ok);
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(GINNet.getInstance());
		setVisible(true);
	}

	/**
	 * OK saves the paths, Cancel closes, and a Browse button opens a folder chooser for its row.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("cancel")) {
			dispose();
		} else if (command.equals("ok")) {
			DynNetPreferences preferences = DynNetPreferences.getInstance();
			for (int i = 0; i < KEYS.length; i++)
				preferences.setPath(KEYS[i], fields[i].getText().trim());
			preferences.exportPreferences();
			dispose();
		} else {
			int row = Integer.parseInt(command);
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle(KEYS[row]);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			File current = new File(fields[row].getText());
			if (current.isDirectory())
				chooser.setCurrentDirectory(current);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				fields[row].setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}
}
