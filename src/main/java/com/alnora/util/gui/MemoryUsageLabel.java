/*
 * Shows heap usage as a label whose background is filled from the bottom up in proportion to the
 * used fraction, with a tooltip giving max and used megabytes. The constructor registers a
 * listener with the shared MemoryMonitor. Each memoryUpdate stores the fraction in mFraction and
 * queues a tooltip refresh and updateUI on the Swing event thread. paint reads mFraction to size
 * the fill, and clicking the label calls Runtime.gc.
 */
package com.alnora.util.gui;

import com.alnora.util.MemoryMonitor;
import com.alnora.util.MemoryMonitor.MemoryListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class MemoryUsageLabel
    extends JLabel
{
    /**
     * Used fraction of memory, from 0 to 1, written by the monitor callback and read by paint; it
     * starts at 0.7 until the first update arrives.
     */
    float mFraction = 0.7f;
    
    public MemoryUsageLabel()
    {
        this("  ");
    }
    
    public MemoryUsageLabel(String txt)
    {
        super(txt);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt)
            {
                Runtime.getRuntime().gc();
            }
        });
        MemoryMonitor.getInstance().addMemoryListener(new MemoryListener() {
            public void lowMemory(long max, long used, float fraction)
            {
            }
            public void memoryUpdate(final long max, final long used, float fraction)
            {
                // The fraction is stored before the tooltip work is queued, so the repaint that
                // follows updateUI already sees the new value.
                mFraction = fraction;
                SwingUtilities.invokeLater(new Runnable() {
                    public synchronized void run()
                    {
                        // Bytes are shown in megabytes, so 2097152 shows as "2.0 MB".
                        setToolTipText("Memory: max " + FORMATER.format(max / (1024f * 1024)) + ", used " + FORMATER.format(used / (1024f * 1024)));
                        updateUI();
                    }
                });
            }
        });
    }
    
    public void paint(Graphics g)
    {
        Dimension size = getSize();
        float w = size.width;
        float h = size.height;
        if (g instanceof Graphics2D) {
            ((Graphics2D)g).setPaint(new GradientPaint(0f, 0f, Color.RED, 0f, h, Color.GREEN));
        } else {
            g.setColor(Color.BLUE);
        }
        // Fills the lower mFraction of the height: with h = 10 and mFraction = 0.5, the rectangle
        // starts at y = 5 and is 5 pixels tall.
        g.fillRect(0, (int)(h * (1f - mFraction)), (int)w, (int)(h * mFraction));
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, (int)w - 1, (int)h - 1);
        // The label's own painting runs last, so its text is drawn on top of the fill and border.
        super.paint(g);
    }
    
    final static NumberFormat FORMATER = new DecimalFormat("0.0 MB");
}
