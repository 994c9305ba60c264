/*
 * Exercises SparseCategoryStrengths through the checks of its base class plus its own fill-order
 * tests. The two factory methods each build a new instance over the given Categories, one with
 * CategoryType.STRENGTH and one with POSITIVE. The array methods hand back tables of accepted,
 * rejected and incremental values. Each fill test builds 40 frozen categories named by their index
 * and sets strengths in a fixed order. After every step it reads back every set and unset index
 * and calls integrity(), so a broken shift or resize fails at the step that caused it.
 */
package com.alnora.textcore.category;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test {@link SparseCategoryStrengths}
 */
public class SparseCategoryStrengthsTest
        extends
        AbstractCategoryStrengthsTest
{
    public SparseCategoryStrengthsTest(String title)
    {
        super(title);
    }

    /**
     * Runs the suite in the JUnit text runner.
     */
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

    public static Test suite()
    {
        return new TestSuite(SparseCategoryStrengthsTest.class);
    }

    public CategoryStrengths getCategoryStrengths(Categories categories)
    {
        // A new object is returned on each call, so no stored strengths carry over between tests.
        return new SparseCategoryStrengths(categories,CategoryType.STRENGTH);
    }

    public CategoryStrengths getCategoryStrengthsPositive(Categories categories)
    {
        return new SparseCategoryStrengths(categories,CategoryType.POSITIVE);
    }

    /**
     * Finite values of both signs, zero included.
     */
    public float[] valid()
    {
        return new float[]
        {-10f,
        -1f,
        -.5f,
        0f,
        .5f,
        1f,
        10f};
    }

    /**
     * The two infinities and NaN, the float values that are not finite.
     */
    public float[] inValid()
    {
        return new float[]
        {Float.NEGATIVE_INFINITY,
        Float.POSITIVE_INFINITY,
        Float.NaN};
    }

    public float[][] validIncr()
    {
        // Rows of finite increments: the first sums to 2 and the second to about 0.6, so neither
        // running total leaves the float range.
        return new float[][]
        {
        {-1f,
        0f,
        1f,
        1f,
        1f},
        {.1f,
        .1f,
        .1f,
        .3f}};
    }

    /**
     * Each value is about half of Float.MAX_VALUE (3.4028235E38), so adding three of them
     * overflows to infinity.
     */
    public float[][] inValidIncr()
    {
        return new float[][]
        {
        {1.7014117E38f,
        1.7014117E38f,
        1.7014117E38f},
        {-1.7014117E38f,
        -1.7014117E38f,
        -1.7014117E38f}};
    }

    public float[] selectmax()
    {
        // The largest value, 3, sits at position 1, with a zero after it.
        return new float[]
        {2f,
        3f,
        0f};
    }

    /**
     * The same eight indices as in the no-resize test. absentIndices lists indices this test never
     * sets, so lookups on them catch a write that lands on the wrong category.
     */
    static final int[] sequence = new int[]{
    35,
    17,
    8,
    24,
    3,
    1,
    39,
    7};

    static final int[] absentIndices = new int[]{
    0,
    4,
    5,
    6,
    9,
    10,
    11,
    12,
    13,
    14,
    15,
    16,
    18,
    19,
    20,
    21,
    22,
    23,
    25,
    26,
    27,
    28,
    29,
    30,
    31,
    32,
    33,
    34,
    36,
    37,
    38};

    /**
     * A tiny strength left after the large one is cleared keeps a POSITIVE set non-empty.
     */
    public void testTinyRemainderNotEmpty()
    {
        // The categories used here is the inherited field, since this method declares no local.
        // Setting category 0 back to 0 drops the large entry, so afterwards the sum holds only the
        // 1e-10 from category 1.
        CategoryStrengths positive = getCategoryStrengthsPositive(categories);
        positive.setStrength(0, 1);
        positive.setStrength(1, 1e-10f);
        positive.setStrength(0, 0);
        assertFalse(positive.isEmpty());
        assertEquals(1e-10f, positive.getSum(), 0.0);
    }

    /**
     * A sparse resize with 41 categories keeps a valid object.
     */
    public void testResizeIntegrity()
    {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i < 41; ++i) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();
        SparseCategoryStrengths strengths = new SparseCategoryStrengths(categories,
                CategoryType.STRENGTH);
        // Sets indices 0, 8, 16, 24 and 32, five entries spread across the 41 categories, each to
        // 1.
        for (int i = 0; i < 5; ++i) {
            strengths.setStrength(i * 8, 1);
        }
        strengths.integrity();
    }

    public void test1()
    {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i < 40; ++i) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();

        SparseCategoryStrengths strengths = new SparseCategoryStrengths(categories,
                CategoryType.STRENGTH);

        // make sure is fresh
        assertTrue(strengths.isEmpty());

        // An ascending fill of 40 categories. The fifth entry grows the table to 12 slots and the
        // eighth switches it to the full array, with integrity() checked after each step.
        for (int i = 0; i < 40; ++i) {
            // i + 1f keeps category 0 non-zero, since a zero strength is not stored.
            strengths.setStrength(i,
                    i + 1f);

            // can't possibly be empty after adding a non-zero
            assertTrue(!strengths.isEmpty());

            // check contents
            for (int j = 0; j <= i; ++j) {
                // j + 1f is the value stored for category j on an earlier pass.
                assertEquals(j + 1f,
                        strengths.getStrength(j),
                        0.0);
            }
            // Indices above i are not set yet and must read 0, showing that no insert or growth
            // wrote into an unset category.
            for (int j = i + 1; j < 40; ++j) {
                assertEquals(0.0,
                        strengths.getStrength(j),
                        0.0);
            }

            strengths.integrity();
        }
    }

    public void test2()
    {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i < 40; ++i) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();

        SparseCategoryStrengths strengths = new SparseCategoryStrengths(categories,
                CategoryType.STRENGTH);

        // A descending fill takes the left-side shifting paths through the same growth steps.
        for (int i = 39; i >= 0; --i) {
            strengths.setStrength(i,
                    i + 1f);

            for (int j = i; j < 40; ++j) {
                assertEquals(j + 1f,
                        strengths.getStrength(j),
                        0.0);
            }
            // In the descending fill the unset indices are the ones below i, and each must still
            // read 0.
            for (int j = 0; j < i; ++j) {
                assertEquals(0.0,
                        strengths.getStrength(j),
                        0.0);
            }

            strengths.integrity();
        }
    }

    public void test3()
    {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i < 40; ++i) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();

        SparseCategoryStrengths strengths = new SparseCategoryStrengths(categories,
                CategoryType.STRENGTH);

        // fill in random positions
        for (int i = 0; i < sequence.length; ++i) {

            int index = sequence[i];
            // Each category's strength equals its own index, so a value read from the wrong slot
            // fails the equality check.
            strengths.setStrength(index,
                    index);

            for (int j = 0; j <= i; ++j) {
                int test = sequence[j];
                assertEquals((float) test,
                        strengths.getStrength(test),
                        0.0);
            }
            for (int j = i + 1; j < sequence.length; ++j) {
                assertEquals(0.0,
                        strengths.getStrength(sequence[j]),
                        0.0);
            }
            for (int j = 0; j < absentIndices.length; ++j) {
                assertEquals(0.0,
                        strengths.getStrength(absentIndices[j]),
                        0.0);
            }
            // integrity() checks the internal structure after each insert, not only what
            // getStrength returns.
            strengths.integrity();
        }

        // should still be expandable
        strengths.setStrength(18,
                18);
        // Category 18 is one of absentIndices and is the ninth entry. The call must succeed here,
        // whereas the same call throws TextCoreException in SparseCategoryStrengthsNoResize.
        strengths.integrity();
    }
}
