package com.alnora.cs.model;

/**
 * Interface for locks used by LockedModel
 */
interface Lockable {
  /**
   * must acquire this lock for any writes
   */
    public void aquireWriteLock();

  /**
   * release the acquired write lock
   */
    public void releaseWriteLock();

  /**
   * increment the read count
   */
    public void incrementReads();

  /**
   * decrement the read count
   */
    public void decrementReads();
    
}
