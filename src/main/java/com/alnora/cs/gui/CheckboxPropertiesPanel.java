package com.alnora.cs.gui;

import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A base class for preference panels with checkbox properties. The
 * constructor basically makes a blank panel, the individual properties must be
 * added one at a time via addProperty(). The load() method sets up the
 * checkboxes to match preference values, changing the checkboxes will have no
 * affect on the preferences unless save() is called.
 */
public class CheckboxPropertiesPanel extends JPanel {

    private static final PropertiesPlus PUBLIC_PROPERTIES = PropertyFactory.getPublic();

    /** Ids of properties to be added */
    protected ArrayList mProperties = new ArrayList();

    /** Mapping property ids to user visible strings */
    protected HashMap mTexts = new HashMap();

    /** Checkboxes being displayed */
    protected JCheckBox[] mCheckBoxes = null;

    CheckboxPropertiesPanel() {
    }

    /**
     * Adds a config parameter to the panel
     * 
     * @param property the identifier for the parameter to add
     */
    public void addProperty(String property, String displayText) {
        // Adding the same id twice shows two checkboxes, both with the latest text. Removing that
        // id drops only the first.
        mProperties.add(property);
        mTexts.put(property, displayText);
        setData();
    }

    /**
     * Removes a config parameter from the panel
     * 
     * @param property the identifier for the parameter to remove
     */
    public void removeProperty(String property) {
        mProperties.remove(property);
        mTexts.remove(property);
        setData();
    }

    /**
     * Rebuilds every checkbox, one per row in mProperties order. New checkboxes start unselected,
     * so load() must run again after any add or remove.
     */
    private void setData() {
        GridBagLayout g = new GridBagLayout();
        setLayout(g);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 3, 3, 3);
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Old checkboxes must be removed before the array is replaced, or they would stay in the
        // panel.
        if (mCheckBoxes != null) {
            for (int i = 0; i < mCheckBoxes.length; i++) {
                remove(mCheckBoxes[i]);
            }
        }
        mCheckBoxes = new JCheckBox[mProperties.size()];

        for (int i = 0; i < mProperties.size(); i++) {
            mCheckBoxes[i] = new JCheckBox((String)mTexts.get(mProperties.get(i)));
            g.setConstraints(mCheckBoxes[i], c);
            add(mCheckBoxes[i]);
            c.gridy++;
        }
    }

    /**
     * Index i of mCheckBoxes matches index i of mProperties.
     */
    public void load() {
        for (int i = 0; i < mProperties.size(); i++) {
            String property = (String)mProperties.get(i);
            mCheckBoxes[i].setSelected(PUBLIC_PROPERTIES.getBoolean(property));
        }
    }

    public void save() {
        for (int i = 0; i < mProperties.size(); i++) {
            saveIfModified((String)mProperties.get(i), mCheckBoxes[i].isSelected());
        }
    }

    /**
     * Writes to the persistent properties only when the checkbox differs from the current public
     * value.
     */
    private void saveIfModified(String property, boolean panelValue) {
        if (panelValue != PUBLIC_PROPERTIES.getBoolean(property)) {
            PropertyFactory.getPersistent().setProperty(property, new Boolean(panelValue).toString());
        }
    }
}
