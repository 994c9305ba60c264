package com.alnora.util.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * This dialog presents the user with information that their registration key
 * is about to expire.  They are asked if they would like to install a new
 * one, and will be presented with a dialog allowing them to do so.
 */
class RegKeyInstallerReminderDialog extends JDialog
{
	/**
	 * Third text row; CountdownUpdater writes the remaining time here.
	 */
	final ReminderTextArea mCountText = new ReminderTextArea(this);
	final private static boolean mModal = true;
	/**
	 * Stays false unless the wizard opened by Yes reports an installed key; No and window close
	 * leave it false.
	 */
	boolean mInstallSuccessful = false;

	/**
	 * This constructor forces this to be an application modal dialog.
	 */
	public RegKeyInstallerReminderDialog(JFrame parent, String aReminder)
	{
		// mModal is true, so setVisible(true) blocks the caller until the dialog is closed.
		super(parent, mModal);
		init(aReminder);
	}
	/**
	 * This constructor forces this to be an application modal dialog.
	 */
	public RegKeyInstallerReminderDialog(JDialog parent, String aReminder)
	{
		super(parent, mModal);
		init(aReminder);
	}
	private void init(String aReminder)
	{
		//Set the look and feel to the system one.
		try {
			// This changes the look and feel for every component created afterwards; a failure
			// only prints a trace and keeps the current one.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		setTitle("Registration Key Reminder");
		setSize(new Dimension(300, 150));
		// A null argument centres the dialog on the screen rather than on the parent.
		setLocationRelativeTo(null);
		addWindowListener(new ReminderWindowListener(this));

		//Create the panel.
		Container contentPanel = new JPanel(new BorderLayout());

		//Create a Panel for the Yes and No buttons.
		Container bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		bottomPanel.add(new JButton(new ReminderYesAction(this, "Yes")));
		bottomPanel.add(new JButton(new ReminderNoAction(this, "No")));
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);

		JTextComponent reminderText = new ReminderTextArea(this);
		reminderText.setText(aReminder);
		JTextComponent question = new ReminderTextArea(this);
		question.setText("Would you like to install a new key now?");

		//Create a panel for the Text.
		JPanel textPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		textPanel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3,3,3,3);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(reminderText, gbc);
		textPanel.add(reminderText);
		
		// Same constraints with only the row changed, so the three text areas stack in column 0
		// with identical spacing.
		gbc.gridy = 1;
		gbl.setConstraints(question, gbc);
		textPanel.add(question);

		gbc.gridy = 2;
		gbl.setConstraints(mCountText, gbc);
		textPanel.add(mCountText);

		//Add the Text Panel to the center of the BorderLayout.
		contentPanel.add(textPanel, BorderLayout.CENTER);

		this.setContentPane(contentPanel);
		this.validate();
	}
	/**
	 * Sets the dialog visible, and once it returns it returns a true if the key was changed, or false if we chose not to
	 * install a new key.
	 */
	public boolean initiateReminder()
	{
		// Blocks here because the dialog is modal, and returns once close has hidden it, by an
		// answer or when the countdown (started once the window has opened) runs out.
		setVisible(true);
		return mInstallSuccessful;
	}
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}
	final void close()
	{
		// Zeroing the count ends the CountdownThread loop at its next check.
		mCount = 0;
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Seconds before the countdown closes the dialog.
	 */
	int mCount = 20;
	void startDownCount()
	{
		Thread startCount = new CountdownThread(this);
		startCount.start();
	}
}
