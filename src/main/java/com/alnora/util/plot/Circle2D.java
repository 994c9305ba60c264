package com.alnora.util.plot;

/**
 * A circle of a <code>CirclePlot2D</code>: a centre in world coordinates and
 * a radius in pixels, so a circle keeps its size when the axes are rescaled.
 */
public class Circle2D extends Point2D
{
    protected float mRadius;

    public Circle2D(float x, float y, float radius)
    {
        super(x, y);
        mRadius = radius;
    }

    float getRadius()
    {
        return mRadius;
    }
}
