/*
 * Exposes a fixed 2D array and an array of column names as a Swing table model in which every
 * column but the first is editable. Edits are written into the caller's array and announced to
 * listeners.
 */
package com.alnora.cs.gui;

import javax.swing.table.AbstractTableModel;

class SimpleTableModel extends AbstractTableModel {
  private Object[][] mData;
  private String[] mColumnNames;

  SimpleTableModel(Object[][] data, String[] columnNames) {
    mData = data;
    mColumnNames = columnNames;
  }

  public int getColumnCount() {
    return mColumnNames.length;
  }

  public int getRowCount() {
    return mData.length;
  }

  public String getColumnName(int col) {
    return mColumnNames[col];
  }

  public Object getValueAt(int row, int col) {
    return mData[row][col];
  }

  /**
   * The class is taken from the row 0 value, so each column needs a non-null value in its first
   * row.
   */
  public Class getColumnClass(int c) {
    return getValueAt(0, c).getClass();
  }

  public boolean isCellEditable(int row, int col) {
    if (col < 1) {
      return false;
    } else {
      return true;
    }
  }

  public void setValueAt(Object value, int row, int col) {
    mData[row][col] = value;
    fireTableCellUpdated(row, col);
  }
}
