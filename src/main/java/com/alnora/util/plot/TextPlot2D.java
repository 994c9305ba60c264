package com.alnora.util.plot;

/**
 * Labels (<code>TextPoint2D</code>) drawn centred on their points.
 */
public class TextPlot2D extends Plot2D
{
    public TextPlot2D()
    {
        super(false);
    }
}
