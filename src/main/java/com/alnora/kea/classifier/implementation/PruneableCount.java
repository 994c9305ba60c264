/*
 * Comparable type that also exposes orderToString and alwaysPrune, both of which OrderedCount
 * implements.
 */
package com.alnora.kea.classifier.implementation;

public interface PruneableCount extends Comparable {
    String orderToString();
    boolean alwaysPrune();

}
