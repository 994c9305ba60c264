package com.alnora.util.plot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Draws a small graph of two plots as a PNG and as text.
 */
public class Graph2DTest extends TestCase
{
    public Graph2DTest(String name)
    {
        super(name);
    }

    public static Test suite()
    {
        return new TestSuite(Graph2DTest.class);
    }

    /** plot 1 marks (0,0), (1,2), (2,4); plot 2 is a line at y = 1 */
    private static Graph2D makeGraph()
    {
        PointPlot2D a = new PointPlot2D();
        a.setData(new Point2D[] { new Point2D(0, 0), new Point2D(1, 2), new Point2D(2, 4) });
        a.setPoints(true);
        a.setLines(false);
        a.setTitle("A");
        PointPlot2D b = new PointPlot2D();
        b.setData(new Point2D[] { new Point2D(0, 1), new Point2D(2, 1) });
        b.setTitle("B");
        Graph2D graph = new Graph2D();
        graph.addPlot(a);
        graph.addPlot(b);
        return graph;
    }

    /** The axes take the data extent and the marks land where the mapping puts them. */
    public void testImage() throws Exception
    {
        Graph2D graph = makeGraph();
        assertEquals(0f, graph.getXLo(0), 0f);
        assertEquals(2f, graph.getXHi(0), 0f);
        assertEquals(4f, graph.getYHi(0), 0f);

        File file = File.createTempFile("graph", ".png");
        file.deleteOnExit();
        GraphicsRenderer renderer = new GraphicsRenderer();
        new ImageWriter(renderer).toImage(ImageWriter.PNG, file.getPath(), graph, 200, 150, null);
        BufferedImage image = ImageIO.read(file);
        assertEquals(200, image.getWidth());

        Graphics2D g = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB).createGraphics();
        Mapping[] map = renderer.draw(g, graph, 200, 150);
        int x = map[0].worldToScreen(1);
        int y = map[1].worldToScreen(2);
        assertEquals(1f, map[0].screenToWorld(x), 0.05f);
        // plot 1 takes palette index 1 (red), the y = 1 line index 2 (blue)
        assertEquals(Color.red.getRGB(), image.getRGB(x, y));
        assertEquals(Color.blue.getRGB(), image.getRGB(x, map[1].worldToScreen(1)));
        assertEquals(Color.white.getRGB(), image.getRGB(x, map[1].worldToScreen(3)));

        // a null graph still gives an image
        new ImageWriter(renderer).toImage(ImageWriter.PNG, file.getPath(), null, 20, 10, null);
        assertEquals(10, ImageIO.read(file).getHeight());
    }

    public void testText()
    {
        String text = TextRenderer.drawGraph(makeGraph(), 40, 12, true);
        String[] lines = text.split("\n");
        // 10 rows of plot area, the x axis, its tic values and a legend line per plot
        assertEquals(14, lines.length);
        // y tics 0..4 take one column plus the axis, so the area is 38 wide: (2,4) is at the top
        // right and (1,2) half way, in row 5 of 0..9
        assertEquals("4|", lines[0].substring(0, 2));
        assertEquals(39, lines[0].indexOf('*'));
        assertEquals(2 + 19, lines[5].indexOf('*'));
        assertEquals(' ', lines[5].charAt(1 + 2));
        assertTrue(lines[7].indexOf("oooo") > 0);
        assertTrue(lines[11].trim().startsWith("0.0"));
        assertTrue(lines[11].trim().endsWith("2.0"));
        assertEquals("  * A", lines[12]);
        assertEquals("", TextRenderer.drawGraph(null, 40, 12, false));
    }

    /** The upper left hull of a ROC curve drops the points under it. */
    public void testULConvexHull()
    {
        Point2D[] curve = {
            new Point2D(0, 0), new Point2D(0, 0.5f), new Point2D(0.25f, 0.5f),
            new Point2D(0.5f, 0.9f), new Point2D(0.75f, 0.9f), new Point2D(1, 1)
        };
        Point2D[] hull = PlotUtils.createULConvexHull(curve);
        assertEquals(4, hull.length);
        assertSame(curve[1], hull[1]);
        assertSame(curve[3], hull[2]);
        assertSame(curve[5], hull[3]);
    }
}
