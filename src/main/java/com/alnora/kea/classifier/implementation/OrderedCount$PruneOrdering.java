/*
 * Comparator behind OrderedCount.PRUNE. After handling nulls, it requires the first argument to be
 * an OrderedCount and hands the comparison to that object's compareTo through the PruneableCount
 * interface.
 */
package com.alnora.kea.classifier.implementation;

import java.io.Serializable;
import java.util.Comparator;

class OrderedCount$PruneOrdering implements Comparator,
        Serializable {
    public int compare(final Object aFirst, final Object aSecond) {
        // Null sorts before any object; two nulls compare as equal.
        if (aFirst == null) {
            return aSecond == null ? 0 : -1;
        }
        if (aSecond == null) {
            return 1;
        }
        if (!(aFirst instanceof OrderedCount)) {
            throw new IllegalArgumentException(aFirst.getClass()
                    .getName()
                    + ":" + aSecond);
        }
        // A second argument of the wrong type is left for that compareTo to reject.
        return ((PruneableCount)
                    aFirst)
            .compareTo(aSecond);
    }

    public String toString() {
        return "PRUNE";
    }
}
