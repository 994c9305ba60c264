/*
 * Renders the String-typed cells of the contingency table as one opaque label styled like the
 * table header: the row labels in column 0, and the column names when column widths are measured.
 */
package com.alnora.cs.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

class RowHeaderRenderer extends JLabel implements TableCellRenderer {

  private final TwoClassTable contingencyTable;

  RowHeaderRenderer(TwoClassTable t) {
    contingencyTable = t;
    JTableHeader header = t.mTable.getTableHeader();
    setOpaque(true);
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    setHorizontalAlignment(CENTER);
    setForeground(header.getForeground());
    setBackground(header.getBackground());
    setFont(header.getFont());
  }

  /**
   * The same label is returned for every cell and isSelected and hasFocus are ignored, so label
   * cells never look selected; a null value shows as empty text.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column) {
    setText((value == null) ? "" : value.toString());
    return this;
  }
}
