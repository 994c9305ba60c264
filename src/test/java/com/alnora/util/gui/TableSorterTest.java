package com.alnora.util.gui;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

/**
 * The sorter sorts in the background and then tells its listeners on the
 * event thread (TableMap and TwoPartTask under TableSorter).
 */
public class TableSorterTest extends TestCase
{
    public TableSorterTest(String name)
    {
        super(name);
    }

    public void testSortByColumn() throws Exception
    {
        DefaultTableModel model = new DefaultTableModel(
            new Object[][] { { new Integer(3), "c" }, { new Integer(1), "a" }, { new Integer(2), "b" } },
            new Object[] { "n", "s" }) {
                public Class getColumnClass(int c)
                {
                    return (c == 0) ? Integer.class : String.class;
                }
            };
        final TableSorter sorter = new TableSorter(model);
        final boolean[] onEventThread = new boolean[1];
        final Object[] firstRow = new Object[1];
        sorter.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e)
                {
                    synchronized (onEventThread) {
                        onEventThread[0] = SwingUtilities.isEventDispatchThread();
                        firstRow[0] = sorter.getValueAt(0, 1);
                        onEventThread.notifyAll();
                    }
                }
            });
        synchronized (onEventThread) {
            sorter.sortByColumn(0, true);
            onEventThread.wait(10000);
        }
        assertTrue(onEventThread[0]);
        assertEquals("a", firstRow[0]);
        assertEquals("c", sorter.getValueAt(2, 1));
        // the model itself keeps its order
        assertEquals("c", model.getValueAt(0, 1));
    }
}
