/*
 * Each reset starts a new BinaryCategoryStrengths, which store fills and the inherited build
 * returns unchanged.
 */
package com.alnora.textcore.category;

class BinaryStrengthsMaker extends AbstractStrengthsMaker 
{
    BinaryStrengthsMaker(Categories categories, CategoryType type)
    {
        super(categories,type);
    }

    protected void reset()
    {
        strengths = new BinaryCategoryStrengths(categories,type);
    }
}
