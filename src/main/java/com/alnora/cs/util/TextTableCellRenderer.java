package com.alnora.cs.util;

import com.alnora.cs.model.TableModel;

import java.io.PrintStream;

/**
 * Specifies how a value in a table should be displayed by a
 * text report generator.
 */
interface TextTableCellRenderer {
    /**
     * Print the cell padded to width. Width 0 must print the bare text, because TextTable measures
     * cells that way.
     */
    public void render(PrintStream out, int width, TableModel model, int row, int col);
}
