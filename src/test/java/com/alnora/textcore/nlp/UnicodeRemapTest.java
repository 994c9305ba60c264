/*
 * Checks that remap leaves plain letters, digits and space unchanged and applies the loaded table
 * entries to other characters.
 */
package com.alnora.textcore.nlp;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class UnicodeRemapTest extends TestCase {
    public UnicodeRemapTest(String name) {
        super(name);
    }

    public static Test suite() {
        return new TestSuite(UnicodeRemapTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public void testRemap() {
        Assert.assertEquals(' ', UnicodeRemap.remap(' '));
        // The newline-to-space result and the 0xc0-to-'A' result both depend on entries in the
        // loaded resource table, not on the identity default.
        Assert.assertEquals(' ', UnicodeRemap.remap('\n'));
        Assert.assertEquals('a', UnicodeRemap.remap('a'));
        Assert.assertEquals('1', UnicodeRemap.remap('1'));
        Assert.assertEquals('A', UnicodeRemap.remap('A'));
        Assert.assertEquals('A', UnicodeRemap.remap((char)0xc0));
    }
}
