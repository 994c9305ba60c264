/*
 * Runs the shared FIFO tests from AbstractFIFOTest against ImmediateFIFO; getFIFO returns a new
 * instance on each call.
 */
package com.alnora.util.xml;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Unit tests for ImmediateFIFO class.
 *
 */
public class ImmediateFIFOTest extends AbstractFIFOTest {

    public ImmediateFIFOTest (String name) {
        super(name);
    }

    FIFO getFIFO() {
        return new ImmediateFIFO();
    }

    public static Test suite() {
        return new TestSuite(ImmediateFIFOTest.class);
    }

    /**
     * Runs this suite with the JUnit text runner.
     */
    public static void main(String[] args) {
        TestRunner.run (suite());
    }
}
