/*
 * Closes the reminder without opening the wizard; close zeroes the count, which stops the
 * countdown, and the reminder returns false.
 */
package com.alnora.util.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReminderNoAction extends AbstractAction
{
	private final RegKeyInstallerReminderDialog dialog;

	ReminderNoAction(RegKeyInstallerReminderDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ev) {
		dialog.close();
	}
}
