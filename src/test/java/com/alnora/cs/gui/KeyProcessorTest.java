/*
 * Stores the space key's key text as the next-category shortcut in the public preferences, builds
 * a KeyProcessor and expects that stored text to be unchanged afterwards. The finally block
 * removes the property so later tests see no stored shortcut.
 */
package com.alnora.cs.gui;

import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;

import junit.framework.TestCase;

/**
 * Shortcuts stored by the preference page, which stores each captured key as its key text.
 */
public class KeyProcessorTest extends TestCase
{
    public KeyProcessorTest(String name)
    {
        super(name);
    }

    public void testCapturedKeyTextIsKept() throws Exception
    {
        String prop = "com.alnora.cs.gui.KeyNextCategory";
        PropertiesPlus prefs = PropertyFactory.getPublic();
        // getKeyText can differ by locale, so the stored value is computed rather than written
        // out.
        String space = KeyEvent.getKeyText(KeyEvent.VK_SPACE);
        prefs.setProperty(prop, space);
        try {
            JFrame frame = new JFrame();
            new KeyProcessor(new GUIActions(frame), new DNDDocumentTable(-1));
            assertEquals(space, prefs.getProperty(prop));
            frame.dispose();
        } finally {
            prefs.remove(prop);
        }
    }
}
