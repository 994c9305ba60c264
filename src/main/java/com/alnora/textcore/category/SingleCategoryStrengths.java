package com.alnora.textcore.category;

/**
 * Mutable strengths over a set of exactly one category, held in one float.
 * CategoryFactory creates it for one-category sets.
 */
class SingleCategoryStrengths extends AbstractIndexCategoryStrengths
{
  public static final long serialVersionUID = -2675630841893450127L;
  protected float strength;

  public SingleCategoryStrengths(Categories cs, CategoryType csp)
  {
    super(cs, csp);
  }

  protected void setStrengthAt(int i, float s)
  {
    if (i != 0)
      throw new IndexOutOfBoundsException("index out of range:" + i);
    strength = s;
    sum = s;
  }

  float strengthAt(int i)
  {
    return strength;
  }

  public boolean isEmpty()
  {
    return strength == 0;
  }

  void clearStrengths()
  {
    if (isImmutable())
      throw new CategoryStrengths.ImmutableException();
    strength = sum = 0;
  }
}
