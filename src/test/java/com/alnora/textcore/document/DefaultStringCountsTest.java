package com.alnora.textcore.document;

import com.alnora.util.StrengthMap;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests the DefaultStringCounts class.
 * 
 * 
 * @see DefaultStringCounts
 */
public class DefaultStringCountsTest extends AbstractStringCountsTest {
    
    /** Creates a test case with the given name. */
    public DefaultStringCountsTest(String name) {
        // Test methods are inherited from AbstractStringCountsTest.
        super(name);
    }
    
    /**
     * Returns a new, empty map on every call, so each test starts with no counts.
     */
    public StrengthMap getStrengthMap() {
        return new DefaultStringCounts();
    }
    
    public static Test suite() { 
        return new TestSuite(DefaultStringCountsTest.class);
    }
    
    public static void main(String[] argv) {
        TestRunner.run(suite());
    }
}
