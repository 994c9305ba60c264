/*
 * Shows the summary array of a LocalCatDocFeatureTable as a one-row Swing table model. The update
 * method makes the wrapped table recalculate, then takes the array its update left behind, whose
 * entries line up with getPredictionColumnNames. Document, category and sort index live only in
 * the wrapped table, so both views share them.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.document.Document;
import com.alnora.util.FloatValue;

import javax.swing.table.AbstractTableModel;

class B6Classifier$LocalPredictionFeatureTable extends AbstractTableModel implements CatDocTableModel {

    B6Classifier$LocalPredictionFeatureTable(B6Classifier classifier, B6Classifier$LocalCatDocFeatureTable catDocTable) {
	super();
	values = null;
	if (catDocTable == null) {
	    throw new NullPointerException();
	}
	this.catDocTable = catDocTable;
    }

    /**
     * The wrapped table is recalculated first because valuesOf only returns what its last update
     * stored. The length check runs before the assignment, so a mismatched array never replaces
     * the values already committed.
     */
    public void update()
    {
	catDocTable.update();
	final float [] newvalues = B6Classifier$LocalCatDocFeatureTable.valuesOf(catDocTable);
	if (newvalues.length != B6Classifier.getPredictionColumnNames().length) {
	    throw new RuntimeException(
		"length of values disagrees with number of columns:" +
		newvalues.length + ":" + B6Classifier.getPredictionColumnNames().length);
	}

	/* commit the new set of values */
	values = newvalues;
    }
        
    /**
     * Only row 0 exists. The values field stays null until update has run, so update must come
     * before any cell is read.
     */
    public Object getValueAt(int row, int column) {
	if (row != 0) {
	    throw new RuntimeException("row must be 0:" + row);
	}
	return new FloatValue(values[column]);
    }

    public int getRowCount() {
	return 1; 
    }

    public int getColumnCount() {
	return B6Classifier.getPredictionColumnNames().length;
    }
            
    /**
       Return name of column
       @return column name of column
    */
    public String getColumnName(final int columnIndex) {
	return B6Classifier.getPredictionColumnNames()[columnIndex];
    }

    /**
     * Forwarded to the wrapped table, and this table's values change only on the next update.
     */
    public void setDocument(final Document doc) {
	catDocTable.setDocument(doc);
    }
            
    public Document getDocument() {
	return catDocTable.getDocument();
    }
            
    public void setCategory(final Category category) {
	catDocTable.setCategory(category);
    }
            
    public Category getCategory() {
	return catDocTable.getCategory();
    }
            
    public void setSortIndex(final int sortIndex) {
	catDocTable.setSortIndex(sortIndex);
    }
            
    public int getSortIndex() {
	return catDocTable.getSortIndex();
    }

    private final B6Classifier$LocalCatDocFeatureTable catDocTable;
    private float[] values;
}
