/*
 * Carries one state code to listeners; it reads -1 until setState is called, and the model reuses
 * one instance across notifications.
 */
package com.alnora.cs.model;

import java.util.EventObject;

public class StateEvent
    extends EventObject
{

    public StateEvent(Object source)
    {
        super(source);
        state = -1;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }

    private int state;
}
