package com.alnora.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the heap of the VM. A daemon thread samples it every second and tells each listener
 * through memoryUpdate, and through lowMemory as well while more than 90% of the maximum heap is
 * in use.
 */
public class MemoryMonitor extends Thread
{
    /**
     * Receives the samples of the MemoryMonitor. The arguments of both methods are, in order:
     * the maximum heap of the VM in bytes, the heap in use in bytes, and the fraction of the
     * maximum in use (use / max, 0 to 1).
     */
    public interface MemoryListener
    {
        void lowMemory(long max, long used, float fractionUsed);

        void memoryUpdate(long max, long used, float fractionUsed);
    }

    private static final float LOW = 0.9F;
    private static final long PERIOD = 1000;
    private static MemoryMonitor INSTANCE;

    private final List mListeners = new ArrayList();

    private MemoryMonitor()
    {
        super("MemoryMonitor");
        setDaemon(true);
    }

    /** @return the one monitor, its thread started. */
    public static synchronized MemoryMonitor getInstance()
    {
        if (INSTANCE == null) {
            INSTANCE = new MemoryMonitor();
            INSTANCE.start();
        }
        return INSTANCE;
    }

    public void addMemoryListener(MemoryListener listener)
    {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    /** @return the fraction of the maximum heap in use now. */
    public float getFractionUsed()
    {
        Runtime r = Runtime.getRuntime();
        return (float) (r.totalMemory() - r.freeMemory()) / r.maxMemory();
    }

    public void run()
    {
        while (true) {
            Runtime r = Runtime.getRuntime();
            long max = r.maxMemory();
            long used = r.totalMemory() - r.freeMemory();
            float fraction = (float) used / max;
            Object[] listeners;
            synchronized (mListeners) {
                listeners = mListeners.toArray();
            }
            for (int i = 0; i < listeners.length; i++) {
                MemoryListener l = (MemoryListener) listeners[i];
                if (fraction > LOW) {
                    l.lowMemory(max, used, fraction);
                }
                l.memoryUpdate(max, used, fraction);
            }
            try {
                sleep(PERIOD);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }
}
