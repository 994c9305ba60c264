/*
 * Stores distinct objects in an open-addressed table whose occupied slots stay sorted by a scaled
 * hash, so a lookup starts at a slot proportional to the hash and walks up or down only until it
 * passes that hash. Both add and contains go through find, which leaves its results in static R_*
 * fields that are shared by every instance. insert and resize then read those fields, so find must
 * run immediately before insert. insert keeps the order by shifting a run of neighbours toward the
 * nearest empty slot. When the entry count reaches mLimit, resize rebuilds a larger table by
 * re-adding every entry.
 */
package com.alnora.util;

import com.alnora.util.integrity.IntegrityException;

import java.util.Arrays;

/**
 * A hash set with linear probing whose entries are kept
 * ordered by hash value.
 */
public class LinearHashSet
{
    public final static boolean DEBUG = false;

    /**
     * The guard area around the long hash table.
     * Just makes everything much more convenient.
     */
    final static int BRACKET_LEN = 8;

    /** Minimum length of hash table. */
    private final static int MIN_LEN = 16;

    /** Hash table slots store the hash index. */
    private int[] mIndices;

    /** Hash table slots store the hash object. */
    private Object[] mObjects;

    /** How to scale into the array. [0..1) -> highest index*/
    private double mScale;

    /** When do we resize the array */
    private int mLimit;

    /** Cached fixed limit */
    private final int mFixedLimit;

    /** Entry count */
    private int mEntries = 0;

    /**
     * R_PTR is where the last find stopped: a match, an empty slot, the first entry past the hash,
     * or one step outside the array. R_PROBE is its start slot, and R_HASH and R_OBJECT hold the
     * key that insert and resize reuse.
     */
    private static int R_PTR;
    private static int R_PROBE;
    private static boolean R_FOUND;
    /**
     * Set by up() and down() to report whether, and where, a free slot was found.
     */
    private static boolean R_ZERO;
    private static int R_ZERO_PTR;
    private static Object R_OBJECT;
    private static int R_HASH;

    private final static long BIG = (long) Integer.MAX_VALUE + 
        (long) (-(long)Integer.MIN_VALUE);

    /**
     * Slightly below 2^-32, keeping the product for the largest hash under length() so
     * probe(Integer.MAX_VALUE) stays on the last probe slot that integrity() expects.
     */
    private final static double DSMALL = Math.nextAfter(1.0 / (1L << 32), 0.0);

    /**
     * Starts with 32 slots, that is 16 probe slots between two brackets, and a limit of 8 entries,
     * so the ninth new entry triggers the first resize.
     */
    public LinearHashSet() {
        mIndices = new int[32];
        mObjects = new Object[32];
        mFixedLimit = Integer.MAX_VALUE;
        setScale();
        mLimit = BRACKET_LEN;
    }

    /**
     * Gives exactly size probe slots plus the brackets and never resizes; an add that finds no
     * free slot anywhere throws IllegalStateException from insert.
     */
    public LinearHashSet(int size) {
        mIndices = new int[size + MIN_LEN];
        mObjects = new Object[size + MIN_LEN];
        mFixedLimit = size + MIN_LEN;
        setScale();
        mLimit = Integer.MAX_VALUE;
    }

    private void setScale() {
        mScale = length() * DSMALL;
    }

    /**
     * Returns true only when o was not already present. o must be non-null, since its hashCode is
     * called.
     */
    public boolean add(Object o) {
        return add(localHash(o), o);
    }
    
    /**
     * Reads the static R_FOUND immediately after find, before any other call can overwrite it.
     */
    public boolean contains(Object o) {
        find(localHash(o), o);
        return R_FOUND;
    }
    
    /**
     * Empties the slots but keeps the current table size and mLimit.
     */
    public void clear() {
        Arrays.fill(mIndices, 0);
        Arrays.fill(mObjects, null);
        mEntries = 0;
    }
    
