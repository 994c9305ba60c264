/*
 * Gives objects a total order by a float value, breaking ties with a run-time id taken from a
 * static counter at construction. Two distinct instances with equal values therefore still compare
 * as unequal and can sit together in sorted sets. The long counter is checked for wrap-around
 * after each increment, and the integrity methods recheck the counter and the id.
 */
package com.alnora.kea.classifier.implementation;

import com.alnora.kea.util.KeaException;
import com.alnora.util.integrity.Integrity;

import java.io.Serializable;

/**
 * Ordering by a float value, with ties broken by creation order.
 * The instance counter is checked for overflow.
 *
 */
public class Ordered implements Integrity, Comparable, Serializable  {
    private static long INSTANCE_COUNTER = 0;
    /**
     * Transient, so Java serialization does not write this id.
     */
    private final transient long mID;  // run-time creation id
    protected final float mLow;


    public Ordered(float aLow) {
        mLow = aLow;
        mID = INSTANCE_COUNTER++;
        // The post-increment wraps to a negative value after Long.MAX_VALUE, which this test
        // catches.
        if (INSTANCE_COUNTER < 0) {
            throw new KeaException("more than 2^63 Ordered objects created - wow!!");
        }
    }

    // orders by value, then by creation id
    public int compareTo(Object aOther) {
        if (!(aOther instanceof Ordered)) {
            throw new KeaException();
        }
        if (this == aOther) {
            return 0;
        }
        final Ordered other = (Ordered) aOther;
        // A NaN value fails both tests and falls through to the id comparison.
        if (mLow < other.mLow) {
            return -1;
        }
        if (mLow > other.mLow) {
            return 1;
        }
        // uniqueness
        if (mID < other.mID) {
            return -1;
        }
        if (mID > other.mID) {
            return 1;
        }
        throw new KeaException(this + ":" + other);
    }

    public float getLow() {
        return mLow;
    }
    
    public final void localIntegrity() {
        if (INSTANCE_COUNTER < 0) {
            throw new KeaException();
        }
        // The id was taken before the increment, so it should stay below the counter.
        if (mID > INSTANCE_COUNTER) {
            throw new KeaException();
        }
    }
    public void integrity() {
        localIntegrity();
    }

    public void globalIntegrity() {
        integrity();
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        toString(sb);
        return sb.toString();
    }

    public void toString(StringBuffer aSB) {
        aSB.append("Ordered");
        aSB.append(" order:"+mLow);
        aSB.append(" End Ordered\n");
    }
}
