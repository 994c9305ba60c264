/*
 * Runs the shared strength tests of AbstractCategoryStrengthsTest against ArrayCategoryStrengths,
 * supplying a STRENGTH and a POSITIVE instance along with tables of values and increments marked
 * valid or invalid. One extra test checks the recount of the running sum.
 */
package com.alnora.textcore.category;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ArrayCategoryStrengthsTest extends AbstractCategoryStrengthsTest {

	public ArrayCategoryStrengthsTest(String name)
	{
		super(name);
	}

    public static Test suite()  {
      // JUnit builds the suite by reflection from this class, which is loaded once and kept in
      // cachedClass.
      return new TestSuite(cachedClass == null ? (cachedClass = loadClass("com.alnora.textcore.category.ArrayCategoryStrengthsTest")) : cachedClass);
   }
 
    /**
     * Runs this test suite from the command line.
     */
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }
	public CategoryStrengths getCategoryStrengths(Categories categories) {
		return new ArrayCategoryStrengths(categories, CategoryType.STRENGTH);
	}
	public CategoryStrengths getCategoryStrengthsPositive(Categories categories) {
		return new ArrayCategoryStrengths(categories, CategoryType.POSITIVE);
	}
	public float[] valid() {
		return new float[] {-10, -1, -0.5f, 0, 0.5f, 1, 10};
	}
	public float[] inValid() {
		// Infinities and NaN are the only single values listed as invalid, while negatives and
		// zero count as valid for a STRENGTH set.
		return new float[] {Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NaN};
	}
	public float[][] validIncr() {
		return new float[][] {{-1, 0, 1, 1, 1}, {0.1f, 0.1f, 0.1f, 0.3f}};
	}
	public float[][] inValidIncr() {
		// Added one after another, these values push the total past Float.MAX_VALUE, about 3.4E38,
		// in either direction.
		return new float[][] {
				{1.7014117E38F, 1.7014117E38F, 1.7014117E38F}, // test overflow
				{-1.7014117E38F, -1.7014117E38F, -1.7014117E38F}, // test negative overflow
		};
	}
	public float[] selectmax() {
		return new float[] {2, 3, 0};
	}
	/**
	 * A tiny strength left after the large one is cleared keeps a POSITIVE set non-empty.
	 */
	public void testTinyRemainderNotEmpty() {
		CategoryStrengths positive = getCategoryStrengthsPositive(categories);
		positive.setStrength(0, 1);
		positive.setStrength(1, 1e-10f);
		// In float arithmetic 1 + 1e-10 stays 1.0, because 1e-10 is far below half the gap of
		// about 1.2e-7 between 1 and the next float, so clearing index 0 drives the running sum to
		// exactly zero; the expected sum of 1e-10 relies on the recount in setStrengthAt.
		positive.setStrength(0, 0);
		assertFalse(positive.isEmpty());
		assertEquals(1e-10f, positive.getSum(), 0.0);
	}
	static Class cachedClass;
	static Class loadClass(String name) {
	  try {
	    return Class.forName(name);
	  } catch (ClassNotFoundException exception) {
	    throw new NoClassDefFoundError(exception.getMessage());
	  }
	}

}
