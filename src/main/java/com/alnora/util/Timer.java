package com.alnora.util;

/**
 * A stopwatch. The time between each start and stop adds to the elapsed time until reset.
 */
public class Timer
{
    private String mName;
    private long mElapsed;
    private long mStart = -1;

    public Timer()
    {
        this("");
    }

    public Timer(String name)
    {
        mName = name;
    }

    public void start()
    {
        mStart = System.currentTimeMillis();
    }

    public void stop()
    {
        if (mStart >= 0) {
            mElapsed += System.currentTimeMillis() - mStart;
            mStart = -1;
        }
    }

    public void reset()
    {
        mElapsed = 0;
        mStart = -1;
    }

    /** @return the elapsed milliseconds, including a running period. */
    public long getElapsed()
    {
        return mElapsed + (mStart >= 0 ? System.currentTimeMillis() - mStart : 0);
    }

    public double getElapsedSeconds()
    {
        return getElapsed() / 1000.0;
    }

    public String toString()
    {
        return mName + " " + getElapsed() + " ms";
    }
}
