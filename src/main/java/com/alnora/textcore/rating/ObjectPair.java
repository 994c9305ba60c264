package com.alnora.textcore.rating;

// convenience class for holding a pair of objects
class ObjectPair {
    /**
     * Immutable pair; nothing checks either element for null.
     */
    private final Object first;
    private final Object second;

    ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    Object getFirst() {
        return first;
    }

    Object getSecond() {
        return second;
    }
}
