/*
 * Mutable strength vector of POSITIVE type that accepts only non-negative, finite, non-NaN
 * strengths before storing them through setStrengthAt, and refuses freeze.
 */
package com.alnora.textcore.category;

class FastClearCategoryStrengthsPositive extends FastClearCategoryStrengths {

   public FastClearCategoryStrengthsPositive(final Categories categories) {
      super(categories, CategoryType.POSITIVE);
   }

   void validateAndSetStrength(final int index, final float value) {
      // value > Float.MAX_VALUE catches positive infinity, and NaN fails every comparison, so it
      // needs its own test.
      if (value < 0 || value > Float.MAX_VALUE || Float.isNaN(value)) {
         throw new ValidityException(value + " is invalid");
      }
      setStrengthAt(index, value);
   }

   public boolean isImmutable() {
      return false;
   }
   
   // CategoryStrengths
   public void freeze() {
      throw new UnsupportedOperationException("freeze not supported");
   }
   
}
