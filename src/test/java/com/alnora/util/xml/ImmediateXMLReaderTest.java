/*
 * Runs the shared XML reader tests from AbstractXMLReaderTest against an ImmediateFIFO filled by
 * IteratorReader from a string.
 */
package com.alnora.util.xml;

import java.io.StringReader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ImmediateXMLReaderTest extends AbstractXMLReaderTest {

    public ImmediateXMLReaderTest (String name) {
        super(name);
    }

    /**
     * The IteratorReader constructor parses the whole string before returning, so the FIFO already
     * holds all its tokens and sits before the first one.
     */
    XMLIterator getXMLIterator(String xmlString) throws Exception {
        StringReader sr = new StringReader(xmlString);
        ImmediateFIFO fifo = new ImmediateFIFO();
        new IteratorReader(fifo, sr);
        return fifo;
    }

    public static Test suite() {
        return new TestSuite(ImmediateXMLReaderTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run (suite());
    }
}
