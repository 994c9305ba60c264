package com.alnora.util.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.AlnoRaException;
import com.alnora.util.TaskProcessor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * TableSorter is a decorator for TableModels; adding sorting
 * functionality to a supplied TableModel. TableSorter does not
 * store or copy the data in its TableModel; instead it maintains 
 * a map from the row indexes of the view to the row indexes of the 
 * model. As requests are made of the sorter (like getValueAt(row, col))
 * they are passed to the underlying model after the row numbers
 * have been translated via the internal mapping array. This way,
 * the TableSorter appears to hold another copy of the table
 * with the rows in a different order.
 */
public class TableSorter extends TableMap {
    /**
     * mIndexes[viewRow] is the model row shown at that view row. Its length must equal the model's
     * row count; checkModel only logs when it does not.
     */
    int[]               mIndexes;
    /**
     * Sort keys in priority order, as Integer model columns. MRUVector moves a re-added column to
     * the front and drops indexes beyond the column count.
     */
    Vector              mSortingColumns = new MRUVector();
    boolean             mAscending = false;
    int                 mCompares;

    /**
     * Percent of the current sort done. It is 100 when a sort finishes, and -1 after a sort that
     * threw.
     */
    private int         mProgress = 100;
    private TaskProcessor mTaskProcessor = new TaskProcessor(true);

    /**
     * Create a sorter without a model
     */
    public TableSorter() {
        // There is no model to size the mapping from. An empty array keeps length checks and
        // getReverseMappedRow working.
        mIndexes = new int[0]; // for consistency
    }

    /**
     * Create a sorter with the given model
     */
    public TableSorter(TableModel tableModel) {
        setModel(tableModel);
    }
    
    /**
     * Set the sorter to use another model
     */
    public void setModel(TableModel model) {
        super.setModel(model);
        // The old mapping has the old model's length, so it is reset to identity: view order
        // equals model order until the next sort.
        reallocateIndexes();
    }

