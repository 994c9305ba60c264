/*
 * Renders discrimination cells as right-aligned four-decimal text. When the panel's strength-bar
 * flag is on, it instead draws a blue-to-green bar over a cleared cell.
 * getTableCellRendererComponent stores the value that the following paint call draws, so paint
 * depends on being called after it for the same cell.
 */
package com.alnora.cs.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for discrimination values
 */
class DiscriminationCellRenderer extends DefaultTableCellRenderer
{
	/** The value */
	private float mValue;
	
	/** The panel */
	private final StatisticsPanel panel;
	
	/**
	 * Construct discrimination cell renderer
	 */
	DiscriminationCellRenderer(StatisticsPanel thePanel)
	{
		panel = thePanel;
		mValue = 0.0f;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	/**
	 * Get cell renderer component
	 */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value,
           isSelected, hasFocus, row, column);
        String number = "";
        if (value != null) {
            try {
                // A failed cast or format is swallowed, which leaves the cell text empty.
                number = StatisticsPanel.DF.format(((Discrimination)value).floatValue());
            }
            catch (Exception e) {
            }
            if (panel.mStrengthBars) {
				mValue = ((Discrimination)value).floatValue();
				setToolTipText(number);
            }
        }
        else {
			setToolTipText(null);
            // -1 marks an empty cell; paint then clears the cell but draws no bar.
            mValue = -1;
        }
        setText(number);
        return this;
    }
	
	/**
	 * Paint cell renderer
	 * @param theGraphics graphics context
	 */
	public void paint(Graphics theGraphics)
	{
		super.paint(theGraphics);
		if (panel.mStrengthBars) {
			Dimension d = getSize();
			int width = (int)d.getWidth();
			int height = (int)d.getHeight();
			theGraphics.setColor(getBackground());
			theGraphics.fillRect(0, 0, width, height);
			if (mValue >= 0) {
				// The bar leaves a 3-pixel left margin, a 2-pixel right margin, and 2 pixels at
				// the top and bottom.
				width -= 5;
				height -= 4;
				int x = 3, y = 2;
				if (theGraphics instanceof Graphics2D) {
					// gradient spans the full cell width
					Paint paint = new GradientPaint(0, 0, Color.BLUE, width + 5, 0, Color.GREEN);
					((Graphics2D)theGraphics).setPaint(paint);
				} else {
					theGraphics.setColor(Color.BLUE);
				}
				// Stretches the range 0.5–1 across the whole bar: 0.75 becomes 0.5 and fills half
				// the width, and anything at or below 0.5 is clamped to an empty bar.
				mValue -= 0.5f;
				mValue *= 2.0f;
				if (mValue < 0) {
					mValue = 0;
				}
				theGraphics.fillRect(x, y, (int)(mValue * width), height);
			}
		}
	}
}
