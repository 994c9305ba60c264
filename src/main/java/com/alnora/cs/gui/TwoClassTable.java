/*
 * Shows a 3x2 contingency table of document counts in a scroll pane and keeps its cell selection
 * in step with the document selector held by the GUIModel. A press on a row label or on a column
 * header widens the selection to that whole row or column, and a release turns the selected cells
 * into a new selector that is pushed to the model. In the other direction, documentSelectorChanged
 * rebuilds the table selection from the model's selector. Column 0 holds labels, so every mapping
 * between table and selector shifts the column by one.
 */
package com.alnora.cs.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

class TwoClassTable extends JScrollPane implements DocumentSelectorListener {
  static final ResourceBundle RES = GUIResources.getBundle();
  JTable          mTable;
  GUIModel        mGUIModel;

  private boolean mSelect = true;

  static final String[] COLUMN_NAMES = {
    RES.getString("RESclassified"),
    RES.getString("RESin"),
    RES.getString("RESout")
  };
  static final String[] ROW_NAMES = {
    RES.getString("RESrated_in"),
    RES.getString("RESrated_out"),
    RES.getString("RESunrated")
  };

  /**
   * Column 0 is typed as String and columns 1 and 2 as Integer, which picks the RowHeaderRenderer
   * or the IntegerCellRenderer registered in the constructor.
   */
  static final Class[] COLUMN_CLASSES = {
    classForName("java.lang.String"),
    classForName("java.lang.Integer"),
    classForName("java.lang.Integer")
  };

  /*-------------------------------------------------------------------------*\
    public constructors
  \*-------------------------------------------------------------------------*/
  public TwoClassTable(GUIModel model) {
    CSH.setHelpIDString(this, "contingency-table");
    // mGUIModel must be set before the table model is built, because TwoClassTableModel registers
    // its listeners on it in its own constructor.
    mGUIModel = model;
    mTable = new JTable(new TwoClassTableModel(this));
    mTable.setCellSelectionEnabled(true);
    mTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    mTable.setDefaultRenderer(classForName("java.lang.String"),
                              new RowHeaderRenderer(this));
    mTable.setDefaultRenderer(classForName("java.lang.Integer"),
                              new IntegerCellRenderer(this));
    // The selection code maps view column indices straight to data columns, so the columns must
    // stay in their fixed order.
    mTable.getTableHeader().setReorderingAllowed(false);
    mTable.setIntercellSpacing(new Dimension(0, 0));
    getViewport().add(mTable);
    setTitle(RES.getString("RESContingency_table"));

    // configure the column sizes to default values
    initColumnSizes();

    // add mouse listener to table
    mTable.addMouseListener(new MouseAdapter() {
        // A press on a row label selects row r across columns 1 to the last, leaving the label
        // cell out; the document selector is only updated on release.
        public void mousePressed(MouseEvent e) {
          // select the entire row *EXCEPT* the first cell
          Point p = e.getPoint();
          int c = mTable.columnAtPoint(p);
          if (c == 0) {
            int r = mTable.rowAtPoint(p);
            if (r != -1) {
              setRowSelectionInterval(r, r);
              setColumnSelectionInterval(1, getColumnCount() - 1);
            }
          }
        }
        // Any release inside the table, including the end of a drag, pushes the current selection
        // to the model.
        public void mouseReleased(MouseEvent e) {
          selectionChanged();
        }
      });

    // add mouse listener to the header
    mTable.getTableHeader().addMouseListener(new MouseAdapter() {
        // True only when the last header press hit a data column, so a release after a press on
        // the label column's header changes nothing.
        private boolean mPressed;
        public void mousePressed(MouseEvent e) {
          // select the entire column (except for the first column)
          Point p = e.getPoint();
          int c = mTable.columnAtPoint(p);
          mPressed = c > 0;
          if (c > 0) {
            setColumnSelectionInterval(c, c);
            setRowSelectionInterval(0, getRowCount() - 1);
          }
        }
        public void mouseReleased(MouseEvent e) {
          if (mPressed) {
            selectionChanged();
          }
          mPressed = false;
        }
      });


    mGUIModel.addDocumentSelectorListener(this);
  }