    /**
     * Determine whether one row is less than another when sorted
     */
    public int compareRowsByColumn(int row1, int row2, int column) {
        // Rows here are model rows, not view rows. The branch is chosen by the declared column
        // class, not by each value's class. The result is always -1, 0 or 1.
        Class type = mTableModel.getColumnClass(column);
        TableModel data = mTableModel;

        // Check for nulls.

        Object o1 = data.getValueAt(row1, column);
        Object o2 = data.getValueAt(row2, column);

        // If both values are null return 0
        if (o1 == null && o2 == null) {
            // Null sorts first when ascending and last when descending, because compare negates
            // the result.
            return 0;
        } else if (o1 == null) { // Define null less than everything.
            return -1;
        } else if (o2 == null) {
            return 1;
        }

        // Only classes whose direct superclass is Number take this branch. Values are compared as
        // float, so longs such as 16777216 and 16777217 compare equal.
        if (type.getSuperclass() == Number.class) {
            float n1 = ((Number) data.getValueAt(row1, column)).floatValue();
            float n2 = ((Number) data.getValueAt(row2, column)).floatValue();

            if (n1 < n2) {
                return -1;
            }
            if (n1 > n2) {
                return 1;
            }
            return 0;
        } else if (type == Date.class) {
            long n1 = ((Date) data.getValueAt(row1, column)).getTime();
            long n2 = ((Date) data.getValueAt(row2, column)).getTime();

            if (n1 < n2) {
                return -1;
            }
            if (n1 > n2) {
                return 1;
            }
            return 0;
        } else if (type == String.class) {
            // String.compareTo compares UTF-16 code units and is case-sensitive, so "B" sorts
            // before "a".
            int result = ((String) data.getValueAt(row1, column)).compareTo((String) data.getValueAt(row2, column));

            if (result < 0) {
                return -1;
            }
            if (result == 0) {
                return 0;
            }
            return 1;
        } else if (type == String[].class) {
            String[] a1 = (String[]) data.getValueAt(row1, column);
            String[] a2 = (String[]) data.getValueAt(row2, column);
            // The first differing element decides. If one array is a prefix of the other, the
            // shorter sorts first: {"a"} before {"a","b"}.
            for (int i = 0; i < a1.length && i < a2.length; i++) {
                int result = a1[i].compareTo(a2[i]);
                if (result < 0) {
                    return -1;
                }
                if (result != 0) {
                    return 1;
                }
            }
            if (a1.length < a2.length) {
                return -1;
            }
            if (a1.length == a2.length) {
                return 0;
            }
            return 1;
        } else if (type == Boolean.class) {
            // false sorts before true.
            boolean b1 = ((Boolean) data.getValueAt(row1, column)).booleanValue();
            boolean b2 = ((Boolean) data.getValueAt(row2, column)).booleanValue();

            if (b1 == b2) {
                return 0;
            }
            if (b1) {
                return 1;
            }
            return -1;
        }
        // Any other type compares by its toString() text, so numbers shown as text order
        // lexically: "10" before "9".
        int result = data.getValueAt(row1, column).toString().compareTo(data.getValueAt(row2, column).toString());

        if (result < 0) {
            return -1;
        }
        if (result == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Determine whether one row is less than another when sorted
     */
    public int compare(int row1, int row2) {
        mCompares++;
        // A tie on one key falls through to the next key. Descending negates only non-zero
        // results, so ties stay ties.
        for (int level = 0; level < mSortingColumns.size(); level++) {
            int column = ((Integer) mSortingColumns.elementAt(level)).intValue();
            int result = compareRowsByColumn(row1, row2, column);
            if (result != 0) {
                return mAscending ? result : -result;
            }
        }
        return 0;
    }

    /**
     * Allocate storage for remapping row numbers
     */
    public void reallocateIndexes() {
        int rowCount = mTableModel.getRowCount();

        // Set up a new array of indexes with the right number of elements
        // for the new data model.
        mIndexes = new int[rowCount];

        // Initialise with the identity mapping.
        for (int row = 0; row < rowCount; row++) {
            mIndexes[row] = row;
        }
    }

    /**
     * Override the default handling of a model change 
     */
    public void tableChanged(TableModelEvent e) {
        // A single-row UPDATE or DELETE from the wrapped model is forwarded with its rows
        // remapped. Inserts, multi-row or whole-table events, and events from other sources,
        // rebuild the identity mapping and re-sort by the last sorted column instead.
        if (e.getSource() == getModel() && e.getFirstRow() == e.getLastRow() && e.getFirstRow() != -1
            && e.getType() != TableModelEvent.INSERT) {
            if (e.getType() == TableModelEvent.UPDATE) {
                super.tableChanged(handleTableModelEvent(e));
            } else if (e.getType() == TableModelEvent.DELETE) {
                // The view row must be looked up before the mapping is rebuilt; afterwards the
                // deleted model row is no longer in mIndexes.
                TableModelEvent fixedEvent = handleTableModelEvent(e);
                rebuildWithDeletedRow(e.getFirstRow());
                super.tableChanged(fixedEvent);
            }
        } else {
            reallocateIndexes();
            sortByColumn(mLastColumnSorted, mLastAscending, e);
        }
    }

    /**
     * See if the model is sync'd with our sorted data.
     */
    public void checkModel() {
        if (mIndexes.length != mTableModel.getRowCount()) {
            Logger.log("Sorter not informed of a change in model. "
                       +"indexes.length = "+mIndexes.length
                       +" model.length = "+mTableModel.getRowCount());
        }
    }

    /**
     * Sort the model 
     */
    public void sort(Object sender) {
        sortIndexes(mIndexes);
    }

    /**
     * Sorts the passed mapping in place.
     */
    private void sortIndexes(int[] indexes) {
        try {
            checkModel();

            mCompares = 0;
            // The merge sort needs a second array with the same contents. The clone is the source,
            // and indexes receives the sorted result.
            shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
            // Reached only when the sort did not throw.
            mProgress = 100;
        } finally {
            // An exception leaves mProgress at an intermediate value. It is set to -1 so readers
            // of getProgress can tell the sort failed.
            if (mProgress != 100) {
                mProgress = -1;
            }
        }
    }

    /*
     * A merge sort that requires twice the space of an in-place
     * algorithm and makes NlogN assigments shuttling the values
     * between the two arrays. Unlike qsort, it is stable.
     */
    public void shuttlesort(int[] from, int[] to, int low, int high) {
        // On entry, from and to hold the same values in [low, high); on return, to holds them
        // sorted. The recursive calls swap the arrays so the sorted halves land in from, and are
        // then merged into to.
        if (high - low < 2) {
            return;
        }
        int middle = (low + high) / 2;
        // Progress is the range's position as a percent of the whole: for example, low 250 of 1000
        // gives 25.
        mProgress = 100 * low / from.length;
        shuttlesort(to, from, low, middle);
        mProgress = 100 * middle / from.length;
        shuttlesort(to, from, middle, high);
        mProgress = 100 * high / from.length;

        int p = low;
        int q = middle;

        // If the left half's last entry is no greater than the right half's first, the halves are
        // already in order and are copied straight across.
        if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
            for (int i = low; i < high; i++) {
                to[i] = from[i];
            }
            return;
        }

        for (int i = low; i < high; i++) {
            // On a tie the left half is taken first (<=). This keeps equal rows in their previous
            // order, which is what makes the sort stable.
            if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                to[i] = from[p++];
            } else {
                to[i] = from[q++];
            }
        }
    }

