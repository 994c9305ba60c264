package com.alnora.textcore.rating;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests reading and writing ratings in a zip format.
 */
public class ZippedRatingsFormatTest extends AbstractRatingsFormatTest {

    public ZippedRatingsFormatTest(String name) {
        super(name);
    }

    // implementation of superclass contract

    public RatingsReader getRatingsReader() throws Exception {
        // The reader and writer must form the zip pair, so the round-trip tests inherited from the
        // superclass exercise this format.
        return new ZippedRatingsReader();
    }

    public RatingsWriter getRatingsWriter() {
        return new ZippedRatingsWriter();
    }

    /**
     * Returns a test suite for the class ZippedRatingsFormatTest
     * 
     * @return Test
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(ZippedRatingsFormatTest.class);
        return suite;
    }

    /**
     * Call this method from the command line to run this class's test suite
     * 
     * @param args
     *            Ignored
     */
    public static void main(String[] args) {
        TestRunner.run(ZippedRatingsFormatTest.suite());
    }
}
