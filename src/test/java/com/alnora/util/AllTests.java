/*
 * Builds one JUnit suite by calling the static suite() of each listed test class, then adds the
 * subpackage suites. Most are referenced directly, while plot and prime are looked up by class
 * name so the build still works without them. main runs the combined suite with the text runner.
 */
package com.alnora.util;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Collects every test suite in com.alnora.util and its subpackages. A new test class only runs
 * here once its suite() is added below.
 */
public class AllTests extends TestSuite {

    public static Test suite() {

        // The order of the addTest calls sets the order in which the suites run.
        TestSuite suite = new TestSuite();

        suite.addTest(AutoCompleteTest.suite());
        suite.addTest(DefaultStrengthMapTest.suite());
        suite.addTest(BottomNTest.suite());

        suite.addTest(CommonTypeTest.suite());
        suite.addTest(ContentTypeTest.suite());
        suite.addTest(CreditCardCheckTest.suite());

        suite.addTest(DumpTest.suite());

        suite.addTest(HttpUtilsTest.suite());

        suite.addTest(KWICTest.suite());

        suite.addTest(LoggerTest.suite());
        suite.addTest(LinearHashSetTest.suite());

        suite.addTest(MimeTypeTest.suite());
        suite.addTest(MemoryLoggerTest.suite());
        
        suite.addTest(MathUtilsTest.suite());

        suite.addTest(MutableIntegerTest.suite());
        suite.addTest(MutableStringTest.suite());

        suite.addTest(PropertyFactoryTest.suite());
        suite.addTest(RegistrationKeyRefusalTest.suite());
        suite.addTest(QuotedPrintableFilterTest.suite());

        suite.addTest(RegexStringTokenizerTest.suite());
        suite.addTest(ReverseComparatorTest.suite());

        suite.addTest(SerializeTest.suite());
        suite.addTest(ShiftOrSearchTest.suite());
        suite.addTest(StringUtilsTest.suite());
        suite.addTest(StringBufferWriterTest.suite());

        suite.addTest(TableTest.suite());
        suite.addTest(TimestampTest.suite());
        suite.addTest(TopNTest.suite());
        suite.addTest(TurboBoyerMooreSearchTest.suite());

        suite.addTest(UsenetToXMLTest.suite());
        suite.addTest(WildcardFileFilterTest.suite());

        // Test the subpackages
        suite.addTest(com.alnora.util.complexity.AllTests.suite());
        // Like complexity above, the email and net suites are referenced directly, so these
        // packages must compile together with the tests, unlike plot and prime below.
        suite.addTest(com.alnora.util.email.AllTests.suite());
        suite.addTest(com.alnora.util.net.AllTests.suite());
        // plot has no tests and prime stays out of the build: loaded by name when present.
        Test plot = com.alnora.AllTests.suiteForName("com.alnora.util.plot.AllTests");
        // A null result means no suite was found under that name, and the package is skipped.
        if (plot != null) {
            suite.addTest(plot);
        }
        Test prime = com.alnora.AllTests.suiteForName("com.alnora.util.prime.AllTests");
        if (prime != null) {
            suite.addTest(prime);
        }
        suite.addTest(com.alnora.util.xml.AllTests.suite());

        return suite;
    }

    public static void main(String[] args) {
        // Runs the whole combined suite in the text runner, which prints progress and a failure
        // summary.
        TestRunner.run(suite());
    }
}
