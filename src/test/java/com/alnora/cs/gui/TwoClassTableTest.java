/*
 * Builds a TwoClassTable on the event thread, sets the mispredicted-cells selection on its model,
 * clicks the header of column 0, and expects the selection unchanged: cells (0,1) and (1,0) stay
 * selected and the other four stay clear. The whole scenario runs inside one invokeAndWait and
 * copies the selection into an array that the test asserts on afterwards.
 */
package com.alnora.cs.gui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import junit.framework.TestCase;

/**
 * A click on the contingency table's headers with the mispredicted cells selected.
 */
public class TwoClassTableTest extends TestCase
{
    public TwoClassTableTest(String name)
    {
        super(name);
    }

    /**
     * Synthesises a left-button press and release, with click count 1 and one shared timestamp, at
     * the centre of the column's header rectangle. Both events go straight to the header, so its
     * listeners run without the table being shown in a window.
     */
    private static void click(JTableHeader header, int column)
    {
        Rectangle r = header.getHeaderRect(column);
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        long when = System.currentTimeMillis();
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, when, 0, x, y, 1,
                                            false, MouseEvent.BUTTON1));
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, when, 0, x, y, 1,
                                            false, MouseEvent.BUTTON1));
    }

    public void testRowNameHeaderKeepsSelection() throws Exception
    {
        final GUIModel gui = new GUIModel();
        final boolean[][] selected = new boolean[3][2];
        SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    TwoClassTable table = new TwoClassTable(gui);
                    // Sizing and layout give the header non-empty column rectangles, so the click
                    // lands inside column 0.
                    table.setSize(300, 200);
                    table.doLayout();
                    gui.setDocumentSelector(TwoClassMatrixSelectionModel.createMispredictedSelection());
                    click(table.mTable.getTableHeader(), 0);
                    for (int r = 0; r < 3; r++)
                        for (int c = 0; c < 2; c++)
                            selected[r][c] = gui.getDocumentSelector().isSelected(r, c);
                }
            });
        assertFalse(selected[0][0]);
        assertTrue(selected[0][1]);
        assertTrue(selected[1][0]);
        assertFalse(selected[1][1]);
        assertFalse(selected[2][0]);
        assertFalse(selected[2][1]);
    }
}
