/*
 * Turns raw mouse presses and releases into two callbacks: showPopup when the event is the
 * platform's popup trigger, and doDefaultAction for a left-button press. The two flags remember
 * what the press already did so the release does not repeat it, and every release clears both.
 */
package com.alnora.util.gui;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public abstract class MouseAdapter
    extends java.awt.event.MouseAdapter
{
    boolean mPopupShown = false;
    boolean mDefaultDone = false;
    public MouseAdapter()
    {
    }
    public void mousePressed(MouseEvent evt)
    {
        if (evt.isPopupTrigger()) {
            showPopup(evt);
            mPopupShown = true;
        } else if ((evt.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
            doDefaultAction(evt);
            mDefaultDone = true;
        }
    }
    public void mouseReleased(MouseEvent evt)
    {
        if (evt.isPopupTrigger()) {
            showPopup(evt);
        } else if (!mPopupShown && !mDefaultDone) {
            doDefaultAction(evt);
        }
        mPopupShown = false;
        mDefaultDone = false;
    }
    public abstract void doDefaultAction(MouseEvent evt);
    public abstract void showPopup(MouseEvent evt);
}
