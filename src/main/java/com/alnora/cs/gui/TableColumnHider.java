/*
 * Shows only a chosen subset of a wrapped model's columns: view column i shows model column
 * mCols[i]. Until setColumns is called there are zero visible columns.
 */
package com.alnora.cs.gui;

import com.alnora.util.gui.TableMap;

import javax.swing.table.TableModel;

/**
 * Allow columns to be hidden
 */
class TableColumnHider extends TableMap
{
	/** The columns to show */
	private int[] mCols;
	
	/** The panel */
	private final StatisticsPanel panel;
	
	TableColumnHider(StatisticsPanel thePanel, TableModel theModel)
	{
		panel = thePanel;
		mCols = null;
		setModel(theModel);
	}
	
	public void setColumns(int[] theCols)
	{
		mCols = theCols;
		// A structure change makes the JTable rebuild its columns for the new mapping.
		fireTableStructureChanged();
	}
	
	public int[] getColumns()
	{
		return mCols;
	}
	
	/**
	 * With mCols {0, 1, 3}, view column 2 maps to model column 3. An index past the end, or any
	 * index while no mapping is set, gives -1.
	 */
	private int col2Col(int theColumn)
	{
		if (theColumn < 0) {
			return theColumn;
		}
		if (mCols != null && theColumn < mCols.length) {
			return mCols[theColumn];
		}
		return -1;
	}
	
	
	/**
	 * Reverse lookup: with mCols {0, 1, 3}, model column 3 is view column 2, and hidden model
	 * column 2 gives -1.
	 */
	private int uncol2Col(int theColumn)
	{
		if (theColumn < 0) {
			return theColumn;
		}
		if (mCols == null) {
			return -1;
		}
		for (int i = 0; i < mCols.length; i++) {
			if (theColumn == mCols[i]) {
				return i;
			}
		}
		return -1;
	}
	
    public Object getValueAt(int theRow, int theColumn)
    {
		return mTableModel.getValueAt(theRow, col2Col(theColumn));
	}
	
	public void setValueAt(Object theValue, int theRow, int theColumn)
	{
		mTableModel.setValueAt(theValue, theRow, col2Col(theColumn));
	}
    
    public int getColumnCount()
	{
		return mCols == null ? 0 : mCols.length;
	}
	
	public String getColumnName(int theColumn)
	{
		return mTableModel.getColumnName(col2Col(theColumn));
	}
	
    public Class getColumnClass(int theColumn)
	{
		return mTableModel.getColumnClass(col2Col(theColumn));
	}
	
    public boolean isCellEditable(int theRow, int theColumn)
	{
		return mTableModel.isCellEditable(theRow, col2Col(theColumn));
	}
}
