package com.alnora.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.table.TableModel;

/**
 * Utility for printing a TableModel to a Writer.
 *
 */
public class TextTable {
    public static final boolean DEBUG = false;

    private TableModel mTable;
    private int[] mWidths;
    private int mTotalWidths;
    private String mTitle;
    /**
     * Maximum number of rows to write.
     */
    private int mMaxRows;
    private static final String SEPARATOR = " | ";

    public TextTable(String title, TableModel table) {
        this(title, table, Integer.MAX_VALUE);
    }

    /**
     * Create a formatted version of the given table.
     * @param t - table model to print
     * @param maxRows - maximum number of rows to print
     */
    public TextTable(String title, TableModel t, int maxRows) {
        mTitle = title;
        mTable = t;
        // Must be at least 1. Integer.MAX_VALUE, the two-argument default, prints every row.
        if (maxRows < 1) {
            throw new RuntimeException("maxRows < 1" + maxRows);
        }
        mMaxRows = maxRows;
    }

    /**
     * Return a string version of this table.
     * @return the table
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        toString(buf);
        return buf.toString();
    }

    /**
     * Return a string version of this table.
     * @param buf the representation of this table will be appended to this buffer
     */
    public void toString(StringBuffer buf) {
        this.write(new StringBufferWriter(buf));
    }

    /**
     * Write this table to the given stream.
     * @param out the stream to write the table to
     */
    public void print(OutputStream out) {
        // Uses the platform default charset. The writer is flushed, not closed, so the caller's
        // stream stays open.
        Writer writer = new OutputStreamWriter(out);
        write(writer);
        try {
            writer.flush();
        }
        catch (IOException ioe) {
            throw new AlnoRaException("IOException when flushing TextTable. "
                    + ioe);
        }
    }

    /**
     * Write this table to the given Writer.
     * @param w the Writer to write the table to.
     */
    public void write(Writer w) {
        try {
            w.write(mTitle);
            writeln(w);
            // Widths are recomputed on every write, so changes to the model show up.
            computeWidths();
            writeHeaders(w);
            writeTable(w);
        }
        catch (IOException ioe) {
            throw new AlnoRaException("IOException while writing TextTable. "
                    + ioe);
        }
    }

    /**
     * Return the greater of two integers.
     * @param i first integer
     * @param j second integer
     * @return i if i > j, else j.
     */
    private static int max(int i, int j) {
        return i >= j ? i : j;
    }

    /**
     * Compute the widths of the columns.
     */
    private void computeWidths() {
        final int cols = mTable.getColumnCount();
        final int rows = mTable.getRowCount();
        mWidths = new int[cols];
        mTotalWidths = 0;
        for (int c = 0; c < cols; c++) {
            // A column is as wide as its header or its longest trimmed cell. Header "id" with
            // cells "7" and " 123 " gives 3.
            int width = mTable.getColumnName(c).length();
            for (int r = 0; r < rows; r++) {
                width = max(width, render(mTable.getValueAt(r, c)).length());
            }
            mWidths[c] = width;
            mTotalWidths += width;
        }
    }

    /**
     * Write the column headers to the given stream.
     * @param w the stream to write the column headers to
     */
    private void writeHeaders(Writer w) throws IOException {
        final int cols = mTable.getColumnCount();
        for (int i = 0; i < cols; i++) {
            write(w, i, mTable.getColumnName(i));
        }
        writeln(w);
        writeSeparator(w);
    }

    /**
     * Write the table to the given stream.
     * @param w the stream to write the table to.
     */
    private void writeTable(Writer w) throws IOException {
        final int cols = mTable.getColumnCount();
        final int rows = mTable.getRowCount();
        final int displayRows;
        // Prints at most mMaxRows rows.
        if (rows < mMaxRows) {
            displayRows = rows;
        }
        else {
            displayRows = mMaxRows;
        }
        for (int r = 0; r < displayRows; r++) {
            for (int c = 0; c < cols; c++) {
                write(w, c, render(mTable.getValueAt(r, c)));
            }
            writeln(w);
            w.flush();
        }
    }

    private static final int SEPARATOR_WIDTH = SEPARATOR.length();

    /**
     * Write a value to a stream.
     * @param w the stream to write the value to.
     * @param col the column index.
     * @param str the string to write.
     */
    private void write(Writer w, int col, String str) throws IOException {
        // Right-aligns the value. At width 5, "ab" is written as "   ab | ".
        final int actual = str.length();
        final int desired = mWidths[col];
        for (int i = 0; i < desired - actual; i++) {
            w.write(' ');
        }
        w.write(str);
        w.write(SEPARATOR);
    }

    private void writeln(Writer w) throws IOException {
        w.write("\n");
    }

    private void writeSeparator(Writer w) throws IOException {
        // Covers every cell plus its trailing " | ". Widths 3 and 5 give 8 + 2*3 = 14 dashes.
        final int len = mTotalWidths + mWidths.length * SEPARATOR_WIDTH;
        for (int i = 0; i < len; i++) {
            w.write('-');
        }
        writeln(w);
    }

    /**
     * Convert an object to a string, trimming blanks.
     * @param o object to convert to a string.
     * @return string representation of the object trimmed of blanks.
     */
    private String render(Object o) {
        // Cell values must be non-null. Surrounding blanks are dropped before both measuring and
        // printing.
        return o.toString().trim();
    }
}
