/*
 * Mutable base for category strength sets: each update checks the frozen flag, walks another set's
 * CategoryLoop or touches a single category, writes new values through the subclass's
 * setStrengthAt, and then asks the CategoryType to validate the whole set. The two-set subtract
 * methods instead clear this set first and merge two loops that yield indices in ascending order,
 * as the index-stepping loops do. The sum field is kept current by subclasses as entries change,
 * and freeze makes every mutator that checks it throw. A loop taken from getLoop must run to its
 * end before close, or close throws.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.ClassUtils;
import com.alnora.util.xml.VISerializeWriter;

abstract class AbstractMutableStrengths extends AbstractCategoryStrengths
{
  public static final long serialVersionUID = -1819223614032433498L;

  /**
   * Decides validity through checkValid after each update and is written out by serialize.
   */
  protected final CategoryType type;
  /**
   * Set only by freeze here; once true, increment and decrement throw ImmutableException before
   * any entry is touched.
   */
  protected boolean frozen;
  /**
   * Starts at zero; getSum returns it as the subclass's setStrengthAt keeps it, with no recount
   * here.
   */
  protected float sum;

  /**
   * Attribute name under which serialize writes the frozen flag as the text true or false.
   */
  public static final String CS_FREEZE = "FREEZE";

  public AbstractMutableStrengths(Categories categories, CategoryType type)
  {
    super(categories);
    frozen = false;
    sum = 0;
    this.type = type;
  }

  public void serialize(VISerializeWriter sw)
  {
    // Attributes carry the short class name, the type name and the frozen flag; the entries follow
    // through serializeStrengths.
    sw.elementStart("CategoryStrengths", new String[][] {
      { "CLASS", ClassUtils.getShortClassName(this)},
      { "TYPE", type.getName()},
      { CS_FREEZE, frozen + "" }
    });
    serializeStrengths(sw);
  }

  public float getSum()
  {
    return sum;
  }

  public CategoryType getType()
  {
    return type;
  }

  /**
   * Adds each entry of ms to the entry with the same index, e.g. this {0:1} plus ms {0:2, 2:-1}
   * gives {0:3, 2:-1}; this overload needs the very same categories object and does not adopt an
   * equal one.
   */
  public void increment(CategoryStrengths ms)
  {
    if (ms == null)
      throw new NullPointerException();
    if (ms.getCategories() != categories)
      throw new TextCoreException("categories not compatible:" + ms.getCategories() + ":" + categories);
    if (frozen)
      throw new CategoryStrengths.ImmutableException();
    // The index-stepping loops skip zero entries, so only categories ms actually holds are
    // touched.
    CategoryLoop loop = ms.getLoop();
    while (loop.next())
    {
      int current = loop.getIndex();
      float currStrength = loop.getStrength();
      setStrengthAt(current, currStrength + strengthAt(current));
    }

    // The loop is already exhausted here, so close only returns it to its cache; a loop left
    // part-way would make close throw.
    loop.close();
    // Validation runs after all entries are written, so a ValidityException leaves the changed
    // values in place.
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Subtracts ms entry by entry and floors each result at zero, e.g. 0.5 minus 2 stores 0 while 3
   * minus 1 stores 2.
   */
  public void decrementPositive(CategoryStrengths ms)
  {
    if (ms == null)
      throw new NullPointerException();
    Categories cats = ms.getCategories();
    // An equal but distinct categories object is adopted as this set's own, so both sets then
    // share one reference; any other mismatch throws.
    if (cats != categories)
      if (ms.getCategories().equals(categories))
        categories = (DefaultCategories)cats;
      else
        throw new TextCoreException("categories not compatible:" + ms.getCategories() + ":" + categories);
    if (frozen)
      throw new CategoryStrengths.ImmutableException();
    CategoryLoop loop = ms.getLoop();
    while (loop.next())
    {
      int current = loop.getIndex();
      float currStrength = strengthAt(current) - loop.getStrength();
      setStrengthAt(current, currStrength < 0.0F ? 0.0F : currStrength);
    }

    loop.close();
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Scales ms by w before the floored subtraction: with w = 0.5, an entry 1 minus 0.5 times 4
   * gives -1 and stores 0; a weight of zero or less is rejected after the frozen check.
   */
  public void decrementPositive(float w, CategoryStrengths ms)
  {
    if (ms == null)
      throw new NullPointerException();
    Categories cats = ms.getCategories();
    if (cats != categories)
      if (ms.getCategories().equals(categories))
        categories = (DefaultCategories)cats;
      else
        throw new TextCoreException("categories not compatible:" + ms.getCategories() + ":" + categories);
    if (frozen)
      throw new CategoryStrengths.ImmutableException();
    if (w <= 0.0D)
      throw new TextCoreException("weight is not positive:" + w);
    CategoryLoop l = ms.getLoop();
    while (l.next())
    {
      int current = l.getIndex();
      float currStrength = strengthAt(current) - w * l.getStrength();
      setStrengthAt(current, currStrength < 0.0F ? 0.0F : currStrength);
    }

    l.close();
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Changes one category by s, which may be negative; the type's check decides whether the result
   * is allowed.
   */
  public void increment(Category c, float s)
  {
    if (frozen)
      throw new CategoryStrengths.ImmutableException();
    setCategoryStrength(c, getStrength(c) + s);
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Adds w times each entry of ms, e.g. w = 2 turns this {1:1} with ms {1:3} into {1:7}; w must be
   * above zero.
   */
  public void increment(float w, CategoryStrengths ms)
  {
    if (ms == null)
      throw new NullPointerException();
    Categories cats = ms.getCategories();
    if (cats != categories)
      if (ms.getCategories().equals(categories))
        categories = (DefaultCategories)cats;
      else
        throw new TextCoreException("categories not compatible:" + ms.getCategories() + ":" + categories);
    if (frozen)
      throw new CategoryStrengths.ImmutableException();
    if (w <= 0.0D)
      throw new TextCoreException("weight is not positive:" + w);
    CategoryLoop l = ms.getLoop();
    while (l.next())
    {
      int current = l.getIndex();
      setStrengthAt(current, w * l.getStrength() + strengthAt(current));
    }

    l.close();
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Subtracts ms entry by entry with no floor, so results can go negative; a type that forbids
   * that throws from checkValid after the values are written.
   */
  public void decrement(CategoryStrengths ms)
  {
    if (ms == null)
      throw new NullPointerException();
    Categories cats = ms.getCategories();
    if (cats != categories)
      if (ms.getCategories().equals(categories))
        categories = (DefaultCategories)cats;
      else
        throw new TextCoreException("categories not compatible:" + ms.getCategories() + ":" + categories);
    if (frozen)
      throw new CategoryStrengths.ImmutableException();
    CategoryLoop loop = ms.getLoop();
    while (loop.next())
    {
      int current = loop.getIndex();
      float currStrength = loop.getStrength();
      setStrengthAt(current, strengthAt(current) - currStrength);
    }

    loop.close();
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Each entry loses w times the matching entry of ms, with no floor at zero.
   */
  public void decrement(float w, CategoryStrengths ms)
  {
    if (ms == null)
      throw new NullPointerException();
    Categories cats = ms.getCategories();
    if (cats != categories)
      if (ms.getCategories().equals(categories))
        categories = (DefaultCategories)cats;
      else
        throw new TextCoreException("categories not compatible:" + ms.getCategories() + ":" + categories);
    if (frozen)
      throw new CategoryStrengths.ImmutableException();
    if (w <= 0.0D)
      throw new TextCoreException("weight is not positive:" + w);
    CategoryLoop l = ms.getLoop();
    while (l.next())
    {
      int current = l.getIndex();
      float currStrength = l.getStrength();
      setStrengthAt(current, strengthAt(current) - w * currStrength);
    }

    l.close();
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Floors the single result at zero, so 1 minus 3 stores 0.
   */
  public void decrementPositive(Category c, float s)
  {
    if (frozen)
      throw new CategoryStrengths.ImmutableException();
    float v = getStrength(c) - s;
    if (v < 0.0D)
      v = 0.0F;
    setCategoryStrength(c, v);
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Unfloored single-category change; a negative result stands or fails only by the type's check.
   */
  public void decrement(Category c, float s)
  {
    if (frozen)
      throw new CategoryStrengths.ImmutableException();
    setCategoryStrength(c, getStrength(c) - s);
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Sets this to s1 minus s2 by merging their loops by index: an index only in s1 keeps its value,
   * one in both gets the difference, one only in s2 gets the negated value, so s1 {0:2, 3:5} and
   * s2 {3:1, 4:2} give {0:2, 3:4, 4:-2}.
   */
  public void subtract(CategoryStrengths s1, CategoryStrengths s2)
  {
    // Every index the merge does not write must read zero, so the set is cleared first; neither
    // argument may be this set, or its values would be gone before the merge reads them.
    clearStrengths();
    CategoryLoop al = s1.getLoop();
    CategoryLoop bl = s2.getLoop();
    boolean ep = al.next();
    boolean eq = bl.next();
    // An exhausted loop reports Integer.MAX_VALUE, so the other side always compares smaller and
    // drains alone until both are done.
    int p = ep ? al.getIndex() : Integer.MAX_VALUE;
    int q = eq ? bl.getIndex() : Integer.MAX_VALUE;
    do
    {
      if (!ep && !eq)
        break;
      if (p < q)
      {
        setStrengthAt(p, al.getStrength());
        ep = al.next();
        p = ep ? al.getIndex() : Integer.MAX_VALUE;
      } else
      if (p == q)
      {
        setStrengthAt(p, al.getStrength() - bl.getStrength());
        ep = al.next();
        eq = bl.next();
        p = ep ? al.getIndex() : Integer.MAX_VALUE;
        q = eq ? bl.getIndex() : Integer.MAX_VALUE;
      } else
      {
        setStrengthAt(q, -bl.getStrength());
        eq = bl.next();
        q = eq ? bl.getIndex() : Integer.MAX_VALUE;
      }
    } while (true);
    al.close();
    bl.close();
    String msg = type.checkValid(this);
    if (msg != null)
      throw new CategoryStrengths.ValidityException(this + " is " + msg);
    else
      return;
  }

  /**
   * Computes s1 minus w times s2 where every non-zero index of s2 also appears in s1; no
   * checkValid call follows this merge.
   */
  public void subtract(CategoryStrengths s1, float w, CategoryStrengths s2)
  {
    clearStrengths();
    CategoryLoop al = s1.getLoop();
    CategoryLoop bl = s2.getLoop();
    boolean ep = al.next();
    boolean eq = bl.next();
    int p = ep ? al.getIndex() : Integer.MAX_VALUE;
    int q = eq ? bl.getIndex() : Integer.MAX_VALUE;
    do
    {
      if (!ep && !eq)
        break;
      if (p < q)
      {
        setStrengthAt(p, al.getStrength());
        ep = al.next();
        p = ep ? al.getIndex() : Integer.MAX_VALUE;
      } else
      if (p == q)
      {
        setStrengthAt(p, al.getStrength() - w * bl.getStrength());
        ep = al.next();
        eq = bl.next();
        p = ep ? al.getIndex() : Integer.MAX_VALUE;
        q = eq ? bl.getIndex() : Integer.MAX_VALUE;
      } else
      {
        // Reached when s2 has a non-zero entry at an index where s1 has none.
        throw new CategoryStrengths.ValidityException(s1 + ":" + s2);
      }
    } while (true);
    al.close();
    bl.close();
  }

  /**
   * Floors each shared result at zero and skips indices found only in s2, which stay zero, so s1
   * {1:4} minus s2 {1:6, 2:3} leaves every entry zero.
   */
  public void subtractPositive(CategoryStrengths s1, CategoryStrengths s2)
  {
    clearStrengths();
    CategoryLoop al = s1.getLoop();
    CategoryLoop bl = s2.getLoop();
    boolean ep = al.next();
    boolean eq = bl.next();
    int p = ep ? al.getIndex() : Integer.MAX_VALUE;
    int q = eq ? bl.getIndex() : Integer.MAX_VALUE;
    do
    {
      if (!ep && !eq)
        break;
      if (p < q)
      {
        setStrengthAt(p, al.getStrength());
        ep = al.next();
        p = ep ? al.getIndex() : Integer.MAX_VALUE;
      } else
      if (p == q)
      {
        float v = al.getStrength() - bl.getStrength();
        if (v < 0.0D)
          v = 0.0F;
        setStrengthAt(p, v);
        ep = al.next();
        eq = bl.next();
        p = ep ? al.getIndex() : Integer.MAX_VALUE;
        q = eq ? bl.getIndex() : Integer.MAX_VALUE;
      } else
      {
        eq = bl.next();
        q = eq ? bl.getIndex() : Integer.MAX_VALUE;
      }
    } while (true);
    al.close();
    bl.close();
  }

  /**
   * Same floored merge scaled by w: s1 {0:3} minus 0.5 times s2 {0:4} stores 1.
   */
  public void subtractPositive(CategoryStrengths s1, float w, CategoryStrengths s2)
  {
    clearStrengths();
    CategoryLoop al = s1.getLoop();
    CategoryLoop bl = s2.getLoop();
    boolean ep = al.next();
    boolean eq = bl.next();
    int p = ep ? al.getIndex() : Integer.MAX_VALUE;
    int q = eq ? bl.getIndex() : Integer.MAX_VALUE;
    do
    {
      if (!ep && !eq)
        break;
      if (p < q)
      {
        setStrengthAt(p, al.getStrength());
        ep = al.next();
        p = ep ? al.getIndex() : Integer.MAX_VALUE;
      } else
      if (p == q)
      {
        float v = al.getStrength() - w * bl.getStrength();
        if (v < 0.0D)
          v = 0.0F;
        setStrengthAt(p, v);
        ep = al.next();
        eq = bl.next();
        p = ep ? al.getIndex() : Integer.MAX_VALUE;
        q = eq ? bl.getIndex() : Integer.MAX_VALUE;
      } else
      {
        eq = bl.next();
        q = eq ? bl.getIndex() : Integer.MAX_VALUE;
      }
    } while (true);
    al.close();
    bl.close();
  }

  public boolean isImmutable()
  {
    return frozen;
  }

  /**
   * One-way, since nothing here clears frozen; the subtract methods do not test it directly, and
   * ArrayCategoryStrengths.clearStrengths refuses a frozen set.
   */
  public void freeze()
  {
    frozen = true;
  }

  /**
   * Prints entries as name=strength in loop order, e.g. {a=1.0,b=-2.5}; with the index-stepping
   * loops, zero entries are skipped and an all-zero set prints {}.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("{");
    boolean first = true;
    CategoryLoop i = getLoop();
    while (i.next())
    {
      if (!first)
        sb.append(',');
      first = false;
      Category category = i.getCategory();
      sb.append(category.getName()).append('=');
      float strength = i.getStrength();
      sb.append(strength);
    }

    i.close();
    sb.append('}');
    return sb.toString();
  }

}
