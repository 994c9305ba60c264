/*
 * Walks the slots of a sparse SparseCategoryStrengths and stops only at slots that hold both a
 * category and a non-zero strength. The position, count, attach and getStrength come from
 * SparseCategoryStrengths$LoopNull. close throws unless the walk is exhausted, then returns the
 * loop to the pool under loopIndicesKey.
 */
package com.alnora.textcore.category;

class SparseCategoryStrengths$LoopIndices
        extends
        SparseCategoryStrengths$LoopNull
{
    public SparseCategoryStrengths$LoopIndices(DefaultCategories categories)
    {
        super(categories);
    }

    public boolean next()
    {
        while (true) {
            ++index;
            if (index >= count) {
                return false;
            }
            if (SparseCategoryStrengths.indicesOf(strengths)[index] != 0
                    && SparseCategoryStrengths.strengthsOf(strengths)[index] != 0) {
                return true;
            }
        }
    }

    public int getIndex()
    {
        if (index < count) {
            // Slots store the category index plus one so that 0 can mark an empty slot, so one is
            // subtracted here.
            return SparseCategoryStrengths.indicesOf(strengths)[index] - 1;
        } else {
            throw new CategoryLoop.LoopException();
        }
    }

    public Category getCategory()
    {
        if (index < count) {
            return categories.getCategoryAtIndex(SparseCategoryStrengths.indicesOf(strengths)[index] - 1);
        } else {
            throw new CategoryLoop.LoopException();
        }
    }

    public void close()
    {
        if (next()) {
            throw new CategoryLoop.LoopException("loop not exhausted when closed");
        }
        categories.putLoop(
                SparseCategoryStrengths.loopIndicesKey, this);
    }

}
