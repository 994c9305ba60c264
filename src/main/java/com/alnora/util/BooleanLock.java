package com.alnora.util;

/**
 * A boolean that threads can wait on. All methods synchronize on the lock itself, so callers
 * may hold it around several calls.
 */
public class BooleanLock
{
    private boolean mValue = false;

    public synchronized boolean isTrue()
    {
        return mValue;
    }

    /**
     * Sets the value and wakes the waiting threads.
     */
    public synchronized void setValue(boolean value)
    {
        mValue = value;
        notifyAll();
    }

    /**
     * Waits until the value is false, then sets it true.
     *
     * @param msTimeout the longest wait in milliseconds; 0 waits for ever.
     * @return true if the value was set, false if the time ran out first.
     */
    public synchronized boolean waitToSetTrue(long msTimeout) throws InterruptedException
    {
        long end = System.currentTimeMillis() + msTimeout;
        while (mValue) {
            if (msTimeout == 0) {
                wait();
            } else {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                wait(left);
            }
        }
        setValue(true);
        return true;
    }
}
