package com.alnora.cs.gui;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A simple class to update status listeners of changes in the GUI.
 */
class GUIStatus {

    /**
     * Being a set, it ignores duplicate adds, and listeners are notified in unspecified order.
     */
    private static Set STATUS_LISTENERS = new HashSet();

    private GUIStatus() {
    }

    /**
     * Add an status listener to report status changes in the GUI.
     * @param statusListener The listener.
     */
    static void addStatusListener(StatusListener statusListener) {
        STATUS_LISTENERS.add(statusListener);
    }

    /**
     * Remove a status listener.
     * @param statusListener The listener.
     */
    static void removeStatusListener(StatusListener statusListener) {
        STATUS_LISTENERS.remove(statusListener);
    }

    /**
     * Passes the arguments unchanged to every listener, synchronously, on the caller's thread.
     */
    static void setProgress(int minimum, int maximum, int value, String label) {
        for (Iterator it = STATUS_LISTENERS.iterator(); it.hasNext();) {
            StatusListener listener = (StatusListener)it.next();
            listener.setProgress(minimum, maximum, value, label);
        }
    }
}
