/*
 * A JUnit test that repeatedly creates and removes two temporary directories, with an empty file
 * in one of them. setUp turns a createTempFile name into a directory by deleting the file and
 * calling mkdir on the same path. tearDown deletes the file before its directory, since
 * File.delete does not remove a non-empty directory. testOperating cycles the pair 500 times.
 */
package com.alnora;

import java.io.File;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TempFileTest extends TestCase
{
    File tempDir = null;
    File positiveIndex = null;
    File tmpDir = null;

    public TempFileTest(String name)
    {
        super(name);
    }

    @Override
    public void setUp() throws Exception
    {
        tempDir = File.createTempFile("TFTDir", "test");
        // Deleting the placeholder file frees its unique name so mkdir can create a directory
        // there.
        tempDir.delete();
        if (!tempDir.mkdir()) {
            Assert.fail("failed to make temporary directory " + tempDir.getCanonicalPath());
        }
        positiveIndex = new File(tempDir, "positive.index");
        positiveIndex.createNewFile();

        tmpDir = File.createTempFile("TFTTmp", "test");
        tmpDir.delete();
        if (!tmpDir.mkdir()) {
            Assert.fail("failed to make temporary directory " + tmpDir.getCanonicalPath());
        }
    }

    @Override
    public void tearDown()
    {
        if (positiveIndex != null) {
            positiveIndex.delete();
        }
        positiveIndex = null;

        if (tempDir != null) {
            tempDir.delete();
        }
        tempDir = null;
        if (tmpDir != null) {
            tmpDir.delete();
        }
        tmpDir = null;
    }

    public void testOperating() throws Exception
    {
        for (int i = 0; i < 500; ++i) {
            // The framework has already called setUp, so each pass releases the current set before
            // creating a new one.
            tearDown();
            setUp();
        }
    }

    public static Test suite()
    {
		// The Class is loaded once and cached in testClass for later calls.
		return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.TempFileTest")) : testClass);
    }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

    static Class testClass;

    /** call Class.forName that turns exceptions into Errors. */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Rethrowing as an Error lets suite() avoid declaring a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
