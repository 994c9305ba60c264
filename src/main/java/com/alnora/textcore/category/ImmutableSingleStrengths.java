package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;

/**
 * make a single catory stregths object. This is cheap for a single
 * category. 
 */
public final class ImmutableSingleStrengths
    extends AbstractImmutableStrengths
{
    private float strength = 0.0f;
    private final CategoryType type;

    /**
     * make a single catory stregths object. This is cheap for a single
     * category. 
     *
     * @param type the type of the categories
     * @exception TextCoreException if there is not exactly one category 
     */
    public ImmutableSingleStrengths(final Categories categories,
                                    final CategoryType type)
    {
        super(categories);
        // Exactly one category is required; the type is not checked.
        if (categories.size() != 1) {
            throw new TextCoreException("must be singleton category:" + categories);
        }
        this.type = type;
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
     * The index is ignored because 0 is the only valid one; this overwrites the single value.
     */
    protected void setStrengthAt(final int index, final float strength) {
        this.strength = strength;
    }


    /**
     * get the sum of all the strengths
     *
     * @return the sum of strengths
     */
    public float getSum() {
        // With one category the sum is that category's strength.
        return this.strength;
    }

    /**
     * get the strength of a category, by the index of the category
     *
     * @param index the index of the category
     * @return the stength of the category at that position
     */
    float strengthAt(final int index) {
        return this.strength;
    }
}
