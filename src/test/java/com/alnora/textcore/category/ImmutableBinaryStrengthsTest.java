/*
 * Runs the shared immutable-strengths tests against ImmutableBinaryStrengths over two categories,
 * supplying the valid, invalid, incremental-sum and selector data the base test class asks for.
 * setUp builds a frozen two-category set and fills the base class fields. The extra tests cover
 * the constructor's size rule, category selection, positivity checks, and round trips through Java
 * and XML serialization. suite and loadClass cache the test class in a static field, in the JUnit
 * 3 style.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.Serialize;
import com.alnora.util.xml.TestVISerialization;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ImmutableBinaryStrengthsTest extends AbstractImmutableStrengthsTest {
    public static boolean DEBUG = false;

    public ImmutableBinaryStrengthsTest(String methodName) {
        super(methodName);
    }

    /** Return test suite  */
    public static Test suite() {
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.category.ImmutableBinaryStrengthsTest")) : testClass);
    }

    protected void setUp() throws Exception {
        super.categories = new DefaultCategories(true);
        super.categoryA = super.categories.createCategory("a");
        super.categoryB = super.categories.createCategory("b");
        // There is no third category, because a binary strengths object rejects any set whose size
        // is not two.
        super.categoryC = null;

        // The categories are frozen before the strengths object is built, the same order every
        // test here uses.
        super.categories.freezeCategories();
        super.strengths = getCategoryStrengths(super.categories);

        // required strengths initialization
        super.validStrength1 = valid()[0];
        super.validStrength2 = valid()[1];
        super.invalidStrength1 = inValid()[0];
        super.invalidStrength2 = inValid()[1];

        // validStrength1 is -10.0, so nonZeroStrength takes it; the 1.0 fallback applies only when
        // valid()[0] is zero.
        super.nonZeroStrength = (super.validStrength1 != 0) ? super.validStrength1 : 1.0f;

        new Float(super.nonZeroStrength);
        new Float(super.validStrength2);
        new Float(super.invalidStrength1);
        new Float(super.invalidStrength2);
    }

    public AbstractCategoryStrengths getCategoryStrengths(Categories categories) {
        return new ImmutableBinaryStrengths(categories, CategoryType.STRENGTH);
    }

    public AbstractCategoryStrengths getCategoryStrengthsPositive(Categories categories) {
        return new ImmutableBinaryStrengths(categories, CategoryType.POSITIVE);
    }

    public float[] valid() {
        // Any finite float is accepted for STRENGTH, including negatives and zero.
        return new float[]{-10.0f, -1.0f, -0.5f, 0.5f, 10.0f, 1.0f, 0.0f};
    }

    public float[] inValid() {
        // Infinities and NaN are the only values given as invalid.
        return new float[]{Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NaN};
    }

    public float[][] validIncr() {
        // Each row lists the strengths for indices 0 and 1, followed by their expected sum: 1.0 +
        // 0.5 = 1.5.
        return new float[][]{{1.0f, 0.5f, 1.5f}};
    }

    public float[] selectmax() {
        return new float[]{0.5f, 1.0f, 0.3f};
    }

    public void testGetCategorySelector() {
        CategoryStrengths catstr = super.strengths.getCategorySelector();
        float[] selmax = selectmax();
        super.strengths.setCategoryStrength(super.categoryA, selmax[0]);
        super.strengths.setCategoryStrength(super.categoryB, selmax[1]);
        // With a at 0.5 and b at 1.0, the selector's loop must yield b first.
        CategoryLoop loop = super.strengths.getCategorySelector().getLoop();
        Assert.assertTrue(loop.next());
        Category cat = loop.getCategory();
        Assert.assertEquals(super.categoryB, cat);

        checkGlobalIntegrity();
    }

    public void testGetSum() {
        float[][] fa = validIncr();

        for (int k = 0; k < fa.length; k++) {
            super.strengths = getCategoryStrengths(super.categories);

            for (int i = 0; i < fa[k].length - 1; i++) {
                // Sets every entry except the last, which holds the expected sum.
                super.strengths.validateAndSetStrength(i, fa[k][i]);
            }

            super.strengths.integrity();
            int index = fa[k].length - 1;

            // Guards against an empty row, where index would be -1.
            if (index >= 0) {
                Assert.assertEquals(fa[k][index], super.strengths.getSum(), 0.00001f);
            }
        }
    }

    public void testGetStrength() {
        final float valid1 = super.validStrength1;
        final float valid2 = super.validStrength2;

        // A fresh object reads 0.0 for an unset category.
        Assert.assertEquals(0.0, super.strengths.getStrength(super.categoryA), 0.0);

        super.strengths.setCategoryStrength(super.categoryA, valid1);
        super.strengths.setCategoryStrength(super.categoryB, valid2);

        Assert.assertEquals(valid1, super.strengths.getStrength(super.categoryA), 0.0);
        Assert.assertEquals(valid2, super.strengths.getStrength(super.categoryB), 0.0);

        try {
            super.strengths.getStrength(null);
            Assert.fail("didnt take NullPointerException");
        } catch (NullPointerException e) {
            // expected
        }

        checkGlobalIntegrity();
    }

    public void testACategory() {
        float[] realStrengths = valid();
        int cs = 2;

        Categories catsp = new DefaultCategories(true);
        Category[] catparr = new Category[cs];

        for (int i = 0; i < cs; i++) {
            catparr[i] = catsp.createCategory(i + "");
        }

        catsp.freezeCategories();

        super.strengths = getCategoryStrengths(catsp);
        boolean allStrValid = true;

        for (int i = 0; i < cs; i++) {
            super.strengths.setCategoryStrength(catparr[i], realStrengths[i]);
            // realStrengths begins with -10.0 and -1.0, so allStrValid ends false and
            // POSITIVE.check must report a problem.
            allStrValid = allStrValid & (realStrengths[i] >= 0);
        }

        Assert.assertEquals(super.strengths + "", allStrValid, (CategoryType.POSITIVE.check(super.strengths) == null));

        // Whatever category aCategory picks must carry a nonzero strength; here both strengths are
        // negative.
        Category aCat = CategoryFactory.aCategory(super.strengths);

        Assert.assertTrue(aCat + ":" + super.strengths, super.strengths.getStrength(aCat) != 0);

        checkGlobalIntegrity();
    }

    public void testBinary() {
        Categories catsp = new DefaultCategories(true);
        catsp.createCategory("");

        // for safe practice test the illegal case
        try {
            // One category is too few.
            new ImmutableBinaryStrengths(catsp, CategoryType.STRENGTH);
            Assert.fail("TextCoreException expected");
        } catch (TextCoreException exception) {
            // expected
        }

        // The three categories below are added to catsp, so emptyCats stays at size zero and must
        // also be rejected.
        DefaultCategories emptyCats = new DefaultCategories(true);
        catsp.createCategory("a");
        catsp.createCategory("b");
        catsp.createCategory("c");

        // for safe practice test the illegal case
        try {
            new ImmutableBinaryStrengths(emptyCats, CategoryType.STRENGTH);
            Assert.fail("TextCoreException expected");
        } catch (TextCoreException exception) {
            // expected
        }
    }

    public void testValidPositive() {
        float[] realStrengths = valid();
        int cs = 2;

        Categories catsp = new DefaultCategories(true);
        Category[] catparr = new Category[cs];

        for (int i = 0; i < cs; i++) {
            catparr[i] = catsp.createCategory(i + "");
        }

        catsp.freezeCategories();

        super.strengths = getCategoryStrengths(catsp);
        boolean allStrValid = true;

        for (int i = 0; i < cs; i++) {
            super.strengths.setCategoryStrength(catparr[i], realStrengths[i]);
            allStrValid = allStrValid & (realStrengths[i] >= 0);
        }

        Assert.assertEquals(super.strengths + "", allStrValid, (CategoryType.POSITIVE.check(super.strengths) == null));

        checkGlobalIntegrity();
    }

    public void testSerializable() throws Exception {
        float[] realStrengths = valid();
        int cs = 2;

        Categories catsp = new DefaultCategories(true);
        Category[] catparr = new Category[cs];

        for (int i = 0; i < cs; i++) {
            catparr[i] = catsp.createCategory(i + "");
        }

        catsp.freezeCategories();

        super.strengths = getCategoryStrengths(catsp);

        for (int i = 0; i < cs; i++) {
            super.strengths.setCategoryStrength(catparr[i], realStrengths[i]);
        }

        // Round-trips the object through Java serialization using the Serialize helper.
        Serialize.checkSerial(super.strengths);

        checkGlobalIntegrity();
    }

    public void testVISerializable() throws Exception {
        float[] realStrengths = valid();
        int cs = 2;

        Categories catsp = new DefaultCategories(true);
        Category[] catparr = new Category[cs];

        for (int i = 0; i < cs; i++) {
            catparr[i] = catsp.createCategory(i + "");
        }

        catsp.freezeCategories();

        super.strengths = getCategoryStrengths(catsp);

        for (int i = 0; i < cs; i++) {
            super.strengths.setCategoryStrength(catparr[i], realStrengths[i]);
        }

        // The wrapper carries the categories along with the strengths for the XML round trip.
        TestVISerialization.checkSerialization(new CSWrapper(catsp, super.strengths));

        checkGlobalIntegrity();
    }

    /** Run the test suite  */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    // default framework coding patterns
    static Class testClass;

    /** load the specified class for junit */
    static Class loadClass(String name) {
        // Turns the checked ClassNotFoundException into an error, so suite can call this inside an
        // expression.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
