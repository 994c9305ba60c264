package com.alnora.cs.gui;

/**
 * Plugin interface.
 */
public interface Plugin {
    /** Adds the plugin to the gui. */
    public void register(GUIActions actions);

    /** Removes a plugin from the gui. */
    public void deregister(GUIActions actions);

    /** Returns a description of the plugin. */
    public String getDescription();
}
