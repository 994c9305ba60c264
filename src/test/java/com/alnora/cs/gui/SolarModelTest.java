/*
 * Builds a SolarModel from a GUIModel with two categories that have no rated documents, runs ten
 * layout iterations, and expects both objects to keep finite coordinates and zero mass.
 */
package com.alnora.cs.gui;

import junit.framework.TestCase;

/**
 * The layout of a taxonomy whose categories have no rated documents yet.
 */
public class SolarModelTest extends TestCase
{
    public SolarModelTest(String name)
    {
        super(name);
    }

    public void testCategoriesWithoutDocumentsStayFinite()
    {
        GUIModel gui = new GUIModel();
        gui.addCategory("car");
        gui.addCategory("cards");
        SolarModel solar = new SolarModel();
        solar.setModel(gui.getModel());
        // Ten steps rather than one, so a value that turns NaN or infinite only after repeated
        // updates is still caught.
        for (int i = 0; i < 10; i++) {
            solar.iterate();
        }
        SolarObject2D[] objs = solar.getObjects();
        assertEquals(2, objs.length);
        for (int i = 0; i < objs.length; i++) {
            assertFalse(objs[i].toString(), Double.isNaN(objs[i].mX) || Double.isInfinite(objs[i].mX));
            assertFalse(objs[i].toString(), Double.isNaN(objs[i].mY) || Double.isInfinite(objs[i].mY));
            assertEquals(0.0, objs[i].mMass, 0.0);
        }
    }
}
