package com.alnora.cs.gui;

/**
 * The <code>MatrixSelectionModel</code> represents the selections
 * of the entries in a matrix.
 *
 */
interface MatrixSelectionModel {
    /**
     * Selects the entry at the given row and column.
     * @param row the row of the entry.
     * @param col the column of the entry.
     */
    void addSelection(int row, int col);

    /**
     * Removes the selection at the given row and column.
     * @param row the row of the entry.
     * @param col the column of the entry.
     */
    void removeSelection(int row, int col);

    /**
     * Clear the whole selection.
     */
    void clearSelection();

    /**
     * Returns <code>true</code> if the row and column is currently selected.
     * @param row the row to check.
     * @param col the col to check.
     * @return the state of the selection at the given row and column.
     */
    boolean isSelected(int row, int col);

    /**
     * Returns true if the selection is empty.
     * This property is true when no selection has been made or if the selection
     * has been cleared.
     * @return true if the selection is empty otherwise false.
     */
    boolean isSelectionEmpty();

    /**
     * Returns true if the value of the selection is changing.
     * This property is true if the selection changing value has not yet finished.
     * @return a boolean indicating if the selection is still changing.
     */
    boolean getValueIsAdjusting();

    /**
     * Sets to true if the selection is in the process of changing.
     * @param adjusting a boolean indicating if the selection is still changing.
     */
    void setValueIsAdjusting(boolean adjusting);

    /**
     * Adds <code>listener</code> to the selection model.
     */
    void addMatrixSelectionListener(MatrixSelectionListener listener);

    /**
     * Removes <code>listener</code> from the selection model.
     */
    void removeMatrixSelectionListener(MatrixSelectionListener listener);
}
