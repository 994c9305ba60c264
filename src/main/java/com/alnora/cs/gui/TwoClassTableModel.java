/*
 * Supplies the contingency table's cells: column 0 shows the row labels, and the other cells show
 * per-cell document counts for the GUIModel's current category. setData recomputes the counts when
 * the selected category changes, when the threshold of the shown category changes, or when the
 * state becomes EVALUATED. Each recompute fires a data-changed event so the table repaints.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;

import javax.swing.table.AbstractTableModel;

class TwoClassTableModel extends AbstractTableModel
  implements CategoryListener, ThresholdListener, StateListener {

  /*-------------------------------------------------------------------------*\
    private data
  \*-------------------------------------------------------------------------*/
  private Integer[][] mData;
  private final TwoClassTable contingencyTable;

  /*-------------------------------------------------------------------------*\
    public constructors
  \*-------------------------------------------------------------------------*/
  public TwoClassTableModel(TwoClassTable t) {
    contingencyTable = t;
    mData = new Integer[TwoClassTable.COLUMN_NAMES.length]
                       [TwoClassTable.ROW_NAMES.length];
    t.mGUIModel.addCategoryListener(this);
    t.mGUIModel.addThresholdListener(this);
    t.mGUIModel.addStateListener(this);
  }

  /*-------------------------------------------------------------------------*\
    implementation of CategoryListener
  \*-------------------------------------------------------------------------*/
  public void selectedCategoryChanged() {
    setData();
  }

  public void taxonomyChanged() {
  }

  /*-------------------------------------------------------------------------*\
    implementation of ThresholdListener
  \*-------------------------------------------------------------------------*/
  public void thresholdChanged(String category) {
    // Only a threshold change for the category on display alters the counts; a null category is
    // ignored.
    if ((category != null) &&
        (category.equals(contingencyTable.mGUIModel.getCategory()))) {
      setData();
    }
  }

  /*-------------------------------------------------------------------------*\
    implementation of StateListener
  \*-------------------------------------------------------------------------*/
  public void stateChanged(StateEvent event) {
    if (event.getState() == State.EVALUATED) {
      setData();
    }
  }

  /*-------------------------------------------------------------------------*\
    public methods
  \*-------------------------------------------------------------------------*/
  public void reset() {
    super.fireTableStructureChanged();
  }

  private void setData() {
    String category = contingencyTable.mGUIModel.getCategory();

    // With no category, the "<model>" entry or "{unrated}", the counts are cleared and the title
    // goes back to the generic caption.
    if (category == null || category.equals("<model>") || category.equals("{unrated}")) {
      contingencyTable.setTitle(TwoClassTable.RES.getString("RESContingency_table"));
      for (int c = 0; c < 3; c++) {
        for (int r = 0; r < 2; r++) {
          mData[c][r] = null;
        }
      }
    } else {
      contingencyTable.setTitle("'" + category + "'");
      // One selector is reused: for each cell it is cleared and set to that single cell, so
      // getDocumentCount counts only that cell's documents. Here c walks the table rows 0 to 2 and
      // r the data columns 0 to 1, so the pass with c = 1, r = 0 fills table row 1, column 1.
      TwoClassMatrixSelectionModel selModel = new TwoClassMatrixSelectionModel();
      for (int c = 0; c < 3; c++) {
        for (int r = 0; r < 2; r++) {
          selModel.clearSelection();
          selModel.addSelection(c, r);
          mData[c][r] = new Integer(contingencyTable.mGUIModel.
                                    getDocumentCount(category, selModel));
        }
      }
    }
    super.fireTableDataChanged();
  }

  /*-------------------------------------------------------------------------*\
    override methods of AbstractTableModel
  \*-------------------------------------------------------------------------*/
  public int getColumnCount() {
    return TwoClassTable.COLUMN_NAMES.length;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // shift column index over
    if (columnIndex == 0) return TwoClassTable.ROW_NAMES[rowIndex];
    return mData[rowIndex][columnIndex - 1];
  }

  public int getRowCount() {
    return TwoClassTable.ROW_NAMES.length;
  }

  public Class getColumnClass(int column) {
    return TwoClassTable.COLUMN_CLASSES[column];
  }

  public String getColumnName(int column) {
    return TwoClassTable.COLUMN_NAMES[column];
  }

}
