package com.alnora.util;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

/**
 * A single-thread task processor. Can accept a queue of tasks to execute in 
 * rotation on a single thread. The processor can accept a new task manually
 * from any thread, or create new tasks from within other tasks. All tasks
 * from N threads are queued and executed on a single background thread.
 * @see Runnable
 */
public class TaskProcessor {
    // milliseconds of idle time before the background thread goes away
    private static final int IDLE = 5000;
    /** Thread controller for our thread */
    private final ThreadController mThreadController = new ThreadController();

    /**
     * If true when queueing a task, removes all pending tasks in the queue and only
     * adds this new one.
     */
    private boolean mSquashTasks = false;

    /** Our task queue */
    private LinkedList mTasks = new LinkedList();

    /**
     * Counter that only numbers the background threads in their names.
     */
    private static volatile int ID = 0;
    /**
     * Read by the background thread outside any lock, hence volatile.
     */
    volatile boolean mKeepRunning;

    private String mName = "TaskProcessor";

    public TaskProcessor() {
        this(false);
    }

    /** Create a new TP with a thread name (useful for debugging) */
    public TaskProcessor(String name) {
        this(false, name);
    }

    public TaskProcessor(boolean squashPriorTasks) {
        this(squashPriorTasks, null);
    }

    public TaskProcessor(boolean squashPriorTasks, String name) {
        if (name != null) {
            mName = name;
        }

        setSquashPriorTasks(squashPriorTasks);
        // A thread starts at once and exits after IDLE ms with an empty queue; queueTask starts a
        // new one when needed.
        start();
    }

    /**
     * When queuing new tasks, should any pending or yet-to-be-run tasks be cleared
     * out before the new one is added.
     */
    public void setSquashPriorTasks(boolean toggle) {
        mSquashTasks = toggle;
    }

    /** 
     * When queuing new tasks, should any pending or yet-to-be-run tasks be cleared
     * out before the new one is added.
     */
    public boolean isSquashPriorTasks() {
        return mSquashTasks;
    }

    /** Reactivate a stopped task processor */
    public synchronized void start() {
        mKeepRunning = true;

        // Each call builds a new thread; setThread interrupts whichever thread was current before.
        Thread t = new Thread(mName + " background thread " + ID++) {
            // Locks the Thread object, not the processor, so other threads can queue tasks while a
            // task runs.
            public synchronized void run() {
                while (mKeepRunning && mThreadController.getThread() == this) {
                    try {
                        Runnable r = getNextTask();
                        if (r != null) {
                            // just in case something fired before we did this 
                            // clear out whatever's waiting...it's either wrong or self-managing
                            interrupted();

                            r.run();
                        }
                        else {
                            // take a rest, too long with no work
                            Debug.println(getName() + ": No tasks available within idle time.");
                            // getNextTask has already cleared the controller unless this thread
                            // was replaced, so the next queueTask starts a fresh thread.
                            break;
                        }
                    }
                    catch (Exception e) {
                        // Caught so one failing task does not end the loop; the full stack trace
                        // goes to the log.
                        StringBuffer buf = new StringBuffer(e.toString());
                        buf.append("\n");
                        StackTraceElement[] trace = e.getStackTrace();
                        if (trace != null) {
                            for (int i = 0; i < trace.length; i++) {
                                buf.append(trace[i].toString()).append("\n");
                            }
                        }
                        Logger.error("UTP1", buf.toString());
                        Debug.trace(e);
                    }
                    catch (Error e) {
                        // Errors are logged too, and the loop keeps going.
                        Logger.error("UTP2", e.toString());
                        Debug.trace(e);
                    }
                }
            }
        };
        mThreadController.setThread(t);
    }

    /** Halts any further processing. */
    public synchronized void stop() {
        mKeepRunning = false;
        // The interrupt wakes a waiting getNextTask; the loop then sees mKeepRunning false and
        // ends.
        mThreadController.setThread(null);
    }

    public boolean isActive() {
        return mKeepRunning;
    }

    public synchronized void clearTasks() {
        // drop them on the floor
        mTasks.clear();

        // Interrupt our task.
        Thread t = mThreadController.getThread();
        if (t != null) {
            t.interrupt();
        }

        // in case it's a wait(), now it will wake up and terminate
        notify();
    }

    /** Drops any pending tasks on the floor. Current (uninterruptible) task is let go */
    public synchronized void clearPendingTasks() {
        // drop them on the floor
        mTasks.clear();

        // in case it's a wait(), now it will wake up and terminate
        notify();
    }

