/*
 * Walks the dense strength array of a SparseCategoryStrengths and skips zero strengths. getLoop
 * takes it from the category pool and calls attach, which resets the position and binds the
 * arrays. close throws unless next finds nothing more, then returns the loop under loopNullKey.
 */
package com.alnora.textcore.category;

class SparseCategoryStrengths$LoopNull
        extends
        AbstractCategoryLoop
{
    protected SparseCategoryStrengths strengths;

    protected int count;

    public SparseCategoryStrengths$LoopNull(DefaultCategories categories)
    {
        super(categories);
    }

    void attach(SparseCategoryStrengths strengths)
    {
        reset();
        this.strengths = strengths;
        // count is the array length at attach time, and next and getStrength treat it as the end
        // of the walk.
        this.count = SparseCategoryStrengths.strengthsOf(this.strengths).length;
    }

    public boolean next()
    {
        while (true) {
            ++index;
            if (index >= count) {
                return false;
            }
            if (SparseCategoryStrengths.strengthsOf(strengths)[index] != 0) {
                return true;
            }
        }
    }

    public float getStrength()
    {
        if (index < count) {
            return SparseCategoryStrengths.strengthsOf(strengths)[index];
        } else {
            throw new CategoryLoop.LoopException();
        }
    }

    public void close()
    {
        if (next()) {
            throw new CategoryLoop.LoopException("loop not exhausted when closed");
        }
        super.categories.putLoop(
                SparseCategoryStrengths.loopNullKey, this);
    }
}
