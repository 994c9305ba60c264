/*
 * JUnit tests that run Dump.toString on null, on a boxed Float and on a HashSet holding a Float.
 * Each test passes as long as no exception is thrown, because the output is never checked.
 */
package com.alnora.util;

import java.util.HashSet;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DumpTest extends TestCase {
    public static boolean DEBUG = false;

    public DumpTest(String name) {
        super(name);
    }

    public static void testDumpnull() throws Exception {
        Dump.toString(null);
    }

    public static void testDump1() throws Exception {
        Dump.toString(new Float(0.0));
    }

    public static void testDump2() throws Exception {
        HashSet set = new HashSet();
        set.add(new Float(0.01));
        Dump.toString(set);
    }

    protected void setUp() {
    }

    protected void tearDown() {
    }

    static Class testClass;
    public static Test suite() {
        // The class is loaded by name once and cached in testClass for later calls.
        return new TestSuite(testClass == null ? (testClass=classForName("com.alnora.util.DumpTest")) : testClass);
    }

    public static void main(String args[]) {
        TestRunner.run(suite());
    }


    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // A ClassNotFoundException is turned into a NoClassDefFoundError that keeps its
            // message.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
