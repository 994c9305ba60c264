package com.alnora.util.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ReminderWindowListener extends WindowAdapter
{
	private final RegKeyInstallerReminderDialog dialog;

	ReminderWindowListener(RegKeyInstallerReminderDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Closing the window counts as No, so no key install is reported.
	 */
	public void windowClosing(WindowEvent ev) {
		dialog.close();
	}

	/**
	 * The countdown starts once the reminder is on the screen.
	 */
	public void windowOpened(WindowEvent ev) {
		dialog.startDownCount();
	}
}
