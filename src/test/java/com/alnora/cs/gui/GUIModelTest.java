/*
 * Saves a GUIModel holding one category to a file whose name contains a plus sign, and expects a
 * file under exactly that name, not one with the plus turned into a space as URL form decoding
 * would do.
 */
package com.alnora.cs.gui;

import com.alnora.util.MimeType;

import java.io.File;

import junit.framework.TestCase;

/**
 * Saving the ratings of a GUIModel to a file chosen by name.
 */
public class GUIModelTest extends TestCase
{
    public GUIModelTest(String name)
    {
        super(name);
    }

    public void testSaveRatingsToNameWithPlus() throws Exception
    {
        File dir = new File(System.getProperty("user.home"), "guiModel");
        dir.mkdirs();
        File target = new File(dir, "cars+cards.rats");
        File spaced = new File(dir, "cars cards.rats");
        target.delete();
        spaced.delete();
        GUIModel gui = new GUIModel();
        gui.addCategory("car");
        assertTrue(gui.saveRatings(target.toURI().toURL(), MimeType.RATINGS));
        assertTrue(target.isFile());
        assertFalse(spaced.exists());
    }
}