  /*-------------------------------------------------------------------------*\
    implementation of DocumentSelectorListener
  \*-------------------------------------------------------------------------*/
  public void documentSelectorChanged() {
    // While mSelect is false, selectionChanged ignores the table, so clearing and re-adding
    // intervals here is not written back to the model as a new selector.
    mSelect = false;
    mTable.clearSelection();
    if (!"{unrated}".equals(mGUIModel.getCategory())) {
      NxNMatrixSelectionModel docSel = mGUIModel.getDocumentSelector();
      if (docSel != null) {
        for (int r = 0; r < 3; r++) {
          for (int c = 0; c < 2; c++) {
            if (docSel.isSelected(r, c)) {
              // Each selected selector cell (r, c) adds table row r and column c + 1. Rows and
              // columns are selected independently, so the table's own selection can cover more
              // cells than the selector holds, but IntegerCellRenderer draws the highlight from
              // the selector.
              mTable.addColumnSelectionInterval(c + 1, c + 1);
              mTable.addRowSelectionInterval(r, r);
            }
          }
        }
      }
    }
    mSelect = true;
  }

  /*-------------------------------------------------------------------------*\
    public methods
  \*-------------------------------------------------------------------------*/
  public void setTitle(String theTitle) {
    Border line = BorderFactory.createEtchedBorder();
    TitledBorder title = BorderFactory.createTitledBorder(line, theTitle);

    title.setTitleJustification(TitledBorder.CENTER);
    setBorder(title);
  }

  /*-------------------------------------------------------------------------*\
    private methods
  \*-------------------------------------------------------------------------*/
  private void initColumnSizes() {
    TableModel model = mTable.getModel();
    for (int i = 0; i < mTable.getColumnCount(); i++) {
      TableColumn column = mTable.getColumnModel().getColumn(i);
      // Each column's preferred width is the width of its own name drawn by the String renderer
      // for row 0.
      Component comp = mTable.getDefaultRenderer(classForName("java.lang.String"))
        .getTableCellRendererComponent(mTable,
                                       mTable.getColumnName(i),
                                       false,
                                       false,
                                       0, i);
      column.setPreferredWidth(comp.getPreferredSize().width);
    }
  }

  /**
   * Builds a new selector from the cross product of the selected rows and columns, dropping column
   * 0 and shifting the rest down by one: rows {0, 2} with columns {0, 2} give the cells (0, 1) and
   * (2, 1). The new selector replaces the model's previous one.
   */
  final void selectionChanged() {
    if (mSelect) {
      int[] rows = mTable.getSelectedRows();
      int[] columns = mTable.getSelectedColumns();

      if (rows == null || columns == null) {
        return;
      }
      TwoClassMatrixSelectionModel selModel = new TwoClassMatrixSelectionModel();
      for (int r = 0; r < rows.length; r++) {
        for (int c = 0; c < columns.length; c++) {
          if (columns[c] >= 1) {
            selModel.addSelection(rows[r], columns[c] - 1);
          }
        }
      }
      mGUIModel.setDocumentSelector(selModel);
    }
  }

  /**
   * Listeners are added to the inner table, so they receive presses on the cells rather than on
   * the scroll pane.
   */
  public void addMouseListener(MouseListener listener) {
    mTable.addMouseListener(listener);
  }

  public int[] getSelectedRows() {
    return mTable.getSelectedRows();
  }

  public int[] getSelectedColumns() {
    return mTable.getSelectedColumns();
  }

  public int getColumnCount() {
    return mTable.getColumnCount();
  }

  public int getRowCount() {
    return mTable.getRowCount();
  }

  public void setColumnSelectionInterval(int start, int end) {
    mTable.setColumnSelectionInterval(start, end);
  }

  public void setRowSelectionInterval(int start, int end) {
    mTable.setRowSelectionInterval(start, end);
  }

  /**
   * Turns the checked ClassNotFoundException into an error, which lets the static arrays and the
   * constructor call this without handling exceptions.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

}
