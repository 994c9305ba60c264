/*
 * Dense strength set holding one float per category in an array indexed by category index, sized
 * to categories.size() at construction and checked against it by integrity. Every write goes
 * through setStrengthAt, which keeps the inherited sum current. getLoop hands out a cached
 * SpecialLoop bound to this set, and clearStrengths zeroes the array by copying from a shared
 * all-zero buffer.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.IntegrityException;

class ArrayCategoryStrengths extends AbstractIndexCategoryStrengths
{
  public static final long serialVersionUID = -8110376583845722178L;
  protected float[] strengths;
  /**
   * Key of the DefaultCategories loop cache that getLoop takes from and SpecialLoop.close puts
   * back into.
   */
  static final int loopKey = DefaultCategories.registerClass(ArrayCategoryStrengths.cachedClass == null
      ? (ArrayCategoryStrengths.cachedClass = loadClass("com.alnora.textcore.category.ArrayCategoryStrengths"))
      : ArrayCategoryStrengths.cachedClass);
  /**
   * Shared by all instances and only read as a source of zeros; it doubles until it covers the
   * array being cleared, e.g. 64 to 128 to 256 for 200 categories.
   */
  static float buffer[] = new float[64];

  public ArrayCategoryStrengths(Categories cs, CategoryType csp)
  {
    super(cs, csp);
    strengths = new float[categories.size()];
  }

  protected void setStrengthAt(int i, float s)
  {
    float os = strengths[i];
    strengths[i] = s;
    sum += s - os;
    // Rounding can bring the running sum to zero while an entry is still non-zero, so recount it.
    if (sum == 0.0D)
    {
      float t = 0.0F;
      for (int j = 0; j < strengths.length; j++)
        t += strengths[j];
      sum = t;
    }
  }

  float strengthAt(int i)
  {
    return strengths[i];
  }

  public CategoryLoop getLoop()
  {
    // Reuses a loop that close returned to the cache when one is there, otherwise makes a new one.
    ArrayCategoryStrengths$SpecialLoop l = (ArrayCategoryStrengths$SpecialLoop)categories.takeLoop(loopKey);
    if (l == null)
      l = new ArrayCategoryStrengths$SpecialLoop((DefaultCategories)getCategories());
    l.attach(this);
    return l;
  }

  public boolean isEmpty()
  {
    // A non-zero sum settles the answer at once; for POSITIVE types a zero sum is taken as all
    // entries zero, while other types scan because 2 and -2 also sum to zero.
    if (sum != 0.0D)
      return false;
    if (CategoryType.instanceOf(type, CategoryType.POSITIVE))
      return true;
    for (int i = 0; i < strengths.length; i++)
      if (strengths[i] != 0.0D)
        return false;

    return true;
  }

  void clearStrengths()
  {
    if (isImmutable())
      throw new CategoryStrengths.ImmutableException();
    if (strengths.length > buffer.length)
    {
      int nl;
      for (nl = 2 * buffer.length; nl < strengths.length; nl = 2 * nl);
      buffer = new float[nl];
    }
    System.arraycopy(buffer, 0, strengths, 0, strengths.length);
    sum = 0.0F;
  }

  public void integrity()
  {
    super.integrity();
    if (strengths.length != categories.size())
      throw new IntegrityException();
    else
      return;
  }

  public void globalIntegrity()
  {
    super.globalIntegrity();
  }

  static Class cachedClass;

  /**
   * Turns a missing class into NoClassDefFoundError, so the registration behind loopKey fails at
   * class load.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    } catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
