/*
 * Stores selection strengths as one bit per category index in a single long, with a running count
 * of set bits kept in sum. setStrengthAt treats any nonzero strength as 1 and zero as clear. It
 * changes sum only when a bit actually flips, so repeating a write leaves the count unchanged.
 */
package com.alnora.textcore.category;

public final class ImmutableBitStrengths extends AbstractImmutableStrengths {

    protected float sum;
    // one bit per category index
    private long bits;

    public ImmutableBitStrengths(Categories categories) {
        super(categories);
        sum = 0;
        bits = 0;
    }

    public CategoryType getType() {
        return CategoryType.SELECTIONS;
    }

    protected void setStrengthAt(int pos, float strength) {
        if (strength == 0) {
            // Clearing uses XOR, which clears only because the bit was just found set; e.g. bits
            // 0b101 with pos 2 gives 0b001, and sum goes from 2 to 1.
            if (((bits >>> pos) & 1L) == 1) {
                sum += -1;
                bits ^= 1L << pos;
            }
        } else {
            if (((bits >>> pos) % 2) == 0) {
                sum++;
                bits |= 1L << pos;
            }
        }
    }

    public float getSum() {
        return sum;
    }

    /**
     * categories with undefined strength return 0.0
     */
    public float getStrength(Category category) {
        if (category == null)
            throw new NullPointerException();
        // The comparison is by identity, so a category from a separate Categories object is
        // rejected even if its contents are equal.
        if (getCategories() != category.getCategories())
            throw new IllegalArgumentException("Key belongs to wrong set of categories");
        return getStrength(category.getIndex());
    }

    public float strengthAt(int index) {
        // Yields 1.0 or 0.0 once the masked bit is widened to float; Java takes long shift
        // distances modulo 64, so only indices below 64 get distinct bits.
        return (bits >>> index) & 1L;
    }
}
