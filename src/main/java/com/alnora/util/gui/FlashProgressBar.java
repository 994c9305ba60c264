/*
 * Shows a percentage when the range is known, and when setProgress gets equal min and max it
 * starts a repeating timer that bounces mCount between 0 and STEPS and repaints, while paint XORs
 * a fifth-width block whose position follows mCount. The timer stops itself on its first tick
 * after mUnknown is cleared.
 */
package com.alnora.util.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;
import javax.swing.Timer;

public class FlashProgressBar extends JProgressBar
{
    private static final int DIVISIONS = 5;
    private static final int STEPS = 4*DIVISIONS;
    private static final int DELAY = 100;
    boolean mUnknown = false;
    int mCount = 0;
    int mIncrement = 1;
    
    public FlashProgressBar()
    {
	mUnknownProgressTimer.setRepeats(true);
        setString("");
        setStringPainted(true);
    }

    Timer mUnknownProgressTimer = new Timer(DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (!mUnknown) {
                    mUnknownProgressTimer.stop();
                }
                if (mCount >= STEPS) {
                    mIncrement = -1;
                }
                if (mCount <= 0) {
                    mIncrement = 1;
                }
                mCount += mIncrement;
                updateUI();
            }
        });

    public void paint(Graphics g)
    {
	super.paint(g);
	if (mUnknown) {
	    Dimension size = getSize();
	    int w = (int)size.getWidth();
	    int h = (int)size.getHeight();
            int dw = w/DIVISIONS;
            // Maps mCount 0..STEPS from just off the left edge to the right edge; e.g. w=100,
            // dw=20 gives x = 6*mCount - 20, so -20 at 0 and 100 at 20.
            int x = mCount*(w + dw)/STEPS - dw;
            g.setXORMode(getBackground());
            g.setClip(2,2,w-3,h-3);
            g.fillRect(x, 0, dw, h);
	}
    }

    public void setProgress(int min, int max, int progr, String text)
    {
        if (max != min) {
            mUnknown = false;
            // Integer percentage, e.g. min 0, max 50, progr 10 gives 20.
            setValue((100*(progr - min)/(max - min)));
        } else {
            mCount = 0;
            mIncrement = 1;
            mUnknown = true;
            setValue(0);
            mUnknownProgressTimer.start();
        }
        setString(text);
    }
}
