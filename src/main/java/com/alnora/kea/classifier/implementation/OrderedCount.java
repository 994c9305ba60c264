/*
 * Abstract Count that subclasses rank by a float supplied through getOrder, with every instance
 * given an id from a static counter so that sorting is total. Comparison goes ascending by order,
 * then larger count first, then ascending id. The PRUNE comparator applies the same ranking with
 * nulls handled first. Integrity adds bounds on the id to Count's own checks.
 */
package com.alnora.kea.classifier.implementation;

import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.util.integrity.IntegrityException;

import java.util.Comparator;

public abstract class OrderedCount extends Count implements PruneableCount {
    public final int mId;
    /**
     * Shared across all subclasses and pre-incremented, so the first id issued is 1.
     */
    static int idCounter=0;

    public OrderedCount(Categories aSource) {
        super(aSource);
        idCounter++;
        // An int incremented past Integer.MAX_VALUE wraps negative; this check stops ids from
        // leaving the valid range.
        if (idCounter < 0) {
            throw new KeaException("ID_COUNTER > 2^31");
        }
        mId = idCounter;
    }

    /**
     * Allow creation from a count
     * 
     * @param toCopy
     */
    public OrderedCount(Count toCopy) {
        super(toCopy);
        idCounter++;
        if (idCounter <= 0) {
            throw new KeaException("ID_COUNTER > 2^31");
        }
        mId = idCounter;
    }

    /**
     * Allow creation from an immutable category strength
     * 
     * @param aCats
     */
    public OrderedCount(CategoryStrengths aCats) {
        // Count's constructor rejects mutable strengths here and starts the count at 1.
        super(aCats);
        idCounter++;
        if (idCounter <= 0) {
            throw new KeaException("ID_COUNTER > 2^31");
        }
        mId = idCounter;
    }

    public boolean alwaysPrune() {
        return false;
    }

    protected abstract float getOrder();

    public int compareTo(Object aSecond) {
        if (this == aSecond) {
            return 0;
        }
        if (!(aSecond instanceof OrderedCount)) {
            throw new KeaException();
        }
        final OrderedCount secondCnt = (OrderedCount) aSecond;
        final float o = getOrder();
        final float s = secondCnt.getOrder();
        if (o < s) {
            return -1;
        }
        if (o > s) {
            return 1;
        }
        // if orders are equal then check the count
        // the larger count sorts first
        final int c = secondCnt.getCount();
        if (mCount > c) {
            return -1;
        }
        if (mCount < c) {
            return 1;
        }
        // otherwise sort in ID order for sets
        if (mId < secondCnt.mId) {
            return -1;
        }
        if (mId > secondCnt.mId) {
            return 1;
        }
        // Reached only when distinct objects share an id.
        throw new KeaException(this + ":" + secondCnt);
    }

    
    public String orderToString() {
        final StringBuffer sb = new StringBuffer();
        sb.append(" order():" + getOrder());
        sb.append(" id:" + mId);
        sb.append("\n");
        return sb.toString();
    }
    public void localToString(final StringBuffer aSB) {
        super.localToString(aSB);
        aSB.append(" id:"+mId+"\n");
        aSB.append("\n");
    }
    

    public static final Comparator PRUNE = new OrderedCount$PruneOrdering();

    public void integrity() {
        super.integrity();
        // Issued ids run from 1 up to the counter's current value, so an id outside that range was
        // not issued by these constructors.
        if (mId > idCounter) {
            throw new IntegrityException();
        }
        if (mId <= 0) {
            throw new IntegrityException();
        }
        if (idCounter < 0) {
            throw new IntegrityException();
        }
    }

}
