package com.alnora.util;

/**
 * Progress is a single method interface that provides a mechanism for getting
 * progress without using a java thread.<p>
 *
 * Implementations must provide their own synchronization if necessary
 */
public interface Progress
{
    /**
     * getProgress() returns a progress value.
     *
     * @return the calculated progress
     */
    public float getProgress();

}
