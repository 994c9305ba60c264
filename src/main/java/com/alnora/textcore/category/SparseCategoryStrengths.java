/*
 * Stores one float strength per category, either sparsely in parallel indices and strengths arrays
 * or, once large enough, as a dense array indexed by category. In sparse form each category maps
 * to a probe slot in proportion to its index, and entries are kept in ascending order around it.
 * findSlot locates an entry, insertStrength shifts neighbours to open a hole, and resize either
 * doubles the arrays or switches to dense form. findSlot leaves its results in static fields that
 * insertStrength and resize read next, and setStrengthAt and strengthAt lock the runtime class
 * across that sequence.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.integrity.IntegrityException;

class SparseCategoryStrengths
        extends
        AbstractIndexCategoryStrengths
{
    public SparseCategoryStrengths(Categories categories,
            CategoryType type)
    {
        super(categories,type);
        // The arrays start with 8 slots: 4 scaled by the category count plus the root spare slots.
        indices = new int[8];
        strengths = new float[8];
        // With 40 categories scale is about 0.1000001, so category 0 probes slot 2 and category 39
        // probes slot 5, leaving two spare slots at each end. The factor just above 1 lifts scale
        // * size slightly above 4, so the truncation checked in integrity yields exactly 4.
        scale = 4f / super.categories.size() * 1.000001f;
        // insertStrength resizes when count exceeds limit, so the fifth insert into a fresh
        // instance grows it. integrity expects limit to stay at three quarters of the scaled
        // length.
        limit = 3;
    }

    protected void setStrengthAt(int index,
            float strength)
    {
        float prev;
        // Dense form writes directly. Sparse form updates a found slot in place or inserts a new
        // entry, and never inserts a zero. A found entry set to zero keeps its slot, and loops and
        // isEmpty skip it.
        if (indices == null) {
            // full array
            prev = strengths[index];
            strengths[index] = strength;
        } else {
            // The find and the insert share static scratch fields, so both run under one lock on
            // the runtime class.
            synchronized (getClass()) {
                findSlot(index);
                if (found) {
                    prev = strengths[slot];
                    strengths[slot] = strength;
                } else {
                    prev = 0;
                    if (strength != 0) {
                        insertStrength(strength);
                    }
                }
            }
        }
        // prev is 0 for an absent entry, so the sum gains the whole new strength. For example,
        // prev 2 and strength 5 add 3.
        sum = sum + (strength - prev);
        // Rounding can bring the running sum to zero while a strength is still non-zero, so
        // recount it.
        if (sum == 0) {
            float t = 0;
            for (int i = 0; i < strengths.length; i++) {
                if (indices == null || indices[i] != 0) {
                    t += strengths[i];
                }
            }
            sum = t;
        }
    }

    // put a strength at a given index but don't change the sum
    // assumes that category exists and zero strengths 
    // are not wanted.
    protected void putStrength(int index,
            float strength)
    {
        // resize calls this to re-insert entries into fresh arrays. It takes no lock of its own
        // and runs inside the caller's.
        findSlot(index);
        if (found) {
            strengths[slot] = strength;
        } else if (strength != 0) {
            insertStrength(strength);
        }
    }

    /**
     * These fields hold the scratch state of the last findSlot: index is the category index plus
     * one, probe the home slot, slot the match or stopping point, and found whether it matched.
     * Being static, they are shared by every instance.
     */
    private static int index;

    private static int slot;

    private static int probe;

    private static boolean found;

    // assumes inited with regard to indices & strengths
    // on exit slot holds the matching or nearest slot
    private void findSlot(int cindex)
    {
        try {
            // Storing the category index plus one lets 0 mark an empty slot.
            index = cindex + 1;
            probe = (int) (scale * cindex) + 2;
            slot = probe;
            found = false;

            // Keys ascend around the probe, so a smaller key at the probe sends the scan right and
            // a larger one sends it left. On a miss, slot is where the scan stopped: an empty
            // slot, the first key past index, or -1 or indices.length beyond either end. For
            // example, with keys 5 and 9 in slots 2 and 3, key 7 probing slot 2 steps to slot 3,
            // sees 9 and stops there with found false.
            int k = indices[slot];
            // this is a reasonable place to catch absence
            if (k == 0) {
                return;
            }
            if (k == index) {
                found = true;
                return;
            }

            if (k < index) {
                while (true) {
                    // Check if we've run out
                    // off the end of the array
                    if (++slot == indices.length) {
                        return;
                    }
                    k = indices[slot];
                    if (k == 0) {
                        return;
                    }
                    if (k == index) {
                        found = true;
                        return;
                    }
                    if (k > index) {
                        return; // not found here
                    }
                }
            } else {
                while (true) {
                    // Check if we've run off the start of the
                    // array.
                    if (--slot < 0) {
                        return;
                    }
                    k = indices[slot];
                    if (k == 0) {
                        return;
                    }
                    if (k == index) {
                        found = true;
                        return;
                    }
                    if (k < index) {
                        return; // not found here
                    }
                }
            }
        } finally {
            // checkProbe runs in finally, so its IntegrityException replaces any exception thrown
            // by the lookup.
            checkProbe();
        }
    }

    // insert a strength at the slot found for index,
    // shifting neighbours into a free slot;
    // throws if the whole array is full.
    private void insertStrength(float strength)
    {
        // Growing may switch to dense form, where the entry is written straight into its category
        // position. Otherwise resize has rerun findSlot, so slot and probe refer to the new
        // arrays.
        if (count > limit) {
            resize();
            if (indices == null) {
                strengths[index - 1] = strength;
                return;
            }
        }

        count++;

        // create a hole at slot
        zero = false;
        int target;
        // slot equals probe only when the probe slot itself was empty, so no shifting is needed.
        if (slot == probe) {
            target = slot;
            zero = true;
            zeroPtr = slot;

        }
        // shift slots after right
        else if (slot < probe) {
            // slot < probe means the leftward scan stopped at a smaller key, an empty slot or -1,
            // so the entry belongs just right of slot. The code first looks for a free slot right
            // of probe and shifts slot+1 onward right into it. Failing that, it looks left from
            // slot, shifts left and places the entry at slot.
            findZeroAfter();
            if (zero) {
                target = slot + 1;
                for (int k = zeroPtr; k > target; k--) {
                    indices[k] = indices[k - 1];
                    strengths[k] = strengths[k - 1];
                }
            }
            // shift slots before left
            else {
                findZeroBefore();
                if (zero) {
                    target = slot;
                    for (int k = zeroPtr; k < target; k++) {
                        indices[k] = indices[k + 1];
                        strengths[k] = strengths[k + 1];
                    }
                } else {
                    throw new TextCoreException("whole array full:" + this);
                }
            }
        }

        else if (slot > probe) {
            // slot > probe means the rightward scan stopped at a larger key, an empty slot or the
            // array end, so the entry belongs just left of slot. The code shifts left into a free
            // slot below probe, else shifts right into one from slot on.
            findZeroBefore();
            if (zero) {
                target = slot - 1;
                for (int k = zeroPtr; k < target; k++) {
                    indices[k] = indices[k + 1];
                    strengths[k] = strengths[k + 1];
                }
            }
            // shift slots after right
            else {
                findZeroAfter();
                if (zero) {
                    target = slot;
                    for (int k = zeroPtr; k > target; k--) {
                        indices[k] = indices[k - 1];
                        strengths[k] = strengths[k - 1];
                    }
                } else {
                    throw new TextCoreException("whole array full:" + this);
                }
            }
        } else {
            throw new IntegrityException();
        }

        indices[target] = index;
        strengths[target] = strength;
    }

    private static boolean zero;

    private static int zeroPtr;

    protected void resize()
    {
        // The scaled length excludes the root spare slots. For example, 8 slots give oldSize 4,
        // newSize 8 and length 12.
        int oldSize = indices.length - root;
        int newSize = oldSize * 2;
        int length = newSize + root;

        // count is rebuilt below, either while copying to dense form or by putStrength
        // re-inserting each entry.
        count = 0;

        int catSize = categories.size();

        // If the grown sparse array would cover at least half
        // of the categories, change to a full array.
        if (2 * length >= catSize) {
            // With 40 categories the first resize gives length 12 and stays sparse (24 < 40),
            // while the second gives length 20 and goes dense (40 >= 40). Dense form is marked by
            // null indices, NaN scale and limit Integer.MAX_VALUE, as integrity checks.
            limit = Integer.MAX_VALUE;
            scale = Float.NaN;
            float[] fullStrs = new float[catSize];
            float thisStrength;
            int thisIndex;
            for (int i = 0; i < indices.length; i++) {
                thisIndex = indices[i];
                if (thisIndex != 0) {
                    thisStrength = strengths[i];
                    if (thisStrength != 0) {
                        fullStrs[thisIndex - 1] = thisStrength;
                        ++count;
                    }
                }
            }
            indices = null;
            strengths = fullStrs;
        }
        // still want to be sparse, do resize. 
        else {
            // remember the index being inserted so its slot can be found again
            int indexTmp = index;
            // limit and scale follow the doubled scaled length, so limit 3 becomes 6 and scale *
            // size becomes just over 8.
            limit *= 2;
            scale = (float) newSize / catSize * 1.000001f;
            int[] oldIndices = indices;
            float[] oldStrengths = strengths;
            indices = new int[length];
            strengths = new float[length];

            for (int i = 0; i < oldIndices.length; i++) {
                int thisIndex = oldIndices[i];
                if (thisIndex != 0) {
                    float thisStrength = oldStrengths[i];
                    if (thisStrength != 0) {
                        // Empty slots and zero strengths are not copied, so categories zeroed
                        // earlier give up their slots here.
                        putStrength(thisIndex - 1, thisStrength);
                    }
                }
            }
            // putStrength overwrote the static scratch fields, so the pending insert's slot and
            // probe are found again in the new arrays.
            findSlot(indexTmp - 1);
        }
    }

    private int limit;

    private int count = 0;

    // Find a free slot after probe.
    // On exit zeroPtr indicates a free slot if zero=true,
    // if zero=false then no free slot exists 
    private void findZeroAfter()
    {
        // The search starts at slot when the scan stopped right of probe, since that slot may be
        // empty or past the end. Otherwise it starts just right of probe. Reaching the end means
        // no room.
        zeroPtr = slot > probe ? slot : probe + 1;
        while (true) {
            if (zeroPtr == indices.length) {
                zero = false;
                return;
            }
            if (indices[zeroPtr] == 0) {
                zero = true;
                break;
            }
            ++zeroPtr;
        }
    }

    // Find a free slot before probe.
    // On exit zeroPtr indicates a free slot if zero=true,
    // if zero=false then no free slot exists 
    private void findZeroBefore()
    {
        // This mirrors findZeroAfter: the search starts at slot when the scan stopped left of
        // probe, otherwise just left of probe. Reaching -1 means no room.
        zeroPtr = slot < probe ? slot : probe - 1;
        while (true) {
            if (zeroPtr == -1) {
                zero = false;
                return;
            }
            if (indices[zeroPtr] == 0) {
                zero = true;
                break;
            }
            --zeroPtr;
        }
    }

    // main storage.
    private float[] strengths;

    // may be null for full arrays
    private int[] indices;

    // maps a category index to its probe slot
    private float scale;

    // extra slots beyond the scaled part of the sparse array
    private static final int root = 4;

    public float strengthAt(int index)
    {
        // Dense form indexes directly. In sparse form an absent category reads 0, the same as one
        // set to zero.
        if (indices == null) {
            return strengths[index];
        }
        synchronized (getClass()) {
            findSlot(index);
            if (found) {
                return strengths[slot];
            }
            return 0;
        }
    }

    /**
     * getLoop takes loops from the pool, and close returns them, under these keys for sparse and
     * dense form respectively.
     */
    static final int loopIndicesKey = DefaultCategories
            .registerClass(SparseCategoryStrengths.class);

    static final int loopNullKey = DefaultCategories
            .registerClass(SparseCategoryStrengths.class);

    public CategoryLoop getLoop()
    {
        SparseCategoryStrengths$LoopNull loop;
        // Dense form uses the plain loop, whose positions are category indices. Sparse form uses
        // the loop that skips empty slots and decodes stored keys. A pooled loop is reused when
        // one is available, and attach rebinds it to this instance.
        if (indices == null) {
            SparseCategoryStrengths$LoopNull local = (SparseCategoryStrengths$LoopNull) super.categories
                    .takeLoop(loopNullKey);
            loop = local != null ? local : new SparseCategoryStrengths$LoopNull((DefaultCategories) getCategories());
        } else {
            SparseCategoryStrengths$LoopNull local = (SparseCategoryStrengths$LoopIndices) super.categories
                    .takeLoop(loopIndicesKey);
            loop = local != null ? local : new SparseCategoryStrengths$LoopIndices((DefaultCategories) getCategories());
        }
        loop.attach(this);
        return loop;
    }

    public boolean isEmpty()
    {
        if (sum != 0) {
            return false;
        }
        // For a POSITIVE type a zero sum is taken as empty without a scan. For other types,
        // non-zero strengths could cancel to zero, so each occupied entry is checked.
        if (CategoryType.instanceOf(type,
                CategoryType.POSITIVE)) {
            return true;
        }
        if (indices == null) {
            for (int i = 0; i < strengths.length; i++) {
                if (strengths[i] != 0) {
                    return false;
                }
            }
        } else {
            for (int i = 0; i < strengths.length; i++) {
                if (indices[i] != 0 && strengths[i] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public void integrity()
    {
        super.integrity();

        if (strengths == null) {
            throw new IntegrityException();
        }

        if (indices != null) {
            if (indices.length != strengths.length) {
                throw new IntegrityException();
            }

            // limit must be three quarters of the scaled length, for example 3 for 4 and 6 for 8.
            if (limit != 3 *
                    (indices.length - root) / 4) {
                throw new IntegrityException();
            }

            // scale * size must truncate exactly to the scaled length, which is why scale carries
            // a factor just above 1.
            int check = (int) (scale * categories.size());
            if (check != indices.length - root) {
                throw new IntegrityException(indices.length
                        + ":"
                        + (scale * categories.size())
                        + ":"
                        + ((int) (scale * categories
                                .size()))
                        + ":"
                        + (indices.length - root)
                        + ":"
                        + scale
                        + ":"
                        + categories.size());
            }

            int nonZero = 0;
            for (int i = 0; i < indices.length; i++) {
                int thisIndex = indices[i];
                // Keys are the category index plus one, so 0 is empty and size is the largest
                // valid key.
                if (thisIndex < 0 || thisIndex > categories.size()) {
                    throw new IntegrityException();
                }
                if (thisIndex != 0) {
                    ++nonZero;
                }
            }
            // count must equal the number of occupied slots, including entries whose strength was
            // later set to zero.
            if (count != nonZero) {
                throw new IntegrityException(dump());
            }
        } else {
            if (limit != Integer.MAX_VALUE) {
                throw new IntegrityException();
            }

            if (!Float.isNaN(scale)) {
                throw new IntegrityException();
            }

        }
    }

    private void checkProbe()
    {
        // The lookup must be in sparse form, the probe must lie within the arrays and match the
        // formula for index, and a reported match must hold index.
        if (indices == null) {
            throw new IntegrityException();
        }
        if (probe < 0 || probe >= indices.length) {
            throw new IntegrityException();
        }
        if (probe != (int) (scale * (index - 1)) + 2) {
            throw new IntegrityException();
        }
        if (found && indices[slot] != index) {
            throw new IntegrityException();
        }
    }

    String dump()
    {
        // Renders the fields and the static scratch state as text, which integrity attaches to a
        // count mismatch.
        StringBuffer buf = new StringBuffer();
        dumpTo(buf);
        return buf.toString();
    }

    void dumpTo(StringBuffer buf)
    {
        buf.append("Sum:").append(sum).append("\n");
        buf.append("Scale:").append(scale).append("\n");
        buf.append("Limit:").append(limit).append("\n");
        buf.append("Entries:").append(count).append("\n");

        if (indices == null) {
            buf.append("Indices null\n");
        } else {
            buf.append("Indices[").append(indices.length).append("]\n ");
            for (int i = 0; i < indices.length; ++i) {
                buf.append("    [").append(i).append("]=").append(indices[i]);
            }
            buf.append("\n");
        }
        buf.append("Strengths[").append(strengths.length).append("]\n   ");
        for (int i = 0; i < strengths.length; ++i) {
            buf.append("  [").append(i).append("]=").append(strengths[i]);
        }
        buf.append("\n");

        buf.append("Index:").append(index).append("\n");
        buf.append("Probe:").append(probe).append("\n");
        buf.append("Found:").append(found).append("\n");
        buf.append("Zero:").append(zero).append("\n");
        buf.append("ZeroPtr:").append(zeroPtr).append("\n");
    }

    static float[] strengthsOf(SparseCategoryStrengths strengths)
    {
        // Gives the loop classes direct access to the storage. The indices array is null in dense
        // form.
        return strengths.strengths;
    }

    static int[] indicesOf(SparseCategoryStrengths strengths)
    {
        return strengths.indices;
    }
}
