/*
 * Iterates the live slots of a FastClearCategoryStrengths, skipping freed slots marked -1 and
 * moving later live entries down into them as it goes. It reads and writes the strengths' arrays
 * directly through package static accessors. close lowers activeCount to the compacted length and
 * returns the loop to the pool.
 */
package com.alnora.textcore.category;

class FastClearCategoryStrengths$LoopIndices extends AbstractCategoryLoop {
   protected FastClearCategoryStrengths strengths;
   protected int freeSlot;
   protected int categoryIndex;
   
   public FastClearCategoryStrengths$LoopIndices(final DefaultCategories cats) {
      super(cats);
   }

   void start(final FastClearCategoryStrengths s) {
      reset();
      freeSlot = -1;
      categoryIndex = -1;
      strengths = s;
   }

   /**
    * Example: activeIndices [3,-1,-1,7] with activeCount 4. Slot 0 yields 3; slot 1 sets freeSlot
    * to 1; slot 2 is skipped; slot 3 copies 7 into slot 1, sets positions[7] to 1, raises freeSlot
    * to 2 and yields 7.
    */
   public boolean next() {
      while (++super.index < FastClearCategoryStrengths.getActiveCount(strengths)) {
         categoryIndex = FastClearCategoryStrengths.getActiveIndices(strengths)[index];
         if (categoryIndex >= 0) {
            // compact active slots into freed ones while iterating
            if (freeSlot >= 0) {
               FastClearCategoryStrengths.getActiveIndices(strengths)[freeSlot] = categoryIndex;
               FastClearCategoryStrengths.getPositions(strengths)[categoryIndex] = freeSlot;
               freeSlot++;
            }
            return true;
         } else {
            if (freeSlot == -1) {
               freeSlot = super.index;
            }
         }
      }
      return false;
   }

   public int getIndex() {
      if (index < FastClearCategoryStrengths.getActiveCount(strengths)) {
         return categoryIndex;
      }
      throw new LoopException();
   }
   
   public float getStrength() {
      if (index < FastClearCategoryStrengths.getActiveCount(strengths)) {
         return FastClearCategoryStrengths.getValues(strengths)[categoryIndex];
      }
      throw new LoopException();
   }

   public Category getCategory() {
      if (index < FastClearCategoryStrengths.getActiveCount(strengths)) {
         return categories.getCategoryAtIndex(categoryIndex);
      }
      throw new LoopException();
   }

   /**
    * Once iteration ends, a set freeSlot equals the number of live entries, so activeCount shrinks
    * to it; in the example it drops from 4 to 2, and the stale 7 in slot 3 falls outside the
    * count.
    */
   public void close() {
      if (next()) {
         throw new LoopException("loop not exhausted when closed");
      }
      if (freeSlot >= 0) {
         FastClearCategoryStrengths.setActiveCount(strengths, freeSlot);
      }
      categories.putLoop(FastClearCategoryStrengths.loopKey, this);
   }
}
