package com.alnora.cs.model;

import javax.swing.event.TableModelListener;

/**
 * This class maintains an underlying {@link javax.swing.table.TableModel} and
 * makes it read-only.
 *
 */
public class TableModel implements javax.swing.table.TableModel {

  /**
   * The corresponding model for this table model.
   */
  private javax.swing.table.TableModel model;

  /**
   * Creates an instance of <code>TableModel</code> around a
   * <code>javax.swing.table.TableModel</code>.
   * @param model a table model to build around.
   * @throws NullPointerException if the given model in null.
   */
  public TableModel(javax.swing.table.TableModel model) {
    // Explicit check so that a null model fails at construction instead of at the first delegated
    // call.
    if (model == null) {
      throw new NullPointerException("null model given.");
    }
    // Only reads and listener registration are passed on. Writes stop at this class.
    this.model = model;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  /**
   * Returns the most specific superclass for all the cell values in the column.
   * This is used by the JTable to set up a default renderer and editor for the
   * column.
   *
   * @param columnIndex the index of the column
   * @return the common ancestor class of the object values in the model.
   */
  public Class getColumnClass(int columnIndex) {
    // Passed through unchanged. Column types follow the wrapped model.
    return model.getColumnClass(columnIndex);
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  /**
   * Returns the number of columns in the model. A JTable uses this method to
   * determine how many columns it should create and display by default.
   *
   * @return the number of columns in the model
   */
  public int getColumnCount() {
    // Passed through. The count changes whenever the wrapped model changes, because this class
    // only blocks edits made through it.
    return model.getColumnCount();
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  /**
   * Returns the name of the column at <I>columnIndex</I>. This is used to
   * initialize the table's column header name. Note: this name does not need to
   * be unique; two columns in a table can have the same name.
   *
   * @param columnIndex the index of the column
   * @return the name of the column
   */
  public String getColumnName(int columnIndex) {
    // Names need not be unique, so they cannot serve as keys.
    return model.getColumnName(columnIndex);
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getRowCount()
   */
  /**
   * Returns the number of rows in the model. A JTable uses this method to
   * determine how many rows it should display. This method should be quick, as
   * it is called frequently during rendering.
   *
   * @return the number of rows in the model
   */
  public int getRowCount() {
    // Passed through. Row count can change between calls as the wrapped model changes.
    return model.getRowCount();
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  /**
   * Returns the value for the cell at <I>columnIndex</I> and <I>rowIndex</I>.
   *
   * @param rowIndex the row whose value is to be queried
   * @param columnIndex the column whose value is to be queried
   * @return the value Object at the specified cell
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Indices are not checked here. Range handling is left to the wrapped model.
    return model.getValueAt(rowIndex, columnIndex);
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   */
  /**
   * Always returns false: no cell of this model is editable.
   *
   * @param rowIndex the row whose value to be queried
   * @param columnIndex the column whose value to be queried
   * @return false.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    // Always false, so a table view never starts an edit.
    return false;
  }

  /**
   * Does nothing, as this model is not editable.
   *
   * @param value value to assign to cell
   * @param row row of cell
   * @param column column of cell
   */
  public void setValueAt(Object value, int row, int column) {}

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
   */
  /**
   * Adds a listener to the list that is notified each time a change to the data
   * model occurs.
   *
   * @param l the TableModelListener
   */
  public void addTableModelListener(TableModelListener l) {
    // The listener is registered on the wrapped model itself, so it hears every change made there.
    model.addTableModelListener(l);
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
   */
  /**
   * Removes a listener from the list that is notified each time a change to the
   * data model occurs.
   *
   * @param l the TableModelListener
   */
  public void removeTableModelListener(TableModelListener l) {
    // Pass the same listener instance that was added. Removal is done by the wrapped model.
    model.removeTableModelListener(l);
  }

}
