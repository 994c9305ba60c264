package com.alnora.textcore.splitter;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.textcore.loader.ContentException;
import com.alnora.util.AbstractMimeHandlerTest;
import com.alnora.util.MimeHandler;
import com.alnora.util.MimeType;

import java.io.IOException;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class MBOXSplitterTest extends AbstractMimeHandlerTest {
    private MBOXSplitter splitter;

    /** Returns the splitter under test */
    public MimeHandler getMimeHandler() {
        return new MBOXSplitter();
    }

    public MBOXSplitterTest(String s) {
        super(s);
    }

    /**
     * Initialises all sub modules.
     */
    public void setUp() throws Exception {
        super.setUp();
        splitter = new MBOXSplitter();
    }

    /**
     * Performs general clean up tasks.
     */
    public void tearDown() {
        splitter = null;
        super.tearDown();
    }

    /**
     * Test the behaviour of MBOXSplitter for valid input
     */
    public void testValidInput() {
        List msgs = null;

        try {
            // Three lines start with "From ", so there are three messages. "From: ", "from " and
            // the '>' lines do not match and stay in message bodies.
            String mboxDoc = "From \"Jane Example\" Fri Mar  1 20:25:42 2002\n"
+"asdfasdfasdf\n"
+"\n"
+"From sender@mail.example Fri Mar  1 20:25:42 2002\n"
+"asdfdkdkdkdkd\n"
+"From: \n"
+"from \n"
+"\n"
+">From what I can tell.\n"
+">>>From what I can tell.\n"
+">>>>>>>>>>>>>>>>>>>>>>>>From what I can tell.\n"
+">From what I can tell.\n"
+"\n"
+"From another@mail.example Fri Mar  1 20:25:42 2002\n"
+"asdfasdf\n"
+"\n"
;
            DocumentStore ds = DocumentFactory.getDocumentStore("Transient");
            // Stored as MBOX so split can open the text through the document's URL.
            Document testDoc = ds.putDocument(mboxDoc.getBytes(), "test.mbox", MimeType.MBOX);
            msgs = splitter.split(testDoc);
        } catch (ContentException ce) {
            ce.printStackTrace();
            Assert.fail(ce.getMessage());
        } catch (IOException ioe) {
            Assert.fail(ioe.getMessage());
        }

        // Nothing precedes the first separator, so no empty message is made for it. The third
        // message is stored at end of input, giving 3 in all.
        String message = "Number of parsed messages should be 3, got instead: " + msgs.size();
        Assert.assertEquals(message, 3, msgs.size());
    }

    /**
     * A quoted "&gt;From" line loses one quoting mark; other body lines are kept whole.
     */
    public void testFromUnquoting() throws Exception {
        DocumentStore ds = DocumentFactory.getDocumentStore("Transient");
        Document testDoc = ds.putDocument("From a Fri Mar  1 20:25:42 2002\n>From x\n>>From w\nyFrom z\n".getBytes(),
                                          "quoted.mbox", MimeType.MBOX);
        List msgs = splitter.split(testDoc);
        Assert.assertEquals(1, msgs.size());
        Assert.assertEquals("From x\n>From w\nyFrom z\n", new String(ds.getDocument((Document) msgs.get(0))));
    }

    /**
     * Returns the JUnit test Suite containing all the test cases for this class.
     *
     * @return the JUnit test Suite containing all the test cases for this class
     */
    public static Test suite() {
        return new TestSuite(MBOXSplitterTest.class);
    }

    /**
     * Runs the standalone test case
     *
     * @param args Commandline arguments, not used.
     */
    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
