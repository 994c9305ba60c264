/*
 * Gathers the suite of each listed test class in this package into one JUnit TestSuite, which main
 * runs through the text runner.
 */
package com.alnora.textcore.category;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests extends TestSuite
{
    /**
     *	Builds a root suite containing the test suites of this package.
     */
    public static Test suite()
    {
        TestSuite suite = new TestSuite();
		// A test class runs here only once its suite is added to this list, and JUnit runs the
		// added suites in the order given.
		suite.addTest(ArrayCategoryStrengthsTest.suite());
		suite.addTest(CategoryFactoryTest.suite());
		suite.addTest(CategoryStrengthsFactoryTest.suite());
		suite.addTest(CategoryIntegersTest.suite());
		suite.addTest(CategoryLoopTest.suite());
		suite.addTest(CategoryTypeTest.suite());
		suite.addTest(CategoryUtilsTest.suite());
		suite.addTest(DefaultCategoriesTest.suite());
		suite.addTest(DefaultCategoryTest.suite());
		suite.addTest(FastClearCategoryStrengthsTest.suite());
		suite.addTest(FastClearCategoryStrengthsPositiveTest.suite());
		suite.addTest(ImmutableBinaryProbabilityTest.suite());
		suite.addTest(ImmutableBinaryStrengthsTest.suite());
		suite.addTest(ImmutableBitStrengthsTest.suite());
		suite.addTest(ImmutableSingleStrengthsTest.suite());
		suite.addTest(PackedTest.suite());
		suite.addTest(PackedStrengthsTest.suite());
		suite.addTest(RatedTaxonomyTest.suite());
		suite.addTest(SparseCategoryStrengthsTest.suite());
		suite.addTest(SparseCategoryStrengthsNoResizeTest.suite());
		suite.addTest(TaxonomyTest.suite());
		return suite;
    }

    public static void main(String[] args)
    {
        // Run all the tests through a simple test runner.
        TestRunner.run(suite());
    }
}
