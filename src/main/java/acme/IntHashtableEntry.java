package acme;

/**
 * One entry of a hash table keyed by int; entries of a bucket are chained through next.
 */
class IntHashtableEntry {
    int key;
    Object value;
    IntHashtableEntry next;
}
