package com.alnora.cs.gui;

import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JTable;

/**
 * A type of JTable for tables whose contents are String properties.
 * It has two columns - a "Field" column and a "Value" column.
 * The Field values are set by the user by calling the addProperty
 * method.  Associated with each field is a properties key, whose
 * value will appear in the "Value" column of the table.
 * <p>The load method retrieves the value for each row's property key
 * from the public properties file, and the save method saves the
 * values that differ from it in the persistent properties file.
 *
 */

public class StringPropertiesTable extends JTable {

    private static final PropertiesPlus PUBLIC_PROPERTIES =
        PropertyFactory.getPublic();
    private static final PropertiesPlus PERSISTENT_PROPERTIES =
        PropertyFactory.getPersistent();

    protected String[] mHeader = null;
    /**
     * Row i holds the key mProperties.get(i), and mTexts maps each key to its field label. Adding
     * a key twice gives two rows sharing the latest label.
     */
    protected ArrayList mProperties = new ArrayList();
    protected HashMap mTexts = new HashMap();

    //////////////////////////////////////////////////////////////////////////
    StringPropertiesTable() {
	this(new String[] {"Field", "Value"});
    }

    //////////////////////////////////////////////////////////////////////////
    StringPropertiesTable(String[] header) {
	// Exactly two non-null headings are required, since load and save read values from column 1.
	if ((header == null) || (header.length != 2) || (header[0] == null)
                                             || (header[1] == null)) {
	    throw new IllegalArgumentException("Column headings array must " +
                                               "contain (only) two Strings.");
	}
	mHeader = header;
        // Reordering is disabled because load and save address the value column by index 1, which
        // would move if the columns did.
        getTableHeader().setReorderingAllowed(false);
    }

    //////////////////////////////////////////////////////////////////////////
    public void addProperty(String property, String text) {
        mProperties.add(property);
        mTexts.put(property, text);
        // Every add or remove rebuilds the model and drops all values shown in column 1, so call
        // load after changing rows.
        setData();
    }

    //////////////////////////////////////////////////////////////////////////
    public void removeProperty(String property) {
        // Removes only the first row with this key.
        mProperties.remove(property);
        mTexts.remove(property);
        setData();
    }

    //////////////////////////////////////////////////////////////////////////
    private void setData() {
	Object rows[][] = new Object[mProperties.size()][];
        for (int i = 0; i < mProperties.size(); i++) {
	    rows[i] =
                new Object[] {mTexts.get(mProperties.get(i)), null};
	}
        SimpleTableModel model =
            new SimpleTableModel(rows, mHeader) {
                // Every column reports String, so edited cells stay Strings for the cast in save.
                public Class getColumnClass(int column) {
                    return String.class;
                }
            };
	
	setModel(model);
    }

    //////////////////////////////////////////////////////////////////////////
    public void load() {
	String property;
        for (int i = 0; i < mProperties.size(); i++) {
            property = (String)mProperties.get(i);
	    // A key absent from the public properties leaves its cell null.
	    setValueAt(PUBLIC_PROPERTIES.getProperty(property), i, 1);
	}
    }

    //////////////////////////////////////////////////////////////////////////
    public void save() {
        for (int i = 0; i < mProperties.size(); i++) {
            saveIfModified((String)mProperties.get(i),
                           (String)getValueAt(i, 1));
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // save a single property value iff it's different than the public value
    private void saveIfModified(String property, String value) {
        String publicValue = PUBLIC_PROPERTIES.getProperty(property);
        if (value == null) {
            // An empty or null cell is saved as "" unless the public value is exactly "". A public
            // value that is absent never matches, so the property is always written.
            value = "";
        }
	if (!value.equals(publicValue)) {
	    PERSISTENT_PROPERTIES.setProperty(property, value);
	}
    }
}
