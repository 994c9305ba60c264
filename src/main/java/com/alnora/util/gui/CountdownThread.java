package com.alnora.util.gui;

import java.lang.reflect.InvocationTargetException;
import javax.swing.SwingUtilities;

class CountdownThread extends Thread
{
	final RegKeyInstallerReminderDialog dialog;
	CountdownThread(RegKeyInstallerReminderDialog dialog) {
		this.dialog = dialog;
	}
	public void run() {
		for (;dialog.mCount > 0; ) {
			// The update runs to completion before the decrement, so shown values run from 20 down
			// to 1, about a second apart.
			try {
				SwingUtilities.invokeAndWait(new CountdownUpdater(this));
			}
			catch (InterruptedException iex) {
			}
			catch (InvocationTargetException itex) {
			}
			--dialog.mCount;
			try {
				// An interrupt only shortens one wait; the loop keeps going until mCount reaches
				// 0.
				Thread.sleep(1000);
			}
			catch (InterruptedException iex) {
			}
		}
		//This is a timer basically, once it runs out thats the same as a cancel.
		if (dialog.mCount == 0)
			dialog.close();
	}
}
