/*
 * A readers-writer lock on the object's monitor: readers counts held read shares, writers counts
 * write requests both waiting and holding, and locked marks the one active writer. A pending
 * writer blocks new readers, so writers go first. Interrupts are caught and the wait resumes. Not
 * reentrant: a read holder asking for the write lock waits forever.
 */
package com.alnora.cs.model;

import java.io.Serializable;

/**
 * Lock using wait/notify.
 *
 */
class ModelLock implements Lockable, Serializable {
    private int readers = 0;

    private int writers = 0;

    private boolean locked = false;

    /**
     * Debug toString
     * @return String
     */
    public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append("Lock state: R ");
        tmp.append(readers);
        tmp.append(", W ");
        tmp.append(writers);
        tmp.append(", L ");
        tmp.append(locked);
        return tmp.toString();
    }

    /**
     * Clear the state of this Lock
     */
    public synchronized void reset() {
        readers = 0;
        writers = 0;
        locked = false;
    }

    /**
     * Aquire the write lock.
     */
    public synchronized void aquireWriteLock() {
        // Counted before waiting, so readers arriving now block. Example: with readers 1, writers
        // becomes 1 and this waits; decrementReads brings readers to 0, and notifyAll wakes it.
        writers++;
        while (readers > 0) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        while (locked) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        locked = true;
    }

    /**
     * Release the write lock.
     */
    public synchronized void releaseWriteLock() {
        locked = false;
        writers--;
        notifyAll();
    }

    /**
     * Increment the read count.
     */
    public synchronized void incrementReads() {
        while (writers > 0) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        readers++;
    }

    /**
     * Decrement the read count.
     */
    public synchronized void decrementReads() {
        readers--;
        this.notifyAll();
    }
}
