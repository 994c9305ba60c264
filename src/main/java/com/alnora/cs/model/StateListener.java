/*
 * Receives a StateEvent each time the model enters a state, on the thread that changed it.
 */
package com.alnora.cs.model;

public interface StateListener
{

    public abstract void stateChanged(StateEvent stateevent);
}
