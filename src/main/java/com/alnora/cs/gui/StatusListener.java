/*
 * Callback for reporting progress as a value within a labelled minimum-to-maximum range.
 */
package com.alnora.cs.gui;

interface StatusListener {
	public void setProgress(int minimum, int maximum, int value, String label);
}
