/*
 * Strength vector over a fixed set of categories. It keeps the values in a dense array indexed by
 * category, plus a list of the slots that hold non-zero values, so clearing and iterating cost in
 * proportion to the active entries. setStrengthAt keeps activeIndices and positions in step with
 * the running sum held by the superclass; zeroing a value leaves a -1 hole instead of shifting
 * entries. The loop class reads and compacts these arrays through the static accessors, and its
 * close lowers activeCount. Every array is sized once from categories.size() at construction.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.IntegrityException;

/**
 * Provide an efficient clear even when many values are non-zero.
 * <br>
 * Requires storage proportional to the number of categories in each object.
 */
class FastClearCategoryStrengths extends AbstractIndexCategoryStrengths {

   /**
      Below this many used slots a clear zeroes each active value
      individually; otherwise the whole values array is overwritten.
   */
   private static int clearThreshold = 15;

   /**
      The number of used slots in activeIndices.
      <br>
      activeIndices maps slot to categoryIndex, -1 marking a freed slot.
      <br>
      positions maps categoryIndex to slot in activeIndices.
   */
   private int activeCount = 0;
   private int[] activeIndices;
   private int[] positions;

   private final float[] values;
   private final int categoryCount;

   /**
    * Pool key shared by getLoop and FastClearCategoryStrengths$LoopIndices.close to take and
    * return loops of this class.
    */
   static final int loopKey = DefaultCategories.registerClass(FastClearCategoryStrengths.class);

   /** Shared array of zeros used to clear values in bulk. */
   static float[] zeroValues = new float[64];

   public FastClearCategoryStrengths(final Categories categories, final CategoryType type) {
      super(categories, type);
      categoryCount = categories.size();
      positions = new int[categoryCount];
      activeIndices = new int[categoryCount];
      values = new float[categoryCount];
   }

   // CategoryStrengths
   protected void setStrengthAt(final int index, final float value) {
      final float old = values[index];
      final int position = positions[index];
      // Neither freeing a slot nor clearStrengths resets positions, so an entry counts only if it
      // points below activeCount and that slot points back at this index.
      final boolean occupied = position < activeCount && activeIndices[position] == index;
      if (value == 0) {
         if (occupied) {
            activeIndices[position] = -1;
         }
         values[index] = 0;
         super.sum -= old;
      } else {
         if (!occupied) {
            // Example: index 5 held slot 2 and was zeroed, leaving activeIndices[2] at -1; setting
            // it non-zero again puts 5 back into slot 2 without growing activeCount.
            if (position < activeCount && activeIndices[position] == -1) {
               activeIndices[position] = index;
            } else {
               // Otherwise the index is appended at the end of the used slots and positions
               // records where it went.
               activeIndices[activeCount] = index;
               positions[index] = activeCount;
               activeCount++;
            }
         }
         values[index] = value;
         super.sum += (value - old);
      }
      // Rounding can bring the running sum to zero while a value is still non-zero, so recount it.
      if (super.sum == 0) {
         float t = 0;
         for (int i = 0; i < categoryCount; i++) {
            t += values[i];
         }
         super.sum = t;
      }
   }

   public float strengthAt(final int index) {
      return values[index];
   }

   /**
    * Takes a pooled loop if one is available, else creates one; start resets it to the first slot
    * of this object.
    */
   public CategoryLoop getLoop() {
      FastClearCategoryStrengths$LoopIndices loop = (FastClearCategoryStrengths$LoopIndices) categories.takeLoop(loopKey);
      if (loop == null) {
         loop = new FastClearCategoryStrengths$LoopIndices((DefaultCategories) getCategories());
      }
      loop.start(this);
      return loop;
   }

   /**
    * A non-zero sum proves some value is non-zero. In a POSITIVE type a zero sum is taken to mean
    * every value is zero; other types can hold values that cancel, so the used slots are scanned
    * for any live entry.
    */
   public boolean isEmpty() {
      if (activeCount == 0) {
         return true;
      }
      if (super.sum != 0) {
         return false;
      }
      if (CategoryType.instanceOf(super.type, CategoryType.POSITIVE)) {
         return true;
      }
      for (int i = 0; i < activeCount; i++) {
         if (activeIndices[i] >= 0) {
            return false;
         }
      }
      return true;
   }

   // CategoryStrengths
   void clearStrengths() {
      // Below clearThreshold used slots, only live entries are zeroed one by one; otherwise the
      // shared zeroValues array is copied over all of values. positions is left stale, which
      // setStrengthAt tolerates.
      if (isImmutable()) {
         throw new ImmutableException();
      }
      if (activeCount < clearThreshold) {
         for (int i = 0; i < activeCount; i++) {
            if (activeIndices[i] < 0) {
               continue;
            }
            values[activeIndices[i]] = 0;
         }
      } else {
         // Doubles from the current size until it covers values; with 100 categories, 64 grows to
         // 128. The field is static, so every instance shares it and it only ever grows.
         if (values.length > zeroValues.length) {
            int length = 2 * zeroValues.length;
            while (length < values.length) {
               length *= 2;
            }
            zeroValues = new float[length];
         }
         System.arraycopy(zeroValues, 0, values, 0, values.length);
      }
      // Resetting the count makes every slot and every positions entry count as unused.
      activeCount = 0;
      super.sum = 0;
   }

   /**
    * Checks array shapes and ranges, then that each category is live (its positions entry points
    * below activeCount to a slot that points back) exactly when its value is non-zero, then that
    * every live slot agrees with positions.
    */
   public void integrity() {
      super.integrity();
      if (values == null) {
         throw new IntegrityException();
      }
      if (values.length != categoryCount) {
         throw new IntegrityException();
      }
      if (activeIndices == null) {
         throw new IntegrityException();
      }
      if (activeIndices.length != categoryCount) {
         throw new IntegrityException();
      }
      if (positions == null) {
         throw new IntegrityException();
      }
      if (positions.length != categoryCount) {
         throw new IntegrityException();
      }
      if (activeCount < 0 || activeCount > categoryCount) {
         throw new IntegrityException();
      }
      for (int i = 0; i < categoryCount; i++) {
         final int p = positions[i];
         if (p < 0 || p >= categoryCount) {
            throw new IntegrityException();
         }
         final int active = activeIndices[i];
         if (active < -1 || active >= categoryCount) {
            throw new IntegrityException();
         }
         if (p < activeCount && activeIndices[p] == i) {
            // active values should never be 0
            if (values[i] == 0) {
               throw new IntegrityException(i + ":" + p + ":" + values[i]);
            }
         } else if (values[i] != 0) {
            throw new IntegrityException();
         }
      }
      for (int i = 0; i < activeCount; i++) {
         final int j = activeIndices[i];
         if (j > -1) {
            if (positions[j] != i) {
               throw new IntegrityException();
            }
            if (values[j] == 0) {
               // active values should never be 0
               throw new IntegrityException();
            }
         }
      }
   }

   /**
    * Package accessors for FastClearCategoryStrengths$LoopIndices; they return the fields
    * themselves, so writes through them change this object.
    */
   static int getActiveCount(final FastClearCategoryStrengths strengths) {
      return strengths.activeCount;
   }

   static int[] getActiveIndices(final FastClearCategoryStrengths strengths) {
      return strengths.activeIndices;
   }

   static int[] getPositions(final FastClearCategoryStrengths strengths) {
      return strengths.positions;
   }

   static float[] getValues(final FastClearCategoryStrengths strengths) {
      return strengths.values;
   }

   static int setActiveCount(final FastClearCategoryStrengths strengths, final int count) {
      strengths.activeCount = count;
      return count;
   }

}
