/*
 * Runs the shared engine tests against the ViewerEngine instance. It also checks that the viewers
 * the engine registers make MimeType.HTML visible through both getMimeTypes and canHandle.
 */
package com.alnora.textcore.viewer;

import com.alnora.util.AbstractMimeHandlerEngine;
import com.alnora.util.AbstractMimeHandlerEngineTest;
import com.alnora.util.MimeType;

import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ViewerEngineTest extends AbstractMimeHandlerEngineTest
{
    public AbstractMimeHandlerEngine getMimeHandlerEngine()
    {
        // getInstance builds the engine only once per JVM. The null title and image reach
        // HTMLViewer only if this call is the first one.
        return ViewerEngine.getInstance(null, null);
    }

    public ViewerEngineTest(String name)
    {
        super(name);
    }
    
    public void testGetMimeTypes()
    {
        boolean pdfFound = false;
        boolean htmlFound = false;
        for (Iterator i = mMimeHandlerEngine.getMimeTypes();
             i.hasNext();)
        {
            // Each element is read once into a local and then compared against two types, because
            // calling next again would skip an element.
            Object next = i.next();
            if (MimeType.PDF.equals(next))
            {
                pdfFound = true;
            }
            if (MimeType.HTML.equals(next))
            {
                htmlFound = true;
            }
        }
        // The test passes only if some registered viewer reports MimeType.HTML.
        Assert.assertTrue(htmlFound);
    }

    public void testCanHandle()
    {
        Assert.assertTrue(mMimeHandlerEngine.canHandle(MimeType.HTML));
    }

    public static Test suite() {
        return new TestSuite(ViewerEngineTest.class);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

}
