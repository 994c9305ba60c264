package com.alnora.util.plot;

import java.util.ArrayList;

/**
 * A two dimensional graph: a list of plots over one x and one y axis, with
 * a title, axis labels and some drawing options. The axis ranges are the
 * ones set, or else the extent of the data. The <code>int axis</code>
 * arguments name the axis; a graph has axis 0 only.
 */
public class Graph2D
{
    private final ArrayList mPlots = new ArrayList();
    private String mTitle = null;
    private String mXLabel = null;
    private String mYLabel = null;
    private boolean mGrid = false;
    private boolean mBorder = true;
    private boolean mShowXTics = true;
    private float mVerticalLine = Float.NaN;
    private float[] mXRange = null;
    private float[] mYRange = null;

    public Graph2D()
    {
    }

    public void addPlot(Plot2D plot)
    {
        mPlots.add(plot);
    }

    /** The plots in the order added, or null when there are none. */
    public Plot2D[] getPlots()
    {
        if (mPlots.isEmpty())
            return null;
        return (Plot2D[])mPlots.toArray(new Plot2D[mPlots.size()]);
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setXLabel(String label)
    {
        mXLabel = label;
    }

    public String getXLabel(int axis)
    {
        return mXLabel;
    }

    public void setYLabel(String label)
    {
        mYLabel = label;
    }

    public String getYLabel(int axis)
    {
        return mYLabel;
    }

    /** Whether grid lines are drawn at the tics. */
    public void setGrid(boolean grid)
    {
        mGrid = grid;
    }

    boolean getGrid()
    {
        return mGrid;
    }

    /**
     * Whether the frame, tics, labels and title are drawn around the plot
     * area. Without a border the plots fill the whole drawing.
     */
    public void setBorder(boolean border)
    {
        mBorder = border;
    }

    boolean getBorder()
    {
        return mBorder;
    }

    /** Whether the tic values of the x axis are shown. */
    public void setShowXTics(int axis, boolean show)
    {
        mShowXTics = show;
    }

    boolean getShowXTics()
    {
        return mShowXTics;
    }

    /** Draws a vertical line across the graph at x (e.g. a threshold). */
    public void setVerticalLine(float x)
    {
        mVerticalLine = x;
    }

    /** the x of the vertical line, NaN for none */
    float getVerticalLine()
    {
        return mVerticalLine;
    }

    public void setXRange(float lo, float hi)
    {
        mXRange = new float[] { lo, hi };
    }

    public void setYRange(float lo, float hi)
    {
        mYRange = new float[] { lo, hi };
    }

    public float getXLo(int axis)
    {
        return (mXRange != null) ? mXRange[0] : getExtent()[0];
    }

    public float getXHi(int axis)
    {
        return (mXRange != null) ? mXRange[1] : getExtent()[1];
    }

    public float getYLo(int axis)
    {
        return (mYRange != null) ? mYRange[0] : getExtent()[2];
    }

    public float getYHi(int axis)
    {
        return (mYRange != null) ? mYRange[1] : getExtent()[3];
    }

    /**
     * The extent of all data as {minX, maxX, minY, maxY}; all 0 when there
     * is no data.
     */
    private float[] getExtent()
    {
        float[] ext = null;
        for (int i = 0; i < mPlots.size(); i++) {
            Datum2D[] data = ((Plot2D)mPlots.get(i)).getData();
            for (int j = 0; j < data.length; j++) {
                Datum2D d = data[j];
                if (ext == null) {
                    ext = new float[] { d.getMinX(), d.getMaxX(), d.getMinY(), d.getMaxY() };
                } else {
                    ext[0] = Math.min(ext[0], d.getMinX());
                    ext[1] = Math.max(ext[1], d.getMaxX());
                    ext[2] = Math.min(ext[2], d.getMinY());
                    ext[3] = Math.max(ext[3], d.getMaxY());
                }
            }
        }
        return (ext == null) ? new float[4] : ext;
    }
}
