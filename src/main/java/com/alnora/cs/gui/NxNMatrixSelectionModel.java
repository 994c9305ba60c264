package com.alnora.cs.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>NxNMatrixSelectionModel</code> Class provides a implementation of <code>
 * MatrixSelectionModel</code>. This implementation will support all possible NxN 
 * matrices.
 *
 */
abstract class NxNMatrixSelectionModel implements MatrixSelectionModel {
    /** Total number of rows in the matrix. */
    private int mRows;
    /** Total number of columns in the matrix. */
    private int mCols;
    /** Either true or false depending on the selection. */
    private boolean[] mSelections;
    /** Used to indicate if the selection is in progress. */
    private boolean mIsAdjusting = false;
    /** List of MatrixSelectionListeners listening for selection changes. */
    private List mListeners = Collections.synchronizedList(new ArrayList());
    /** Stores the minimum and maximum row used when adjusting. */
    private int[] mAdjustingRows = new int[2];
    /** Stores the minimum and maximum col used when adjusting. */
    private int[] mAdjustingCols = new int[2];
    
    /**
     * Requires the maximum rows and columns.
     * @throws IllegalArgumentException if rows or columns are less than zero.
     */
    public NxNMatrixSelectionModel(int rows, int cols) {
        if (rows < 0 || cols < 0) {
            throw new IllegalArgumentException("The number of rows and columns must " +
                                               "be at least 0.");
        }
        mRows = rows;
        mCols = cols;
        // Selections are stored row-major: cell (row, col) is at row * mCols + col, so (2, 1) in a
        // 3-column matrix is index 7. rows * cols must fit in an int.
        mSelections = new boolean[mRows * mCols];
    
        // No listeners are registered yet and mIsAdjusting is false, so this only zeroes the
        // array.
        clearSelection();
        resetAdjustingValues();
    }

    /** Implementation of abstract method in <code>MatrixSelectionModel</code>. */
    public void addSelection(int row, int col) {
        setSelection(row, col, true);
    }

    /** Implementation of abstract method in <code>MatrixSelectionModel</code>. */
    public void removeSelection(int row, int col) {
        setSelection(row, col, false);
    }

    /** Sets the mSelections at the given indexes to the given state. */
    private void setSelection(int row, int col, boolean selection) {
        // Indexes are not range-checked. col must be below mCols, or the write lands in a cell of
        // a later row. Only an index past the end of the array throws.
        mSelections[(row * mCols) + col] = selection;
        // Listeners hear every change at once, even while adjusting. The event then carries
        // isAdjusting true and a single-cell range.
        notifyListeners(row, row, col, col);
        // Adjust lists of adjusted rows and cols
        if (mIsAdjusting) {
                addAdjustingRow(row);
                addAdjustingCol(col);
        }
    }
    
    /** Implementation of abstract method in <code>MatrixSelectionModel</code>. */
    public void clearSelection() {
        for (int i = 0; i < mSelections.length; i++) {
            mSelections[i] = false;
        }
        // With zero rows or columns the reported range ends at -1.
        notifyListeners(0, mRows - 1, 0, mCols - 1);
        // Adjust lists of adjusted rows and cols
        if (mIsAdjusting) {
            addAdjustingRow(0);
            addAdjustingRow(mRows - 1);
            addAdjustingCol(0);
            addAdjustingCol(mCols - 1);
        }
    }

    /** Implementation of abstract method in <code>MatrixSelectionModel</code>. */
    public boolean isSelected(int row, int col) {
        return mSelections[(row * mCols) + col];
    }

    /** Implementation of abstract method in <code>MatrixSelectionModel</code>. */
    public boolean isSelectionEmpty() {
        for (int i = 0; i < mSelections.length; i++) {
            if (mSelections[i]) {
                return false;
            }
        }
        return true;
    }

    /** Resets the min and max row and col bounds used in adjusting. */
    private void resetAdjustingValues() {
        // Each range starts inverted (min = last index, max = 0), so the first added value sets
        // both ends. With 5 rows this gives [4, 0], and addAdjustingRow(2) then makes it [2, 2].
        mAdjustingRows[0] = mRows - 1;
        mAdjustingRows[1] = 0;
        mAdjustingCols[0] = mCols - 1;
        mAdjustingCols[1] = 0;
    }

    /** Used after the method <code>setValueIsAdjusting</code> has been called. */
    private void addAdjustingRow(int row) {
        if (row < mAdjustingRows[0]) {
            mAdjustingRows[0] = row;
        }
        if (row > mAdjustingRows[1]) {
            mAdjustingRows[1] = row;
        }
    }

    /** Used after the method <code>setValueIsAdjusting</code> has been called. */
    private void addAdjustingCol(int col) {
        if (col < mAdjustingCols[0]) {
            mAdjustingCols[0] = col;
        }
        if (col > mAdjustingCols[1]) {
            mAdjustingCols[1] = col;
        }
    }

    /** Implementation of abstract method in <code>MatrixSelectionModel</code>. */
    public boolean getValueIsAdjusting() {
        return mIsAdjusting;
    }

    /** Implementation of abstract method in <code>MatrixSelectionModel</code>. */
    public void setValueIsAdjusting(boolean isAdjusting) {
        // The flag is set before notifying, so the summary event carries isAdjusting false.
        // Setting it true again discards the bounds gathered so far.
        mIsAdjusting = isAdjusting;
        if (mIsAdjusting) {
            resetAdjustingValues();
        }
        else if (mAdjustingRows[0] > mAdjustingRows[1] ||
            mAdjustingCols[0] > mAdjustingCols[1]) {
            // either set adjusting was not called before or
            // there wasn't any selection changes.
        }
        else {
            notifyListeners(mAdjustingRows[0], mAdjustingRows[1],
                            mAdjustingCols[0], mAdjustingCols[1]);
        }
    }

    /** Implementation of abstract method in <code>MatrixSelectionModel</code>. */
    public void addMatrixSelectionListener(MatrixSelectionListener listener) {
        // Duplicates are kept: a listener added twice is called twice per change, and remove drops
        // one occurrence.
        mListeners.add(listener);
    }

    /** Implementation of abstract method in <code>MatrixSelectionModel</code>. */
    public void removeMatrixSelectionListener(MatrixSelectionListener listener) {
        mListeners.remove(listener);
    }

    /** Notify the listeners of the changes using the give bounds. */
    private void notifyListeners(int firstRow, int lastRow, int firstCol, int lastCol) {
        // Create event that new selection
        MatrixSelectionEvent event = new MatrixSelectionEvent(this, firstRow, lastRow,
                                                              firstCol, lastCol, mIsAdjusting);
        // Notify the listeners
        Iterator itr = mListeners.iterator();
        // The list is iterated without locking it, so a listener must not add or remove listeners
        // from within valueChanged.
        while (itr.hasNext()) {
            MatrixSelectionListener listener = (MatrixSelectionListener) itr.next();
            listener.valueChanged(event);
        }
    }
}
