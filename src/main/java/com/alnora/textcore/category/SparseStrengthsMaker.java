/*
 * Each reset starts a new SparseCategoryStrengths, which store fills and the inherited build
 * returns unchanged.
 */
package com.alnora.textcore.category;

class SparseStrengthsMaker extends AbstractStrengthsMaker
{
    SparseStrengthsMaker(Categories categories, CategoryType type)
    {
        super(categories,type);
    }

    protected void reset()
    {
        strengths = new SparseCategoryStrengths(categories,type);
    }
}
