package com.alnora.cs.util;

import javax.swing.table.AbstractTableModel;

/**
 * Fixed, read-only table over the arrays it is given; they are stored without copying.
 */
class InnerModel extends AbstractTableModel
{
	private String[] columnNames = null;
	private Class[] columnClasses = null;
	private Object[][] rows = null;

	InnerModel(String[] colNames, Class[] colClasses, Object[][] data)
	{
		this.columnNames = colNames;
		this.columnClasses = colClasses;
		this.rows = data;
	}

	public Class getColumnClass(int columnIndex) 
	{
		return (this.columnClasses == null) ? null : this.columnClasses[columnIndex];
	}

	public String getColumnName(int columnIndex)
	{
		return (this.columnNames == null) ? null : this.columnNames[columnIndex];
	}

	public int getRowCount()
	{
		return (this.rows == null) ? 0 : this.rows.length;
	}

	public int getColumnCount()
	{
		// The column count comes from the names, so the class array and each row must be at least
		// this long.
		return (this.columnNames == null) ? 0 : this.columnNames.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return (this.rows == null) ? null : this.rows[rowIndex][columnIndex];
	}
}
