package com.alnora.util.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

class ReminderYesAction extends AbstractAction
{
	private final RegKeyInstallerReminderDialog dialog;

	ReminderYesAction(RegKeyInstallerReminderDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ev) {
		// The wizard is modal, so this blocks until it finishes; its result becomes the reminder's
		// return value. A negative count stops the countdown without closing, so it can't close
		// the reminder while the wizard is open.
		dialog.mCount = -1;
		dialog.mInstallSuccessful = new RegKeyInstallerWizardDialog(new JFrame()).initiateWizard("User request to install new key.");
		dialog.close();
	}
}
