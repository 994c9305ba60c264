/*
 * Base for one preferences tab: load fills it, and save reports success.
 */
package com.alnora.cs.gui;

import javax.swing.JPanel;

public abstract class PreferencePanel extends JPanel {
    public abstract void load();

    public abstract boolean save();

    public String getParentName() {
        return null;
    }
}
