package com.alnora.cs.util;

import com.alnora.cs.model.TableModel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Renders a TableModel as plain text to a print stream, using a
 * renderer for each column.
 */
class TextTable
{
    private TableModel model = null;
    /**
     * Zero or a negative value means all rows are shown.
     */
    private int maxRows = -1;
    private boolean showRowNumbers = false;
    private TextTableCellRenderer[] columnRenderers = null;
    private boolean showHeaders = true;

    TextTable(TextReportGenerator generator, TableModel model)
    {
        this.model = model;
        // Set the default column renderers (that just dump out strings)
        columnRenderers =
            new TextTableCellRenderer[model.getColumnCount()];
        final TextTableCellRenderer defaultRenderer =
            new TextTableCellRenderer() {
                public void render(PrintStream out, int width, TableModel model, int row, int col) {
                    Object value = model.getValueAt(row, col);
                    // Null cells print as empty text; values are left-aligned.
                    out.print(TextReportGenerator.padRightText((value == null) ? "" : value.toString(), width));
                }
            };
        for (int i = 0; i < columnRenderers.length; i++) {
            columnRenderers[i] = defaultRenderer;
        }
    }

    public void setMaxRows(int maxRows)
    {
        this.maxRows = maxRows;
    }

    public void setBorderWidth(int width)
    {
        // not used in text tables
    }

    public void setShowRowNumbers(boolean showRowNumbers)
    {
        this.showRowNumbers = showRowNumbers;
    }

    public void setColumnRenderer(int col, TextTableCellRenderer renderer)
    {
        columnRenderers[col] = renderer;
    }

    /**
     * Render this table as text to given output stream.
     */
    public void render(PrintStream out)
    {
        if (model != null) {
            // Get the number of rows to show
            int numRows = model.getRowCount();
            // Example: maxRows 100 with 250 rows shows 100 rows, and with 40 rows shows all 40.
            if (maxRows > 0 && maxRows < numRows) {
                numRows = maxRows;
            }
            // Get the width of each column
            int[] widths = new int[model.getColumnCount() + (showRowNumbers ? 1 : 0)];
            if (showRowNumbers) {
                // Compute the width of the row numbers
                int n = numRows + 1;
                int width = 0;
                while (n > 0) {
                    ++width;
                    n /= 10;
                }
                widths[0] = width;
            }
            // Each cell is rendered once into this buffer to measure it. The width is the buffer's
            // byte count, which equals the text length only when every character encodes as a
            // single byte.
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            PrintStream myout = new PrintStream(bout);
            for (int c = 0; c < model.getColumnCount(); c++) {
                // Compute the width that the header requires
                int width = 0;
                if (showHeaders) {
                    String columnName = model.getColumnName(c);
                    width = (columnName == null) ? 0 : columnName.length();
                }
                for (int r = 0; r < numRows; r++) {
                    // Let the column renderer compute the width of
                    // the text it produces and use that as the basis
                    // for column width
                    bout.reset();
                    columnRenderers[c].render(myout, 0, model, r, c);
                    int size = bout.size();
                    if (size > width) {
                        width = size;
                    }
                }
                // Shifted by one when row numbers take slot 0 of widths.
                widths[c + (showRowNumbers ? 1 : 0)] = width;
            }
            myout.close();
            // Now generate output
            if (showHeaders) {
                if (showRowNumbers) {
                    out.print(TextReportGenerator.padRightText("", widths[0])+"|");
                }
                for (int c = 0; c < model.getColumnCount(); c++) {
                    String columnName = model.getColumnName(c);
                    if (c > 0) {
                        out.print('|');
                    }
                    out.print(TextReportGenerator.padRightText(columnName, widths[c + (showRowNumbers ? 1 : 0)]));
                }
                out.println();
            }
            // The separator line uses dashes for each column joined by '+', so the '+' marks fall
            // under the '|' marks of the header and rows.
            for (int i = 0; i < widths.length; i++) {
                if (i > 0) {
                    out.print('+');
                }
                for (int c = 0; c < widths[i]; c++) {
                    out.print('-');
                }
            }
            out.println();
            for (int r = 0; r < numRows; r++) {
                // Generate row number
                if (showRowNumbers) {
                    out.print(TextReportGenerator.padLeftText(""+(r+1), widths[0])+"|");
                }
                for (int c = 0; c < model.getColumnCount(); c++) {
                    if (c > 0) {
                        out.print('|');
                    }
                    // Render the cell using the column renderer
                    columnRenderers[c].render(out, widths[c + (showRowNumbers ? 1 : 0)],
                                           model, r, c);
                }
                out.println();
            }
        }
    }
}
