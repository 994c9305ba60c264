package com.alnora.util.gui;

import com.alnora.util.plot.Graph2D;
import com.alnora.util.plot.GraphicsRenderer;
import com.alnora.util.plot.Mapping;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel that draws a <code>Graph2D</code> with a <code>GraphicsRenderer</code>.
 * Plots pick their colours by index from the colours set here.
 */
public class PlotPanel extends JPanel
{
    private final GraphicsRenderer mRenderer = new GraphicsRenderer();
    private Graph2D mGraph = null;
    private Mapping[] mMapping = { new Mapping(0, 1, 0, 1), new Mapping(0, 1, 1, 0) };

    /** Creates a plot panel without a legend. */
    public PlotPanel()
    {
        this(false);
    }

    /**
     * Creates a plot panel; with legend set the titles of the plots are
     * shown above the graph.
     */
    public PlotPanel(boolean legend)
    {
        mRenderer.setLegend(legend);
        mRenderer.setBackground(getBackground());
    }

    /** Shows the graph (null for none). */
    public void plot(Graph2D graph)
    {
        mGraph = graph;
        repaint();
    }

    /** Sets the palette the plots' colour indices refer to. */
    public void setColors(Color[] colors)
    {
        mRenderer.setColors(colors);
        repaint();
    }

    /** Sets the colour of the plot area. */
    public void setGraphBGColor(Color color)
    {
        mRenderer.setGraphBackground(color);
        repaint();
    }

    /**
     * The mappings between world and screen of the last drawing, [0] for x
     * and [1] for y.
     */
    public Mapping[] getMapping()
    {
        return mMapping;
    }

    protected void paintComponent(Graphics g)
    {
        mRenderer.setBackground(getBackground());
        Graphics2D g2 = (Graphics2D)g.create();
        try {
            mMapping = mRenderer.draw(g2, mGraph, getWidth(), getHeight());
        } finally {
            g2.dispose();
        }
    }
}