    /**
     * find leaves R_PTR and R_PROBE describing where the key belongs, and insert relies on them
     * still being current, so nothing may run between the two calls.
     */
    private boolean add(int hash, Object o) {
        find(hash, o);
        if (!R_FOUND)
            insert(hash, o);
        return !R_FOUND;
    }

    private static int HASH = 1500007;
    
    /**
     * The multiplication wraps on int overflow. The result is both the probe key and the sort key.
     */
    private int localHash(Object o) {
        return o.hashCode() * HASH;
    }
 
    /**
     * Shifts the signed hash into 0..2^32-1 using long arithmetic, which cannot overflow, then
     * scales it and skips the lower bracket. With 16 probe slots, Integer.MIN_VALUE gives 8, 0
     * gives 15 and Integer.MAX_VALUE gives 23.
     */
    private int probe(int hash) {
        return (int) ((mScale * ((long) hash - Integer.MIN_VALUE)) + BRACKET_LEN);
    }
    
    /**
     * Sets the R_* nominally
     */
    private void find(int hash, Object obj) {
        try {
            R_HASH = hash;
            R_OBJECT = obj;
            R_PROBE = probe(hash);
            R_PTR = R_PROBE;
            R_FOUND = false;

            // An empty start slot means the key is absent and R_PTR stays on the probe slot. This
            // is the only way insert sees R_PTR equal to R_PROBE.
            Object found = mObjects[R_PTR];
            int foundHash = mIndices[R_PTR];
            if (found == null) {
                return;
            } else if (foundHash == hash && found.equals(obj)) {
                R_FOUND = true;
                return;
            } else if (foundHash < hash) {
                // Entries are sorted by hash, so a smaller hash at the probe slot means the key
                // can only lie above. The walk stops at an empty slot, at the array end, or on the
                // first larger hash, leaving R_PTR there as the insertion point.
                do { // Up pointer
                    R_PTR++;
                    if (R_PTR == mIndices.length) {
                        // Nothing ahead of us.
                        return;
                    }
                    found = mObjects[R_PTR];
                    if (found == null) {
                        return;
                    }
                    foundHash = mIndices[R_PTR];
                    if (foundHash == hash && found.equals(obj)) {
                        R_FOUND = true;
                        return;
                    }
                } while (foundHash <= hash);
            } else if (foundHash > hash) {
                // Mirror case: walk down until an empty slot, index -1, or the first smaller hash.
                do { // Down pointer
                    R_PTR--;
                    if (R_PTR < 0) {
                        // Nothing behind us
                        return;
                    }
                    found = mObjects[R_PTR];
                    if (found == null) {
                        return;
                    }
                    foundHash = mIndices[R_PTR];
                    if (foundHash == hash && found.equals(obj)) {
                        R_FOUND = true;
                        return;
                    }
                } while (foundHash >= hash);
            } else {
                // Same hash but a different object: equal hashes may sit on both sides of the
                // probe slot, so scan up past all of them, then restart from R_PROBE and scan
                // down. If neither scan finds the object, R_PTR ends below the probe slot.
                for (R_PTR++; R_PTR<mIndices.length;) {
                    found = mObjects[R_PTR];
                    if (found == null) {
                        break;
                    } else
                    if ((foundHash = mIndices[R_PTR])
                            == hash && found.equals(obj)) {
                        R_FOUND = true;
                        return;
                    } else
                    if (foundHash > R_HASH) {
                        break;
                    }
                    R_PTR++;
                }
                R_PTR = R_PROBE;
                for (R_PTR--; R_PTR>=0;) {
                    found = mObjects[R_PTR];
                    if (found == null) {
                        break;
                    } else
                    if ((foundHash = mIndices[R_PTR])
                            == hash && found.equals(obj)) {
                        R_FOUND = true;
                        return;
                    } else
                    if (foundHash < R_HASH) {
                        break;
                    }
                    R_PTR--;
                }
            }
        } finally {
            // Runs after every find, including early returns, checking the R_* fields against the
            // table.
            rIntegrity();
        }
    }
    
