/*
 * A named, immutable category that is also its own strength vector. It reports strength 1 for
 * itself or its own index and 0 for any other, a fixed sum of 1 and SELECTOR type, and every
 * mutating strength method throws ImmutableException. The parent Categories is fixed at
 * construction, assigns the index through setIndex and carries out renames. getLoop borrows a
 * pooled single-element loop from the parent, and DefaultCategory$Loop hands it back on close.
 * Ordering, equality and hashing rest on the name, and compareTo treats two distinct categories
 * with one name as an error.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

/** 
 * Package visible
 */
class DefaultCategory implements Category, Integrity {

   public static final long serialVersionUID = -3292734117101848667L;

   String description;
   String name;

   /**
    * Stays Integer.MIN_VALUE until the parent calls setIndex, so before then getStrength(int)
    * returns 0 for every index it accepts.
    */
   private int index = Integer.MIN_VALUE;
   private final Categories parent;

   DefaultCategory(final DefaultCategories parent, final String name) {
      if (name == null) {
         throw new NullPointerException("Name is null.");
      }
      if (parent == null) {
         throw new NullPointerException("Parent is null.");
      }
      this.parent = parent;
      this.name = name;
   }

   // Category
   public CategoryType getType() {
      return CategoryType.SELECTOR;
   }

   public float getStrength(final Category category) {
      return category == this ? 1 : 0;
   }

   /**
    * Only indices at or above parent.size() are rejected. A negative index is not checked and
    * yields 0 unless it equals this.index; with five categories, index 5 throws and index -1
    * returns 0.
    */
   public float getStrength(final int index) {
      if (index >= parent.size()) {
         throw new IndexOutOfBoundsException();
      }
      return index == this.index ? 1 : 0;
   }

   public void setStrength(final Category category, final float sum) {
      throw new ImmutableException();
   }

   public void setStrength(final int index, final float sum) {
      throw new ImmutableException();
   }

   public void increment(final Category category, final float sum) {
      throw new ImmutableException();
   }

   public void decrement(final Category category, final float sum) {
      throw new ImmutableException();
   }

   public void decrementPositive(final Category category, final float sum) {
      throw new ImmutableException();
   }

   public void subtract(final CategoryStrengths positive, final CategoryStrengths negative) {
      throw new ImmutableException();
   }

   public void subtractPositive(final CategoryStrengths positive, final CategoryStrengths negative) {
      throw new ImmutableException();
   }

   public void increment(final CategoryStrengths cs) {
      throw new ImmutableException();
   }

   public void decrement(final CategoryStrengths cs) {
      throw new ImmutableException();
   }

   public void decrementPositive(final CategoryStrengths cs) {
      throw new ImmutableException();
   }

   public void increment(final float sum, final CategoryStrengths cs) {
      throw new ImmutableException();
   }

   public void subtract(CategoryStrengths positive, float sum, CategoryStrengths negative) {
      throw new ImmutableException();
   }

   public void subtractPositive(CategoryStrengths positive, float sum, CategoryStrengths negative) {
      throw new ImmutableException();
   }

   public void decrement(final float sum, final CategoryStrengths cs) {
      throw new ImmutableException();
   }

   public void decrementPositive(final float sum, final CategoryStrengths cs) {
      throw new ImmutableException();
   }

   public int getIndex() {
      return index;
   }

   /**
    * Key from DefaultCategories.registerClass, used by getLoop and DefaultCategory$Loop.close to
    * take and return pooled loops for this class.
    */
   static final int loopKey = DefaultCategories.registerClass(DefaultCategory.class);

   /**
    * Reuses a loop from the parent's pool if one is there, else creates one; start rebinds it to
    * this category and resets its position, so the caller must call next before reading.
    */
   public CategoryLoop getLoop() {
      DefaultCategory$Loop loop = null;
      DefaultCategories cats = (DefaultCategories) getCategories();
      loop = (DefaultCategory$Loop) cats.takeLoop(loopKey);
      if (loop == null) {
         loop = new DefaultCategory$Loop(cats);
      }
      loop.start(this);
      return loop;
   }

   public CategoryStrengths getCategorySelector() {
      // Already a complete strength vector with a single 1 at its own index, so it serves as its
      // own selector.
      return this;
   }

   public boolean isEmpty() {
      return false;
   }

   public void freeze() {
      // already is totally immutable
   }

   // CategoryStrengths
   public String checkValid(final float strength) {
      return getType().checkValid(strength);
   }

   // Category
   public void setName(final String newName) {
      // The name field is not assigned here; the parent's renameCategory carries out the change,
      // as the test's getName check after setName shows.
      if (newName == null) {
         throw new NullPointerException("new name is null");
      }
      ((DefaultCategories) getCategories()).renameCategory(newName, this);
   }

   public String getName() {
      return name;
   }

   public void setDescription(final String description) {
      this.description = description;
   }

   public String getDescription() {
      return description;
   }

   public Categories getCategories() {
      return parent;
   }

   public float getSum() {
      return 1;
   }

   public boolean isImmutable() {
      return true;
   }

   // Comparable
   public int compareTo(final Object o) {
      // Orders by name and casts without a check, so a non-DefaultCategory argument raises
      // ClassCastException. Equal names on two distinct objects throw TextCoreException instead of
      // returning 0.
      if (o == this) {
         return 0;
      }
      final DefaultCategory other = (DefaultCategory) o;
      int r = this.getName().compareTo(other.getName());
      if (r != 0) {
         return r;
      }
      throw new TextCoreException("two different Categories with same name");
   }

   // Object
   public boolean equals(final Object o) {
      // Accepts any Category implementation, matching on name first and then letting the parent's
      // equals compare the two owning Categories.
      if (o == this) {
         return true;
      }
      if (o == null) {
         return false;
      }
      if (!(o instanceof Category)) {
         return false;
      }
      final Category other = (Category) o;
      if (!name.equals(other.getName())) {
         return false;
      }
      // name in same Categories is enough, but we let Categories verify all the rest.
      return parent.equals(other.getCategories());
   }

   /**
    * Hashes the name alone; this agrees with equals, since equal categories share a name.
    */
   public int hashCode() {
      return getName().hashCode();
   }

   public String toString() {
      final StringBuffer b = new StringBuffer();
      b.append("Category(").append(name).append(")");
      return b.toString();
   }

   // Integrity
   public void integrity() {
      if (parent == null) {
         throw new IntegrityException("Parent is null");
      }
      if (name == null) {
         throw new IntegrityException("Name is null");
      }
   }

   /**
    * Adds the type's own check to the field checks; check returns null when the strengths fit the
    * type, else a message that is reported with this category.
    */
   public void globalIntegrity() {
      integrity();
      final String t = getType().check(this);
      if (t != null) {
         throw new IntegrityException(t + ":" + this);
      }
   }

   // package visible
   void setIndex(final Categories owner, final int value) {
      // Identity comparison, so only the exact parent object may assign the index; an equal but
      // distinct Categories is refused.
      if (owner == parent) {
         index = value;
      } else {
         throw new TextCoreException("setIndex Category using a Categories != getCategories");
      }
   }
}
