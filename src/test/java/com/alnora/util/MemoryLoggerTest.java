/*
 * Runs a MemoryLogger that samples every 100 ms for about two seconds, then checks what it
 * collected. The number of samples must fall in a wide band and their times must strictly
 * increase. A 100 KB array is allocated partway through so that used memory changes while
 * sampling.
 */
package com.alnora.util;

import java.util.ArrayList;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class MemoryLoggerTest extends TestCase
{
    /**
     * Creates a new MemoryLoggerTest instance.
     * 
     * @param name test name.
     */
    public MemoryLoggerTest(String name)
    {
        super(name);
    }

    //=========================================================================

    public void testMemoryLogger() throws InterruptedException
    {
        ArrayList log = new ArrayList();
        // The constructor starts the daemon thread itself; startLogging only lets its loop begin
        // adding samples.
        MemoryLogger memLog = new MemoryLogger(log, 100);
        memLog.startLogging();

        Thread.yield();
        Thread.sleep(200);
        byte[] bb = new byte[1024*100];
        Thread.sleep(1800);
        Thread.yield();

        memLog.stopLogging();
        
        // Every 100ms an entry is added until the memory test ends
        if (log.size() < 4 || log.size() > 24) {
            Assert.fail("Unexpected number of samples taken: "+log.size());
        }
        for (int i = 1; i < log.size(); i++) {
            // Each sample stores milliseconds since the thread started and is taken after a full
            // sleep, so consecutive times should differ.
            Assert.assertTrue("Time should be increasing",
                              ((MemoryLogger.Sample)log.get(i-1)).time <
                              ((MemoryLogger.Sample)log.get(i)).time);
        }
        long minMem = ((MemoryLogger.Sample)log.get(0)).usedMem;
        long maxMem = minMem;
        for (int i = 1; i < log.size(); i++) {
            long m = ((MemoryLogger.Sample)log.get(i)).usedMem;
            if (minMem > m) {
                minMem = m;
            }
            if (maxMem < m) {
                maxMem = m;
            }
        }
        // TODO: I'm not sure what to test here to ensure that the memory logger
        // is working
    }

    //=========================================================================

    public static Test suite()
    {
        return new TestSuite(testClass == null? (testClass = classForName("com.alnora.util.MemoryLoggerTest")) : testClass);
    }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

    static Class testClass;

    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
