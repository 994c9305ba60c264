package com.alnora.util.plot;

/**
 * A rectangle of a <code>BoxPlot2D</code>, given by two opposite corners in
 * any order.
 */
public class Box2D extends Datum2D
{
    protected float mX1;
    protected float mY1;
    protected float mX2;
    protected float mY2;

    public Box2D(float x1, float y1, float x2, float y2)
    {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    float getMinX() { return Math.min(mX1, mX2); }
    float getMaxX() { return Math.max(mX1, mX2); }
    float getMinY() { return Math.min(mY1, mY2); }
    float getMaxY() { return Math.max(mY1, mY2); }
}
