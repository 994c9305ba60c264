package com.alnora.textcore.splitter;

import com.alnora.util.MimeHandler;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** TestCase for DerwentSplitter. */
public class DerwentSplitterTest extends ContextSplitterTest {

    /**
     * Every ContextSplitterTest case, including the constructor checks, runs again with this
     * subclass as the handler.
     */
    public MimeHandler getMimeHandler() {
        return new DerwentSplitter();
    }

    public DerwentSplitterTest(String name) {
        super(name);
    }

    public static Test suite() {
        return new TestSuite(DerwentSplitterTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
