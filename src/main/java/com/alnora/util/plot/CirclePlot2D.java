package com.alnora.util.plot;

/**
 * Circles (<code>Circle2D</code>), filled unless <code>setFill(false)</code>
 * asks for rings.
 */
public class CirclePlot2D extends Plot2D
{
    public CirclePlot2D()
    {
        super(true);
    }
}
