/*
 * Works like the array maker, but build calls freeze on the stored ArrayCategoryStrengths before
 * returning it, so the caller receives the frozen object.
 */
package com.alnora.textcore.category;

class FrozenArrayStrengthsMaker extends AbstractStrengthsMaker 
{
    FrozenArrayStrengthsMaker(Categories categories, CategoryType type)
    {
        super(categories,type);
    }

    protected void reset()
    {
        strengths = new ArrayCategoryStrengths(categories,type);
    }

    protected CategoryStrengths build()
    {
        strengths.freeze();
        return strengths;
    }

}
