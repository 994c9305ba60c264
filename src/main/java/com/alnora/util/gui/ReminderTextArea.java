/*
 * Read-only, transparent, word-wrapping text area that serves as a label in the reminder dialog,
 * drawn in the text field font.
 */
package com.alnora.util.gui;

import javax.swing.JTextArea;
import javax.swing.JTextField;

class ReminderTextArea extends JTextArea
{
	private final RegKeyInstallerReminderDialog dialog;

	ReminderTextArea(RegKeyInstallerReminderDialog dialog) {
		super();
		this.dialog = dialog;
		init();
	}
	ReminderTextArea(RegKeyInstallerReminderDialog dialog, String message) {
		super(message);
		this.dialog = dialog;
		init();
	}
	private void init() {
		// Not opaque, so the panel background shows through and it looks like a label.
		setOpaque(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);

		//Use the default text field font for this text area.
		JTextField f = new JTextField();
		setFont(f.getFont());
	}
}
