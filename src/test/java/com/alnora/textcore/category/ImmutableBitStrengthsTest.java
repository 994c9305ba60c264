/*
 * Runs the shared immutable-strengths tests against ImmutableBitStrengths, where only 0 and 1 are
 * valid strengths. It adds checks that bit positions spread across the long, including both ends,
 * map to the right categories and keep the count right. The data methods feed the base class's
 * generic tests, and suite and loadClass cache the test class in the JUnit 3 style.
 */
package com.alnora.textcore.category;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ImmutableBitStrengthsTest extends AbstractImmutableStrengthsTest {
    public static boolean DEBUG = false;

    public ImmutableBitStrengthsTest(String methodName) {
        super(methodName);
    }

    /** Return test suite  */
    public static Test suite() {
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.category.ImmutableBitStrengthsTest")) : testClass);
    }

    public AbstractCategoryStrengths getCategoryStrengths(Categories categories) {
        return new ImmutableBitStrengths(categories);
    }

    public void testBuggyExample() {
        Categories cats = new DefaultCategories(true);
        // 56 categories keep every index inside one long, and the chosen indices are spread over
        // both its low and high halves.
        int cs = 56;
        Category[] catarr = new Category[cs];
        for (int i = 0; i < cs; i++) {
            catarr[i] = cats.createCategory("Cat" + i);
        }
        cats.freezeCategories();
        super.strengths = getCategoryStrengths(cats);
        int[] strindex = {2, 4, 7, 10, 21, 31, 55};

        for (int i = 0; i < strindex.length; i++) {
            super.strengths.setCategoryStrength(catarr[strindex[i]], 1);
        }
        // The reads happen after freeze, so they check the frozen object.
        super.strengths.freeze();

        for (int i = 0; i < strindex.length; i++) {
            Assert.assertTrue(1 == super.strengths.getStrength(catarr[strindex[i]]));
        }

        // Unset indices, including neighbours of set ones such as 1, 3 and 54, must read 0.
        int[] zeroindex = {0, 1, 3, 5, 6, 8, 9, 11, 12, 13, 14, 15, 16, 17,
                18, 19, 20, 22, 32, 33, 34, 54};
        for (int i = 0; i < zeroindex.length; i++) {
            Assert.assertTrue(0 == super.strengths.getStrength(catarr[zeroindex[i]]));
        }
    }

    /**
     * With the top bit (position 63) set, position 0 reads 1 and can be cleared.
     */
    public void testTopAndBottomBits() {
        Categories cats = new DefaultCategories(true);
        Category[] catarr = new Category[64];
        for (int i = 0; i < 64; i++) {
            catarr[i] = cats.createCategory("Cat" + i);
        }
        cats.freezeCategories();
        super.strengths = getCategoryStrengths(cats);
        super.strengths.setCategoryStrength(catarr[0], 1);
        // Position 63 is the sign bit, so bits becomes negative; the checks below confirm that bit
        // 0 still reads and clears correctly.
        super.strengths.setCategoryStrength(catarr[63], 1);
        Assert.assertEquals(1f, super.strengths.getStrength(catarr[0]), 0f);
        super.strengths.setCategoryStrength(catarr[0], 0);
        Assert.assertEquals(0f, super.strengths.getStrength(catarr[0]), 0f);
        // Clearing bit 0 drops the count from 2 to 1.
        Assert.assertEquals(1f, super.strengths.getSum(), 0f);
    }

    public float[] valid() {
        // Only 0.0 and 1.0 are valid strengths for a bit set.
        return new float[]{1.0f, 1.0f, 0.0f};
    }

    public float[] inValid() {
        // Fractions, negatives, values above 1 and non-finite floats are all rejected.
        return new float[]{-10.0f, -1.0f, -0.5f, 0.5f, 10.0f, Float.NEGATIVE_INFINITY,
                Float.POSITIVE_INFINITY, Float.NaN};
    }

    public float[][] validIncr() {
        // The row gives the strengths for indices 0, 1 and 2, then their expected sum: 0 + 1 + 1 =
        // 2.
        return new float[][]{{0.0f, 1.0f, 1.0f, 2.0f}};
    }

    public void testXML() {
        // With nothing set the XML body is empty; afterwards each set category emits a strength
        // element that carries no value, since every strength is 1.
        super.testXML("");
        super.strengths.validateAndSetStrength(0, 1.0f);
        super.strengths.validateAndSetStrength(1, 1.0f);
        super.testXML("<strength category=\"a\"/>\n" + "<strength category=\"b\"/>\n");
    }

    public float[] selectmax() {
        return new float[]{0.0f, 1.0f, 0.0f};
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    // default framework coding patterns
    static Class testClass;

    /** load the specified class for junit */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
