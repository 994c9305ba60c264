/*
 * Shows the key installer panel in a modal dialog and returns the panel's getInstalledNewKey
 * result. The panel's dispose action and the window's close button both dispose the dialog, which
 * ends the blocking show.
 */
package com.alnora.util.gui;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

class RegKeyInstallerWizardDialog extends JDialog
{
	RegKeyInstallerWizardPanel mPanel = null;
	public RegKeyInstallerWizardDialog(JFrame parent)
	{
		super(parent, true); //Application modal.
		init();
	}
	public RegKeyInstallerWizardDialog(JDialog parent)
	{
		super(parent, true); //Application modal.
		init();
	}
	private void init()
	{
		mPanel = new RegKeyInstallerWizardPanel(new WizardDisposeAction(this));
		this.setTitle("Registration Key Installer");
		this.setContentPane(mPanel);

		this.setSize(new Dimension(450, 300));
		this.setLocationRelativeTo(null);
		validate();

		this.addWindowListener(new WizardWindowCloseListener(this));
	}
	/*
	 * Returns true if a new key was installed, false otherwise.
	 */
	public boolean initiateWizard(String message) {
		setMessage(message);
		// Blocks until the dialog is disposed, because it is modal; the panel's result is read
		// only afterwards.
		this.show();
		return mPanel.getInstalledNewKey();
	}
	public void setMessage(String message) {
		mPanel.setMessage(message);
	}
}