    /**
     * Inserts at the position left by the preceding find, shifting
     * neighbouring entries towards the nearest free slot.
     */
    private void insert(int hash, Object obj) {
        // The limit is checked before counting the new entry. resize reruns find, so the R_*
        // fields match the new arrays before the branches below use them.
        if (mEntries >= mLimit) {
            resize();
        } 
        mEntries++;
        R_ZERO = false;
        int insert = 0;
        if (R_PTR == R_PROBE) { // Easy, probe is empty
            insert = R_PTR;
            R_ZERO = true;
            R_ZERO_PTR = R_PTR;
        } else if (R_PTR < R_PROBE) {
            // The key belongs just above R_PTR. Example: R_PROBE 10, R_PTR 8, slots 9 and 10 full
            // and slot 11 free; the loop moves 10 to 11 and 9 to 10, and the key goes to 9.
            // Failing a free slot above, the lower entries shift down and the key takes R_PTR
            // itself.
            up();
            if (R_ZERO) {
                insert = R_PTR+1;
                for (int i = R_ZERO_PTR; i>insert; i--) {
                    mIndices[i] = mIndices[i-1];
                    mObjects[i] = mObjects[i-1];
                }
            } else {
                down();
                if (R_ZERO) {
                    insert = R_PTR;
                    for (int i = R_ZERO_PTR; i<insert; i++) {
                        mIndices[i] = mIndices[i+1];
                        mObjects[i] = mObjects[i+1];
                    }
                } else {
                    throw new IllegalStateException("whole array full:" + this);
                }
            } 
       } else if (R_PTR > R_PROBE) {
            down();
            if (R_ZERO) {
                insert = R_PTR-1;
                for (int i = R_ZERO_PTR; i<insert; i++) {
                    mIndices[i] = mIndices[i+1];
                    mObjects[i] = mObjects[i+1];
                }
            } else {
                up();
                if (R_ZERO) {
                    insert = R_PTR;
                    for (int i = R_ZERO_PTR; i>insert; i--) {
                        mIndices[i] = mIndices[i-1];
                        mObjects[i] = mObjects[i-1];
                    }
                } else {
                    throw new IllegalStateException("whole array full:" + this);
                }
            } 
       } else {
           throw new IntegrityException();
       }
       mIndices[insert] = hash;
       mObjects[insert] = obj;
    }

    /**
     * Grows the probe range to twice length(), so 32 slots become 48 and 16 probe slots become 32,
     * and doubles mLimit. Each old entry is re-added with its stored scaled hash. Those add calls
     * overwrite the R_* fields, so the pending key is saved first and find is rerun at the end for
     * the caller's insert.
     */
    protected void resize() {
        // Resize to twice the current number, plus the min length
        int newLen = 2 * length() + MIN_LEN;
        // Each re-added entry passes through insert, which counts it back up.
        mEntries = 0;  // Will be inserted
        int hash = R_HASH;
        Object obj = R_OBJECT;
        mLimit = 2 * mLimit;
        int[] oldIndices = mIndices;
        Object[] oldObjects = mObjects;
        mIndices = new int[newLen];
        mObjects = new Object[newLen];
        setScale();
        for (int i = 0; i<oldIndices.length; i++) {
            Object o = oldObjects[i];
            if (o != null) {
                add(oldIndices[i], o);
            }
        }
        // Set nominal pointer
        find(hash, obj);
    }

    /**
     * Find next free pointer up.
     */
    private void up() {
        // Starts at R_PTR when it lies above the probe slot, so an empty R_PTR is found at once;
        // otherwise it starts just above the probe slot. R_ZERO is false if the scan reaches the
        // array end.
        R_ZERO_PTR = R_PTR > R_PROBE ? R_PTR : R_PROBE + 1;
        for (; R_ZERO_PTR<mIndices.length; R_ZERO_PTR++) {
            if (mObjects[R_ZERO_PTR] == null) {
                R_ZERO = true;
                return;
            }  
        }
        R_ZERO = false;
    }