    /**
     * 0 to 100 while the background sort runs; -1 after a failed sort.
     */
    public int getProgress() {
        return mProgress;
    }

    /*
     * In-place quicksort of the index array between a and b inclusive,
     * using the middle element as the pivot. It is not stable.
     */
    public void qsort(int a, int b) {
        // Bounds are inclusive, so a full sort is qsort(0, mIndexes.length - 1).
        if (a >= b) {
            return;
        }

        // Select an arbitrary value from the middle of the
        // partition to use as the pivot.
        int pivotIndex = (a + b) / 2;
        int pivotValue = mIndexes[pivotIndex];

        // Move the pivot value to the start of the array.
        mIndexes[pivotIndex] = mIndexes[a];
        mIndexes[a] = pivotValue;

        // Move all values below the pivot to the left of the partition.
        int i = a;
        // Pointer to the first unknown element.
        int j = a + 1;  

        while (j <= b) {
            // Swap the value at j with the value at i+1
            if (compare(mIndexes[j], pivotValue) < 0) { 
                i++;
                int temp = mIndexes[i]; 
                mIndexes[i] = mIndexes[j]; 
                mIndexes[j] = temp;
            }
            j++;
        }

        // This puts the pivot at i, its final place: every entry left of i compares below it.
        int temp = mIndexes[i]; 
        mIndexes[i] = mIndexes[a]; 
        mIndexes[a] = temp;

        qsort(a, i-1); // Recursively sort the left piece.
        qsort(i+1, b); // Recursively sort the right piece.
    }

