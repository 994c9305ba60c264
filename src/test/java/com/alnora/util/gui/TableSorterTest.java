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

    /** Runs the change and waits for the sorter's next event. */
    private static void changeAndWait(TableSorter sorter, Runnable change) throws Exception
    {
        final Object lock = new Object();
        sorter.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e)
                {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            });
        synchronized (lock) {
            change.run();
            lock.wait(10000);
        }
    }

    public void testInsertedRowShows() throws Exception
    {
        final DefaultTableModel model = new DefaultTableModel(
            new Object[][] { { "a" }, { "c" } }, new Object[] { "s" });
        TableSorter sorter = new TableSorter(model);
        changeAndWait(sorter, new Runnable() {
                public void run()
                {
                    model.addRow(new Object[] { "b" });
                }
            });
        // re-sorted by the last sorted column, column 0 descending
        assertEquals("b", sorter.getValueAt(1, 0));
        assertEquals("a", sorter.getValueAt(2, 0));
    }

    public void testSortAfterDelete() throws Exception
    {
        DefaultTableModel model = new DefaultTableModel(
            new Object[][] { { "a" }, { "c" }, { "b" } }, new Object[] { "s" });
        final TableSorter sorter = new TableSorter(model);
        model.removeRow(1);
        changeAndWait(sorter, new Runnable() {
                public void run()
                {
                    sorter.sortByColumn(0, true);
                }
            });
        assertEquals("a", sorter.getValueAt(0, 0));
        assertEquals("b", sorter.getValueAt(1, 0));
    }
}
