/*
 * Runs the shared mime-handler tests against a new TextViewer. It also checks that both types
 * registered in the TextViewer constructor are reported and accepted.
 */
package com.alnora.textcore.viewer;

import com.alnora.util.AbstractMimeHandlerTest;
import com.alnora.util.MimeHandler;
import com.alnora.util.MimeType;

import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TextViewerTest extends AbstractMimeHandlerTest
{
    public MimeHandler getMimeHandler()
    {
        // A fresh viewer is built on each call, so no state is shared with other tests.
        return new TextViewer();
    }
    
    public TextViewerTest(String name)
    {
        super(name);
    }
    
    public void testGetMimeTypes()
    {
        boolean anyFound = false;
        // The loop only looks for ANY, and the result is asserted after the whole list has been
        // scanned.
        for (Iterator i = mMimeHandler.getMimeTypes();
             i.hasNext();)
        {
            if (MimeType.ANY.equals(i.next()))
            {
                anyFound = true;
            }
        }
        Assert.assertTrue(anyFound);
    }

    public void testCanHandle()
    {
        // Both types that the constructor registers must be accepted.
        Assert.assertTrue(mMimeHandler.canHandle(MimeType.PLAINTEXT));
        Assert.assertTrue(mMimeHandler.canHandle(MimeType.ANY));
    }

    public static Test suite() {
        return new TestSuite(TextViewerTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

}
