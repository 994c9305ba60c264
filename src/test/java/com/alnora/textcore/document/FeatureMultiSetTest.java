/*
 * Checks that a FeatureMultiSet with two slots keeps a separate strength for each key and reports
 * their sum as its total. It also checks that its loop visits the slots in index order and refuses
 * strength() once next() has returned false.
 */
package com.alnora.textcore.document;

import com.alnora.util.MutableString;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class FeatureMultiSetTest extends TestCase {

    public FeatureMultiSetTest(String name) {
        super(name);
    }

    /**
     * Each feature keeps its own strength, and the total is their sum.
     */
    public void testStrengths() {
        // Two slots, each filled by index; the total is 2 + 3 = 5.
        FeatureMultiSet set = new FeatureMultiSet(2);
        set.setKey(0, new MutableString("a"));
        set.setStrength(0, 2);
        set.setKey(1, new MutableString("b"));
        set.setStrength(1, 3);
        assertEquals(5f, set.getTotalStrength(), 0f);
        FeatureLoop l = set.loop();
        assertTrue(l.next());
        assertEquals(2f, l.strength(), 0f);
        assertTrue(l.next());
        assertEquals(3f, l.strength(), 0f);
        assertFalse(l.next());
        // After next() has returned false there is no current feature, so strength() must throw
        // LoopException.
        try {
            l.strength();
            fail();
        } catch (FeatureLoop.LoopException e) {
        }
    }

    public static Test suite() {
        return new TestSuite(FeatureMultiSetTest.class);
    }
}
