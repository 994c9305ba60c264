package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Loads the configured plugins and manages enabling and disabling them.
 */
class PluginManager {
    // Properties
    private static final String PROP_PREFERENCE_PANEL = "com.alnora.cs.gui.pluginPreferencePanel";
    private static final String PROP_PLUGIN = "com.alnora.cs.gui.plugin";

    private static final String PLUGIN = "plugin";

    private static final PropertiesPlus PROPERTIES = PropertyFactory.getPublic();

    GUIActions mGUIActions;

    // Map to hold plugins by key name so they can be removed during preference
    // changes
    Map mPlugins = new TreeMap();
    /**
     * Maps each key to a Boolean enabled state, using the same keys as mPlugins. It is filled only
     * while the preference panel exists.
     */
    Map mActive = new HashMap();
    // Plugin preference panel
    private PluginPreferencePanel mPreferencePanel = null;
    // Keeps count of the new key value
    private int mCount = 0;

    // Constructor.
    PluginManager(GUIActions actions) {
        mGUIActions = actions;

        // Add plugin preference panel
        if (PROPERTIES.getBoolean(PROP_PREFERENCE_PANEL)) {
            mPreferencePanel = new PluginPreferencePanel();
            mGUIActions.addPreferencePanel(mPreferencePanel);
        }
    }

    /**
     * Plugins added through this method are not tracked in mPlugins, so they never appear in the
     * preference panel.
     */
    public void addPlugin(Plugin lPlugin) {
        lPlugin.register(mGUIActions);
        mGUIActions.checkMenus();
    }

    /**
     * Without the preference panel, a disabled plugin is created but never registered, and nothing
     * can enable it later.
     */
    private void addRemovablePlugin(Plugin lPlugin, boolean isEnabled) {
        if (isEnabled) {
            addPlugin(lPlugin);
        }
        if (mPreferencePanel != null) {
            // Keys run plugin0, plugin1, and so on, and are never reused.
            String key = PLUGIN + (mCount++);
            mPlugins.put(key, lPlugin);
            mActive.put(key, new Boolean(isEnabled));
            mPreferencePanel.add(key, lPlugin.getClass().getName());
        }
    }

    /**
     * Any failure is logged and the plugin is skipped; nothing is rethrown. This covers a class
     * that is not a Plugin, one with no no-argument constructor, and one whose register throws.
     */
    private void addRemovablePlugin(String className, boolean isEnabled) {
        try {
            // Load the plugin
            Plugin plugin = (Plugin)Class.forName(className).newInstance();
            addRemovablePlugin(plugin, isEnabled);
            Debug.println("Plugin '" + className + "' (" + plugin.getDescription() + ") registered.");
            Logger.log("Plugin '" + className + "' (" + plugin.getDescription() + ") registered.");
        } catch (Exception e) {
            Debug.println("Failed to load plugin '" + className + "'.");
            Debug.trace(e);
            Logger.error("KGPM1", "Failed to load plugin '" + className + "'.\n" + e.getMessage());
        }
    }

    public void removePlugin(Plugin lPlugin) {
        lPlugin.deregister(mGUIActions);
        mGUIActions.checkMenus();
    }

    void setupPlugins() {
        Plugin lPlugin = null;
        String[] plugins = PROPERTIES.getProperties(PROP_PLUGIN);
        for (int i = 0; i < plugins.length; i++) {
            String lPluginClass = plugins[i];
            // Entries are of the form class name, optionally followed by ",enabled"
            int lSeperatorIndex = lPluginClass.indexOf(',');
            String plugin = null;
            boolean isEnabled = true;
            if (lSeperatorIndex != -1) {
                plugin = lPluginClass.substring(0, lSeperatorIndex);
                // Any text after the comma other than "true", ignoring case, disables the plugin.
                // "a.B,false" and "a.B,yes" are both disabled, while "a.B" alone is enabled.
                isEnabled = new Boolean(lPluginClass.substring(lSeperatorIndex + 1)).booleanValue();
            } else {
                plugin = lPluginClass;
            }
            addRemovablePlugin(plugin, isEnabled);
        }
    }

    // Preference panel
    class PluginPreferencePanel extends PreferencePanel {
        private BooleanPropertiesTable mTable;

