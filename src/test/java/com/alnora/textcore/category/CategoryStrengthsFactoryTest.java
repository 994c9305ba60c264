/*
 * Exercises the category strength factories by building frozen category sets of several sizes,
 * single-label and multilabel, and running one battery of builds against each set. A build calls
 * start, then any number of set calls by index or by category, then finish; checkSums then
 * requires that the stored sum agrees with the sums taken by looping, by index lookup and by
 * category lookup. Results from the immutable and dense factories, and dynamic results after
 * freeze, must reject every mutator with ImmutableException. Separate tests drive each factory
 * kind through out-of-order calls and expect InvalidStateException.
 */
package com.alnora.textcore.category;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class CategoryStrengthsFactoryTest extends TestCase {

    /**
     * Each entry is the number of categories in one pass of the battery; with a size of 1 the
     * order, probability and ones checks return early because they need a second category.
     */
    static final int[] sizes = {1, 2, 3, 14, 15, 16, 63, 64, 65, 100, 1000};

    public CategoryStrengthsFactoryTest(String name) {
        super(name);
    }

    protected void setUp() {}
    protected void tearDown() {}

    /**
     * JUnit 3 turns only public no-argument methods named test* into cases, so the battery methods
     * taking a Categories argument run only through testSingleLabel and testMultilabel.
     */
    public static Test suite() {
        return new TestSuite(CategoryStrengthsFactoryTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    /**
     * Runs the whole battery on single-label categories; testMultilabel repeats it on multilabel
     * ones.
     */
    public static void testSingleLabel() throws Exception {
        for (int j = 0; j < sizes.length; ++j) {
            // Passing false here and true in testMultilabel is the only difference between the two
            // passes.
            Categories categories = CategoryFactory.createCategories(false);
            for (int i = 0; i < sizes[j]; ++i)
                categories.createCategory(""+i);
            // Every factory below is built on this frozen set, and the battery only reads it.
            categories.freezeCategories();
            test(categories);
        }
    }

    public static void testMultilabel() throws Exception {
        for (int j = 0; j < sizes.length; ++j) {
            Categories categories = CategoryFactory.createCategories(true);
            for (int i = 0; i < sizes[j]; ++i)
                categories.createCategory(""+i);
            categories.freezeCategories();
            test(categories);
        }
    }

    /**
     * Each check creates its own factory from the shared categories, so a failure in one does not
     * leave state behind for the next.
     */
    public static void test(Categories categories) throws Exception {
        testOrder(categories);
        testOrderD(categories);
        testOrderDyn(categories);
        testEmpty(categories);
        testEmptyD(categories);

        testSingle(categories);
        testSingleD(categories);

        testSetIndex(categories);
        testDynamic(categories);
        testDynamicProb(categories);

        testSetIndexImm(categories);
        testSetIndexImmD(categories);

        testSetCatImm(categories);
        testSetCatImmD(categories);

        testSetCatProb(categories);
        testSetCatProbImm(categories);
        testSetCatProbImmD(categories);

        testOnes(categories);

        testSetCatInteger(categories);
    }

    /**
     * A later set on the same index replaces the earlier one: index 1 goes 1.0 then 0.0, index 0
     * goes 0.5 then 1.5, so the result holds 1.5 and 0.0 with sum 1.5.
     */
    public static void testOrder(Categories categories) throws Exception {
        if (categories.size() < 2)
            return;
        CategoryStrengthsFactory f = CategoryFactory.createFactoryImmutable(categories, CategoryType.STRENGTH);
        f.start();
        f.set(1, 1.0f);
        f.set(1, 0.0f);
        f.set(0, 0.5f);
        f.set(0, 1.5f);
        CategoryStrengths catStrengths = f.finish();
        // Index 1 ends at zero, and checkSums rejects zero strengths in the loop, so the cleared
        // entry must be dropped rather than kept.
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
        assertEquals(1.5, catStrengths.getStrength(0), 0.0);
        assertEquals(0.0, catStrengths.getStrength(1), 0.0);
        assertEquals(1.5, catStrengths.getSum(), 0.0);
    }

    /**
     * Same replacement rule for the dense immutable factory: index 0 ends at 1.0, index 1 at 0.0,
     * sum 1.0.
     */
    public static void testOrderD(Categories categories) throws Exception {
        if (categories.size() < 2)
            return;
        CategoryStrengthsFactory f = CategoryFactory.createFactoryImmutableDense(categories, CategoryType.STRENGTH);
        f.start();
        f.set(1, 1.0f);
        f.set(1, 0.0f);
        f.set(0, 0.0f);
        f.set(0, 1.0f);
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
        assertEquals(1.0, catStrengths.getStrength(0), 0.0);
        assertEquals(0.0, catStrengths.getStrength(1), 0.0);
        assertEquals(1.0, catStrengths.getSum(), 0.0);
    }

    /**
     * The plain factory's result is not frozen, so no immutability check follows; only values and
     * sums are compared.
     */
    public static void testOrderDyn(Categories categories) throws Exception {
        if (categories.size() < 2)
            return;
        CategoryStrengthsFactory f = CategoryFactory.createFactory(categories, CategoryType.STRENGTH);
        f.start();
        f.set(1, 1.0f);
        f.set(1, 0.0f);
        f.set(0, 0.0f);
        f.set(0, 1.0f);
        ImmutableCategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertEquals(1.0, catStrengths.getStrength(0), 0.0);
        assertEquals(0.0, catStrengths.getStrength(1), 0.0);
        assertEquals(1.0, catStrengths.getSum(), 0.0);
    }

    /**
     * With one nonzero entry at strength 1.0 the immutable factory is expected to return a
     * Category object itself.
     */
    public static void testSingle(Categories categories) throws Exception {
        CategoryStrengthsFactory f = CategoryFactory.createFactoryImmutable(categories, CategoryType.STRENGTH);
        f.start();
        f.set(0, 1.0f);
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertTrue(catStrengths instanceof Category);
        assertImmutable(categories, catStrengths);
    }

    public static void testSingleD(Categories categories) throws Exception {
        CategoryStrengthsFactory f = CategoryFactory.createFactoryImmutableDense(categories, CategoryType.STRENGTH);
        f.start();
        f.set(0, 1.0f);
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
    }

    /**
     * With no set calls the immutable factory is expected to return a Categories object, and
     * checkSums then needs an empty loop and a stored sum of zero.
     */
    public static void testEmpty(Categories categories) throws Exception {
        CategoryStrengthsFactory f = CategoryFactory.createFactoryImmutable(categories, CategoryType.STRENGTH);
        f.start();
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertTrue(catStrengths instanceof Categories);
        assertImmutable(categories, catStrengths);
    }

    public static void testEmptyD(Categories categories) throws Exception {
        CategoryStrengthsFactory f = CategoryFactory.createFactoryImmutableDense(categories, CategoryType.STRENGTH);
        f.start();
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
    }

    /**
     * The fail call inside each try throws a JUnit assertion error, not ImmutableException, so it
     * escapes the catch and fails the test.
     */
    static void assertImmutable(Categories categories, CategoryStrengths catStrengths) {
        // The strengths object's string form is the failure message, so a failing run shows which
        // result was mutable.
        assertTrue(catStrengths + "", catStrengths.isImmutable());
        try {
            catStrengths.setStrength(0, 1.0f);
            fail("ImmutableException expected");
        } catch (CategoryStrengths.ImmutableException e) {
        }
        try {
            catStrengths.setStrength(categories.getCategoryAtIndex(0), 1.0f);
            fail("ImmutableException expected");
        } catch (CategoryStrengths.ImmutableException e) {
        }
        try {
            catStrengths.increment(categories.getCategoryAtIndex(0), 1.0f);
            fail("ImmutableException expected");
        } catch (CategoryStrengths.ImmutableException e) {
        }
        try {
            catStrengths.decrement(categories.getCategoryAtIndex(0), 1.0f);
            fail("ImmutableException expected");
        } catch (CategoryStrengths.ImmutableException e) {
        }
        try {
            catStrengths.decrementPositive(categories.getCategoryAtIndex(0), 1.0f);
            fail("ImmutableException expected");
        } catch (CategoryStrengths.ImmutableException e) {
        }
        try {
            // The object is passed as its own argument; the call must still be rejected before any
            // arithmetic happens.
            catStrengths.increment(catStrengths);
            fail("ImmutableException expected");
        } catch (CategoryStrengths.ImmutableException e) {
        }
        try {
            catStrengths.increment(2.0f, catStrengths);
            fail("ImmutableException expected");
        } catch (CategoryStrengths.ImmutableException e) {
        }
        try {
            catStrengths.decrement(catStrengths);
            fail("ImmutableException expected");
        } catch (CategoryStrengths.ImmutableException e) {
        }
        try {
            catStrengths.decrementPositive(catStrengths);
            fail("ImmutableException expected");
        } catch (CategoryStrengths.ImmutableException e) {
        }
    }

    /**
     * These three no-argument tests run directly under JUnit and cover the plain, dense immutable
     * and immutable factories on a two-category set.
     */
    public static void testStateExceptions() throws Exception {
        Categories cats = CategoryFactory.createCategories(false);
        cats.createCategory("a");
        cats.createCategory("b");
        cats.freezeCategories();
        testStateExceptions(CategoryFactory.createFactory(cats, CategoryType.STRENGTH));
    }

    public static void testStateExceptionsD() throws Exception {
        Categories cats = CategoryFactory.createCategories(false);
        cats.createCategory("a");
        cats.createCategory("b");
        cats.freezeCategories();
        testStateExceptions(CategoryFactory.createFactoryImmutableDense(cats, CategoryType.STRENGTH));
    }

    public static void testStateExceptionsI() throws Exception {
        Categories cats = CategoryFactory.createCategories(false);
        cats.createCategory("a");
        cats.createCategory("b");
        cats.freezeCategories();
        testStateExceptions(CategoryFactory.createFactoryImmutable(cats, CategoryType.STRENGTH));
    }

    /**
     * Before start, set and finish both throw; start is refused while a build is open, whether or
     * not a value has been set; after finish, set and finish throw again.
     */
    public static void testStateExceptions(CategoryStrengthsFactory f) throws Exception {
        Category a = f.getCategories().getCategoryAtIndex(0);
        try {
            f.set(0, 1.0f);
            fail("InvalidStateException expected");
        } catch (CategoryStrengthsFactory.InvalidStateException e) {}
        try {
            f.set(a, 1.0f);
            fail("InvalidStateException expected");
        } catch (CategoryStrengthsFactory.InvalidStateException e) {}
        try {
            f.finish();
            fail("InvalidStateException expected");
        } catch (CategoryStrengthsFactory.InvalidStateException e) {}
        f.start();
        try {
            f.start();
            fail("InvalidStateException expected");
        } catch (CategoryStrengthsFactory.InvalidStateException e) {}
        f.set(0, 1.0f);
        try {
            f.start();
            fail("InvalidStateException expected");
        } catch (CategoryStrengthsFactory.InvalidStateException e) {}
        f.finish();
        try {
            f.set(0, 1.0f);
            fail("InvalidStateException expected");
        } catch (CategoryStrengthsFactory.InvalidStateException e) {}
        try {
            f.set(a, 1.0f);
            fail("InvalidStateException expected");
        } catch (CategoryStrengthsFactory.InvalidStateException e) {}
        try {
            f.finish();
            fail("InvalidStateException expected");
        } catch (CategoryStrengthsFactory.InvalidStateException e) {}
    }

    /**
     * One factory is reused across iterations, so start after finish must begin a fresh build. For
     * j = 3 the values are -0.5, -0.25, 0.0 and 0.25, covering negative strengths, a zero that
     * must be skipped and a sum of -0.5.
     */
    public static void testSetIndex(Categories categories) throws Exception {
        CategoryStrengthsFactory f =
            CategoryFactory.createFactory(categories, CategoryType.STRENGTH);
        for (int j = 0; j < categories.size(); ++j) {
            f.start();
            for (int i = 0; i <= j; ++i) {
                int val = i;
                f.set(val, (float) val / (j + 1) - 0.5f);
            }
            checkSums(f.finish());
        }
    }

    public static void testDynamic(Categories categories) throws Exception {
        CategoryStrengthsFactory f =
            CategoryFactory.createFactory(categories, CategoryType.STRENGTH);
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            f.set(i, 1.0f);
        }
        checkSums(f.finish());
    }

    /**
     * Under PROBABILITY only index 0 is set, to 1.0, leaving every other category absent.
     */
    public static void testDynamicProb(Categories categories) throws Exception {
        if (categories.size() == 1)
            return;
        CategoryStrengthsFactory f =
            CategoryFactory.createFactory(categories, CategoryType.PROBABILITY);
        f.start();
        f.set(0, 1.0f);
        checkSums(f.finish());
    }

    /**
     * Every category gets 1.0, so the loop must visit all of them and the sum equals the category
     * count.
     */
    public static void testOnes(Categories categories) throws Exception {
        if (categories.size() == 1)
            return;
        CategoryStrengthsFactory f =
            CategoryFactory.createFactory(categories, CategoryType.STRENGTH);
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            f.set(i, 1f);
        }
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        // Calling freeze on a result from the plain factory must turn it into one that refuses all
        // mutators.
        catStrengths.freeze();
        assertImmutable(categories, catStrengths);
    }

    public static void testSetIndexImm(Categories categories) throws Exception {
        CategoryStrengthsFactory f =
            CategoryFactory.createFactoryImmutable(categories, CategoryType.STRENGTH);
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            // i/(i+1) - 0.5 gives -0.5, 0.0 and about 0.1667 for i = 0, 1, 2, so index 1 stores
            // zero and must not appear in the loop.
            f.set(i, (float) i / (i + 1) - 0.5f);
        }
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
    }

    public static void testSetIndexImmD(Categories categories) throws Exception {
        CategoryStrengthsFactory f =
            CategoryFactory.createFactoryImmutableDense(categories, CategoryType.STRENGTH);
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            f.set(i, (float) i / (i + 1) - 0.5f);
        }
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
    }

    public static void testSetCatImm(Categories categories) throws Exception {
        CategoryStrengthsFactory f =
            CategoryFactory.createFactoryImmutable(categories, CategoryType.STRENGTH);
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            // Without the offset index 0 gets 0/1 = 0, so it must be absent from the loop while
            // the other categories are present.
            f.set(categories.getCategoryAtIndex(i), (float) i / (i + 1));
        }
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
    }

    public static void testSetCatImmD(Categories categories) throws Exception {
        CategoryStrengthsFactory f =
            CategoryFactory.createFactoryImmutableDense(categories, CategoryType.STRENGTH);
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            f.set(categories.getCategoryAtIndex(i), (float) i / (i + 1));
        }
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
    }

    public static void testSetCatProb(Categories categories) throws Exception {
        if (categories.size() == 1)
            return;
        CategoryStrengthsFactory f =
            CategoryFactory.createFactory(categories, CategoryType.PROBABILITY);
        // Equal shares of one: for 3 categories each gets about 0.3333. checkSums compares the
        // sums with one another, not with 1.
        float num = 1f / categories.size();
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            f.set(categories.getCategoryAtIndex(i), num);
        }
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        catStrengths.freeze();
        assertImmutable(categories, catStrengths);
    }

    public static void testSetCatProbImm(Categories categories) throws Exception {
        if (categories.size() == 1)
            return;
        CategoryStrengthsFactory f =
            CategoryFactory.createFactoryImmutable(categories, CategoryType.PROBABILITY);
        float num = 1f / categories.size();
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            f.set(categories.getCategoryAtIndex(i), num);
        }
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
    }

    public static void testSetCatProbImmD(Categories categories) throws Exception {
        if (categories.size() == 1)
            return;
        CategoryStrengthsFactory f =
            CategoryFactory.createFactoryImmutableDense(categories, CategoryType.PROBABILITY);
        float num = 1f / categories.size();
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            f.set(categories.getCategoryAtIndex(i), num);
        }
        CategoryStrengths catStrengths = f.finish();
        // isImmutable is asserted before checkSums so a mutable result fails here instead of
        // partway through the sum checks.
        assertTrue(catStrengths.isImmutable());
        checkSums(catStrengths);
        assertImmutable(categories, catStrengths);
    }

    /**
     * Values are the integer index, so category 0 receives 0 and must be missing from the loop,
     * while the sum is 0 + 1 + ... + (size - 1).
     */
    public static void testSetCatInteger(Categories categories) throws Exception {
        CategoryStrengthsFactory f =
            CategoryFactory.createFactory(categories, CategoryType.INTEGER);
        f.start();
        for (int i = 0; i < categories.size(); ++i) {
            f.set(categories.getCategoryAtIndex(i), i);
        }
        CategoryStrengths catStrengths = f.finish();
        checkSums(catStrengths);
        catStrengths.freeze();
        assertImmutable(categories, catStrengths);
    }

    // The stored sum must match the sums obtained by looping, by index and by category.
    static void checkSums(ImmutableCategoryStrengths catStrengths) {
        // The stored sum is read before iterating; the loop must not change it.
        float sum = catStrengths.getSum();
        float maxRand = 0f;
        float sum1 = 0f;
        float sum2 = 0f;
        CategoryLoop ii = catStrengths.getLoop();
        while (ii.next()) {
            float s = ii.getStrength();
            // The loop must visit only nonzero strengths, which is how the earlier checks confirm
            // that zeroed entries were dropped.
            assertTrue(s != 0);
            maxRand += s;
            // Looking each entry up again by index and by category checks that both lookups agree
            // with the loop's own strength.
            sum1 += catStrengths.getStrength(ii.getIndex());
            sum2 += catStrengths.getStrength(ii.getCategory());
        }
        // The loop is closed only after iteration ends, once the sums are complete.
        ii.close();
        assertAllEqual(new float[] { sum, maxRand, sum1, sum2 });
    }

    /**
     * Every value is compared with the first within an absolute tolerance of 0.00001, which
     * absorbs float rounding from adding in a different order.
     */
    private static void assertAllEqual(float[] vals) {
        float v = vals[0];
        for (int j = 1; j < vals.length; ++j) {
            assertEquals(v, vals[j], 0.00001);
        }
    }
}