    // Maps the view row to the model row
    public Object getValueAt(int aRow, int aColumn) {
        try {
            checkModel();
            // aRow is a view row. Any exception, including an index beyond a stale mapping, yields
            // null.
            return mTableModel.getValueAt(mIndexes[aRow], aColumn);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps a row of the model back to its position in the sorted view
     */
    public int getReverseMappedRow(int aRow) {
        // This is a linear scan, so each lookup costs time proportional to the row count.
        for (int i = 0; i < mIndexes.length; i++) {
            if (mIndexes[i] == aRow) {
                return i;
            }
        }
        // A lookup of row 0 on an empty mapping returns 0 instead of throwing.
        if (mIndexes.length == 0 && aRow == 0) {
            return 0;
        }
        // handleTableModelEvent catches this and falls back to the unmapped event.
        throw new AlnoRaException("Reverse lookup failed in TableSorter");
    }

    // Debugging method
    private void checkMappings() {
        for (int i = 0; i < mIndexes.length; i++) {
            int before = i;
            int after = mIndexes[i];
            // Each printed line should show the same view row at both ends.
            int mapped = getReverseMappedRow(after);
            System.out.println(before+"->"+after+"->"+mapped);
        }
    }

    // We have removed a row at deletedModelRow
    private void rebuildWithDeletedRow(int deletedModelRow) {
        // Removes the entry for deletedModelRow and lowers larger model rows by one.
        // The remaining entries keep their view order, with those after the removed slot moving up
        // one.
        int[] tmpindex = new int[mIndexes.length];
        boolean seenit = false;

        for (int i = 0; i < mIndexes.length; i++) {
            if (mIndexes[i] == deletedModelRow) {
                seenit = true;
            } else {
                int thisval = mIndexes[i];
                if (mIndexes[i] > deletedModelRow) {
                    thisval--; // reduce high elements by 1
                }
                if (seenit) {
                    tmpindex[i-1] = thisval;
                } else {
                    tmpindex[i] = thisval;
                }
            }
        }
        mIndexes = seenit ? Arrays.copyOf(tmpindex, tmpindex.length - 1) : tmpindex;
        // Check that we haven't lost any rows
        checkModel();
    }

    // Change the outgoing TableModelEvent to have appropriate row numbers
    private TableModelEvent handleTableModelEvent(TableModelEvent e) {
        try {
            TableModel model = (TableModel)e.getSource();
            // Both rows are mapped from model rows to view rows. On failure, the mapping is reset
            // to identity so the unchanged event's rows again match the view.
            return new TableModelEvent(model,
                                       getReverseMappedRow(e.getFirstRow()),
                                       getReverseMappedRow(e.getLastRow()),
                                       e.getColumn(),
                                       e.getType());
        } catch (Exception ex) {
            Debug.println("Returning unmapped Exception "+ex.getMessage());
            Debug.trace(ex);
            reallocateIndexes();
            return e;
        }
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        checkModel();
        // aRow is a view row, and the value is written to its mapped model row. No re-sort follows
        // the edit.
        mTableModel.setValueAt(aValue, mIndexes[aRow], aColumn);
    }

    /**
     * addElement moves an existing column to the front instead of adding a duplicate. It then
     * removes columns at or beyond the sorter's current column count. Elements must be Integer.
     */
    class MRUVector extends Vector {
        @Override
        public void addElement(Object element) {
            removeElement(element);
            insertElementAt(element, 0);
            Vector tmp = new Vector();
            for (int i = 0; i < size(); ++i) {
                Integer col = (Integer)elementAt(i);
                if (col.intValue() >= getColumnCount()) {
                    tmp.add(col);
                }
            }
            for (int i = 0; i < tmp.size(); ++i) {
                removeElement(tmp.elementAt(i));
            }
        }
    }

    public void sortByColumn(int column) {
        sortByColumn(column, true);
    }

    /**
     * Header-click state. tableChanged also uses it to re-sort after model changes.
     */
    protected int mLastColumnSorted = 0;
    protected boolean mLastAscending = false;
    /**
     * Lets the header listener ignore the same MouseEvent delivered twice.
     */
    protected MouseEvent mLastEvent = null;

    public void sortByColumn(int column, boolean ascending) {
        sortByColumn(column, ascending, new TableModelEvent(this));
    }

    public void sortByColumn(int column, boolean ascending, final TableModelEvent e) {
        mAscending = ascending;
        // Only one sort key is kept; earlier keys are cleared.
        mSortingColumns.removeAllElements();
        mSortingColumns.addElement(new Integer(column));
        mLastColumnSorted = column;
        // Sort in the background so the GUI is not held up,
        // then notify the listeners on the Swing thread.
        // The background thread sorts a private copy; the Swing thread copies it back into the
        // mapping only if the mapping was not replaced meanwhile.
        final int[] source = mIndexes;
        mTaskProcessor.queueTask(new TwoPartTask() {
                private int[] mSorted;
                @Override
                public void backgroundTask() {
                    int[] sorted = (int[]) source.clone();
                    sortIndexes(sorted);
                    mSorted = sorted;
                }
                @Override
                public void swingTask() {
                    if (mSorted != null && mIndexes == source) {
                        System.arraycopy(mSorted, 0, source, 0, mSorted.length);
                    }
                    // Listeners get a whole-table event, since every view row may have moved.
                    forwardTableChanged(new TableModelEvent(TableSorter.this));
                }
            });
    }

    public int getSortByColumn() {
        if (mSortingColumns.size() == 0) {
            // -1 means no sort key is set.
            return -1;
        }
        return ((Integer)mSortingColumns.get(0)).intValue();
    }

    public boolean isAscending() {
        return mAscending;
    }

    /**
     * This calls TableMap's handler directly. Calling this class's tableChanged with an event
     * whose source is this sorter would reset and queue another sort, which would call back here
     * again.
     */
    final void forwardTableChanged(TableModelEvent e) {
        super.tableChanged(e);
    }
        
    /**
     * Listen for clicks on the column headers in the view and translate
     * them to sort actions in the table model.
     */
    public void addMouseListenerToHeaderInTable(final JTable table) {
        final TableSorter sorter = this;
        final JTable tableView = table;
        tableView.setColumnSelectionAllowed(false);
        MouseAdapter listMouseListener = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e != mLastEvent) {
                        int viewColumn = tableView.getColumnModel().getColumnIndexAtX(e.getX());
                        int column = tableView.convertColumnIndexToModel(viewColumn);
                        // Only single clicks on an actual column sort; getColumnIndexAtX gives -1
                        // past the last column.
                        if (e.getClickCount() == 1 && column != -1) {
                            // Clicking the sorted column again flips the direction; a different
                            // column starts ascending.
                            if (mLastColumnSorted == column) {
                                mLastAscending = !mLastAscending;
                            } else {
                                mLastAscending = true;
                            }
                            sorter.sortByColumn(column, mLastAscending);
                            mLastColumnSorted = column;
                        }
                        mLastEvent = e;
                    }
                }
            };
        JTableHeader th = tableView.getTableHeader();
        th.addMouseListener(listMouseListener);
    }
}
