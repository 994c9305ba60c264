/*
 * Tests the multiToBinary, removeCategory and documentsForCategory utilities against a small
 * ratings file that setUp writes fresh for each test and tearDown deletes. The file has three
 * categories and two documents: somedoc1 has a single strength element for negative with no weight
 * attribute, and somedoc2 has positive 0.8 and neutral 0.2. Each test parses it through
 * loadRatings, runs a utility, then checks the result's category set, its number of ratings and
 * the category names found in each rating; testBadParameters checks which exception each utility
 * throws for null or foreign arguments.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test methods for RatingsUtils
 */
public class RatingsUtilsTest
	extends TestCase {

	/**
	 * Written by setUp, read by every loadRatings call, and deleted and cleared by tearDown.
	 */
	private File tempFile;

	public RatingsUtilsTest(String name) {
		super(name);
	}

	public static void main(String args[]){
		TestRunner.run(suite());
	}

	public static Test suite(){
		return new TestSuite(RatingsUtilsTest.class);
	}

	public void setUp()
		throws Exception {

		tempFile = File.createTempFile("xml","test");

		PrintWriter out =
			new PrintWriter(new FileOutputStream(tempFile));

		// testDocumentsForCategory expects somedoc1's weightless negative strength to count as in
		// negative, so each of the three categories holds exactly one document.
		out.println("<?xml version=\"1.0\"?>\n"
					+"<ratings version=\""+DefaultRatings.VERSION+"\">\n"
					+"  <categories>\n"
					+"    <category name=\"positive\"/>\n"
					+"    <category name=\"neutral\"/>\n"
					+"    <category name=\"negative\"/>\n"
					+"  </categories>\n"
					+"  <rating document=\"file:/somewhere/somedoc1.xml\">\n"
					+"    <strength category=\"negative\"/>\n"
					+"  </rating>\n"
					+"  <rating document=\"file:/somewhere/somedoc2.xml\">\n"
					+"    <strength category=\"positive\" weight=\"0.8\"/>\n"
					+"    <strength category=\"neutral\" weight=\"0.2\"/>\n"
					+"  </rating>\n"
					+"</ratings>\n");

		out.close();
	}

	public void tearDown() {
		tempFile.delete();
		tempFile = null;
	}

	private Ratings loadRatings() {
		try {
			// Any read or parse failure fails the test at once; since fail throws, the return null
			// below is never reached.
			return new DefaultRatingsReader(false).read(tempFile.toURL().toString());
		} catch (Exception e) {
			e.printStackTrace();
			fail("failed to read/parse ratings file: "+e);
		}
		return null;
	}

	public void testMultiToBinary() {
		Ratings rat = loadRatings();
		Category cat = rat.getCategories().getCategory("positive");

		// somedoc2 splits into y at 0.8 and n at 0.2, and the new ratings have only the two
		// categories y and n.
		Ratings newrat = RatingsUtils.multiToBinary(rat, cat, "y", "n");

		assertNotNull(newrat);
		assertTrue(newrat.getCategories().size() == 2);
		for (Categories.Iterator cit =
				 newrat.getCategories().iterator(); cit.hasNext();) {
			String curr = cit.nextCategory().getName();
			assertTrue(curr.equals("y") || curr.equals("n"));
		}
		assertTrue(newrat.size() == 2);
		for (Iterator it = newrat.iterator(); it.hasNext();) {
			Rating currrat = (Rating) it.next();
			// The assertion only needs the name to be one of the new categories, so it holds
			// whichever category aCategory returns.
			String catname = CategoryFactory.aCategory(currrat.getCategoryStrengths()).getName();

			assertTrue(catname.equals("y") || catname.equals("n"));
		}
	}

	/**
	 * A rating with no strengths, as removeCategory leaves when nothing remains, is kept with no
	 * strengths.
	 */
	public void testMultiToBinaryUnrated() {
		Ratings rat = loadRatings();
		// somedoc1 had only negative, so its rating is left with no strengths.
		Ratings removed = RatingsUtils.removeCategory(rat, rat.getCategories().getCategory("negative"));
		// multiToBinary must pass somedoc1's strengthless rating through unchanged instead of
		// splitting it.
		Ratings newrat = RatingsUtils.multiToBinary(removed,
				removed.getCategories().getCategory("positive"), "y", "n");
		assertEquals(2, newrat.size());
		int unrated = 0;
		for (Iterator it = newrat.iterator(); it.hasNext();) {
			if (((Rating) it.next()).getCategoryStrengths() == null)
				unrated++;
		}
		// Only somedoc1 is unrated: somedoc2 keeps positive 0.8 and neutral 0.2, which sum to 1
		// after negative is removed.
		assertEquals(1, unrated);
	}

	public void testRemoveCategory() {
		Ratings rat = loadRatings();
		Category cat = rat.getCategories().getCategory("positive");

		// Removing positive leaves somedoc2 with only neutral 0.2, which is divided by its sum 0.2
		// and becomes 1.
		Ratings newrat = RatingsUtils.removeCategory(rat, cat);
		assertNotNull(newrat);
		assertTrue(newrat.getCategories().size() == 2);
		for (Categories.Iterator cit =
				 newrat.getCategories().iterator(); cit.hasNext();) {
			String curr = cit.nextCategory().getName();
			assertTrue(curr.equals("negative") || curr.equals("neutral"));
		}
		assertTrue(newrat.size() == 2);
		for (Iterator it = newrat.iterator(); it.hasNext();) {
			Rating currrat = (Rating) it.next();
			String catname = CategoryFactory.aCategory(currrat.getCategoryStrengths()).getName();

			assertTrue(catname.equals("negative") || catname.equals("neutral"));
		}

		// Removing negative next leaves somedoc1 with no remaining strength, so the sum is zero
		// and its rating keeps no strengths, which is why the loop below skips null strengths.
		Ratings newrat2 = RatingsUtils.removeCategory(newrat, newrat.getCategories().getCategory("negative"));
		assertNotNull(newrat2);
		assertTrue(newrat2.getCategories().size() == 1);
		for (Categories.Iterator cit =
				 newrat2.getCategories().iterator(); cit.hasNext();) {
			String curr = cit.nextCategory().getName();
			assertTrue(curr.equals("neutral"));
		}
		// Documents are never dropped, only their strengths, so the count stays at two; the
		// message prints both objects on failure.
		assertTrue(rat+"\n"+newrat2,newrat2.size() == 2);
		for (Iterator it = newrat2.iterator(); it.hasNext();) {
			Rating currrat = (Rating) it.next();
			if (currrat.getCategoryStrengths() == null)
				continue;
			String catname = CategoryFactory.aCategory(currrat.getCategoryStrengths()).getName();

			assertTrue(catname.equals("neutral"));
		}
	}

	public void testDocumentsForCategory() {
		Ratings rat = loadRatings();

		assertTrue(rat.size() == 2);
		assertTrue(rat.getCategories().size() == 3);

		for (Categories.Iterator cit =
				 rat.getCategories().iterator(); cit.hasNext();) {
			// Counting is per document, so a category counts once however many ratings a document
			// has.
			assertTrue(RatingsUtils.documentsForCategory(rat, cit.nextCategory()) == 1);
		}
	}

	public void testBadParameters() {
		Ratings rat = loadRatings();
		Category cat = rat.getCategories().getCategory("positive");

		// badcat belongs to a separate Categories object, so each utility's contains check rejects
		// it with IllegalArgumentException.
		Categories cats = CategoryFactory.createCategories(false);
		Category badcat = cats.createCategory("bad");
		cats.freezeCategories();

		try {
			// The null checks run before the contains check, so a null argument gives
			// NullPointerException, not IllegalArgumentException.
			RatingsUtils.multiToBinary(null, cat, "positive", "negative");
			fail("accepted null ratings object");
		} catch (NullPointerException npe) { }

		try {
			RatingsUtils.multiToBinary(rat, null, "positive", "negative");
			fail("accepted null category");
		} catch (NullPointerException npe) { }

		try {
			RatingsUtils.multiToBinary(rat, cat, null, "negative");
			fail("accepted null positive name");
		} catch (NullPointerException npe) { }

		try {
			RatingsUtils.multiToBinary(rat, cat, "positive", null);
			fail("accepted null negative name");
		} catch (NullPointerException npe) { }

		try {
			RatingsUtils.multiToBinary(rat, badcat, "positive", "negative");
			fail("accepted illegal category");
		} catch (IllegalArgumentException iae) { }


		try {
			RatingsUtils.removeCategory(null, cat);
			fail("accepted null ratings object");
		} catch (NullPointerException npe) { }

		try {
			RatingsUtils.removeCategory(rat, null);
			fail("accepted null category");
		} catch (NullPointerException npe) { }

		try {
			RatingsUtils.removeCategory(rat, badcat);
			fail("accepted illegal category");
		} catch (IllegalArgumentException iae) { }


		try {
			RatingsUtils.documentsForCategory(null, cat);
			fail("accepted null ratings object");
		} catch (NullPointerException npe) { }

		try {
			RatingsUtils.documentsForCategory(rat, null);
			fail("accepted null category");
		} catch (NullPointerException npe) { }

		try {
			RatingsUtils.documentsForCategory(rat, badcat);
			fail("accepted illegal category");
		} catch (IllegalArgumentException iae) { }

	}

}