        PluginPreferencePanel() {
            // Table for editing the property settings
            mTable = new BooleanPropertiesTable() {
                    {
                        mHeader = new String[] {"Plugin", "Enabled"};
                    }

                    /** Resets the properties table to reflect current properties. */
                    public void load() {
                        // Copies mActive into the Enabled column, then rewrites the persistent
                        // plugin properties from the table.
                        for (int i = 0; i < mProperties.size(); i++) {
                            String lKey = (String)mProperties.get(i);
                            setValueAt((Boolean)mActive.get(lKey), i, 1);
                        }
                        saveProperties();
                    }

                    // Applies any changes that may have occured during editing to the
                    // properties table.
                    public void save() {
                        // Only rows whose checkbox differs from mActive are registered or
                        // deregistered. Unchanged rows are left alone.
                        for (int i = 0; i < mProperties.size(); i++) {
                            String lKey = (String)mProperties.get(i);
                            Boolean lEnabled = (Boolean)getValueAt(i, 1);
                            if (lEnabled.booleanValue()
                                != ((Boolean)mActive.get(lKey)).booleanValue()) {
                                saveSpecialPropertyIfModified(lKey, lEnabled);
                            }
                        }
                        saveProperties();
                    }

                    // Registers or deregisters the plugin when its enabled state
                    // has changed.
                    private void saveSpecialPropertyIfModified(String key, Boolean value) {
                        Boolean oldValue = (Boolean)mActive.get(key);
                        if (value.booleanValue() != oldValue.booleanValue()) {
                            mActive.put(key, value);
                            Plugin lPlugin = (Plugin)mPlugins.get(key);
                            if (value.booleanValue()) {
                                lPlugin.register(mGUIActions);
                            } else {
                                lPlugin.deregister(mGUIActions);
                            }
                            mGUIActions.checkMenus();
                        }
                    }

                    // Writes the plugin class names and enabled states to the
                    // persistent properties.
                    private void saveProperties() {
                        PropertiesPlus lPropertiesPlus = PropertyFactory.getPersistent();
                        for (int i = 0; i < mProperties.size(); i++) {
                            // Row i is written as PROP_PLUGIN + (i + 1) with the text mTexts holds
                            // for the row key. Row 0 becomes com.alnora.cs.gui.plugin1 =
                            // text,true, in the same class,enabled form that setupPlugins parses.
                            String lClassName = (String)mTexts.get(mProperties.get(i));
                            Boolean lEnabled = (Boolean)getValueAt(i, 1);
                            lPropertiesPlus.setProperty(
                                PROP_PLUGIN + (i + 1), lClassName + "," + lEnabled.toString());
                        }
                    }
                };

            setLayout(new BorderLayout());
            setName("Plugins");

            JComponent lLabel = new JLabel("Plugin enabling.");
            lLabel.setBorder(new EmptyBorder(3, 3, 3, 3));
            add(lLabel, BorderLayout.NORTH);

            JScrollPane lScrollPane = new JScrollPane(mTable);
            JPanel lPanel = new JPanel(new BorderLayout());
            lPanel.add(lScrollPane, BorderLayout.CENTER);
            lPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
            add(lPanel, BorderLayout.CENTER);

            Container lButtonPanel = new JPanel(new BorderLayout());
            lButtonPanel.add(new JLabel("Add Plugin"), BorderLayout.WEST);
            final JTextField lTextArea = new JTextField(20);
            lButtonPanel.add(lTextArea, BorderLayout.CENTER);
            lButtonPanel.add(new JButton(new AbstractAction("Add") {
                    public void actionPerformed(ActionEvent e) {
                        // The new plugin is enabled and registered at once. If loading fails,
                        // nothing is added but the field is still cleared. load() then refreshes
                        // the table and persists it.
                        addRemovablePlugin(lTextArea.getText(), true);
                        lTextArea.setText("");
                        load();
                    }
                }), BorderLayout.EAST);
            add(lButtonPanel, BorderLayout.SOUTH);
        }

        /** Adds a key value pair to the table. */
        public void add(String key, String value) {
            mTable.addProperty(key, value);
        }

        /** Cause the panel to load the values from the properties. */
        public void load() {
            mTable.load();
        }

        /** Cause the panel to save to the properties. */
        public boolean save() {
            mTable.save();
            // This always reports success. Exceptions from register or deregister are not caught
            // here.
            return true;
        }
    }
}
