/*
 * JUnit 3 test checking WildcardFileFilter.accept against names with and without extensions. The
 * File objects are relative paths that are never created, so accept treats them as plain files
 * unless such directories exist.
 */
package com.alnora.util;

import java.io.File;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class WildcardFileFilterTest extends TestCase {

    public WildcardFileFilterTest(String name) {
        super(name);
    }

    public void test_WildcardFileFilter() {
        WildcardFileFilter f = new WildcardFileFilter("foo*");

        Assert.assertTrue(f.accept(new File("foo")));
        Assert.assertTrue(f.accept(new File("foobar")));
        Assert.assertTrue(f.accept(new File("foo.bar")));
        Assert.assertTrue(!f.accept(new File("bar.foo")));
        // "fo" fails because the pattern still has 'o' where the name ends.
        Assert.assertTrue(!f.accept(new File("fo")));

        f = new WildcardFileFilter("foo*.j*");

        Assert.assertTrue(f.accept(new File("foo.j")));
        Assert.assertTrue(f.accept(new File("foobar.java")));
        // Only the last '.' splits the name, so the name part "foo.bar" is checked against "foo*"
        // and "j" against "j*".
        Assert.assertTrue(f.accept(new File("foo.bar.j")));
        Assert.assertTrue(!f.accept(new File("bar.foo")));
        // ".j" has an empty name part, which cannot match the literal "foo".
        Assert.assertTrue(!f.accept(new File(".j")));

    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public static Test suite() {
        return new TestSuite(sTestClass == null ? (sTestClass = classForName("com.alnora.util.WildcardFileFilterTest")) : sTestClass);
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class sTestClass;
}
