/*
 * Draws a Graph2D onto a Graphics2D and returns the world-to-pixel mappings it used, so callers
 * can map pixels back to data. draw fills the background, gets draw ranges and tics from
 * PlotUtils, and sizes the plot area from the font metrics when the graph has a border. It then
 * paints grid, plots and vertical line clipped to that area, and after that the frame, tics,
 * labels, title and legend. drawPlot picks the style from the plot's class, and getColor turns a
 * plot's index or position into a palette colour.
 */
package com.alnora.util.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Draws a <code>Graph2D</code> onto a <code>Graphics2D</code>: the plot
 * area with its background, grid, plots and vertical line, and (when the
 * graph has a border) the frame, tics, axis labels, title and an optional
 * legend of the plot titles. Plot colours are palette indices into the
 * colours set here.
 */
public class GraphicsRenderer
{
    /** the palette used until setColors is called */
    private static final Color[] DEFAULT_COLORS = {
        Color.black, Color.red, Color.blue, new Color(0, 150, 0),
        Color.magenta, Color.orange, Color.cyan, Color.gray
    };
    /**
     * The tic count PlotUtils aims for on each axis; the real count depends on the 1-2-5 step it
     * picks.
     */
    private static final int TICS = 5;
    /**
     * Pixel gap used between the drawing edge, labels and the frame.
     */
    private static final int MARGIN = 6;

    private Color[] mColors = DEFAULT_COLORS;
    private Color mBackground = Color.white;
    private Color mGraphBackground = Color.white;
    private boolean mLegend = false;

    public GraphicsRenderer()
    {
    }

    /** Sets the palette the plots' colour indices refer to. */
    public void setColors(Color[] colors)
    {
        // A null or empty palette falls back to the default, so getColor always has a colour to
        // take a remainder against.
        mColors = (colors == null || colors.length == 0) ? DEFAULT_COLORS : colors;
    }

    /** Sets the colour around the plot area. */
    public void setBackground(Color color)
    {
        mBackground = color;
    }

    /** Sets the colour of the plot area. */
    public void setGraphBackground(Color color)
    {
        mGraphBackground = color;
    }

    /** Whether the titles of the plots are shown above the plot area. */
    public void setLegend(boolean legend)
    {
        mLegend = legend;
    }

    /** the colour of the plot at the given position in its graph */
    Color getColor(Plot2D plot, int position)
    {
        // A plot without its own colour takes its position plus one, e.g. the first plot gets
        // index 1, red by default; the remainder wraps, so index 9 with eight colours gives index
        // 1 as well.
        int index = (plot.getColor() >= 0) ? plot.getColor() : position + 1;
        return mColors[index % mColors.length];
    }

    /**
     * Draws the graph into the rectangle (0,0)-(width,height) and returns
     * the mappings used, [0] for x and [1] for y. A null graph draws only
     * the background.
     */
    public Mapping[] draw(Graphics2D g, Graph2D graph, int width, int height)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(mBackground);
        g.fillRect(0, 0, width, height);
        if (graph == null) {
            // With no graph the mappings span world 0..1, and the y one runs from the bottom pixel
            // up.
            return new Mapping[] { new Mapping(0, 1, 0, width), new Mapping(0, 1, height, 0) };
        }
        // getDrawRange widens an empty range, e.g. lo = hi = 3 gives 2..4, so the tics and
        // mappings have a span to work with.
        float[] xr = PlotUtils.getDrawRange(graph.getXLo(0), graph.getXHi(0));
        float[] yr = PlotUtils.getDrawRange(graph.getYLo(0), graph.getYHi(0));
        float[] xtics = PlotUtils.getTics(xr[0], xr[1], TICS);
        float[] ytics = PlotUtils.getTics(yr[0], yr[1], TICS);
        float xstep = PlotUtils.getTicStep(xr[0], xr[1], TICS);
        float ystep = PlotUtils.getTicStep(yr[0], yr[1], TICS);
        Plot2D[] plots = graph.getPlots();
        if (plots == null)
            plots = new Plot2D[0];

