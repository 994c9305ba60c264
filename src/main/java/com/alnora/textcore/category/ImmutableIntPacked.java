package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;

/**
 * This is an efficient and totally immutable holder of
 * category selections (integer strenghts).  The indices used to create
 * this object must come pre-sorted.  Other variants of this object
 * that work with strengths or probabilities also exists.
 */
public class ImmutableIntPacked
    extends AbstractImmutableStrengths
{
    /** sorted as you would ex [2, 5 ,7 ] */
    protected int indexes[];

    /**
     * create a new ImmutableIntPacked, whose type must be compatible
     * with "SELECTIONS".
     *
     * @param categories the categoreis that this applies to
     * @param type the type of the strengths being held
     * @param indices the indices of the categories that should have strengths. The
     * indices must be sorted, since it is not checked.
     * @param numIndices the number of indices in the array (excluding those not used)
     */
    public ImmutableIntPacked(final Categories categories,
                              final CategoryType type,
                              final int[] indices,
                              final int numIndices)
    {
        super(categories);
        if (!CategoryType.instanceOf(CategoryType.SELECTIONS, type)) {
            throw new TextCoreException("category type not compatible with selections:" + type);
        }
        // Copies only the first numIndices entries, so the caller may pass a larger reused buffer.
        // Order and uniqueness are not checked, and the searches rely on both.
        indexes = new int[numIndices];
        for (int i = 0 ; i<numIndices; i++) {
            indexes[i] = indices[i];
        }
    }

    /**
     * get the type of this. This might be a probability or a strenth.
     *
     * @return the type of this. This will be a subclass of selection
     */
    public CategoryType getType() {
        return CategoryType.SELECTIONS;
    }

    protected void setStrengthAt(final int index, final float strength) {
        throw new TextCoreException("setLocal not implemented");
    }

    /**
     * get the sum of all the strengths
     *
     * @return the sum of strengths
     */
    public float getSum() {
        // Every stored selection has strength 1.0, so the sum is the number of stored indices.
        return indexes.length;
    }

    /**
     * get the strength of a category, by the index of the category
     *
     * @param index the index of the category
     * @return the stength of the category at that position
     */
    float strengthAt(final int index) {
        return search(index, 0, 0, indexes.length, super.categories.size());
    }

    /**
     * Interpolation step. All values in indexes[lowIndex, highIndex) lie in [lowVal, highVal), so
     * the probe is placed in proportion to the key: 10 entries, values 0..100 and key 45 give
     * middle 4. Calls alternate with searchHalf, so a skewed spread still halves the range every
     * other step.
     */
    private float search(final int key, final int lowIndex, final int lowVal,
                        final int highIndex, final int highVal)
    {
        // long keeps r * (key - lowVal) from overflowing int before the division.
        long r = highIndex - lowIndex;
        if (r == 0) {
            return 0.0f;
        }
        // Ranges of four or fewer entries are scanned linearly.
        if (r <= 4) {
            return scanRange(key, lowIndex, highIndex);
        }
        int middle = (int) ((r * (key - lowVal) / (highVal - lowVal)) + lowIndex);
        int val = indexes[middle];
        if (val == key) {
            return 1.0f;
        } else if (val < key) {
            // Entries right of middle are above val, so val + 1 becomes their lower bound. The
            // left side keeps val as its exclusive upper bound.
            return searchHalf(key, middle + 1, val + 1, highIndex, highVal);
        } else {
            return searchHalf(key, lowIndex, lowVal, middle, val);
        }
    }

    private float searchHalf(final int key, final int lowIndex, final int lowVal,
                             final int highIndex, final int highVal)
    {
        long r = highIndex - lowIndex;
        if (r == 0) {
            return 0.0f;
        }
        if (r <= 4) {
            return scanRange(key, lowIndex, highIndex);
        }
        int middle = (int) (r / 2) + lowIndex;
        int val = indexes[middle];
        if (val == key) {
            return 1.0f;
        } else if (val < key) {
            return search(key, middle + 1, val + 1, highIndex, highVal);
        } else {
            return search(key, lowIndex, lowVal, middle, val);
        }
    }

    /**
     * Stops at the first value above key, since the values ascend.
     */
    private float scanRange(final int key, final int lowIndex, final int highIndex) {
        for (int i = lowIndex; i < highIndex; i++) {
            int val = indexes[i];
            if (val == key) {
                return 1.0f;
            }
            if (val > key) {
                return 0.0f;
            }
        }
        return 0.0f;
    }
}
