/*
 * Runs the shared mime-handler tests against the handler from PDFViewer.getInstance. It also
 * checks that PDF registration follows whether native access is available, so the test can pass on
 * machines without Acrobat.
 */
package com.alnora.textcore.viewer;

import com.alnora.util.AbstractMimeHandlerTest;
import com.alnora.util.MimeHandler;
import com.alnora.util.MimeType;

import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PDFViewerTest extends AbstractMimeHandlerTest
{
    public MimeHandler getMimeHandler()
    {
        return PDFViewer.getInstance();
    }
    
    public PDFViewerTest(String name)
    {
        super(name);
    }
    
    public void testGetMimeTypes()
    {
        boolean pdfFound = false;
        // Every reported type is scanned, so the check does not depend on where PDF appears in the
        // list.
        for (Iterator i = mMimeHandler.getMimeTypes();
             i.hasNext();)
        {
            if (MimeType.PDF.equals(i.next()))
            {
                pdfFound = true;
            }
        }
        // PDF is listed exactly when Acrobat can be reached.
        NativeAccess access = ((PDFViewer) mMimeHandler).nativeAccess;
        // The nativeAccess field is package-private, and this test can read it because it is in
        // the same package.
        assertEquals(access != null && access.isActive(), pdfFound);
    }

    /**
     * The body is empty, so this test checks nothing.
     */
    public void testCanHandle()
    {
    }

    public static Test suite() {
        return new TestSuite(PDFViewerTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

}