        FontMetrics fm = g.getFontMetrics();
        int fh = fm.getHeight();
        // Without a border the plot area is the whole drawing.
        int left = 0, right = width - 1, top = 0, bottom = height - 1;
        boolean border = graph.getBorder();
        if (border) {
            int ylabels = 0;
            for (int i = 0; i < ytics.length; i++)
                ylabels = Math.max(ylabels, fm.stringWidth(PlotUtils.formatTic(ytics[i], ystep)));
            // Room for a margin, the widest y tic label, a margin and one text row for the rotated
            // y label, e.g. 6 + 20 + 6 + 15 = 47 with 20-pixel labels and a 15-pixel font.
            left = MARGIN + ylabels + MARGIN + (graph.getYLabel(0) != null ? fh : 0);
            right = width - 1 - 2 * MARGIN;
            // A text row is kept at the top only when a title or legend will be drawn there.
            top = (graph.getTitle() != null || hasLegend(plots)) ? fh + 2 * MARGIN : 2 * MARGIN;
            // Rows are kept below the frame for the x tic labels and the x label only when each is
            // shown, matching where they are drawn further down.
            bottom = height - 1 - MARGIN - (graph.getShowXTics() ? fh : 0)
                - (graph.getXLabel(0) != null ? fh : 0) - MARGIN / 2;
            // On a drawing too small for the border, this keeps right above left and bottom above
            // top, so the mappings keep their direction.
            right = Math.max(right, left + 1);
            bottom = Math.max(bottom, top + 1);
        }
        Mapping xmap = new Mapping(xr[0], xr[1], left, right);
        // Low y values map to the bottom pixel, so larger values are drawn higher.
        Mapping ymap = new Mapping(yr[0], yr[1], bottom, top);

        g.setColor(mGraphBackground);
        g.fillRect(left, top, right - left + 1, bottom - top + 1);
        if (graph.getGrid()) {
            g.setColor(Color.lightGray);
            for (int i = 0; i < xtics.length; i++) {
                int x = xmap.worldToScreen(xtics[i]);
                g.drawLine(x, top, x, bottom);
            }
            for (int i = 0; i < ytics.length; i++) {
                int y = ymap.worldToScreen(ytics[i]);
                g.drawLine(left, y, right, y);
            }
        }

