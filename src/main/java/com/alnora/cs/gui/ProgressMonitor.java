/*
 * Shows a modal progress dialog, but only after a one-second delay, so a task that closes it or
 * reports finishing progress within that second never makes it appear. setProgress() drives the
 * flashing bar and closes the dialog once a value leaves the range. The optional Cancel button
 * sets a flag that the caller polls with isCancelled().
 */
package com.alnora.cs.gui;

import com.alnora.util.gui.FlashProgressBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ProgressMonitor
	extends JDialog
{
	private FlashProgressBar mProgressBar = null;
	private JLabel mMessage = null;
	/**
	 * Set by close() before disposing; the delayed timer reads it so that a dialog already closed
	 * is never shown.
	 */
	boolean mDisposed = false;
	private int mMin = 0;
	private int mMax = 0;
	private JButton mCancelButton = null;
	boolean mCancelled = false;

	Timer mTimer = null;

	ProgressMonitor(JFrame f, String message, int min, int max)
	{
		super(f);
		init(f, message, min, max);
	}

	ProgressMonitor(JDialog d, String message, int min, int max)
	{
		super(d);
		init(d, message, min, max);
	}

	private void init(Component parent, String message, int min, int max)
	{
		/* Widgets */
		mMessage = new JLabel(message);
		mProgressBar = new FlashProgressBar();

		mMin = min;
		mMax = max;

		setTitle("Progress");
		JPanel p = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		p.setLayout(gb);
		GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(3, 10, 3, 10);
		c.gridx = 0;
		c.gridy = 0;

		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(mMessage, c);
		p.add(mMessage);
		c.gridy++;
		gb.setConstraints(mProgressBar, c);
		p.add(mProgressBar);

		/* Cancel Button */
		mCancelButton = new JButton(new AbstractAction("Cancel") {
			public void actionPerformed(ActionEvent e)
			{
				mCancelled = true;
				close();
			}
		});
		// Stays hidden until the caller turns it on with setCancelVisible().
		mCancelButton.setVisible(false);
		c.gridy++;
		c.fill = GridBagConstraints.NONE;
		gb.setConstraints(mCancelButton, c);
		p.add(mCancelButton);

		Dimension pref = mMessage.getPreferredSize();
		// At least 250 by 125 pixels, growing with the message: a label 300 pixels wide gives a
		// width of 340.
		setSize(new Dimension(Math.max(250, pref.width + 40),
							  Math.max(125, pref.height + 80)));
		getContentPane().add(p);
		setLocationRelativeTo(parent);
		validate();
		setModal(true);
		// The title-bar close is ignored, so the dialog ends only through close(), by Cancel or by
		// out-of-range progress.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		mTimer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (!mDisposed) {
					// Because the dialog is modal, this call blocks inside the timer callback
					// until the dialog is disposed.
					setVisible(true);
				}
				mTimer.stop();
			}
		});
		mTimer.setRepeats(false);
		mTimer.start();
	}

	public void close()
	{
		mDisposed = true;
		dispose();
	}

	public void setProgress(int progress)
	{
		// The range is half-open: with min 0 and max 100, values 0 to 99 advance the bar, while
		// 100 or -1 close the dialog.
		if (progress < mMin || progress >= mMax) {
			close();
		} else {
			mProgressBar.setProgress(mMin, mMax, progress, "");
		}
	}

	public void setCancelVisible(boolean visible)
	{
		mCancelButton.setVisible(visible);
	}

	public boolean isCancelled()
	{
  		return mCancelled;
	}

}
