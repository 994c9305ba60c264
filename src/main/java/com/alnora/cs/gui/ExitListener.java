package com.alnora.cs.gui;

/**
 * Listener notified when the GUI is exiting.
 */
interface ExitListener {

    /**
     * Called when the GUI is exiting.
     */
    public void exiting();
}
