/*
 * These tests build immutable packed category strengths, in char and int variants, from a sorted
 * array of stored indices and a strength array indexed by category. They check the sum, lookup of
 * single indices, the immutability flag, integrity, and the loop over stored entries. Each variant
 * runs against three layouts: three entries among four or thirty categories, ten entries at the
 * low end of a hundred categories, and ten entries at the high end. The shared arrays are filled
 * once in a static initializer, and every category set is frozen before any packed object is built
 * from it.
 */
package com.alnora.textcore.category;

import com.alnora.util.xml.TestVISerialization;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PackedStrengthsTest
    extends TestCase
{
    /**
     * Rebuilt by setUp before each test and cleared by tearDown. Only testChar and testInt read
     * it; the other tests declare a local of the same name that hides it.
     */
    protected Categories categories;
    /**
     * Indices are packed and sorted, while strengths are dense by category index. Category 2
     * therefore holds 0.0 and is not stored, and the expected sum is 1 + 2 + 3 = 6.
     */
    protected static final int smallIndices[] = { 0, 1, 3};
    /**
     * Its length of four matches the four categories that setUp creates.
     */
    protected static final float smallStrengths[] = { 1.0f, 2.0f, 0.0f, 3.0f};

    protected static final int lowIndices[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * A new float array starts at all zeros, so only the ten slots written in the static block are
     * nonzero. Its length of 100 matches the hundred categories created by testChar2 and testInt2.
     */
    protected static final float lowStrengths[] = new float [100];

    protected static final int highIndices[] = { 90, 91, 92, 93, 94, 95, 96, 97, 98, 99};
    /**
     * Used by testChar3 and testInt3, where slots 0..89 stay zero.
     */
    protected static final float highStrengths[] = new float [100];

    static {
        // Category i gets strength i + 1 in both arrays: 0..9 get 1..10 and 90..99 get 91..100.
        // All other slots stay 0.
        for (int i = 0; i<lowIndices.length; i++) {
            lowStrengths[lowIndices[i]] = i + 1.0f;
        }
        for (int i = 0; i<highIndices.length; i++) {
            highStrengths[highIndices[i]] = i + 91.0f;
        }
    }

    public PackedStrengthsTest(final String name) {
        super(name);
    }

    public void testChar()
        throws Exception
    {
        // The count argument is the full length of smallIndices, 3.
        test(new ImmutableCharPackedStrengths(categories, CategoryType.STRENGTH, smallIndices, smallStrengths, smallIndices.length));
    }

    public void testInt()
        throws Exception
    {
        test(new ImmutableIntPackedStrengths(categories, CategoryType.STRENGTH, smallIndices, smallStrengths, smallIndices.length));
    }

    public void testCharLong()
        throws Exception
    {
        // The same three entries are checked against 30 categories; the unset categories must
        // still read as 0.
        Categories categories = CategoryFactory.createCategories(true);
        // The categories are named "0" through "29" by string concatenation.
        for (int i = 0; i<30; i++) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();
        test(new ImmutableCharPackedStrengths(categories, CategoryType.STRENGTH, smallIndices, smallStrengths, smallIndices.length));
    }

    public void testIntLong()
        throws Exception
    {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i<30; i++) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();
        test(new ImmutableIntPackedStrengths(categories, CategoryType.STRENGTH, smallIndices, smallStrengths, smallIndices.length));
    }

    public void test(final AbstractCategoryStrengths packed)
        throws Exception
    {
        Categories categories = packed.getCategories();
        // The categories come from the packed object itself, so the same check covers both the
        // shared fixture and the thirty-category sets.
        TestVISerialization.checkSerialization(new CSWrapper(categories, packed));
        // Packed strengths must report themselves immutable.
        Assert.assertTrue(packed.isImmutable());
        Assert.assertTrue(!packed.isEmpty());
        packed.integrity();
        // A zero delta is used because 1, 2, 3 and their sum 6 are exact in float.
        Assert.assertEquals(6.0,packed.getSum(),0.0);
        Assert.assertEquals(1.0,packed.getStrength(0),0.0);
        Assert.assertEquals(2.0,packed.getStrength(1),0.0);
        Assert.assertEquals(0.0,packed.getStrength(2),0.0);
        Assert.assertEquals(3.0,packed.getStrength(3),0.0);

        // The loop visits only stored entries, in ascending index order, so category 2 is skipped.
        CategoryLoop loop = packed.getLoop();
        Assert.assertTrue(loop.next());
        Assert.assertEquals(1.0,loop.getStrength(),0.0);
        Assert.assertEquals(categories.getCategoryAtIndex(0),loop.getCategory());
        Assert.assertEquals(0,loop.getIndex());
        Assert.assertTrue(loop.next());
        Assert.assertEquals(2.0,loop.getStrength(),0.0);
        Assert.assertEquals(categories.getCategoryAtIndex(1),loop.getCategory());
        Assert.assertEquals(1,loop.getIndex());
        Assert.assertTrue(loop.next());
        Assert.assertEquals(3.0,loop.getStrength(),0.0);
        Assert.assertEquals(categories.getCategoryAtIndex(3),loop.getCategory());
        Assert.assertEquals(3,loop.getIndex());
        // After the third stored entry, next returns false. The loop is closed only after it is
        // used up.
        Assert.assertTrue(!loop.next());
        loop.close();
    }

    public void testChar2() {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i<100; i++) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();
        test2(new ImmutableCharPackedStrengths(categories, CategoryType.STRENGTH, lowIndices, lowStrengths, lowIndices.length));
    }

    public void testInt2() {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i<100; i++) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();
        test2(new ImmutableIntPackedStrengths(categories, CategoryType.STRENGTH, lowIndices, lowStrengths, lowIndices.length));
    }

    public void test2(final AbstractCategoryStrengths packed) {
        // The result is discarded; the call only has to return without failing.
        packed.getCategories();
        Assert.assertTrue(packed.isImmutable());
        packed.integrity();

        // The static block gave category i the strength i + 1, so indices 0..9 read 1..10.
        for (int i = 0; i<10; i++) {
            Assert.assertEquals(i+1.0f,packed.getStrength(i),0.0);
        }

        // Ten entries exceed the four-entry linear scan, so the interpolation search runs. For key
        // 50 it probes position 10 * 50 / 100 = 5 and finds 5. It then scans positions 6..9 and
        // returns 0.
        for (int i = 10; i<100; i++) {
            Assert.assertEquals(0.0,packed.getStrength(i),0.0);
        }

        // pos is the expected category index and starts at 0, the lowest stored index. Ending at
        // 10 shows that exactly ten entries were visited, in ascending order.
        int pos = 0;
        CategoryLoop loop = packed.getLoop();
        while(loop.next()) {
            Assert.assertEquals(pos,loop.getIndex());
            Assert.assertEquals(pos + 1.0f,loop.getStrength(),0.0);
            pos++;
        }
        Assert.assertEquals(10,pos);
        loop.close();
    }

    public void testChar3() {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i<100; i++) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();
        test3(new ImmutableCharPackedStrengths(categories, CategoryType.STRENGTH, highIndices, highStrengths, highIndices.length));
    }

    public void testInt3() {
        Categories categories = CategoryFactory.createCategories(true);
        for (int i = 0; i<100; i++) {
            categories.createCategory(i + "");
        }
        categories.freezeCategories();
        test3(new ImmutableIntPackedStrengths(categories, CategoryType.STRENGTH, highIndices, highStrengths, highIndices.length));
    }

    public void test3(final AbstractCategoryStrengths packed) {
        packed.getCategories();
        Assert.assertTrue(packed.isImmutable());
        packed.integrity();

        // For key 95 the search first probes position 9 (value 99) and halves to position 4 (value
        // 94). It then scans positions 5..8 and finds 95 at position 5, strength 96.
        for (int i = 90; i < 100; i++) {
            Assert.assertEquals(i+1.0f,packed.getStrength(i),0.0);
        }

        // Every index below the first stored index, 90, must read 0.
        for (int i = 0; i < 90; i++) {
            Assert.assertEquals(0.0,packed.getStrength(i),0.0);
        }

        // pos starts at the lowest stored index, 90. Reaching 100 means all ten entries 90..99
        // were visited in order.
        int pos = 90;
        CategoryLoop loop = packed.getLoop();
        while(loop.next()) {
            Assert.assertEquals(pos,loop.getIndex());
            Assert.assertEquals(pos + 1.0f,loop.getStrength(),0.0);
            pos++;
        }
        Assert.assertEquals(100,pos);
        loop.close();
    }

    /**
     * Four categories make every index in smallIndices, up to 3, valid.
     */
    protected void setUp() throws Exception{
        // Built directly as DefaultCategories, with the same true argument that the other tests
        // pass to CategoryFactory.
        this.categories = new DefaultCategories(true);
        this.categories.createCategory("a");
        this.categories.createCategory("b");
        this.categories.createCategory("c");
        this.categories.createCategory("d");
        this.categories.freezeCategories();
    }

    protected void tearDown() {
        this.categories = null;
    }

   /**
    * The class is looked up once and cached in testClass.
    */
   public static Test suite() {
        // The class is resolved by name through classForName. On a miss this throws
        // NoClassDefFoundError instead of returning null.
        return new TestSuite((testClass==null) ? (testClass = classForName("com.alnora.textcore.category.PackedStrengthsTest")) 
                       : testClass);
    }
    
    public static void main(String[] args) {
        // Runs the whole suite with the JUnit text runner.
        TestRunner.run(suite());
    }

    static Class testClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an unchecked error, so suite() does
            // not have to declare it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
