/*
 * Answers registration-key events through a lazily created singleton: an invalid key shows a modal
 * error dialog carrying the given message, and both callbacks return false.
 */
package com.alnora.util.gui;

import com.alnora.util.regkey.RegKeyListener;

import javax.swing.JOptionPane;

public class OptionPaneQuitter
    implements RegKeyListener
{
    static private OptionPaneQuitter INSTANCE;
    static public OptionPaneQuitter getInstance()
    {
        if (INSTANCE == null) {
            INSTANCE = new OptionPaneQuitter();
        }
        return INSTANCE;
    }
    private OptionPaneQuitter()
    {
    }
    public boolean invalidRegKey(String msg)
    {
        JOptionPane.showMessageDialog(null, msg + " Contact info@acme.example", "Invalid Key", JOptionPane.ERROR_MESSAGE, null);
        return false;
    }
    public boolean aboutToExpire(long daysLeft)
    {
        // Uses the singular "day" only when exactly one day is left, so 3 gives "3 days".
        String ending = (daysLeft == 1) ? "" : "s";
        String err = "Your registration key will expire in " + daysLeft + " day" + ending + ".";
        return false;
    }
}
