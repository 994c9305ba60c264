/*
 * Mutable per-category strengths. It adds setters; increment and decrement by one category or by a
 * whole other strengths, optionally scaled by a weight; two-operand subtract forms; and freezing.
 * CategoryFactory$ImmutableMaker calls freeze on every result it builds, and isImmutable reports
 * that state. The nested exceptions extend TextCoreException.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.integrity.Integrity;

public interface CategoryStrengths
    extends Integrity, ImmutableCategoryStrengths
{
    // MUTATORS ------------------------------------------------------------

    public void setStrength(Category category, float value);

    /** fast and dangerous, use Category to set strengths.
     */
    public void setStrength(int index, float value);

    public void increment(Category category, float increase);
    
    public void decrement(Category category, float decrease);

    /**
     * The Positive variants are separate entry points from plain decrement, and createDecrement
     * picks a dedicated class for the POSITIVE type.
     */
    public void decrementPositive(Category category, float decrease);

    public void increment(CategoryStrengths other);
    
    public void increment(float weight, CategoryStrengths other);
    
    public void decrement(CategoryStrengths other);

    public void decrement(float weight, CategoryStrengths other);

    public void decrementPositive(CategoryStrengths other);

    public void decrementPositive(float weight, CategoryStrengths other);

    public void subtract(CategoryStrengths first, CategoryStrengths second);

    public void subtract(CategoryStrengths first, float weight, CategoryStrengths second);

    public void subtractPositive(CategoryStrengths first, CategoryStrengths second);

    public void subtractPositive(CategoryStrengths first, float weight, CategoryStrengths second);

    public boolean isImmutable();

    /** Check is there are any non-zero values.
     * @return true when all values are zero
     */
    public boolean isEmpty();

    public void freeze();

    /**
     * The no-argument form supplies a generic invalid-value message.
     */
    public static class ImmutableException extends TextCoreException
    {
        ImmutableException()
        {
            super("invalid value in category strength");
        }

        ImmutableException(String message)
        {
            super(message);
        }
    }

    public static class ValidityException extends TextCoreException
    {
        ValidityException(String message)
        {
            super(message);
        }
    }
}
