/*
 * Gathers the rating package's test suites into one suite, in three groups: ratings and their
 * readers and writers, then ratings formats, then ratings transformers. main runs the combined
 * suite with the JUnit text runner.
 */
package com.alnora.textcore.rating;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Aggregate suite.
 */
public class AllTests extends TestSuite {

    /**
     * Suite definition.
     *
     * @return Generated test suite
     */
    public static Test suite() {
        // Suites are added, and so run, in the order listed here.
        TestSuite suite = new TestSuite();
        suite.addTest(DefaultRatingTest.suite());
        suite.addTest(DefaultRatingsReaderTest.suite());
        suite.addTest(DefaultRatingsWriterTest.suite());
        suite.addTest(DefaultRatingsTest.suite());
        suite.addTest(DirectoryRatingsReaderTest.suite());
        suite.addTest(DirectoryRatingsWriterTest.suite());
        suite.addTest(RatingFactoryTest.suite());
        suite.addTest(RatingsUtilsTest.suite());
        suite.addTest(ReadWriteTest.suite());
        suite.addTest(TabFileToRatingsFileTest.suite());

        // RatingsFormat tests
        suite.addTest(DefaultRatingsFormatTest.suite());
        // Each format suite is added on its own, so dropping one leaves the others running.
        suite.addTest(DirectoryRatingsFormatTest.suite());
        suite.addTest(ZippedRatingsFormatTest.suite());

        // RatingsTransformer tests
        suite.addTest(AddCategoryTransformerTest.suite());
        // The transformer suites, AddCategoryTransformerTest among them, each supply their own
        // suite() method.
        suite.addTest(PersistenceTransformerTest.suite());
        suite.addTest(RemoveCategoryTransformerTest.suite());
        suite.addTest(RenameCategoryTransformerTest.suite());
        suite.addTest(RemoveRatingsTransformerTest.suite());
        return suite;
    }

    /**
     * Run all tests.
     *
     * @param args The command line arguments
     */
    public static void main(final String[] args) {
        TestRunner.run(suite());
    }
}
