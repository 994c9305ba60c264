/*
 * Holds one discrimination score; its class makes the table pick DiscriminationCellRenderer, which
 * shows it as text or as a bar.
 */
package com.alnora.cs.gui;

/** 
 * A class to store discrimination values.
 *
 */
class Discrimination
{
    float mFloat;
	private final StatisticsPanel panel;

	Discrimination(StatisticsPanel thePanel, float theQuantity)
	{
		panel = thePanel;
		mFloat = 0.0f;
		mFloat = theQuantity;
	}

    float floatValue()
    {
        return mFloat;
    }

    public String toString()
    {
        return "" + mFloat;
    }
}
