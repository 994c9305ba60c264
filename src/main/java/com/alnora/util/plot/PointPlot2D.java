package com.alnora.util.plot;

/**
 * Points, joined by lines in the order given. With fill set the polygon the
 * points form is filled; the caller closes it (e.g. down to y = 0) with its
 * first and last points.
 */
public class PointPlot2D extends Plot2D
{
    protected boolean mPoints = false;
    protected boolean mLines = true;

    public PointPlot2D()
    {
        super(false);
    }

    /** Whether a mark is drawn at each point. */
    public void setPoints(boolean points)
    {
        mPoints = points;
    }

    boolean getPoints()
    {
        return mPoints;
    }

    /** Whether successive points are joined by lines. */
    public void setLines(boolean lines)
    {
        mLines = lines;
    }

    boolean getLines()
    {
        return mLines;
    }
}
