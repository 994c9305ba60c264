package com.alnora.textcore.category;

/**
 * Mutable strengths over a set of exactly two categories, held in two
 * floats. CategoryFactory creates it for two-category sets.
 */
class BinaryCategoryStrengths extends AbstractIndexCategoryStrengths
{
  public static final long serialVersionUID = 4632985132765129812L;
  protected float first;
  protected float second;

  public BinaryCategoryStrengths(Categories cs, CategoryType csp)
  {
    super(cs, csp);
  }

  protected void setStrengthAt(int i, float s)
  {
    if (i == 0)
    {
      sum += s - first;
      first = s;
    }
    else if (i == 1)
    {
      sum += s - second;
      second = s;
    }
    else
      throw new IndexOutOfBoundsException("index out of range:" + i);
  }

  float strengthAt(int i)
  {
    return i == 0 ? first : second;
  }

  public boolean isEmpty()
  {
    return first == 0 && second == 0;
  }

  void clearStrengths()
  {
    if (isImmutable())
      throw new CategoryStrengths.ImmutableException();
    first = second = sum = 0;
  }
}
