/*
 * A plot datum at one position, with x fixed at construction and y settable; its extent accessors
 * return that position for both ends, so it has zero width and height.
 */
package com.alnora.util.plot;

/**
 * A point of a <code>PointPlot2D</code>.
 */
public class Point2D extends Datum2D
{
    protected float mX;
    protected float mY;

    public Point2D(float x, float y)
    {
        mX = x;
        mY = y;
    }

    public float getX()
    {
        return mX;
    }

    public float getY()
    {
        return mY;
    }

    public void setY(float y)
    {
        mY = y;
    }

    float getMinX() { return mX; }
    float getMaxX() { return mX; }
    float getMinY() { return mY; }
    float getMaxY() { return mY; }

    public String toString()
    {
        return "(" + mX + "," + mY + ")";
    }
}
