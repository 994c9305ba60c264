package com.alnora.cs.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer for thresholds.
 *
 */
class ThresholdCellRenderer extends DefaultTableCellRenderer
{
	/** The value */
	private float mValue;
	
	/** The statistics panel */
	private final StatisticsPanel panel;

	/**
	 * Construct the threshold cell renderer
	 */
	ThresholdCellRenderer(StatisticsPanel thePanel)
	{
		panel = thePanel;
		mValue = 0.0f;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	/**
	 * Get the cell renderer component
	 * @param table the table
	 * @param value the threshold value
	 * @param isSelected whether the component is selected
	 * @param hasFocus whether the component has focus
	 * @param row the row
	 * @param column the column
	 */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The superclass call sets the selection colours and font; the text is replaced below.
        super.getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);

        String number = "";
        if (value != null) {
            try
            {
                // If formatting fails, the cell text stays empty.
                number = StatisticsPanel.DF.format(((Threshold)value).floatValue());
            }
            catch (Exception e)
            {
            }
            // mValue changes only while bars are on; paint ignores it otherwise.
            if (panel.mStrengthBars) {
				mValue = ((Threshold)value).floatValue();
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
	 * Paint the component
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
			// This fill hides the text painted by super; the number stays in the tooltip.
			theGraphics.fillRect(0, 0, width, height);
			if (mValue >= 0) {
				width -= 5;
				height -= 4;
				int x = 3, y = 2;
				theGraphics.setColor(Color.LIGHT_GRAY);
				// A grey box fills the inner area, inset 3 px left, 2 px right and 2 px top and
				// bottom.
				theGraphics.fillRect(x, y, width, height);
				theGraphics.setColor(Color.BLACK);
				// A black marker sits at the value's fraction of the inner width, plus the 3 px
				// margin. With width 100, 0.3 puts it at x = 33. It starts one pixel above the
				// box.
				theGraphics.drawLine((int)(mValue * width) + 3, 1, 
					(int)(mValue * width) + 3, height+2);
			}
		}
	}
}
