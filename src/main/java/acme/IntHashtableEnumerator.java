/*
 * Walks an array of chained IntHashtableEntry buckets from the last slot down to slot 0, following
 * each chain's next links, and yields either boxed int keys or values depending on the keys flag.
 */
package acme;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class IntHashtableEnumerator implements Enumeration {
    boolean keys;
    int index;
    IntHashtableEntry[] table;
    IntHashtableEntry entry;

    public boolean hasMoreElements() {
        if (entry != null) {
            return true;
        }
        // index is decremented before the read, so it starts at table.length and stops after slot
        // 0; a non-empty bucket head is kept in entry for nextElement.
        while (index-- > 0) {
            if ((entry = table[index]) != null) {
                return true;
            }
        }
        return false;
    }

    public Object nextElement() {
        if (entry == null)
            while ((index-- > 0) && ((entry = table[index]) == null));
        if (entry != null) {
            IntHashtableEntry e = entry;
            entry = e.next;
            return keys ? new Integer(e.key) : e.value;
        }
        throw new NoSuchElementException("IntHashtableEnumerator");
    }

    // Constructor
    IntHashtableEnumerator(IntHashtableEntry[] table, boolean keys) {
        this.table = table;
        this.keys = keys;
        this.index = table.length;
    }
}
