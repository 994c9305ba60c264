/*
 * A modal dialog shows preference panels as tabs sorted by panel name and loads or saves them
 * together. The button bar and layout are built on the first show, and each show then calls load
 * on every panel before the dialog appears. OK saves all panels and closes; if a panel's save
 * fails, the dialog stays open on that panel's tab. Apply saves without closing, while Cancel and
 * the window close button dispose the dialog without saving. addPanel and removePanel rebuild the
 * tabs each time they are called.
 */
package com.alnora.cs.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

class PreferencesDialog extends JDialog {
    private static final ResourceBundle RES = GUIResources.getBundle();
    /**
     * A HashSet keeps a panel added twice only once, and load and save visit panels in no fixed
     * order.
     */
    private HashSet mPanels = new HashSet();
    JTabbedPane mTabbedPane = new JTabbedPane();
    /**
     * Stays null until the first show builds the UI, which is what prevents building it twice.
     */
    private JPanel mMainPanel = null;

    public PreferencesDialog(JDialog parentDialog) {
        super(parentDialog);
        setModal(true);
        setTitle(RES.getString("RESPreferences"));
    }

    public PreferencesDialog(JFrame parentFrame) {
        super(parentFrame);
        setModal(true);
        setTitle(RES.getString("RESPreferences"));
    }

    @Override
    public void show() {
        if (mMainPanel == null) {
            mMainPanel = new JPanel(new BorderLayout());
            JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            JButton okButton = new JButton(new AbstractAction("OK") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    PreferencePanel panel;
                    // save returns the first failing panel, and selecting its tab shows which one
                    // to correct.
                    if ((panel = save()) == null) {
                        close();
                    } else {
                        mTabbedPane.setSelectedComponent(panel);
                    }
                }
            });
            flowPanel.add(okButton);
            JButton cancelButton = new JButton(new AbstractAction("Cancel") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    close();
                }
            });
            flowPanel.add(cancelButton);
            JButton applyButton = new JButton(new AbstractAction("Apply") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Apply ignores which panel failed and leaves the dialog open.
                    save();
                }
            });
            flowPanel.add(applyButton);
            // Give all buttons the size of the largest one
            int maxWidth = 0;
            // Two passes are needed: first find the largest preferred size, then apply it, e.g.
            // widths 40, 60 and 55 all become 60.
            int maxHeight = 0;
            Component[] components = flowPanel.getComponents();
            for (int i = 0; i < components.length; i++) {
                Dimension preferredSize = components[i].getPreferredSize();
                if (preferredSize.width > maxWidth) {
                    maxWidth = preferredSize.width;
                }
                if (preferredSize.height > maxHeight) {
                    maxHeight = preferredSize.height;
                }
            }
            Dimension dimension = new Dimension(maxWidth, maxHeight);
            for (int i = 0; i < components.length; i++) {
                ((JButton) components[i]).setPreferredSize(dimension);
            }
            mMainPanel.add(flowPanel, "South");
            mMainPanel.add(mTabbedPane, "Center");
            getContentPane().add(mMainPanel);
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    close();
                }
            });
            // A fixed size; passing null to setLocationRelativeTo centres the dialog on the
            // screen.
            setSize(new Dimension(500, 420));
            setLocationRelativeTo(null);
            validate();
        }
        // Runs on every show, so each panel refills its fields from its own load each time the
        // dialog opens.
        load();
        super.show();
    }

    public void addPanel(PreferencePanel panel) {
        mPanels.add(panel);
        updateTabs();
    }

    public void removePanel(PreferencePanel panel) {
        mPanels.remove(panel);
        updateTabs();
    }

    private void updateTabs() {
        // Keying by getName sorts the tabs by name; a later panel with the same name replaces the
        // earlier one, so each name yields one tab.
        SortedMap map = new TreeMap();
        Iterator iterator = mPanels.iterator();
        while (iterator.hasNext()) {
            PreferencePanel panel = (PreferencePanel) iterator.next();
            map.put(panel.getName(), panel);
        }
        // Clearing first keeps re-added panels from appearing twice.
        mTabbedPane.removeAll();
        for (Iterator keys = map.keySet().iterator(); keys.hasNext(); mTabbedPane.add((PreferencePanel) map.get(keys.next()))) ;
    }

    final void close() {
        dispose();
    }

    private void load() {
        for (Iterator iterator = mPanels.iterator(); iterator.hasNext(); ((PreferencePanel) iterator.next()).load())
            ;
    }

    /** Saves all panels and returns the first one that failed, or null. */
    final PreferencePanel save() {
        // Stops at the first panel whose save returns false, so panels not yet visited are not
        // saved.
        for (Iterator iterator = mPanels.iterator(); iterator.hasNext(); ) {
            PreferencePanel panel = (PreferencePanel) iterator.next();
            if (!panel.save()) {
                return panel;
            }
        }
        return null;
    }

}
