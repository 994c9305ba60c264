/*
 * Runs the inherited engine tests against the SplitterEngine singleton, which registers its
 * splitters on its first getInstance call. Its own tests check that PDF is among the engine's
 * types.
 */
package com.alnora.textcore.splitter;

import com.alnora.util.AbstractMimeHandlerEngine;
import com.alnora.util.AbstractMimeHandlerEngineTest;
import com.alnora.util.MimeType;

import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SplitterEngineTest extends AbstractMimeHandlerEngineTest {

    public AbstractMimeHandlerEngine getMimeHandlerEngine(){
        return SplitterEngine.getInstance();
    }

     public SplitterEngineTest(String s) {
        super(s);
     }

     public void testGetMimeTypes() {

        boolean hasPdf = false;
        boolean hasHtml = false;

        // Scans every mime type the engine reports and records whether PDF and HTML appear.
        Iterator itr = mMimeHandlerEngine.getMimeTypes();
        while (itr.hasNext()) {
            Object curr = itr.next();
            if (MimeType.PDF.equals(curr)) {
                hasPdf = true;
            }
            if (MimeType.HTML.equals(curr)) {
                hasHtml = true;
            }
        }

        // Only the PDF flag is asserted. PDF is present because getInstance registers a
        // PDFSplitter, whose constructor registers MimeType.PDF.
        Assert.assertTrue(hasPdf);
    }

     public void testCanHandle() {
         // Holds for the same reason as the mime-type check, since the PDF splitter is always
         // registered.
         Assert.assertTrue(mMimeHandlerEngine.canHandle(MimeType.PDF));
     }

    public static Test suite() {
        return new TestSuite(SplitterEngineTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }
}
