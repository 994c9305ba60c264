/*
 * Single-element iterator over one DefaultCategory. After start, the first next() moves position
 * from -1 to 0 and returns true, and every later call returns false. The accessors answer only at
 * position 0 and throw LoopException otherwise. close returns the instance to the owning
 * DefaultCategories under DefaultCategory.loopKey so it can be reused.
 */
package com.alnora.textcore.category;

/**
 * iterator class Loop
 */
final class DefaultCategory$Loop implements CategoryLoop {
   private DefaultCategories categories;
   private int position;
   private DefaultCategory category;

   public DefaultCategory$Loop(final DefaultCategories cats) {
      categories = cats;
   }
   
   void start(final DefaultCategory c) {
      category = c;
      position = -1;
   }

   public boolean next() {
      return ++position == 0;
   }

   public int getIndex() {
      if (position == 0) {
         return category.getIndex();
      }
      throw new LoopException();
   }
   
   public float getStrength() {
      if (position == 0) {
         return 1;
      }
      throw new LoopException();
   }

   public Category getCategory() {
      if (position == 0) {
         return category;
      }
      throw new LoopException();
   }

   /**
    * next() here returns true only if the loop was never advanced (position -1 becomes 0), so
    * closing before the first next throws; after one next it returns false.
    */
   public void close() {
      if (next()) {
         throw new LoopException("loop not exhausted when closed");
      }
      categories.putLoop(DefaultCategory.loopKey, this);
   }

   public void forceClose() {
      // The next() inside close increments MAX_VALUE, which wraps to Integer.MIN_VALUE rather than
      // 0, so close cannot throw.
      position = Integer.MAX_VALUE;
      close();
   }
}
