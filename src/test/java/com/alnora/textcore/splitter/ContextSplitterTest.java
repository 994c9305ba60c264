/*
 * Runs the generic mime-handler tests against a ContextSplitter built from properties or defaults,
 * and checks that an invalid context is rejected.
 */
package com.alnora.textcore.splitter;

import com.alnora.util.AbstractMimeHandlerTest;
import com.alnora.util.MimeHandler;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** TestCase for ContextSplitter. */
public class ContextSplitterTest extends AbstractMimeHandlerTest {

    public MimeHandler getMimeHandler() {
        return new ContextSplitter();
    }

    public ContextSplitterTest(String name) {
        super(name);
    }

    /** Splitter constructor with invalid params */
    public void testFaultyContext() {
        // ContextSplitter(null) builds its MimeType first, then reaches the two-argument
        // constructor. That constructor checks the context before the mime type, so null and empty
        // contexts both throw IllegalArgumentException.
        try {
            MimeHandler faultyHandler = new ContextSplitter(null);
            Assert.fail("Booboo in ContextSplitter");
        } catch (IllegalArgumentException e) {
        }
        try {
            MimeHandler faultyHandler = new ContextSplitter("");
            Assert.fail("Booboo in ContextSplitter");
        } catch (IllegalArgumentException e) {
        }
    }

    public static Test suite() {
        return new TestSuite(ContextSplitterTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
