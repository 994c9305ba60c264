/*
 * Fills a SparseCategoryStrengthsNoResize over 40 frozen categories in three insertion patterns.
 * After each insert it checks stored and neighbouring strengths and integrity. It then expects a
 * TextCoreException once a further insert meets the full 8 slots. With 40 categories, category c
 * probes slot (int)(0.1 * c) + 2.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test {@link SparseCategoryStrengths} without the ability to resize.
 */
public class SparseCategoryStrengthsNoResizeTest
        extends
        TestCase
{
    public SparseCategoryStrengthsNoResizeTest(String title)
    {
        super(title);
    }

    /**
     * These are eight distinct categories, enough to fill every slot of the fixed array in
     * scattered order.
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

    /**
     * These are categories that sequence never sets, each checked to read 0 after every insert.
     */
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

    public void test1()
    {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i < 40; ++i) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();

        SparseCategoryStrengthsNoResize strengths = new SparseCategoryStrengthsNoResize(categories,
                CategoryType.STRENGTH);

        // make sure is fresh
        assertTrue(strengths.isEmpty());

        // Categories 31 to 38 all probe slot 5, so inserts shift earlier entries left until slots
        // 0 to 5 are full, then take slots 6 and 7.
        for (int i = 31; i < 39; ++i) {
            // make sure the neighbours stay empty
            assertEquals(0.0,
                    strengths.getStrength(30),
                    0.0);
            assertEquals(0.0,
                    strengths.getStrength(39),
                    0.0);

            strengths.setStrength(i,
                    i);

            // can't possibly be empty after adding a non-zero
            assertTrue(!strengths.isEmpty());

            // check contents
            for (int j = 31; j <= i; ++j) {
                assertEquals((float) j,
                        strengths.getStrength(j),
                        0.0);
            }

            strengths.integrity();
        }

        // overflow
        try {
            // Key 40 is larger than every stored key, so the scan runs off the end, no free slot
            // exists on either side, and insertStrength throws.
            strengths.setStrength(39,
                    39);
            fail("exception expected");
        } catch (TextCoreException e) {
        }
    }

    public void test2()
    {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i < 40; ++i) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();

        SparseCategoryStrengthsNoResize strengths = new SparseCategoryStrengthsNoResize(categories,
                CategoryType.STRENGTH);

        // Categories 8 down to 1 all probe slot 2, and each new one is smaller than every key
        // already stored.
        for (int i = 8; i > 0; --i) {
            // make sure the neighbours stay empty
            assertEquals(0.0,
                    strengths.getStrength(0),
                    0.0);
            assertEquals(0.0,
                    strengths.getStrength(10),
                    0.0);

            strengths.setStrength(i,
                    i + 1f);

            for (int j = i; j <= 8; ++j) {
                assertEquals(j + 1f,
                        strengths.getStrength(j),
                        0.0);
            }

            strengths.integrity();
        }

        try {
            // Category 0 also probes slot 2 and is smaller than every stored key, so the scan runs
            // off the start with no free slot left.
            strengths.setStrength(0,
                    1);
            fail("exception expected:" + strengths);

        } catch (TextCoreException e) {
        }
    }

    public void test3()
    {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i < 40; ++i) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();

        SparseCategoryStrengthsNoResize strengths = new SparseCategoryStrengthsNoResize(categories,
                CategoryType.STRENGTH);

        // fill in random positions
        for (int i = 0; i < sequence.length; ++i) {

            // The strength equals the category number, so each read can be checked against its
            // index.
            int index = sequence[i];
            strengths.setStrength(index,
                    index);

            for (int j = 0; j <= i; ++j) {
                int test = sequence[j];
                assertEquals((float) test,
                        strengths.getStrength(test),
                        0.0);
            }
            // Entries of sequence not yet inserted must still read 0.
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
            strengths.integrity();
        }

        try {
            // 18 probes slot 3, but all eight slots are taken, so the insert throws.
            strengths.setStrength(18,
                    18);
            fail("exception expected");
        } catch (TextCoreException e) {
        }
    }

    public static void main(String[] args)
    {
        // Runs the suite from the command line with the JUnit text runner.
        TestRunner.run(suite());
    }

    public static Test suite()
    {
        return new TestSuite(SparseCategoryStrengthsNoResizeTest.class);
    }
}
