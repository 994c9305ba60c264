package com.alnora.util.plot;

/**
 * A label drawn centred on a point, for a <code>TextPlot2D</code>.
 */
public class TextPoint2D extends Point2D
{
    protected String mText;

    public TextPoint2D(float x, float y, String text)
    {
        super(x, y);
        mText = text;
    }

    String getText()
    {
        return mText;
    }
}
