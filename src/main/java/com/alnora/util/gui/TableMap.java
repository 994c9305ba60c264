package com.alnora.util.gui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that passes everything on to another model, as a base for
 * models that change the view of one (sorting, hiding columns). Changes of
 * the inner model are passed on to this model's listeners.
 */
public class TableMap extends AbstractTableModel implements TableModelListener
{
    protected TableModel mTableModel;

    public TableModel getModel()
    {
        return mTableModel;
    }

    /** Sets the model to pass on to, and listens to it. */
    public void setModel(TableModel model)
    {
        if (mTableModel != null)
            mTableModel.removeTableModelListener(this);
        mTableModel = model;
        model.addTableModelListener(this);
    }

    public Object getValueAt(int aRow, int aColumn)
    {
        return mTableModel.getValueAt(aRow, aColumn);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn)
    {
        mTableModel.setValueAt(aValue, aRow, aColumn);
    }

    public int getRowCount()
    {
        return (mTableModel == null) ? 0 : mTableModel.getRowCount();
    }

    public int getColumnCount()
    {
        return (mTableModel == null) ? 0 : mTableModel.getColumnCount();
    }

    public String getColumnName(int aColumn)
    {
        return mTableModel.getColumnName(aColumn);
    }

    public Class getColumnClass(int aColumn)
    {
        return mTableModel.getColumnClass(aColumn);
    }

    public boolean isCellEditable(int row, int column)
    {
        return mTableModel.isCellEditable(row, column);
    }

    public void tableChanged(TableModelEvent e)
    {
        fireTableChanged(e);
    }
}
