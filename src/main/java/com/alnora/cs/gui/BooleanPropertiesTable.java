package com.alnora.cs.gui;

import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JTable;

/** A table for controlling a bunch of boolean properties.
 *
 * <p>
 * When the save action is performed, the value from the table
 * is saved.
 * <p>
 * When the load action is performed, the value is loaded
 * to the table from definitive source.
 */
public class BooleanPropertiesTable
    extends JTable
{

    /** The properties used by the BooleanPropertiesTable to load initial values. */
    private static final PropertiesPlus PUBLIC_PROPERTIES = PropertyFactory.getPublic();

    /** The table header. */
    protected String[] mHeader = null;

    /** List of properties, content=String. */
    protected ArrayList mProperties = new ArrayList();

    /** Map: key=property name, value=explanation */
    protected HashMap mTexts = new HashMap();

    /** 
     * Create <code>BooleanPropertiesTable</code>.
     * Default column headings will be used.
     */
    BooleanPropertiesTable()
    {
	this(new String[] {"Control", "Set" });
    }

    /** 
     * Create <code>BooleanPropertiesTable</code>.
     *
     * @param headers The two String column heading for the table.
     */
    BooleanPropertiesTable(String[] headers)
    {
	// Exactly two non-null headings are required: column 0 holds the explanation text and column 1
	// the flag.
	if (headers == null || headers.length != 2 || 
	    headers[0] == null || headers[1] == null) {
	    throw new IllegalArgumentException("Column headings array must contain (only) two Strings.");
	}
	mHeader = headers;
	
	// Columns cannot be reordered because load() and save() address the flag by the fixed column
	// index 1.
	getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Add a new property.
     *
     * @param property The property to add.
     * @param text The string explaining the property.
     */
    public void addProperty(String property, String text)
    {
	mProperties.add(property);
	mTexts.put(property, text);
	// Each add or remove rebuilds the model, which resets every flag to false, so load() has to be
	// called again afterwards.
	setData();
    }

    /**
     * Remove a property.
     *
     * @param property The property to remove.
     */
    public void removeProperty(String property)
    {
	mProperties.remove(property);
	mTexts.remove(property);
	setData();
    }

    /** update table with data. */
    private void setData()
    {
	// Row p of the table corresponds to entry p of mProperties.
	Object[][] data = new Object[mProperties.size()][];
	for (int p = 0; p < mProperties.size(); p++) {
	    data[p] = new Object[] { mTexts.get(mProperties.get(p)), new Boolean(false) };
	}
	setModel(new SimpleTableModel(data, mHeader));
	// The widths are set after setModel because a new model recreates the table's columns.
	getColumnModel().getColumn(0).setPreferredWidth(300);
	getColumnModel().getColumn(1).setPreferredWidth(40);
    }
    
    /** 
     * Load data from properties.
     * <br>
     * The property/ies are set to the value which the public
     * properties have.
     */
    public void load()
    {
	for (int p = 0; p < mProperties.size(); p++) {
	    String property = (String)mProperties.get(p);
	    setValueAt(new Boolean(PUBLIC_PROPERTIES.getBoolean(property)), p, 1);
	}
    }

    /**
     * Save data.
     * <br>
     * Each entry is saved <b>if</b> it is different than
     * the public value.
     */
    public void save()
    {
	// if the current value in a checkbox have changed compared
	// to the value the property have,
	// rewrite the property.
	for (int p = 0; p < mProperties.size(); p++) {
	    // The cast relies on column 1 holding a Boolean, as setData() and load() put there.
	    saveIfModified((String)mProperties.get(p), ((Boolean)getValueAt(p, 1)).booleanValue());
	}
    }

    /** rewrite a property if its value is not the same as in the public properties. */
    private void saveIfModified(String property, boolean newvalue)
    {
	boolean oldvalue = PUBLIC_PROPERTIES.getBoolean(property);

	// Only values that differ from the public ones are written, so an unchanged flag adds no
	// persistent entry.
	if (newvalue != oldvalue) {
	    PropertyFactory.getPersistent().setProperty(property, (new Boolean(newvalue)).toString());
	}
    }

}
