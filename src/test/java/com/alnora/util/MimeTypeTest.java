/*
 * A JUnit 3 test case for MimeType. It checks that the constructors reject null or malformed
 * input, and that the HTML constant reports its type parts and extensions. It also covers
 * extension extraction from names, toString, equals, and guessing a type from a URL or File.
 * suite() builds the test suite from this class, and main runs it in the text runner.
 */
package com.alnora.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test class for MimeType class.
 */
public class MimeTypeTest extends TestCase {
    /**
     * Caches the Class that suite() looks up by name; it stays null until suite() first runs.
     */
    static Class mimeTypeTestClass;

    public MimeTypeTest(String name) {
        super(name);
    }

    /**
     * Each try block expects the constructor to throw, so reaching Assert.fail means no exception
     * came. A null string gives NullPointerException, while a string with no slash, or an empty
     * side of the slash, gives IllegalArgumentException.
     */
    public void testNewMimeType() {
        MimeType mt = null;
        try {
            mt = new MimeType(null);
            Assert.fail("Expected NullPointerException");
        } catch (NullPointerException e) {
        }

        try {
            mt = new MimeType("text_alb");
            Assert.fail("Expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
        }
        
        try {
            mt = new MimeType("text/");
            Assert.fail("Expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
        }

        try {
            mt = new MimeType("/alb");
            Assert.fail("Expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
        }

        try {
            // The cast picks the constructor that takes an extension array; with a bare null the
            // call would be ambiguous against the two-String constructor used below.
            mt = new MimeType("text/alb", (String[]) null);
            Assert.fail("Expected NullPointerException");
        } catch (NullPointerException e) {
        }

        try {
            mt = new MimeType("text/alb", new String[] { null });
            Assert.fail("Expected NullPointerException");
        } catch (NullPointerException e) {
        }

        // An extension without a leading dot is rejected, matching the dotted form of HTML's
        // ".htm" and ".html".
        try {
            mt = new MimeType("text/alb", new String[] { "alb" });
            Assert.fail("Expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
        }

        // The two-argument form takes type and subtype separately; neither may be null or empty,
        // or carry a slash where they join.
        try {
            mt = new MimeType("text", (String) null);
            Assert.fail("Expected NullPointerException");
        } catch (NullPointerException e) {
        }
        
        try {
            mt = new MimeType("text", "");
            Assert.fail("Expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
        }

        try {
            mt = new MimeType(null, "alb");
            Assert.fail("Expected NullPointerException");
        } catch (NullPointerException e) {
        }

        try {
            mt = new MimeType("", "alb");
            Assert.fail("Expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
        }
        
        try {
            mt = new MimeType("text/", "alb");
            Assert.fail("Expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
        }
        
        try {
            mt = new MimeType("text", "/alb");
            Assert.fail("Expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
        }
    }

    public void testGetMimeType() {
        // The HTML constant splits "text/html" into media type "text" and subtype "html", as the
        // next two tests check.
        Assert.assertEquals("text/html", MimeType.HTML.getMimeType());
    }

    public void testGetMediaType() {
        Assert.assertEquals("text", MimeType.HTML.getMediaType());
    }

    public void testGetMediaSubtype() {
        Assert.assertEquals("html", MimeType.HTML.getMediaSubtype());
    }

    /**
     * Only membership is checked, not the order or number of extensions.
     */
    public void testGetExtensions() {
        String[] exts = MimeType.HTML.getExtensions();
        Assert.assertTrue(contains(exts, ".htm"));
        Assert.assertTrue(contains(exts, ".html"));
    }

    /**
     * A linear scan calling equals on each element, so a null element in arr would throw
     * NullPointerException.
     */
    private boolean contains(String[] arr, String val) {
        for (int ii = 0; ii < arr.length; ii++) {
            if (arr[ii].equals(val)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getExtension returns the text from the last dot of the final path segment, dot included. For
     * example, "dir/file.doc.txt" gives ".txt", but "dir.txt/filedoc" gives "" because that dot
     * sits in a directory name.
     */
    public void testGetExtension() {
        try {
            String ext = MimeType.getExtension(null);
            Assert.fail("Expected NullPointerException");
        } catch (NullPointerException e) {
        }

        Assert.assertEquals("", MimeType.getExtension(""));
        Assert.assertEquals("", MimeType.getExtension("hello there"));
        Assert.assertEquals(".txt", MimeType.getExtension("file.txt"));
        Assert.assertEquals(".txt", MimeType.getExtension("dir/file.txt"));
        Assert.assertEquals(".txt", MimeType.getExtension("dir/file.doc.txt"));
        Assert.assertEquals("", MimeType.getExtension("dir.txt/filedoc"));
    }

    /**
     * Only substrings are checked: the full type, and each extension preceded by a space.
     */
    public void testToString() {
        final String s = MimeType.HTML.toString();
        Assert.assertTrue(s.indexOf("text/html") != -1);
        Assert.assertTrue(s.indexOf(" .html") != -1);
        Assert.assertTrue(s.indexOf(" .htm") != -1);
    }
    
    public void testEquals() {
        Assert.assertTrue(MimeType.HTML.equals(MimeType.HTML));
        Assert.assertTrue(!MimeType.HTML.equals(MimeType.PLAINTEXT));
        // equals must return false for null and for objects of other types rather than throwing.
        Assert.assertTrue(!MimeType.HTML.equals(null));
        Assert.assertTrue(!MimeType.HTML.equals("blah"));
    }

    /**
     * A missing or unknown extension yields null, and the "#page2" fragment must not stop the
     * match.
     */
    public void testGuessFromName() throws MalformedURLException {
        Assert.assertTrue(null == MimeType.guessFromName(new URL("file:/blah/fufu")));
        Assert.assertTrue(null == MimeType.guessFromName(new URL("file:/blah/fufu.dlgy")));
        Assert.assertEquals(MimeType.HTML, MimeType.guessFromName(new URL("file:/blah/fufu.html")));
        Assert.assertEquals(MimeType.HTML, MimeType.guessFromName(new File("/blah/fufu.html")));
        Assert.assertEquals(MimeType.HTML, MimeType.guessFromName(new URL("file:/blah/fufu.html")));
        Assert.assertEquals(MimeType.HTML, MimeType.guessFromName(new URL("file:/blah/fufu.html#page2")));
    }

    /**
     * On the first call, the class is looked up by name and cached in mimeTypeTestClass. The suite
     * then holds every public test method of this class.
     */
    public static Test suite() {
        return new TestSuite(mimeTypeTestClass == null ? (mimeTypeTestClass = classForName("com.alnora.util.MimeTypeTest")) : mimeTypeTestClass);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so suite()
     * needs no throws clause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
