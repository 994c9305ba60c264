package com.alnora.util.gui;

import com.alnora.util.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The log window shows the Logger's messages at or above its level (needs
 * a display).
 */
public class SwingLoggerTest extends TestCase
{
    public SwingLoggerTest(String name)
    {
        super(name);
    }

    public void testShowsMessagesAtLevel() throws Exception
    {
        SwingLogger log = new SwingLogger(new JFrame(), Logger.WARNING);
        Logger.log(Logger.INFO, "just some news");
        Logger.warning("disk nearly full");
        // the text is appended on the event thread
        SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                }
            });
        String text = log.mText.getText();
        assertTrue(text, text.indexOf("disk nearly full") >= 0);
        assertTrue(text, text.indexOf("just some news") < 0);
        log.dispose();
    }
}
