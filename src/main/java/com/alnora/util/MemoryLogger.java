package com.alnora.util;

import java.util.List;

/**
 * Report on the memory use by a program.
 */
public class MemoryLogger extends Thread
{
    //=========================================================================

    public class Sample
    {
        /**
         * time is milliseconds since run() began. usedMem is total heap minus free heap, in bytes.
         */
        public long time;
        public long usedMem;
    }

    //=========================================================================

    private List mList;
    private int mSleepTime;

    /**
     * Sampling stays off until startLogging.
     */
    private volatile boolean mLogging = false;

    /**
     * Create an object that periodically samples the current memory size and
     * the total memory consumption.
     *
     * @param lst the list that samples are added to.
     * @param sleepTime the time between log samples.
     */
    public MemoryLogger(List lst, int sleepTime)
    {
        mList = lst;
        mSleepTime = sleepTime;

        // Daemon, so the endless loop never keeps the JVM alive. The thread runs from construction
        // but records nothing until startLogging.
        setDaemon(true);
        start();
    }

    /**
     * Create an object that periodically samples the current memory size and
     * the total memory consumption.
     *
     * @param lst the list that samples are added to.
     */
    public MemoryLogger(List lst)
    {
        this(lst, 1000); // log every second
    }

    /**
     * The thread action.
     */
    public void run()
    {
        long time = System.currentTimeMillis();
        Runtime runtime = Runtime.getRuntime();
        while (true) {
            try {
                // Interrupts are ignored; the loop ends only when the JVM exits.
                Thread.sleep(mSleepTime);
            } catch (Exception ignore) {
            }
            if (mLogging) {
                Sample sample = new Sample();
                sample.time = System.currentTimeMillis() - time;
                sample.usedMem = runtime.totalMemory() - runtime.freeMemory();
                // Locks the caller's list, so readers must synchronize on that same list while
                // sampling runs.
                synchronized (mList) {
                    mList.add(sample);
                }
            }
        }
    }

    /**
     * Turn on memory logging.
     */
    public void startLogging()
    {
        // Takes effect at the thread's next wake-up, up to one sleep period later.
        mLogging = true;
    }

    /**
     * Turn off memory logging.
     */
    public void stopLogging()
    {
        mLogging = false;
    }
}
