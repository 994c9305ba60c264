/*
 * JUnit 3 tests for CategoryUtils conversions between category names, URLs and directories. They
 * check that null arguments are rejected, that names map to nested directories under a base URL
 * ending in a slash, and that paths outside the base yield null. suite() caches the test class,
 * and main runs it with the text runner.
 */
package com.alnora.textcore.category;

import java.io.File;
import java.net.URL;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CategoryUtilsTest extends TestCase {

    public CategoryUtilsTest(String name) {
        super(name);
    }

    protected void setUp() {}

    protected void tearDown() {}

    /**
     * A null in either argument gives NullPointerException; each slash-separated part of the name
     * becomes one directory level, and the escaped space in the base stays as %20.
     */
    public void testCatToURL() throws Exception {
        URL base = new URL("file:/some%20where/");
        URL url = null;
        try {
            url = CategoryUtils.categoryNameToURL(null, null);
            fail("Expected NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
        try {
            url = CategoryUtils.categoryNameToURL(null, "cat1");
            fail("Expected NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
        try {
            url = CategoryUtils.categoryNameToURL(base, null);
            fail("Expected NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
        // A name maps to a directory URL ending in a slash, e.g. "cat1" under the base gives
        // .../cat1/.
        url = CategoryUtils.categoryNameToURL(base, "cat1");
        assertEquals("Incorrect cat conversion.",
                     new URL("file:/some%20where/cat1/").toString(),
                     url.toString());
        url = CategoryUtils.categoryNameToURL(base, "cat1/cat2");
        assertEquals("Incorrect cat conversion.",
                     new URL("file:/some%20where/cat1/cat2/").toString(),
                     url.toString());
    }

    /**
     * Converting back keeps the directory path between the base and the file and drops the file
     * name.
     */
    public void testURLToCat() throws Exception {
        URL base = new URL("file:/some%20where/");
        URL url = new URL("file:/some%20where/file1");
        String url2 = null;
        try {
            url2 = CategoryUtils.URLToCategoryName(null, null);
            fail("Expected NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
        try {
            url2 = CategoryUtils.URLToCategoryName(null, url);
            fail("Expected NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
        try {
            url2 = CategoryUtils.URLToCategoryName(base, null);
            fail("Expected NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
        try {
            // A base without the trailing slash is refused with IllegalArgumentException.
            url2 = CategoryUtils.URLToCategoryName(new URL("file:/some%20where"), 
                                                   url);
            fail("Expected IllegalArgumentException");
        } catch (IllegalArgumentException ex) {
            //success
        }
        // A file directly inside the base has no category, so the result is null.
        url2 = CategoryUtils.URLToCategoryName(base, url);
        assertNull("Expected null, was " + url2, url2);
        url2 = CategoryUtils.URLToCategoryName(base, 
                                               new URL("file:/some%20where/cat1/file2"));
        assertEquals("Incorrect conversion.",
                     "cat1", url2);
        url2 = CategoryUtils.URLToCategoryName(base, 
                                               new URL("file:/some%20where/cat1/cat2/file3"));
        assertEquals("Incorrect conversion.",
                     "cat1/cat2", url2);
        // A URL under a directory other than the base yields null rather than an error.
        url2 = CategoryUtils.URLToCategoryName(base, 
                                               new URL("file:/something%20else/cat1/cat2"));
        assertNull("Incorrect conversion.", url2);
    }

    /**
     * Name to URL and back must give the same name, and URL to name and back the same URL, for
     * "cat1".
     */
    public void testToAndFrom() throws Exception {
        URL base = new URL("file:/some%20where/");
        String name = "cat1";
        URL url = CategoryUtils.categoryNameToURL(base, name);
        assertEquals(name, CategoryUtils.URLToCategoryName(base, url));
        
        URL expected = new URL("file:/some%20where/cat1/");
        url = CategoryUtils.categoryNameToURL(base, CategoryUtils.URLToCategoryName(base, expected));
        assertEquals(expected.toString(), url.toString());
    }

    /**
     * The base itself and a sibling whose name starts with the base's name give no category.
     */
    public void testDirToCategoryNameOutside() throws Exception {
        // createTempFile only reserves a unique name; deleting that file and calling mkdirs turns
        // the name into an empty directory.
        File base = File.createTempFile("cats", "");
        base.delete();
        base.mkdirs();
        File sibling = new File(base.getPath() + "x");
        sibling.mkdirs();
        try {
            assertNull(CategoryUtils.dirToCategoryName(base, base));
            assertNull(CategoryUtils.dirToCategoryName(base, sibling));
        } finally {
            // Both directories stay empty, so a plain delete removes them.
            sibling.delete();
            base.delete();
        }
    }

    /**
     * A null child throws NullPointerException whatever the parent; a null parent returns the
     * child alone, and a slash inside the child becomes an underscore so it cannot add a level.
     */
    public void testMakeSubCategoryName() throws Exception {
        String parent = "parent";
        String child = "child";
        try {
            CategoryUtils.makeSubCategoryName(parent, null);
            fail("Expected NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
        try {
            CategoryUtils.makeSubCategoryName(null, null);
            fail("Expected NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
        assertEquals("Incorrect conversion.",
                     "parent/child",
                     CategoryUtils.makeSubCategoryName(parent, child));
        assertEquals("Incorrect conversion.",
                     "child",
                     CategoryUtils.makeSubCategoryName(null, child));
        assertEquals("Incorrect conversion.",
                     "parent/ch_ld",
                     CategoryUtils.makeSubCategoryName(parent, "ch/ld"));
    }

    /**
     * Loads the class by name once and caches it in suiteClass; TestSuite then gathers its test
     * methods.
     */
    public static Test suite() {
        return new TestSuite(suiteClass == null ?
                             (suiteClass =
                              loadClass("com.alnora.textcore.category.CategoryUtilsTest")) :
                             suiteClass);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    static Class suiteClass;
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so suite() needs no
     * throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
