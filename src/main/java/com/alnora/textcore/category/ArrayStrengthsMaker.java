/*
 * Each reset starts a new ArrayCategoryStrengths, which store fills and the inherited build
 * returns unchanged.
 */
package com.alnora.textcore.category;

class ArrayStrengthsMaker extends AbstractStrengthsMaker
{
    ArrayStrengthsMaker(Categories categories, CategoryType type)
    {
        super(categories,type);
    }

    protected void reset()
    {
        strengths = new ArrayCategoryStrengths(categories,type);
    }
}
