package com.alnora.util.plot;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes graphs to image files, drawn by a <code>GraphicsRenderer</code>.
 */
public class ImageWriter
{
    /** image format code for PNG files */
    public static final int PNG = 1;

    private final GraphicsRenderer mRenderer;

    public ImageWriter(GraphicsRenderer renderer)
    {
        mRenderer = renderer;
    }

    /**
     * Draws the graph on an image of width x height pixels and writes it to
     * the file in the given format (PNG). A null graph gives an empty image.
     * The options argument is not used (callers pass null).
     * @throws IOException if the format is unknown or the file can't be written
     */
    public void toImage(int format, String path, Graph2D graph, int width, int height,
                        Object options) throws IOException
    {
        if (format != PNG)
            throw new IOException("Unknown image format " + format);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            mRenderer.draw(g, graph, width, height);
        } finally {
            g.dispose();
        }
        if (!ImageIO.write(image, "png", new File(path)))
            throw new IOException("No PNG writer");
    }
}
