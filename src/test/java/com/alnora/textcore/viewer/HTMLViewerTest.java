/*
 * Checks that the HTML viewer singleton lists the HTML MIME type and accepts it, through the
 * mMimeHandler field of the inherited AbstractMimeHandlerTest. The test sits in the viewer package
 * because HTMLViewer is package-private.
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

public class HTMLViewerTest extends AbstractMimeHandlerTest {

    public MimeHandler getMimeHandler() {
        // Null title and icon keep the defaults, unless an earlier getInstance call already
        // created the singleton.
        return HTMLViewer.getInstance(null, null);
    }

    public HTMLViewerTest(String string) {
        super(string);
    }

    public void testGetMimeTypes() {
        boolean hasIt = false;
        for (Iterator mimes = mMimeHandler.getMimeTypes();
             mimes.hasNext();)
            if (MimeType.HTML.equals(mimes.next()))
                hasIt = true;
        Assert.assertTrue(hasIt);
    }

    public void testCanHandle() {
        Assert.assertTrue(mMimeHandler.canHandle(MimeType.HTML));
    }

    public static Test suite() {
        // The test class is looked up by name once and cached in testClass.
        return new TestSuite(testClass == null ? (testClass = classForName("com.alnora.textcore.viewer.HTMLViewerTest")) : testClass);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    static Class testClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as an unchecked error, so suite() needs no throws
            // clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
