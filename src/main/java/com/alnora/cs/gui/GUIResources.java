/*
 * Loads the GuiBundle resource bundle once at class load and returns that single shared instance.
 */
package com.alnora.cs.gui;

import java.util.ResourceBundle;

/**
 * GUI Resources bundle utility class. 
 */
class GUIResources {
    private static final ResourceBundle RES =
        ResourceBundle.getBundle("com.alnora.cs.gui.GuiBundle");

    public static ResourceBundle getBundle() {
        return RES;
    }
}
