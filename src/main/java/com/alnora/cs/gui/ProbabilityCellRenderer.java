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
  * A cell renderer for probabilities.
  *
  */
class ProbabilityCellRenderer extends DefaultTableCellRenderer
{
	/** The current value */
	private float mValue;
	
	/** The panel */
	private final StatisticsPanel panel;
	
	/**
	 * Constructor for probability cell renderer
	 * @param thePanel the statistics panel
	 */
	ProbabilityCellRenderer(StatisticsPanel thePanel)
	{
		panel = thePanel;
		mValue = 0.0f;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	/**
	 * Get the cell renderer component
	 * @param table the table
	 * @param value the value
	 * @param isSelected whether selected
	 * @param hasFocus whether focused
	 * @param row row number
	 * @param column column number
	 */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The superclass call sets the selection colours and font; the text is replaced below.
        super.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
        String number = "";
        if (value != null) {
            try
            {
                // If formatting fails, the cell text stays empty.
                number = StatisticsPanel.DF.format(((Probability)value).floatValue());
            }
            catch (Exception e)
            {
            }
            // mValue changes only while bars are on; paint ignores it otherwise.
            if (panel.mStrengthBars) {
				mValue = ((Probability)value).floatValue();
				setToolTipText(number);
            }
        }
        else {
			setToolTipText(null);
            // -1 marks a missing value, so paint draws only the background.
            mValue = -1;
        }
        setText(number);
        return this;
    }
	
	/** 
	 * Paint the cell
	 * @param theGraphics the graphics context
	 */
	public void paint(Graphics theGraphics)
	{
		super.paint(theGraphics);
		if (panel.mStrengthBars) {
			Dimension d = getSize();
			int width = (int)d.getWidth();
			int height = (int)d.getHeight();
			theGraphics.setColor(getBackground());
			// This fill hides the text painted by super, so the bar replaces the number. The
			// number stays in the tooltip.
			theGraphics.fillRect(0, 0, width, height);
			if (mValue >= 0) {
				// Leaves a 3 px left margin, a 2 px right margin and 2 px at top and bottom.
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
				// The value is used as a fraction of the inner width without clamping. In a 105 px
				// cell, 0.25 gives a 25 px bar.
				theGraphics.fillRect(x, y, (int)(mValue * width), height);
			}
		}
	}
}
