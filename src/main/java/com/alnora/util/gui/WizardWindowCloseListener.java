/*
 * Disposes the wizard dialog when its window is closed, so the blocked initiateWizard returns the
 * panel's result.
 */
package com.alnora.util.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WizardWindowCloseListener extends WindowAdapter
{
	private final RegKeyInstallerWizardDialog dialog;
	WizardWindowCloseListener(RegKeyInstallerWizardDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent ev) {
		dialog.dispose();
	}
}
