/*
 * Loop over an ArrayCategoryStrengths that reads the owner's float array directly, stepping the
 * index upward and skipping zero entries. attach rebinds a cached instance to a new owner, and
 * close checks that the loop is exhausted before returning it to the DefaultCategories cache under
 * ArrayCategoryStrengths.loopKey.
 */
package com.alnora.textcore.category;

import java.io.Serializable;

final class ArrayCategoryStrengths$SpecialLoop extends AbstractCategoryLoop
  implements Serializable
{
  protected ArrayCategoryStrengths owner;

  void attach(ArrayCategoryStrengths owner)
  {
    reset();
    this.owner = owner;
  }

  public ArrayCategoryStrengths$SpecialLoop(DefaultCategories categories)
  {
    super(categories);
  }

  public boolean next()
  {
    do
    {
      if (++index >= size)
        return false;
    } while (owner.strengths[index] == 0);
    return true;
  }

  public float getStrength()
  {
    if (index < size)
      return owner.strengths[index];
    else
      throw new CategoryLoop.LoopException();
  }

  public void close()
  {
    if (next())
    {
      throw new CategoryLoop.LoopException("loop not exhausted when closed");
    } else
    {
      categories.putLoop(ArrayCategoryStrengths.loopKey, this);
      return;
    }
  }

}
