/*
 * Runs the inherited AbstractMimeHandlerTest checks against a fresh PDFSplitter. It adds no tests
 * of its own, and main runs the suite with the text runner.
 */
package com.alnora.textcore.splitter;

import com.alnora.util.AbstractMimeHandlerTest;
import com.alnora.util.MimeHandler;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** TestCase for PDFSplitter. */
public class PDFSplitterTest extends AbstractMimeHandlerTest {

    public MimeHandler getMimeHandler() {
        return new PDFSplitter();
    }

    public PDFSplitterTest(String name) {
        super(name);
    }

    public static Test suite() {
        return new TestSuite(PDFSplitterTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
