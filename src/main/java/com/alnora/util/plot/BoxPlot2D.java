package com.alnora.util.plot;

/**
 * Rectangles (<code>Box2D</code>), outlined or filled.
 */
public class BoxPlot2D extends Plot2D
{
    public BoxPlot2D()
    {
        super(false);
    }
}
