package com.alnora.util.gui;

import com.alnora.util.regkey.RegKeyListener;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * This is a simple wrapper class that provides a RegKeyListener interface around the RegKeyInstallerWizardDialog and
 * the RegKeyInstallerReminderDialog.  When a method is invoked the appropriate dialog will be created and displayed.
 */
public class RegKeyInstallerWizard implements RegKeyListener
{
	/**
	 * Always a non-null JFrame or JDialog, since only the two constructors set it.
	 */
	private Window mParent;

	public RegKeyInstallerWizard(JFrame parent)
	{
		if (parent == null)
			throw new NullPointerException("null parent frame given.");
		mParent = parent;
	}
	public RegKeyInstallerWizard(JDialog parent)
	{
		if (parent == null)
			throw new NullPointerException("null parent dialog given.");
		mParent = parent;
	}

	public boolean invalidRegKey(String aMessage)
	{
		if (mParent instanceof JFrame)
			return new RegKeyInstallerWizardDialog((JFrame)mParent).initiateWizard(aMessage);
		// Anything that is not a JFrame must be the JDialog given to the other constructor.
		return new RegKeyInstallerWizardDialog((JDialog)mParent).initiateWizard(aMessage);
	}
	public boolean aboutToExpire(long aRemainingDays)
	{
		String message = "Your registration key will expire in ";
		// Zero or negative days read "less than 1 day."; 1 gives "1 day." and 5 gives "5 days.".
		if (aRemainingDays < 1)
			message += "less than 1 day.";
		else
			message += aRemainingDays+" day"+(aRemainingDays ==1?"":"s")+".";

		// Returns only after the user answers or closes the modal reminder, or the countdown
		// closes it.
		if (mParent instanceof JFrame)
			return new RegKeyInstallerReminderDialog((JFrame)mParent, message).initiateReminder();
		return new RegKeyInstallerReminderDialog((JDialog)mParent, message).initiateReminder();
	}
	/**
	 * Demo entry point: shows the installer wizard and prints whether a key was installed.
	 */
	public static void main(String[] args)
	{
		//Set the look and feel to the system one.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		RegKeyInstallerWizard rkiw = new RegKeyInstallerWizard(new JFrame());
		boolean success = rkiw.invalidRegKey("Please install an Examplesoft registration key.");
		System.err.println("A new key was "+(success?"":"NOT ")+"installed.");
		// Ends the JVM whatever windows remain open.
		System.exit(0);
	}
}
