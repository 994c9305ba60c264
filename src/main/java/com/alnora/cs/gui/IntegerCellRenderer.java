/*
 * Draws the count cells of the contingency table right-aligned, taking the highlight from the
 * shared document selector instead of the table whenever the table's selection is not being
 * adjusted, so the highlight follows the model.
 */
package com.alnora.cs.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class IntegerCellRenderer extends DefaultTableCellRenderer {

  private final TwoClassTable contingencyTable;

  IntegerCellRenderer(TwoClassTable t) {
    contingencyTable = t;
  }

  /**
   * Table column c maps to selector column c - 1: for row 2, column 2 the selector cell (2, 1)
   * decides the highlight. Text, colours and a null value are left to the default renderer.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column) {

    // while adjusting use the table's own selection, otherwise the document
    // selector's; never show the first column as selected
    isSelected = (contingencyTable.mTable.getSelectionModel().getValueIsAdjusting() ?
       isSelected : column >= 1 ? contingencyTable.mGUIModel
                  .getDocumentSelector().isSelected(row, column - 1) : false);

    setHorizontalAlignment(JLabel.RIGHT);
    return super.getTableCellRendererComponent(table, value,
                                               isSelected, hasFocus,
                                               row, column);
  }

}
