/*
 * Timer callback that maps the model's 0–100 progress into the sub-range [min, max] of the overall
 * status bar, then posts the bar value and a percentage-suffixed label through GUIStatus.
 */
package com.alnora.cs.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressListener implements ActionListener {

    private String mStateString;
    private int mMin;
    private int mMax;

    ProgressListener(StatusPanel panel, int min, int max, String stateString) {
	mStateString = stateString;
	mMin = min;
	mMax = max;
        this.panel = panel;
    }

    private final StatusPanel panel;
    public void actionPerformed(ActionEvent e) {
	// dynamically fetch state and get its progress
	panel.mGUIModel.getState();
	float progressPercent = panel.mGUIModel.getProgress();
	int percent = (int) progressPercent;

	int workPercent = 0;
	String stateString = mStateString;
	// Progress outside 0–100 shows the error text and leaves the bar at 0.
	if ((percent >= 0) && (percent <= 100)) {
	    // Example: min 33, max 67, progress 50 gives 33 + 50*34/100 = 50.
	    workPercent = mMin + ((percent * (mMax - mMin)) / 100);
	    if (workPercent != 0) {
	        stateString = stateString + " " + workPercent + "%";
	    }
	} else {
	    stateString = StatusPanel.RES.getString("RESError");
	}

	GUIStatus.setProgress(0, 100, workPercent, stateString);
    }
}
