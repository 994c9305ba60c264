/*
 * Writes the dialog's remaining count into its countdown text.
 */
package com.alnora.util.gui;

class CountdownUpdater implements Runnable
{
	private final CountdownThread countdown;
	CountdownUpdater(CountdownThread countdown) {
		this.countdown = countdown;
	}
	public synchronized void run() {
		// A count of 1 reads "1 second"; any other count takes "seconds".
		countdown.dialog.mCountText.setText("Closing in "+countdown.dialog.mCount+" second"+(countdown.dialog.mCount ==1?"":"s")+".");
	}
}
