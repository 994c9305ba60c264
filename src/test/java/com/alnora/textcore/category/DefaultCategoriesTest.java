/*
 * JUnit 3 tests for DefaultCategories covering creation and lookup, indexes in creation order
 * against iteration in name order, equality, XML output and round trip, null and duplicate
 * rejection, and the integrity check. setUp gives each test a fresh, empty multilabel set, and
 * tearDown drops it.
 */
package com.alnora.textcore.category;

import com.alnora.util.xml.TestVISerialization;
import com.alnora.util.xml.VISerializePrintWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DefaultCategoriesTest extends TestCase {
    public static boolean DEBUG=false;
    private Categories categories;

    public DefaultCategoriesTest(String name) {
        super(name);
    }

    protected void setUp() {
        categories = new DefaultCategories(true);
    }

    protected void tearDown() {
        categories = null;
    }

    /**
     * Indexes follow creation order, so "c" gets 0 and "b" gets 1, yet the iterator returns "b"
     * first because it runs by name.
     */
    public void testCategories() throws Exception {
        assertEquals(null, categories.getCategory("c"));
        assertTrue(!categories.contains("c"));
        Category cat1 = categories.createCategory("c");
        assertEquals(0, categories.getIndexOfCategory(cat1));
        assertEquals(cat1, categories.getCategory("c"));
        assertEquals(null, categories.getCategory("b"));
        assertTrue(categories.contains("c"));
        assertTrue(categories.contains(cat1));
        assertTrue(!categories.contains("b"));
        Category cat2 = categories.createCategory("b");
        assertEquals(0, categories.getIndexOfCategory(cat1));
        assertEquals(1, categories.getIndexOfCategory(cat2));
        assertTrue(cat2 != cat1);
        assertTrue(categories.contains("c"));
        assertTrue(categories.contains(cat1));
        assertTrue(categories.contains("b"));
        assertTrue(categories.contains(cat2));
        
        assertEquals(2, categories.size());
        assertEquals(cat1, categories.getCategory("c"));
        assertEquals(cat2, categories.getCategory("b"));
        Categories.Iterator it = categories.iterator();
        assertTrue(it.hasNext());
        assertEquals(cat2, it.nextCategory());
        assertTrue(it.hasNext());
        assertEquals(cat1, it.nextCategory());
        assertTrue(!it.hasNext());
        try {
            // A second "b" is rejected.
            categories.createCategory("b");
            fail("should have thrown IllegalArgumentException");
        } catch (IllegalArgumentException ex) {
            //success
        }
    }
    /**
     * Categories created out of name order still pass the integrity check.
     */
    public void testIntegrityUnsorted() {
        // Creation order c, a, b gives indexes 0, 1, 2 while name order is a, b, c, so the check
        // must not assume the two orders agree.
        categories.createCategory("c");
        categories.createCategory("a");
        categories.createCategory("b");
        ((DefaultCategories) categories).integrity();
    }
    public void testEquals() {
        Categories ep1 = categories;
        ep1.createCategory("a");
        ep1.createCategory("b");
        ep1.createCategory("c");
        Categories ep2 = new DefaultCategories(true);
        // A same-named category from another set is not found here, so its index is negative.
        Category cat = ep2.createCategory("a");
        assertTrue(ep1.getIndexOfCategory(cat) < 0);
        ep2.createCategory("b");
        // The sizes, 3 and 2, differ, so the sets are not equal yet.
        assertTrue(!ep1.equals(ep2));
        ep2.createCategory("c");
        assertEquals(ep1, ep2);
        // Built in another order yet equal, because equality compares names in sorted order.
        Categories ep3 = new DefaultCategories(true);
        ep3.createCategory("b");
        ep3.createCategory("a");
        ep3.createCategory("c");
        assertEquals(ep1, ep3);
        // Same names but a different multilabel flag, so the sets are not equal.
        Categories ep4 = new DefaultCategories(false);
        ep4.createCategory("a");
        ep4.createCategory("b");
        ep4.createCategory("c");
        assertTrue(!ep1.equals(ep4));
    }

    public void testXmlWrite() {
        categories.createCategory("a").setDescription("a description");
        categories.createCategory("b");
        categories.createCategory("c");
        StringWriter writer = new StringWriter();
        PrintWriter out = new PrintWriter(writer);
        VISerializePrintWriter vWriter = new VISerializePrintWriter(out);
        categories.serialize(vWriter);
        // frozen="false" appears because the set was never frozen; categories come in name order,
        // and only "a" carries a description.
        assertEquals("<categories multilabel=\"true\" frozen=\"false\">\n" +
                     "  <category name=\"a\" description=\"a description\"/>\n" +
                     "  <category name=\"b\"/>\n" +
                     "  <category name=\"c\"/>\n" +
                     "</categories>\n",
                     writer.toString());
    }

    public void testXmlSerialize() throws Exception {
        categories.createCategory("a").setDescription("a description");
        categories.createCategory("b");
        categories.createCategory("c");
        // Passes the set to the shared serialization check with three categories, one of them
        // described.
        TestVISerialization.checkSerialization(categories);
    }

    public void testInvalid1() throws Exception {
        try {
            categories.contains((String) null);
            fail("contains(String) should have thrown NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
    }

    public void testInvalid2() throws Exception {
        try {
            // A null Category fails when its name is read.
            categories.contains((Category) null);
            fail("contains(Category) should have thrown NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
    }

    public void testInvalid3() throws Exception {
        try {
            categories.createCategory((String) null);
            fail("createCategory(String) should have thrown NullPointerException");
        } catch (NullPointerException ex) {
            //success
        }
    }

    public void testInvalid4() throws Exception {
        // Sets made by CategoryFactory, multilabel here and single-label in testInvalid5, must
        // both reject a repeated name.
        Categories mcats = CategoryFactory.createCategories(true);
        mcats.createCategory("abel");
        mcats.createCategory("baker");
        try {
            mcats.createCategory("abel");
            fail("createCategory(String) should have thrown IllegalArgumentException");
        } catch (IllegalArgumentException ex) {
            //success
        }
    }

    public void testInvalid5() throws Exception {
        Categories scats = CategoryFactory.createCategories(false);
        scats.createCategory("abel");
        scats.createCategory("baker");
        try {
            scats.createCategory("abel");
            fail("createCategory(String) should have thrown IllegalArgumentException");
        } catch (IllegalArgumentException ex) {
            //success
        }
    }
    public void testIterator() throws Exception {
        categories.createCategory("decide");
        categories.createCategory("a");
        categories.createCategory("better");
        categories.createCategory("ff");
        categories.createCategory("element");
        categories.createCategory("cow");
        categories.createCategory("gee");
        
        Categories.Iterator c = categories.iterator();
        // The first element is read before hasNext, which holds because seven categories were
        // added; each later name must sort at or after the one before it.
        Category cat = c.nextCategory();
        Category last = null;
        while (c.hasNext()) {
            last = cat;
            cat = c.nextCategory();
            assertTrue(cat.getName().compareTo(last.getName()) >= 0);
        }
    }
    /**
     * Caches the test class on first use and builds a suite from its test methods.
     */
    public static Test suite() {
        return new TestSuite(suiteClass == null ?
                             (suiteClass =
                              loadClass("com.alnora.textcore.category.DefaultCategoriesTest")) :
                             suiteClass);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    static Class suiteClass;

    /**
     * ClassNotFoundException becomes NoClassDefFoundError, so suite() needs no throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