    /** 
     * Adds a new task for the background thread to run
     * @param r the new task
     */
    public synchronized void queueTask(Runnable r) {
        if (r == null) {
            throw new NullPointerException("null Runnable given.");
        }
        if (r instanceof Thread) {
            throw new IllegalArgumentException("A Thread is a bad thing here...");
        }
        
        // Only queued tasks are dropped; a task already running is not touched.
        if (mSquashTasks) {
            clearPendingTasks();
        }

        // New tasks from other threads wait while waitUntilEmpty drains the queue; wait() releases
        // the lock meanwhile.
        while (mWaitingUntilEmpty && mThreadController.getThread() != Thread.currentThread()) {
            try {
                wait();
            }
            catch (InterruptedException e) {
            }
        }

        mTasks.add(r);

        // Restarts a thread that went idle. After stop() the task is only queued and runs after
        // start().
        if (this.isActive() && !mThreadController.hasThread()) {
            start();
        }
        else {
            // Wakes a getNextTask waiting on an empty queue.
            notifyAll();
        }
    }

    /** 
     * Fetches the next task for the background thread
     * @return the next task in the Q
     */
    final synchronized Runnable getNextTask() throws InterruptedException {
        // wait if we have no work
        if (mTasks.size() == 0) {
            // Waits up to IDLE (5000 ms). An interrupt is swallowed and treated as the end of the
            // wait.
            try {
                // XXX wait() will raise InterruptedExceptions from random thread calls.
                wait(IDLE);
            }
            catch(InterruptedException t) {
            }
        }

        // Tasks are taken first in, first out.
        boolean current = mThreadController.getThread() == Thread.currentThread();
        Runnable toRet = !current || mTasks.size() == 0 ? null : (Runnable) mTasks.remove(0);
        if (toRet == null && current) {
            // No task within the idle time: clearing the controller marks the thread as gone.
            mThreadController.setThread(null);
        }
        // Wakes waitUntilEmpty and blocked queueTask callers so they re-check the queue.
        notifyAll();
        return toRet;
    }

    private boolean mWaitingUntilEmpty = false;

    /**
     * Wait until there are no tasks in the queue, blocking if needed.
     */
    public void waitUntilEmpty() {
        // listen for new events
        synchronized (this) {
            mWaitingUntilEmpty = true;
            // getNextTask notifies after every removal, so this loop sees the queue shrink.
            while (mTasks.size() != 0) {
                try {
                    wait();
                }
                catch (InterruptedException e) {
                }
            }
        }
        // block until any pending tasks are complete
        mThreadController.join();

        // join only returns once the thread has found no work for IDLE ms, so this takes at least
        // about 5000 ms. Then blocked queueTask callers are released.
        synchronized (this) {
            mWaitingUntilEmpty = false;
            notifyAll();
        }
    }

    public void finalize() throws Throwable {
        Debug.println("TaskProcessor " + mName + " finalizing.");
        stop();
        super.finalize();
    }

    /** Test case driver */
    public static void main(String []args) {
        class TestTask implements Runnable {
            public synchronized void run() {
                System.err.println("I'm a little teapot, short and stout.");
            }
        };

        try {
            TaskProcessor tp = new TaskProcessor();
            System.err.println("tp created.");

            // A soft reference shows whether the processor is collected once its only strong
            // reference is dropped.
            SoftReference ref = new SoftReference(tp);
            // sleep
            Thread.currentThread().sleep(5000);
            tp.queueTask(new TestTask());
            tp = null;
            System.err.println("tp ref set to null.");
            System.gc();
            System.gc();

            Thread.currentThread().sleep(1000);
            if (ref.get() == null) {
                System.err.println("Was gc'ed");
            }
            else {
                System.err.println("Was not gc'ed");
            }
            
            // wait for the task to run
            Thread.currentThread().sleep(100000);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Controls the background thread.
     */
    private static class ThreadController {
        private Thread mThread = null;

        public ThreadController() {
        }

        public synchronized void setThread(Thread t) {
            Debug.println("Setting thread to " + t);
            if (mThread != null) {
                Debug.println("Stopping " + mThread.getName());
                mThread.interrupt();
            }
            mThread = t;
            if (mThread != null) {
                // One step below the caller's priority, never below the minimum. A caller at 5
                // gives 4, and a caller at 1 gives 1.
                mThread.setPriority(Math.max(Thread.currentThread().getPriority()-1, Thread.MIN_PRIORITY));
                // Daemon, so an idle processor does not keep the JVM alive.
                mThread.setDaemon(true);
                mThread.start();
                Debug.println("Started " + mThread.getName());
            }
        }

        public synchronized Thread getThread() {
            return mThread;
        }

        public boolean hasThread() {
            return getThread() != null;
        }

        /**
         * Joins outside the monitor. An interrupt is logged and ends the wait early.
         */
        public void join() {
            Thread t = getThread();
            if (t != null) {
                try {
                    t.join();
                }
                catch (InterruptedException e) {
                    Debug.trace(e);
                }
            }
        }
    }
}
