/*
 * Checks Logger end to end against a real file. setUp sets the level to CONFIG and creates a fresh
 * temporary directory holding an empty log file; each test runs; tearDown deletes both. testLog
 * sends nine messages through the different entry points and reads the file back, expecting one
 * line per message, in call order, containing "LEVEL: text". testBadParameters expects null names,
 * streams and levels to throw NullPointerException and an unknown level to throw
 * IllegalArgumentException.
 */
package com.alnora.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

//===========================================================================

public class LoggerTest extends TestCase
{
    File mLog = null;
    String mLogName = null;
    File mTmpDir = null;

    /**
     * Creates a new LoggerTest instance.
     * 
     * @param name test name.
     */
    public LoggerTest(String name)
    {
        super(name);
    }

    /**
     * Creates a temporary directory holding a temporary log file.
     */
    public void setUp() throws Exception
    {
        // CONFIG is set first so that the CONFIG-level messages in testLog are expected to reach
        // the file.
        Logger.setLevel(Logger.CONFIG);

        // createTempFile is used only to get a unique name; the file is deleted and a directory of
        // that name is made in its place, and the test fails if mkdir does not succeed.
        mTmpDir = File.createTempFile("LOG", "test");
        mTmpDir.delete();
        if (!mTmpDir.mkdir()) {
            Assert.fail("failed to make temporary directory " +
                        mTmpDir.getCanonicalPath());
        }

        // The log file is created inside that directory, and its canonical path is what testLog
        // passes to setLog and removeLog.
        mLog = File.createTempFile("LOG", "log", mTmpDir);
        mLogName = mLog.getCanonicalPath();
        Assert.assertTrue(mLog.exists());
        Assert.assertTrue(new File(mLogName).exists());
    }

    public void tearDown()
    {
        if (mLog != null) {
            mLog.delete();
        }
        mLog = null;
        mLogName = null;
        FileUtils.deleteAll(mTmpDir);
        mTmpDir = null;
    }

    //=========================================================================
    
    public void testLog() throws IOException, InterruptedException
    {
        // Registers the file with no level of its own, so which messages show up depends on the
        // CONFIG level set in setUp.
        Logger.setLog(mLogName);
        BufferedReader br = null;
        try {
            Logger.log(Logger.ERROR, "an " + Logger.ERROR + " message");
            Logger.log(Logger.WARNING, "a " + Logger.WARNING + " message");
            Logger.log(Logger.INFO, "an " + Logger.INFO + " message");
            Logger.log(Logger.CONFIG, "a " + Logger.CONFIG + " message");
            // The one-argument log uses INFO, so this line is expected as "INFO: a log message".
            Logger.log("a " + "log" + " message");
            Logger.warning("a warning message");
            // Logger.error puts the code in brackets before the text, giving "ERROR: [E1] an error
            // message".
            Logger.error("E1", "an error message");
            Logger.config("a config message");
            // A null message is still logged and is expected to appear as "INFO: null".
            Logger.log(null);
            // The file is read while it is still registered, so the test expects each message to
            // be on disk once its log call returns.
            br = new BufferedReader(new FileReader(mLog));
            String lines = br.readLine();
            Assert.assertNotNull("Empty log file! mLog="+mLog+" mLogName="+mLogName, lines);
            Assert.assertTrue(lines.indexOf("ERROR: an ERROR message") > -1);

            lines = br.readLine();
            Assert.assertNotNull(lines);
            Assert.assertTrue(lines.indexOf("WARNING: a WARNING message") > -1);
        
            lines = br.readLine();
            Assert.assertNotNull(lines);
            Assert.assertTrue(lines.indexOf("INFO: an INFO message") > -1);
        
            lines = br.readLine();
            Assert.assertNotNull(lines);
            Assert.assertTrue(lines.indexOf("CONFIG: a CONFIG message") > -1);
        
            lines = br.readLine();
            Assert.assertNotNull(lines);
            Assert.assertTrue(lines.indexOf("INFO: a log message") > -1);
        
            lines = br.readLine();
            Assert.assertNotNull(lines);
            Assert.assertTrue(lines.indexOf("WARNING: a warning message") > -1);
        
            lines = br.readLine();
            Assert.assertNotNull(lines);
            Assert.assertTrue(lines.indexOf("ERROR: [E1] an error message") > -1);
        
            lines = br.readLine();
            Assert.assertNotNull(lines);
            Assert.assertTrue(lines.indexOf("CONFIG: a config message") > -1);

            lines = br.readLine();
            Assert.assertNotNull(lines);
            Assert.assertTrue(lines.indexOf("INFO: null") > -1);

            // Exactly nine lines must exist; a tenth readLine has to return null.
            String tmp = br.readLine();
            Assert.assertNull(tmp, tmp);
        } finally {
            // removeLog sits in finally so the logger stops writing to the file even when an
            // assertion fails, before tearDown deletes it.
            Logger.removeLog(mLogName);
            if (br != null) {
                br.close();
            }
        }
    }

    //=========================================================================

    /**
     * Test error conditions for various parameters.
     */
    public void testBadParameters()
    {
        try {
            // The casts pick the String or OutputStream overload; a bare null would be ambiguous
            // between them.
            Logger.setLog((String)null);
            Assert.fail("accepted null file name.");
        } catch (NullPointerException e) { /*great*/ }
        try {
            Logger.setLog((OutputStream)null);
            Assert.fail("accepted null file name.");
        } catch (NullPointerException e) { /*great*/ }
        try {
            Logger.removeLog((String)null);
            Assert.fail("accepted null file name.");
        } catch (NullPointerException e) { /*great*/ }
        try {
            Logger.removeLog((OutputStream)null);
            Assert.fail("accepted null file name.");
        } catch (NullPointerException e) { /*great*/ }
        try {
            Logger.log(null, null);
            Assert.fail("accepted null level.");
        } catch (NullPointerException e) { /*great*/ }
        try {
            // An unknown level name must raise IllegalArgumentException even with a null message,
            // so the level has to be checked before the message causes any other failure.
            Logger.log("Balony", null);
            Assert.fail("accepted null bad level.");
        } catch (IllegalArgumentException e) { /*great*/ }
    }

    //=========================================================================

    public static Test suite()
    {
       // Loads this class by name on the first call and caches it in loggerTestClass.
       return new TestSuite(loggerTestClass == null? (loggerTestClass = classForName("com.alnora.util.LoggerTest")): loggerTestClass);
    }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

    static Class loggerTestClass;

    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
