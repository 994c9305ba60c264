/*
 * Event describing a changed rectangular block of cells by first and last row and column, plus
 * whether the change is still in progress.
 */
package com.alnora.cs.gui;

import java.util.EventObject;

class MatrixSelectionEvent 
	extends EventObject
{
	private int mFirstRow;
	private int mLastRow;
	private int mFirstCol;
	private int mLastCol;
	private boolean mIsAdjusting;

	/**
	 * Rejects a reversed or negative range, e.g. rows 3 to 1 or column -1, before storing; since
	 * each first value is at least 0 and no more than its last, both last values are at least 0
	 * too.
	 */
	public MatrixSelectionEvent(Object source, int firstrow, int lastrow,
								int firstcol, int lastcol, boolean adjusting)
	{
		super(source);
		if (firstrow > lastrow) {
			throw new IllegalArgumentException("firstRow must be <= lastRow");
		} else if (firstrow < 0) {
			throw new IllegalArgumentException("firstRow must be >= 0");
		} else if (firstcol > lastcol) {
			throw new IllegalArgumentException("firstCol must be <= lastCol");
		} else if (firstcol < 0) {
			throw new IllegalArgumentException("firstCol must be >= 0");
		} else {
			mFirstRow = firstrow;
			mLastRow = lastrow;
			mFirstCol = firstcol;
			mLastCol = lastcol;
			mIsAdjusting = adjusting;
		}
	}

	public int getFirstRow()
	{
		return mFirstRow;
	}

	public int getLastRow()
	{
		return mLastRow;
	}

	public int getFirstColumn()
	{
		return mFirstCol;
	}

	public int getLastColumn()
	{
		return mLastCol;
	}

	public boolean getValueIsAdjusting()
	{
		return mIsAdjusting;
	}
}
