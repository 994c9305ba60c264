/*
 * Holds a non-negative count. setCount rejects negatives and increment refuses to pass
 * Integer.MAX_VALUE, both by throwing RuntimeException, so the integrity check, which throws
 * IntegrityException on a negative count, holds while the count changes only through these
 * methods.
 */
package com.alnora.textcore.document;

public class Counter implements com.alnora.util.integrity.Integrity {

    private int count = 0;

    public void setCount(int count) {
        if (count < 0)
            throw new RuntimeException("set to negative:"+count);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
    
    /**
     * Returns the new value, so a count of 42 returns 43.
     */
    public int increment() {
        // Incrementing Integer.MAX_VALUE would wrap to a negative value, so this throws. The field
        // keeps its previous value at that point.
        if (count == Integer.MAX_VALUE)
            throw new RuntimeException("count overflowed");
        count++;
        return count;
    }

    public String toString() {
        StringBuffer d = new StringBuffer();
        toString(d);
        return d.toString();
    }

    /**
     * Appends, for example, "Counter: 5 End Counter" followed by a newline to the caller's buffer.
     */
    public void toString(StringBuffer d) {
        d.append("Counter: ");
        d.append(count);
        d.append(" End Counter\n");
    }

    public void integrity() {
        if (count < 0) 
            throw new com.alnora.util.integrity.IntegrityException();
    }

    public void globalIntegrity() {
        integrity();
    }
}
