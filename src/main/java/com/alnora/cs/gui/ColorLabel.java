/*
 * Paints a horizontal colour legend for the strength highlighting, split where the browser's
 * threshold falls. paint reads the browser's highlight flags and its four-slot palette on every
 * call: two negative colours, then two positive. So changing the threshold or a flag and calling
 * updateUI on the label is enough to redraw it. Bands come first, then tick marks at the split, a
 * border and "-" and "+" end markers, and last the ordinary label painting.
 */
package com.alnora.cs.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JLabel;

class ColorLabel extends JLabel {
    private final DocumentMapBrowser docMapBrowser;

    ColorLabel(DocumentMapBrowser docMapBrowser, String text) {
        super(text);
        this.docMapBrowser = docMapBrowser;
        setForeground(Color.BLACK);
    }

    public void paint(Graphics g) {
        Dimension sz = getSize();
        int width = (int) sz.getWidth();
        int height = (int) sz.getHeight();
        Color colors[] = docMapBrowser.mBGHiLite ?
            docMapBrowser.getBGColors() :
            docMapBrowser.getFGColors();
        // The split point in pixels. With width 300 and threshold 0.5, center is 150, and
        // strengths below the threshold are shown left of it.
        int center = (int)(width * docMapBrowser.getThreshold());
        if (g instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D)g;
            Paint prevPaint = g2d.getPaint();

            // Each side is cut into three equal parts: the first colour solid, a gradient from the
            // first colour to the second, then the second colour solid.
            final int NUM_DIVISIONS = 3;
            int startX = 0;
            // Left-side bands are drawn only with negative highlighting on. For a 150-pixel left
            // side their parts end at x 50, 100 and 150.
            if (docMapBrowser.mNegativeHiLite) {
                for (int i = 0; i < NUM_DIVISIONS; i++) {
                    int endX = center * (i + 1) / NUM_DIVISIONS;
                    GradientPaint gradp;
                    if (i % 2 == 0) {
                        gradp =
                            new GradientPaint(startX,0.0f,colors[i / 2],
                                              endX,0.0f,colors[i / 2]);
                    } else {
                        gradp =
                            new GradientPaint(startX,0.0f,colors[i / 2],
                                              endX,0.0f,colors[i / 2 + 1]);
                    }
                    g2d.setPaint(gradp);
                    g.fillRect(startX,0,endX,height);
                    startX = endX;
                }
            }
            startX = center;
            for (int i = 0; i < NUM_DIVISIONS; i++) {
                // Same three parts for the right side, indexed past the NUM_QUANT_COLORS negative
                // slots. With width 300 and center 150 they end at 200, 250 and 300.
                int endX = center + (width - center) * (i + 1) / NUM_DIVISIONS;
                GradientPaint gradp;
                int nCol = DocumentMapBrowser.NUM_QUANT_COLORS;
                if (i % 2 == 0) {
                    gradp =
                        new GradientPaint(startX,0.0f,colors[nCol + i / 2],
                                          endX,0.0f,colors[nCol + i / 2]);
                } else {
                    gradp =
                        new GradientPaint(startX,0.0f,colors[nCol + i / 2],
                                          endX,0.0f,colors[nCol + i / 2 + 1]);
                }
                g2d.setPaint(gradp);
                g.fillRect(startX,0,endX,height);
                startX = endX;
            }
            // Restores the earlier paint so the lines, text and label painting below are not drawn
            // with the last gradient.
            g2d.setPaint(prevPaint);
        } else {
            // Without Graphics2D there are no gradients. The strip is cut into colorlength equal
            // solid bands, and the threshold position is not used.
            int colorlength = colors.length;
            if (docMapBrowser.mNegativeHiLite) {
                for (int i=0; i<DocumentMapBrowser.NUM_QUANT_COLORS; i++) {
                    g.setColor(colors[i]);
                    g.fillRect(i*width/colorlength,0,
                               (i+1)*width/colorlength,height);
                }
            }
            for (int i=DocumentMapBrowser.NUM_QUANT_COLORS; i<4; i++) {
                g.setColor(colors[i]);
                g.fillRect(i*width/colorlength,0,
                           (i+1)*width/colorlength,height);
            }
        }
        // Text colour follows the palette in use: black with the background palette, white with
        // the foreground one.
        if (docMapBrowser.mBGHiLite) {
            setForeground(Color.BLACK);
        } else {
            setForeground(Color.WHITE);
        }
        g.drawLine(center, 0, center, 4);
        g.drawLine(center, height, center, height-4);
        g.drawRect(0,0,width-1,height-1);
        FontMetrics fm = g.getFontMetrics();
        // The baseline that centres the glyphs vertically: height 20, ascent 12 and descent 3 give
        // y = 14.
        int y = (height + fm.getAscent() - fm.getDescent()) / 2;
        g.drawString("-", 3, y);
        g.drawString("+", width-3-fm.stringWidth("+"), y);
        super.paint(g);
    }
}
