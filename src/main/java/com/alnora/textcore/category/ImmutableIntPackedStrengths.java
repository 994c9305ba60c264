package com.alnora.textcore.category;

import com.alnora.util.ClassUtils;
import com.alnora.util.xml.VISerializeWriter;

/**
 * This is an efficient and totally immutable holder of
 * category strengths.  The indices used to create
 * this object must come pre-sorted.  Other variants of this object
 * that work with probabilities or selections also exists.
 */
public final class ImmutableIntPackedStrengths
    extends ImmutableIntPacked
{
    private final CategoryType type;
    /**
     * Packed in parallel with indexes: strengths[i] belongs to category indexes[i].
     */
    private final float[] strengths;
    private final float sum;

    /**
     * create a new ImmutableIntPackedStrengths.
     *
     * @param categories the categoreis that this applies to
     * @param type the type of the strengths being held
     * @param indices the indices of the categories that should have strengths. The
     * indices must be sorted, since it is not checked.
     * @param strengths the strengths, indexed by category index
     * @param numIndices the number of indices in the array (excluding those not used)
     */
    public ImmutableIntPackedStrengths(final Categories categories,
                                       final CategoryType type,
                                       final int[] indices,
                                       final float[] strengths,
                                       final int numIndices)
    {
        // The super constructor rejects types not compatible with SELECTIONS and copies the
        // indices.
        super(categories, type, indices, numIndices);
        this.type = type;
        this.strengths = new float[numIndices];
        float sum = 0.0f;
        for (int i = 0; i<numIndices; i++) {
            // The argument array is dense, indexed by category index, so it must be longer than
            // the largest stored index. For example, indices {0,1,3} with {1,2,0,3} store {1,2,3}.
            float strength = strengths[indices[i]];
            this.strengths[i] = strength;
            sum += strength;
        }
        // The sum is taken once here, so getSum costs nothing later.
        this.sum = sum;
    }

    public void serialize(final VISerializeWriter writer) {
        // The short class name and the type name are written as attributes before the strengths.
        writer.elementStart("CategoryStrengths",
                            new String[][] {
                                {"CLASS",ClassUtils.getShortClassName(this)},
                                {"TYPE",this.type.getName()}
                            }
                            );
        serializeStrengths(writer);
    }

    /**
     * get the type of this. This might be a probability or a strenth.
     *
     * @return the type of this.
     */
    public CategoryType getType() {
        return this.type;
    }

    /**
     * get the sum of all the strengths
     *
     * @return the sum of strengths
     */
    public float getSum() {
        return this.sum;
    }

    /**
     * get the strength of a category, by the index of the category
     *
     * @param key the index of the category
     * @return the stength of the category at that position
     */
    public float strengthAt(int key) {
        return search(key, 0, 0, this.indexes.length, super.categories.size());
    }

    /**
     * Same interpolation and halving search as the superclass. Those methods are private, so this
     * copy is needed to return the stored strength, not 1.0, on a hit.
     */
    private float search(final int key, final int lowIndex, final int lowVal,
                        final int highIndex, final int highVal)
    {
        long r = highIndex - lowIndex;
        if (r == 0) {
            return 0.0f;
        }
        if (r <= 4) {
            return scanRange(key, lowIndex, highIndex);
        }
        int middle = (int) ((r * (key - lowVal) / (highVal - lowVal)) + lowIndex);
        int val = this.indexes[middle];
        if (val == key) {
            return this.strengths[middle];
        } else if (val < key) {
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
        int val = this.indexes[middle];
        if (val == key) {
            return this.strengths[middle];
        } else if (val < key) {
            return search(key, middle + 1, val + 1, highIndex, highVal);
        } else {
            return search(key, lowIndex, lowVal, middle, val);
        }
    }

    private float scanRange(final int key, final int lowIndex, final int highIndex) {
        for (int i = lowIndex; i < highIndex; i++) {
            int val = this.indexes[i];
            if (val == key) {
                return this.strengths[i];
            }
            if (val > key) {
                return 0.0f;
            }
        }
        return 0.0f;
    }
}
