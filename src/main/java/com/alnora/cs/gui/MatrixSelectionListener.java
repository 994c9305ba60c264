package com.alnora.cs.gui;

import java.util.EventListener;

/**
 * The listener interface for receiving MatrixSelectionEvents.
 * The class that is interested in processing a selection event
 * implements this interface.
 * The listener object created from that class is then
 * registered with a selection model using the model's
 * addMatrixSelectionListener method. The
 * listener object's methods are then invoked when the model
 * fires a selection event (such as when the selection value changes).
 *
 * @see MatrixSelectionEvent
 */
interface MatrixSelectionListener extends EventListener {
    /**
     * The method that should be called when a selection event happens.
     * This is how the class that wishes to observe selection events
     * is notified of its arrival.
     *
     * @param event the event that just happened.
     */
    public void valueChanged(MatrixSelectionEvent event);
}
