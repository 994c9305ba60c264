package com.alnora.util.gui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * A task in two parts, for a <code>TaskProcessor</code>: <code>run()</code>
 * does the background part on the calling thread, then the Swing part on
 * the event thread, and returns when both are done, so tasks queued on one
 * processor keep their order. The background part hands its result to the
 * Swing part with <code>setData</code>/<code>getData</code>.
 */
public abstract class TwoPartTask implements Runnable
{
    private Object mData = null;

    /** The part that runs off the event thread. */
    public abstract void backgroundTask();

    /** The part that runs on the event thread, after the background part. */
    public abstract void swingTask();

    public void setData(Object data)
    {
        mData = data;
    }

    public Object getData()
    {
        return mData;
    }

    public void run()
    {
        backgroundTask();
        if (SwingUtilities.isEventDispatchThread()) {
            swingTask();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                        swingTask();
                    }
                });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException)
                throw (RuntimeException)t;
            if (t instanceof Error)
                throw (Error)t;
            throw new RuntimeException(t);
        }
    }
}