    /**
     * Find next free pointer down.
     */
    private void down() {
        // Mirror of up(): starts at R_PTR when it lies below the probe slot, otherwise just below
        // it, and scans down through index 0.
        R_ZERO_PTR = R_PTR < R_PROBE ? R_PTR : R_PROBE - 1;
        for (; R_ZERO_PTR!=-1; R_ZERO_PTR--) {
            if (mObjects[R_ZERO_PTR] == null) {
                R_ZERO = true;
                return;
            }  
        }
        R_ZERO = false;
    }

    /**
     * Number of probe slots, excluding the two brackets.
     */
    private int length() {
        return mIndices.length - MIN_LEN;
    }
    
    /**
     * Checks the arrays and the limit, that the probe range runs from BRACKET_LEN to BRACKET_LEN +
     * length() - 1, and that mEntries equals the number of non-null slots. Each failed check
     * throws IntegrityException.
     */
    public void integrity() {
        if (mObjects == null) {
            throw new IntegrityException();
        }
        if (mIndices == null) {
            throw new IntegrityException();
        }
        if (mIndices.length != mObjects.length) {
            throw new IntegrityException();
        }
        if (mLimit < mEntries) {
            throw new IntegrityException(mLimit + ":" + mEntries);
        }
        if (probe(Integer.MIN_VALUE) != BRACKET_LEN) {
            throw new IntegrityException("Min value:" + probe(Integer.MIN_VALUE));
        }
        if (probe(Integer.MAX_VALUE) != length() - 1 + BRACKET_LEN) {
            throw new IntegrityException();
        }
        // Count entries
        int count = 0;
        for (int i = 0; i<mIndices.length; i++) {
            if (mObjects[i] != null) {
                count++;
            }  
        }
        if (mEntries != count) {
            throw new IntegrityException(dump());
        }
    }
    
    /**
     * Checks that R_PROBE is inside the array and matches a fresh probe of R_HASH, and that a
     * reported match really equals R_OBJECT.
     */
    private void rIntegrity() {
        if (R_PROBE < 0 || R_PROBE >= mIndices.length) {
            throw new IntegrityException();
        }
        if (R_PROBE != probe(R_HASH)) {
            throw new IntegrityException();
        }
        if (R_FOUND) {
            if (!mObjects[R_PTR].equals(R_OBJECT)) {
                throw new IntegrityException();
            }
        }
    }
    
    private void rIntegrity2() {
        // Check Zero
        if (R_ZERO) {
            if (mObjects[R_ZERO_PTR] != null)
                throw new IntegrityException();
        }
    }
    
    public String dump() {
        StringBuffer sb = new StringBuffer();
        dump(sb);
        return sb.toString();
    }
    
    /**
     * Writes the scale, limit, count and every slot as index, hash and object, followed by the
     * static R_* fields.
     */
    void dump(StringBuffer sb) {
        sb.append("Scale:").append(mScale).append("\n");
        sb.append("Limit:").append(mLimit).append("\n");
        sb.append("Entries:").append(mEntries).append("\n");
        sb.append("Indices[").append(mIndices.length).append("]\n ");
        for (int i = 0; i<mIndices.length; i++) {
            sb.append("    [").append(i).append("]=").append(mIndices[i]);
            sb.append(":").append(mObjects[i]);
            sb.append("\n");
        }
        sb.append("Hash:").append(R_HASH).append("\n");
        sb.append("Object:").append(R_OBJECT).append("\n");
        sb.append("Probe:").append(R_PROBE).append("\n");
        sb.append("Found:").append(R_FOUND).append("\n");
        sb.append("Zero:").append(R_ZERO).append("\n");
        sb.append("ZeroPtr:").append(R_ZERO_PTR).append("\n");
    }
    
    void statistics() {
        // Cluster length
        double lf = ((double)mEntries) / mIndices.length;
        long tot = 0;
        long cluster = 0;
        for (int i = 0; i<mIndices.length; i++) {
            if (mObjects[i] == null) {
                tot += cluster * (cluster - 1);
                cluster = 0;
            } else {
                cluster += 1;
            }  
        }
        System.out.println("Density:" + lf + "\nSquare:" + ((double)tot)/mEntries);
    }
}
