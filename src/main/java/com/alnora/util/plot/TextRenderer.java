/*
 * Renders a graph as a character grid. It takes draw ranges and tics from the graph's first axes,
 * sets margins for tic labels, title and x label, and maps world values to cells with one Mapping
 * per axis. The plot area is painted first (grid dots, then the vertical line, then each plot in
 * order, later ones overwriting earlier ones). It is then copied into the full grid and framed
 * with axes and labels, and each row is right-trimmed before the legend is added.
 */
package com.alnora.util.plot;

import java.awt.Polygon;

/**
 * Draws a <code>Graph2D</code> as text: a grid of characters with the y tic
 * values on the left, the x axis and its tic values below and the title on
 * top. Each plot is drawn with its own mark character; labels of a
 * <code>TextPlot2D</code> are written as they are.
 */
public class TextRenderer
{
    /** the mark of each plot, by position in the graph */
    static final String MARKS = "*o+x#@%&=";
    private static final int TICS = 4;

    private TextRenderer()
    {
    }

    /**
     * Draws the graph in cols x rows characters (the size includes the title
     * and axes). With legend set, a line per titled plot follows, giving its
     * mark. A null graph gives an empty string.
     */
    public static String drawGraph(Graph2D graph, int cols, int rows, boolean legend)
    {
        if (graph == null)
            return "";
        // Only axis index 0 is drawn; xr and yr hold the low and high ends that both the tics and
        // the mappings use.
        float[] xr = PlotUtils.getDrawRange(graph.getXLo(0), graph.getXHi(0));
        float[] yr = PlotUtils.getDrawRange(graph.getYLo(0), graph.getYHi(0));
        float[] xtics = PlotUtils.getTics(xr[0], xr[1], TICS);
        float[] ytics = PlotUtils.getTics(yr[0], yr[1], TICS);
        float xstep = PlotUtils.getTicStep(xr[0], xr[1], TICS);
        float ystep = PlotUtils.getTicStep(yr[0], yr[1], TICS);
        Plot2D[] plots = graph.getPlots();
        if (plots == null)
            plots = new Plot2D[0];

        // Margins exist only with a border: left is the widest y tic label plus one column for the
        // bar, top is a title row, and below is the axis row plus optional tic and label rows.
        // With 4-wide y labels, a title, x tics and an x label, a 40 by 12 request leaves a 35 by
        // 8 plot area.
        boolean border = graph.getBorder();
        int left = 0, top = 0, below = 0;
        if (border) {
            for (int i = 0; i < ytics.length; i++)
                left = Math.max(left, PlotUtils.formatTic(ytics[i], ystep).length());
            left++;
            top = (graph.getTitle() != null) ? 1 : 0;
            below = 1 + (graph.getShowXTics() ? 1 : 0) + (graph.getXLabel(0) != null ? 1 : 0);
        }
        // The request is grown so the plot area is at least two cells each way.
        cols = Math.max(cols, left + 2);
        rows = Math.max(rows, top + below + 2);
        int aw = cols - left, ah = rows - top - below;
        char[][] area = new char[ah][aw];
        for (int r = 0; r < ah; r++)
            java.util.Arrays.fill(area[r], ' ');
        // The y mapping takes its screen ends reversed (ah - 1, then 0) against the x mapping,
        // since row 0 is the top line of the grid.
        Mapping xmap = new Mapping(xr[0], xr[1], 0, aw - 1);
        Mapping ymap = new Mapping(yr[0], yr[1], ah - 1, 0);

        // Grid dots go in first so the vertical line and every plot mark overwrite them.
        if (graph.getGrid()) {
            for (int i = 0; i < xtics.length; i++)
                for (int r = 0; r < ah; r++)
                    set(area, xmap.worldToScreen(xtics[i]), r, '.');
            for (int i = 0; i < ytics.length; i++)
                for (int c = 0; c < aw; c++)
                    set(area, c, ymap.worldToScreen(ytics[i]), '.');
        }
        if (!Float.isNaN(graph.getVerticalLine()))
            for (int r = 0; r < ah; r++)
                set(area, xmap.worldToScreen(graph.getVerticalLine()), r, '|');
        // Marks cycle by plot position through nine characters, so the tenth plot reuses the first
        // mark.
        for (int i = 0; i < plots.length; i++)
            drawPlot(area, plots[i], MARKS.charAt(i % MARKS.length()), xmap, ymap);

        char[][] out = new char[rows][cols];
        for (int r = 0; r < rows; r++)
            java.util.Arrays.fill(out[r], ' ');
        for (int r = 0; r < ah; r++)
            System.arraycopy(area[r], 0, out[top + r], left, aw);
        if (border) {
            if (graph.getTitle() != null)
                write(out, 0, left, graph.getTitle());
            // The bar column left - 1 is at least 0 because left was incremented; each y tic label
            // ends just before it.
            for (int r = 0; r < ah; r++)
                out[top + r][left - 1] = '|';
            for (int i = 0; i < ytics.length; i++) {
                String s = PlotUtils.formatTic(ytics[i], ystep);
                write(out, top + ymap.worldToScreen(ytics[i]), left - 1 - s.length(), s);
            }
            int axis = top + ah;
            out[axis][left - 1] = '+';
            for (int c = left; c < cols; c++)
                out[axis][c] = '-';
            // free is the first column where the next x tic label may start, one blank past the
            // previous label. A 3-character label at column 20 starts at 19 and sets free to 23,
            // so a next label starting at 22 is dropped, though its '+' stays on the axis.
            int free = 0;
            for (int i = 0; i < xtics.length; i++) {
                int c = left + xmap.worldToScreen(xtics[i]);
                out[axis][c] = '+';
                String s = PlotUtils.formatTic(xtics[i], xstep);
                // The start is pulled left so a label near the right edge still fits within cols.
                int start = Math.min(c - s.length() / 2, cols - s.length());
                if (graph.getShowXTics() && start >= free) {
                    write(out, axis + 1, start, s);
                    free = start + s.length() + 1;
                }
            }
            // A label wider than the plot area starts at its left edge, and write clips the
            // overflow.
            if (graph.getXLabel(0) != null)
                write(out, rows - 1, left + Math.max(0, (aw - graph.getXLabel(0).length()) / 2),
                      graph.getXLabel(0));
        }

        // Trailing blanks are cut from each row, so an empty row becomes a bare newline; no row is
        // dropped.
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < rows; r++) {
            int end = cols;
            while (end > 0 && out[r][end - 1] == ' ')
                end--;
            sb.append(out[r], 0, end).append('\n');
        }
        // The mark index is the plot's position, not a count of titled plots, so each line names
        // the mark that plot was drawn with.
        if (legend)
            for (int i = 0; i < plots.length; i++)
                if (plots[i].getTitle() != null)
                    sb.append("  ").append(MARKS.charAt(i % MARKS.length())).append(' ')
                        .append(plots[i].getTitle()).append('\n');
        return sb.toString();
    }

    private static void drawPlot(char[][] area, Plot2D plot, char mark, Mapping xmap, Mapping ymap)
    {
        Datum2D[] data = plot.getData();
        if (plot instanceof PointPlot2D) {
            PointPlot2D pp = (PointPlot2D)plot;
            int[] xs = new int[data.length];
            int[] ys = new int[data.length];
            for (int i = 0; i < data.length; i++) {
                xs[i] = xmap.worldToScreen(((Point2D)data[i]).getX());
                ys[i] = ymap.worldToScreen(((Point2D)data[i]).getY());
            }
            // Fill comes first so lines and marks are drawn over it; cells are tested at integer
            // coordinates by java.awt's insideness rule, so boundary cells may stay blank until a
            // line marks them.
            if (pp.getFill()) {
                Polygon poly = new Polygon(xs, ys, data.length);
                for (int r = 0; r < area.length; r++)
                    for (int c = 0; c < area[r].length; c++)
                        if (poly.contains(c, r))
                            area[r][c] = mark;
            }
            if (pp.getLines())
                for (int i = 1; i < data.length; i++)
                    line(area, xs[i - 1], ys[i - 1], xs[i], ys[i], mark);
            // Marks are also drawn when neither lines nor fill is on, so the points still show.
            if (pp.getPoints() || (!pp.getLines() && !pp.getFill()))
                for (int i = 0; i < data.length; i++)
                    set(area, xs[i], ys[i], mark);
        } else if (plot instanceof BoxPlot2D) {
            // Each datum spans its min to max corner; min and max of the screen values are taken
            // because the y mapping reverses order. Only edge cells are marked unless fill is set.
            for (int i = 0; i < data.length; i++) {
                int x1 = xmap.worldToScreen(data[i].getMinX());
                int x2 = xmap.worldToScreen(data[i].getMaxX());
                int y1 = ymap.worldToScreen(data[i].getMinY());
                int y2 = ymap.worldToScreen(data[i].getMaxY());
                for (int r = Math.min(y1, y2); r <= Math.max(y1, y2); r++)
                    for (int c = Math.min(x1, x2); c <= Math.max(x1, x2); c++)
                        if (plot.getFill() || r == y1 || r == y2 || c == x1 || c == x2)
                            set(area, c, r, mark);
            }
        } else if (plot instanceof TextPlot2D) {
            for (int i = 0; i < data.length; i++) {
                TextPoint2D t = (TextPoint2D)data[i];
                String s = (t.getText() == null) ? "" : t.getText();
                // Text starts half its length left of the point's column: "abc" at column 10 fills
                // 9 to 11; null text draws nothing.
                int c = xmap.worldToScreen(t.getX()) - s.length() / 2;
                int r = ymap.worldToScreen(t.getY());
                for (int j = 0; j < s.length(); j++)
                    set(area, c + j, r, s.charAt(j));
            }
        } else {
            // circles (and any other data) are marked at their centre
            for (int i = 0; i < data.length; i++)
                set(area, xmap.worldToScreen(data[i].getMinX()),
                    ymap.worldToScreen(data[i].getMinY()), mark);
        }
    }

    /** marks the cells of a line from (x0,y0) to (x1,y1) */
    private static void line(char[][] area, int x0, int y0, int x1, int y1, char mark)
    {
        // Steps along the longer span and rounds the other: from (0,0) to (4,2) the cells are
        // (0,0), (1,1), (2,1), (3,2), (4,2). With n 0 one cell is set without dividing.
        int n = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        for (int i = 0; i <= n; i++) {
            int x = (n == 0) ? x0 : x0 + Math.round((float)(x1 - x0) * i / n);
            int y = (n == 0) ? y0 : y0 + Math.round((float)(y1 - y0) * i / n);
            set(area, x, y, mark);
        }
    }

    /** sets a cell of the plot area; cells outside it are left alone */
    private static void set(char[][] area, int c, int r, char ch)
    {
        if (r >= 0 && r < area.length && c >= 0 && c < area[r].length)
            area[r][c] = ch;
    }

    /**
     * Each character is clipped on its own, so a label with a negative start loses only its
     * leading characters.
     */
    private static void write(char[][] out, int r, int c, String s)
    {
        for (int j = 0; j < s.length(); j++)
            if (r >= 0 && r < out.length && c + j >= 0 && c + j < out[r].length)
                out[r][c + j] = s.charAt(j);
    }
}
