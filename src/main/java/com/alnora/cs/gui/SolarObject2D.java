/*
 * Holds one plotted body: a type code, a fixed label, a volatile position, velocity and mass, and
 * an optional map looked up by label. clone is Object's shallow copy, so clones share that map.
 */
package com.alnora.cs.gui;

import java.util.Map;

public class SolarObject2D implements Cloneable {
	final int		mType;
	volatile double mX = 0;
	volatile double mY = 0;
	volatile double mVx = 0;
	volatile double mVy = 0;
	volatile double mMass = 1;
	final String	mLabel;

	volatile Map	mCatStrengths = null;

	public SolarObject2D(int type, double x, double y, String label)
	{
		mType = type;
		mX = x;
		mY = y;
		mLabel = label;
	}

	public String toString()
	{
		return mLabel + " : (" + mX + "," + mY + ") (" + mVx + "," + mVy + ") " + mMass;
	}

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Only type and label count, compared null-safely, so a moved body still equals its earlier
	 * clone.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof SolarObject2D) {
			SolarObject2D another = (SolarObject2D) obj;
			if (mType != another.mType) {
				return false;
			}
			if (mLabel == null) {
				if (another.mLabel != null) {
					return false;
				}
			} else {
				if (!mLabel.equals(another.mLabel)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