        // The clip is narrowed to the plot area so data outside the ranges can't paint over the
        // labels, then restored before the frame and text are drawn.
        Shape clip = g.getClip();
        g.clipRect(left, top, right - left + 1, bottom - top + 1);
        for (int i = 0; i < plots.length; i++) {
            g.setColor(getColor(plots[i], i));
            drawPlot(g, plots[i], xmap, ymap, fm);
        }
        float vline = graph.getVerticalLine();
        if (!Float.isNaN(vline)) {
            Stroke stroke = g.getStroke();
            // A dashed stroke of 4 pixels on and 4 off; the previous stroke is put back
            // afterwards.
            g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                                        new float[] { 4, 4 }, 0));
            g.setColor(Color.black);
            int x = xmap.worldToScreen(vline);
            g.drawLine(x, top, x, bottom);
            g.setStroke(stroke);
        }
        g.setClip(clip);

        if (border) {
            g.setColor(Color.black);
            // drawRect with right - left covers pixels left through right, the same area the
            // fillRect above fills with its +1.
            g.drawRect(left, top, right - left, bottom - top);
            for (int i = 0; i < ytics.length; i++) {
                int y = ymap.worldToScreen(ytics[i]);
                g.drawLine(left - 3, y, left, y);
                String s = PlotUtils.formatTic(ytics[i], ystep);
                // Right-aligns the label a margin left of the frame and shifts it by half the
                // ascent so it sits centred on the tic.
                g.drawString(s, left - MARGIN - fm.stringWidth(s), y + fm.getAscent() / 2 - 1);
            }
            int ybase = bottom + MARGIN / 2;
            for (int i = 0; i < xtics.length; i++) {
                int x = xmap.worldToScreen(xtics[i]);
                g.drawLine(x, bottom, x, bottom + 3);
                if (graph.getShowXTics()) {
                    String s = PlotUtils.formatTic(xtics[i], xstep);
                    g.drawString(s, x - fm.stringWidth(s) / 2, ybase + fm.getAscent());
                }
            }
            // The x label drops one text row when tic labels take the first row below the frame.
            if (graph.getShowXTics())
                ybase += fh;
            if (graph.getXLabel(0) != null) {
                String s = graph.getXLabel(0);
                g.drawString(s, (left + right - fm.stringWidth(s)) / 2, ybase + fm.getAscent());
            }
            if (graph.getYLabel(0) != null) {
                String s = graph.getYLabel(0);
                Graphics2D g2 = (Graphics2D)g.create();
                // A copy of the Graphics is turned a quarter turn so the label reads upward,
                // centred on the plot area's height; disposing the copy keeps the turn off g.
                g2.translate(MARGIN + fm.getAscent(), (top + bottom + fm.stringWidth(s)) / 2);
                g2.rotate(-Math.PI / 2);
                g2.drawString(s, 0, 0);
                g2.dispose();
            }
            int ytitle = MARGIN + fm.getAscent();
            if (graph.getTitle() != null)
                g.drawString(graph.getTitle(), left, ytitle);
            // Legend entries are placed leftward from the right edge while going through the plots
            // backwards, so they read in the order added. Each entry takes its title, a 16-pixel
            // slot holding a 12x3 swatch of the plot's colour, and a 2 * MARGIN gap.
            if (mLegend) {
                int x = right;
                for (int i = plots.length - 1; i >= 0; i--) {
                    if (plots[i].getTitle() == null)
                        continue;
                    x -= fm.stringWidth(plots[i].getTitle());
                    g.setColor(Color.black);
                    g.drawString(plots[i].getTitle(), x, ytitle);
                    x -= 16;
                    g.setColor(getColor(plots[i], i));
                    g.fillRect(x, ytitle - fm.getAscent() / 2 - 1, 12, 3);
                    x -= 2 * MARGIN;
                }
            }
        }
        return new Mapping[] { xmap, ymap };
    }

    private boolean hasLegend(Plot2D[] plots)
    {
        // True only when the legend is on and at least one plot has a title, since untitled plots
        // get no entry.
        if (mLegend)
            for (int i = 0; i < plots.length; i++)
                if (plots[i].getTitle() != null)
                    return true;
        return false;
    }

    private void drawPlot(Graphics2D g, Plot2D plot, Mapping xmap, Mapping ymap, FontMetrics fm)
    {
        Datum2D[] data = plot.getData();
        // Point plots read their data as Point2D; a filled polygon closes back to the first point,
        // and each point mark is a 5x5 square centred on it.
        if (plot instanceof PointPlot2D) {
            PointPlot2D pp = (PointPlot2D)plot;
            int[] xs = new int[data.length];
            int[] ys = new int[data.length];
            for (int i = 0; i < data.length; i++) {
                xs[i] = xmap.worldToScreen(((Point2D)data[i]).getX());
                ys[i] = ymap.worldToScreen(((Point2D)data[i]).getY());
            }
            if (pp.getFill())
                g.fillPolygon(xs, ys, data.length);
            if (pp.getLines())
                g.drawPolyline(xs, ys, data.length);
            if (pp.getPoints())
                for (int i = 0; i < data.length; i++)
                    g.fillRect(xs[i] - 2, ys[i] - 2, 5, 5);
        } else if (plot instanceof BoxPlot2D) {
            for (int i = 0; i < data.length; i++) {
                int x1 = xmap.worldToScreen(data[i].getMinX());
                int x2 = xmap.worldToScreen(data[i].getMaxX());
                int y1 = ymap.worldToScreen(data[i].getMinY());
                int y2 = ymap.worldToScreen(data[i].getMaxY());
                int x = Math.min(x1, x2), y = Math.min(y1, y2);
                int w = Math.abs(x2 - x1), h = Math.abs(y2 - y1);
                // A filled box is at least one pixel wide and high, so a box with equal corners
                // still shows.
                if (plot.getFill())
                    g.fillRect(x, y, Math.max(1, w), Math.max(1, h));
                else
                    g.drawRect(x, y, w, h);
            }
        } else if (plot instanceof CirclePlot2D) {
            for (int i = 0; i < data.length; i++) {
                Circle2D c = (Circle2D)data[i];
                int x = xmap.worldToScreen(c.getX());
                int y = ymap.worldToScreen(c.getY());
                // The radius is in pixels and does not scale with the axes; it is rounded and kept
                // at least 1.
                int r = Math.max(1, Math.round(c.getRadius()));
                if (plot.getFill())
                    g.fillOval(x - r, y - r, 2 * r, 2 * r);
                else
                    g.drawOval(x - r, y - r, 2 * r, 2 * r);
            }
        } else if (plot instanceof TextPlot2D) {
            for (int i = 0; i < data.length; i++) {
                TextPoint2D t = (TextPoint2D)data[i];
                // Text points with no text are skipped.
                if (t.getText() == null)
                    continue;
                int x = xmap.worldToScreen(t.getX());
                int y = ymap.worldToScreen(t.getY());
                // The text is centred on its point both across and up and down.
                g.drawString(t.getText(), x - fm.stringWidth(t.getText()) / 2, y + fm.getAscent() / 2 - 1);
            }
        }
    }
}
