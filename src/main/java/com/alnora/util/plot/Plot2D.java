package com.alnora.util.plot;

/**
 * A set of data drawn in one style and one colour on a <code>Graph2D</code>.
 * The colour is an index into the palette of the renderer; a plot that sets
 * no colour takes its position in the graph plus one, so the first palette
 * entry (black by default) stays free for marks such as a selection ring.
 */
public abstract class Plot2D
{
    protected Datum2D[] mData = new Datum2D[0];
    protected String mTitle = null;
    protected int mColor = -1;
    protected boolean mFill;

    protected Plot2D(boolean fill)
    {
        mFill = fill;
    }

    /** Sets the data; null means no data. */
    public void setData(Datum2D[] data)
    {
        mData = (data == null) ? new Datum2D[0] : data;
    }

    public Datum2D[] getData()
    {
        return mData;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getTitle()
    {
        return mTitle;
    }

    /** Sets the palette index of this plot's colour. */
    public void setColor(int color)
    {
        mColor = color;
    }

    int getColor()
    {
        return mColor;
    }

    /** Whether the shapes (or the area under the line) are filled. */
    public void setFill(boolean fill)
    {
        mFill = fill;
    }

    boolean getFill()
    {
        return mFill;
    }
}
