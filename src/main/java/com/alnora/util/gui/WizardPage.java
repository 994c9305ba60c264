/*
 * Named panel page that rejects a null name; goBack and goForward both return true, so every move
 * is allowed unless overridden.
 */
package com.alnora.util.gui;

import javax.swing.JPanel;

public abstract class WizardPage extends JPanel {
    public WizardPage(String name) {
        if (name == null) {
            throw new NullPointerException("null name given.");
        }
        setName(name);
    }

    public boolean goBack() {
        return true;
    }

    public boolean goForward() {
        return true;
    }
}
