/*
 * Disables resize, so inserts stay within the initial 8 slots until insertStrength reports a full
 * array.
 */
package com.alnora.textcore.category;

class SparseCategoryStrengthsNoResize
        extends
        SparseCategoryStrengths
{
    public SparseCategoryStrengthsNoResize(Categories categories,
            CategoryType type)
    {
        super(categories,type);
    }

    protected void resize()
    {}
}
