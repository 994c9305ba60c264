/*
 * Adds a Classify menu with Automatic and Manual update radios and Start and Stop items, and keeps
 * the radios and the GUIActions auto-update flag in line with the manual-update property. register
 * builds the menu, listens to the public properties and applies the stored value at once. The
 * radios and the Stop item write the persistent property. propertyChanged reads the public value
 * back, selects the matching radio and calls setAutoUpdateEnabled. Start and Stop queue their
 * GUIActions calls on the TaskProcessor made in register. deregister removes the menu and clears
 * the radios and processor, after which propertyChanged does nothing.
 */
package com.alnora.cs.gui;

import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.PropertyListener;
import com.alnora.util.TaskProcessor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * Model updates plugin.
 */
class ModelUpdaterPlugin implements Plugin, PropertyListener {
    private static final ResourceBundle RES = GUIResources.getBundle();

    // Properties
    private static final String PROP_MANUAL_UPDATE = "com.alnora.cs.gui.manualUpdate";

    /**
     * Public property set: register listens to it, and propertyChanged reads the manual-update
     * flag from it.
     */
    private static final PropertiesPlus PROPERTIES = PropertyFactory.getPublic();
 
    // Menu items for toggling processing
    private volatile JMenuItem mStartItem;
    private volatile JMenuItem mStopItem;

    /**
     * Assigned in register and used by propertyChanged, so register must run before any property
     * event can act.
     */
    private volatile GUIActions mGUIActions;

    private JRadioButtonMenuItem mAutoUpdateRadio = null;
    private JRadioButtonMenuItem mManualUpdateRadio = null;

    /**
     * A new processor is made on each register; the Start and Stop actions queue onto it, and
     * deregister sets it to null.
     */
    TaskProcessor mTaskProcessor = null;

    public ModelUpdaterPlugin() { }

    private JMenu mClassifyMenu = null;

    public void register(final GUIActions actions) {
        mGUIActions = actions;
        mTaskProcessor = new TaskProcessor(true);

        // Set up the menu
        mClassifyMenu = new JMenu(RES.getString("RESClassify"));
        mClassifyMenu.setMnemonic(KeyEvent.VK_C);
        // Insert the menu in front of the last two menus.
        MenuBar menuBar = actions.getMenuBar();
        // Index getMenuCount() - 2 places the menu ahead of the last two menus. With only the six
        // standard MenuBar menus the count is 6, so the menu goes in at index 4, between Options
        // and Actions.
        menuBar.add(mClassifyMenu, menuBar.getMenuCount() - 2);
        mAutoUpdateRadio = new JRadioButtonMenuItem(new AbstractAction(RES.getString("RESAutomatic")) {
            public void actionPerformed(ActionEvent lEvent) {
                PropertyFactory.getPersistent().setProperty(PROP_MANUAL_UPDATE, "false");
            }
        });
        mManualUpdateRadio = new JRadioButtonMenuItem(new AbstractAction(RES.getString("RESManual")) {
            public void actionPerformed(ActionEvent lEvent) {
                PropertyFactory.getPersistent().setProperty(PROP_MANUAL_UPDATE, "true");
            }
        });
        mClassifyMenu.add(mAutoUpdateRadio);
        mClassifyMenu.add(mManualUpdateRadio);
        // The ButtonGroup keeps only one radio selected, so selecting one in propertyChanged
        // clears the other.
        ButtonGroup group = new ButtonGroup();
        group.add(mAutoUpdateRadio);
        group.add(mManualUpdateRadio);
        mClassifyMenu.addSeparator();
        mStartItem = new JMenuItem(new AbstractAction(RES.getString("RESStart")) {
            public void actionPerformed(ActionEvent lEvent) {
                mTaskProcessor.queueTask(new Runnable() {
                    public synchronized void run() {
                        actions.startProcessing();
                    }
                });
            }
        });
        mClassifyMenu.add(mStartItem);
        mStartItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
        mStopItem = new JMenuItem(new AbstractAction(RES.getString("RESStop")) {
            public void actionPerformed(ActionEvent lEvent) {
                // Disable auto update
                PropertyFactory.getPersistent().setProperty(PROP_MANUAL_UPDATE, "true");
                mTaskProcessor.queueTask(new Runnable() {
                    public synchronized void run() {
                        actions.stopProcessing();
                    }
                });
            }
        });
        mClassifyMenu.add(mStopItem);
        mStopItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
        PROPERTIES.addPropertyListener(this);
        // Syncs the radios and auto-update flag to the stored setting at once. It must come after
        // the radios are assigned, because propertyChanged ignores calls while either radio is
        // null.
        propertyChanged(PROP_MANUAL_UPDATE, "");
    }

    public void deregister(GUIActions actions) {
        // The radios are nulled after the menu is removed, so later property events fail
        // propertyChanged's null check and are ignored.
        actions.getMenuBar().remove(mClassifyMenu);
        mClassifyMenu = null;
        mAutoUpdateRadio = null;
        mManualUpdateRadio = null;
        mTaskProcessor = null;
    }

    public String getDescription() {
        return "Model updating controls.";
    }

    /**
     * Reads the stored value rather than value, so the empty string passed from register does no
     * harm. Does nothing unless registered, since it dereferences mGUIActions and both radios.
     */
    public void propertyChanged(String name, String value) {
        if (PROP_MANUAL_UPDATE.equals(name) && mAutoUpdateRadio != null && mManualUpdateRadio != null) {
            // The flag is read from PROPERTIES, not from value, so a call with any value still
            // applies the current setting.
            boolean isManual = PROPERTIES.getBoolean(PROP_MANUAL_UPDATE);
            mGUIActions.setAutoUpdateEnabled(!isManual);
            if (isManual) {
                if (!mManualUpdateRadio.isSelected()) {
                    mManualUpdateRadio.setSelected(true);
                }
            } else {
                if (!mAutoUpdateRadio.isSelected()) {
                    mAutoUpdateRadio.setSelected(true);
                }
            }
        }
    }
}
