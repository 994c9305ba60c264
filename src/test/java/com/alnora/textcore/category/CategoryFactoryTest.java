/*
 * JUnit 3 tests for CategoryFactory that create category sets, add a named category, and build
 * strengths from frozen sets with no categories added. TestSuite collects the test methods by
 * reflection, and main runs them in the text runner.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.Integrity;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** JUnit testing for CategoryFactory
 */
public class CategoryFactoryTest extends TestCase
{
    public static boolean DEBUG = false;
    
    /** Constructor
     */
    public CategoryFactoryTest(String name)
    {
        super(name);
    }

    public static void testCategoryFactory()
        throws Exception
    {
    }

    protected void setUp()
    {
    }

    protected void tearDown() 
    {
    }

    public void testCategories()
    {
        // Only checks that creating a set does not throw.
        Categories categories = CategoryFactory.createCategories(true);
    }

    public void testCategory0()
    {
        Categories categories = CategoryFactory.createCategories(true);
        // The new category must point back to the very set that created it and keep its name.
        Category alfred = categories.createCategory("alfred");
        Assert.assertEquals(categories, alfred.getCategories());
        Assert.assertEquals("alfred", alfred.getName());
    }

    public void testCategory1()
    {
        Categories categories = CategoryFactory.createCategories(true);
        Category alfred = categories.createCategory("alfred");
        Assert.assertEquals(categories, alfred.getCategories());
        Assert.assertEquals("alfred", alfred.getName());
    }

    public void testCategoryStrengths()
    {
        Categories categories = CategoryFactory.createCategories(true);
        // Freezing is required, since createCategoryStrengths throws for unfrozen categories.
        categories.freezeCategories();
        CategoryStrengths strengths = 
            CategoryFactory.createCategoryStrengths(categories, CategoryType.STRENGTH);
        checkStrengths(categories, strengths);
    }

    public void testDecrement()
    {
        Categories categories = CategoryFactory.createCategories(true);
        categories.freezeCategories();
	CategoryStrengths strengths = 
	    CategoryFactory.createDecrement(categories, CategoryType.STRENGTH);
        checkStrengths(categories, strengths);
    }


    private void checkStrengths(Categories categories, CategoryStrengths strengths)
    {
        // CategoryStrengths extends Integrity, so any non-null result runs its own integrity check
        // here.
        if (strengths instanceof Integrity)
        {
            strengths.integrity();
        }
	Assert.assertEquals(categories, strengths.getCategories());
    }

    public static Test suite()
    {
        return new TestSuite(CategoryFactoryTest.class);
    }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }
}
