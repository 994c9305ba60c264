package com.alnora.textcore.rating;

import java.io.ByteArrayInputStream;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests for TabFileToRatingsFile. Each input line is a category, a tab, then a document name. The
 * expected output is the whole ratings XML as one string.
 */
public class TabFileToRatingsFileTest extends TestCase {
	private TabFileToRatingsFile converter = null;

	public TabFileToRatingsFileTest(String name) {
		super(name);
	}

	/**
	 * A fresh converter for each test, so options set in one test (multilabel, negative
	 * categories) never carry into another.
	 */
	public void setUp() {
		converter = new TabFileToRatingsFile();
	}

	public void tearDown() {
		converter = null;
	}

	/**
	 * A null stream must throw NullPointerException. Empty, blank, untabbed or tab-only input
	 * gives the bare skeleton: an empty categories element and no rating elements.
	 */
	public void testInvalidStuff() {
		// null input stream
		try {
			converter.processStream(null);
			Assert.fail("Expected null pointer exception");
		} catch (NullPointerException e) {
			// expected behavior
		}
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "</categories>\n"
								// no valid lines included in the input so
								// really, no ratings either
								+ "</ratings>\n", converter
								.processStream(new ByteArrayInputStream(""
										.getBytes())));
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "</categories>\n"
								// no valid lines included in the input so
								// really, no ratings either
								+ "</ratings>\n", converter
								.processStream(new ByteArrayInputStream(" "
										.getBytes())));
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "</categories>\n"
								// no valid lines included in the input so
								// really, no ratings either
								+ "</ratings>\n", converter
								.processStream(new ByteArrayInputStream("A"
										.getBytes())));
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "</categories>\n"
								// no valid lines included in the input so
								// really, no ratings either
								+ "</ratings>\n",
						converter.processStream(new ByteArrayInputStream(
								"TEST CODE WITHOUT TAB".getBytes())));
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "</categories>\n"
								// no valid lines included in the input so
								// really, no ratings either
								+ "</ratings>\n", converter
								.processStream(new ByteArrayInputStream("\t"
										.getBytes())));
		// A line with an empty field on either side of the tab is not valid. Both "\tHELLO" and
		// "HELLO\t" produce no category and no rating.
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "</categories>\n"
								// no valid lines included in the input so
								// really, no ratings either
								+ "</ratings>\n", converter
								.processStream(new ByteArrayInputStream(
										"\tHELLO".getBytes())));
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "</categories>\n"
								// no valid lines included in the input so
								// really, no ratings either
								+ "</ratings>\n", converter
								.processStream(new ByteArrayInputStream(
										"HELLO\t".getBytes())));
	}

	/**
	 * Document names gain a "file:" prefix, so "yes\tpoxy" gives document "file:poxy". With two
	 * lines, the ratings appear in input line order and the shared category is listed once.
	 */
	public void testSimpleValid() {
		// simple entry
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "  <category name=\"yes\"/>\n"
								+ "</categories>\n"
								+ "<rating document=\"file:poxy\">\n"
								+ "  <strength category=\"yes\"/>\n"
								+ "</rating>\n" + "</ratings>\n", converter
								.processStream(new ByteArrayInputStream(
										"yes\tpoxy".getBytes())));

		// simple entry, two documents on different lines
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "  <category name=\"yes\"/>\n"
								+ "</categories>\n"
								+ "<rating document=\"file:poxy\">\n"
								+ "  <strength category=\"yes\"/>\n"
								+ "</rating>\n"
								+ "<rating document=\"file:foxy\">\n"
								+ "  <strength category=\"yes\"/>\n"
								+ "</rating>\n" + "</ratings>\n", converter
								.processStream(new ByteArrayInputStream(
										"yes\tpoxy\nyes\tfoxy".getBytes())));
	}

	/**
	 * "no" comes first in the input but is listed after "yes" among the categories. The ratings
	 * still follow input line order.
	 */
	public void testMoveNegativeCatToLast() {
		// check to make sure "no" is after yes, and the rating at doc
		// "file:poxy" has strength in "no" while the one for foxy has strength
		// of "yes"
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "  <category name=\"yes\"/>\n"
								+ "  <category name=\"no\"/>\n"
								+ "</categories>\n"
								+ "<rating document=\"file:poxy\">\n"
								+ "  <strength category=\"no\"/>\n"
								+ "</rating>\n"
								+ "<rating document=\"file:foxy\">\n"
								+ "  <strength category=\"yes\"/>\n"
								+ "</rating>\n" + "</ratings>\n", converter
								.processStream(new ByteArrayInputStream(
										"no\tpoxy\nyes\tfoxy".getBytes())));
	}

	public void testMultilabelCats() {
		// multilabel categories are flagged on the categories element
		converter.setMultilabelCategories(true);
		// The only difference from the previous test is the multilabel="true" attribute on the
		// categories element.
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories multilabel=\"true\">\n"
								+ "  <category name=\"yes\"/>\n"
								+ "  <category name=\"no\"/>\n"
								+ "</categories>\n"
								+ "<rating document=\"file:poxy\">\n"
								+ "  <strength category=\"no\"/>\n"
								+ "</rating>\n"
								+ "<rating document=\"file:foxy\">\n"
								+ "  <strength category=\"yes\"/>\n"
								+ "</rating>\n" + "</ratings>\n", converter
								.processStream(new ByteArrayInputStream(
										"no\tpoxy\nyes\tfoxy".getBytes())));
	}

	public void testStripNegativeCategories() {
		// the negative category should not show up when negatives are excluded
		converter.setIncludeNegativeCategories(false);
		// Excluding negatives drops the "no" category and poxy's strength. An empty rating element
		// for poxy is still written.
		Assert
				.assertEquals(
						"<?xml version=\"1.0\"?>\n"
								+ "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n"
								+ "<ratings version=\"0.0.0\">\n"
								+ "<categories>\n"
								+ "  <category name=\"yes\"/>\n"
								+ "</categories>\n"
								+ "<rating document=\"file:poxy\">\n"
								+ "</rating>\n"
								+ "<rating document=\"file:foxy\">\n"
								+ "  <strength category=\"yes\"/>\n"
								+ "</rating>\n" + "</ratings>\n", converter
								.processStream(new ByteArrayInputStream(
										"no\tpoxy\nyes\tfoxy".getBytes())));
	}

	/**
	 * Returns a test suite for the class TabFileToRatingsFileTest
	 * 
	 * @return Test
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite(TabFileToRatingsFileTest.class);
		return suite;
	}

	/**
	 * Call this method from the command line to run this class's test suite
	 * 
	 * @param args
	 *            Ignored
	 */
	public static void main(String[] args) {
		TestRunner.run(TabFileToRatingsFileTest.suite());
	}
}
