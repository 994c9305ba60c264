/*
 * Holds one probability value for a statistics cell; its class makes the table use
 * ProbabilityCellRenderer, which formats it to four decimals.
 */
package com.alnora.cs.gui;

/**
 * A class to store probabilities.
 *
 */
class Probability
{
    float mFloat;
	private final StatisticsPanel panel;

	Probability(StatisticsPanel thePanel, float theQuantity)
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
