package com.alnora.cs.gui;

import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * <code>DisplayPlugin</code> is an interface for display panels that can
 * be registered with the <code>GUIActions</code>.
 *
 */
public interface DisplayPlugin
{
    /**
     * Resource bundle retrieved from {@link GUIResources}.
     */
    ResourceBundle RES = GUIResources.getBundle();

    /**
     * The splash panel name.
     */
    String SPLASH_PANEL = "SPLASH";

    /**
     * The category display.
     */
    String CATEGORY_DISPLAY = "CATEGORY";

    /**
     * The rated documents display panel name.
     */
    String RATED_DOCUMENT_PANEL = RES.getString("RESDocuments");

    /**
     * The unrated documents display panel name.
     */
    String UNRATED_DOCUMENT_PANEL = "Unrated Documents";

    /**
     * The model display.
     */
    String MODEL_DISPLAY = "MODEL";

    /**
     * The summary panel name.
     */
    String SUMMARY_PANEL = "Model Summary";

    /**
     * Other display.
     */
    String OTHER_DISPLAY = "OTHER";

    /**
     * The information panel name.
     */
    String INFO_PANEL = "Information";

    /**
     * Register this display plugin with the given <code>GUIActions</code>.
     */
    void register(GUIActions guiActions);

    /**
     * Return a human-readable string describing this plugin.
     */
    String getDescription();

    /**
     * Get the display title of the panel.
     *
     * @return the panel title
     */
    String getTitle();
    /**
     * Returns the panel this plugin contributes. If it is passed to DisplayPanel.addPanel, its
     * component name becomes both the tab title and the key under which it is stored.
     */
    JPanel getDisplayPanel();

}
