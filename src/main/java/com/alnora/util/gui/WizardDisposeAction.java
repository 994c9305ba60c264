/*
 * Action handed to the wizard panel; disposing the dialog ends its modal show so initiateWizard
 * returns.
 */
package com.alnora.util.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class WizardDisposeAction extends AbstractAction
{
	private final RegKeyInstallerWizardDialog dialog;
	WizardDisposeAction(RegKeyInstallerWizardDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent ev) {
		dialog.dispose();
	}
}
