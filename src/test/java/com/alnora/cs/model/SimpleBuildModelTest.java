/*
 * Exercises a build model created by name through ModelFactory, with no training. Adding
 * categories moves it from INVALID to VALID_TAXONOMY, and a duplicate name is rejected without
 * changing the state. A document rated positive follows its category through a rename, and
 * deleting every category returns the model to INVALID. A listener records each state code it
 * receives so the test can check the intermediate altering states, and setUp and tearDown create
 * and delete the small text file that gets rated.
 */
package com.alnora.cs.model;

import com.alnora.textcore.document.Document;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * Category and rating changes of a simple build model; nothing here trains, so no classifier
 * class is loaded.
 */
public class SimpleBuildModelTest extends TestCase
{

    /**
     * Temporary document file, written fresh by setUp for each test.
     */
    private File mFile = null;

    public SimpleBuildModelTest(String name)
    {
        super(name);
    }

    public void setUp() throws Exception
    {
        mFile = File.createTempFile("SimpleBuildModelTest", ".txt");
        FileWriter w = new FileWriter(mFile);
        w.write("apple pear plum\n");
        w.close();
    }

    public void tearDown()
    {
        mFile.delete();
    }

    public void testCategoriesAndRatings() throws Exception
    {
        BuildModel model = ModelFactory.createBuildModel("Simple Model");
        final List states = new ArrayList();
        model.addStateListener(new StateListener() {
                public void stateChanged(StateEvent e) {
                    states.add(new Integer(e.getState()));
                }
            });
        assertEquals(State.INVALID, model.getState().getState());

        model.addCategory("fruit");
        model.addCategory("tools");
        assertEquals(State.VALID_TAXONOMY, model.getState().getState());
        try {
            model.addCategory("fruit");
            fail("added a category twice");
        } catch (IllegalArgumentException e) {
            assertEquals(State.VALID_TAXONOMY, model.getState().getState());
        }

        Document doc = DocumentUtils.createDocument(mFile.toURI().toURL());
        // The document is rated negative first and then positive for fruit; the test expects it to
        // count as a fruit positive and not under tools.
        model.setNegative(doc);
        model.setPositive(doc, "fruit");
        assertEquals(1, model.getPositiveDocuments("fruit").size());
        assertEquals(0, model.getPositiveDocuments("tools").size());

        // the rating follows the renamed category
        model.renameCategory("fruit", "produce");
        // The expected list is produce before tools, so the renamed category must keep its place
        // ahead of tools.
        assertEquals(Arrays.asList(new String[] { "produce", "tools" }),
                     new ArrayList(model.getCategoryNames()));
        assertTrue(model.getPositiveDocuments("produce").contains(doc));

        model.deleteCategory("produce");
        model.deleteCategory("tools");
        assertEquals(State.INVALID, model.getState().getState());
        assertTrue(model.getCategoryNames().isEmpty());
        // each change passes through its altering state (8 categories, 9 ratings)
        assertTrue(states.contains(new Integer(8)));
        assertTrue(states.contains(new Integer(9)));
    }

    public void testStateCodes()
    {
        try {
            // CALIBRATED + 1 is expected to be a code with no name, so the constructor must throw
            // IllegalArgumentException.
            new DefaultState(State.CALIBRATED + 1);
            fail("accepted a state with no name");
        } catch (IllegalArgumentException e) {
            // expected
        }
    }
}
