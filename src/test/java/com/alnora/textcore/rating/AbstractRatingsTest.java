/*
 * JUnit base test for Ratings implementations; a subclass supplies getRatings to build an empty
 * instance over given categories. setUp builds a frozen single-label set of two categories and
 * three documents, the first backed by a temp file that tearDown deletes. It adds five ratings:
 * two for the first document and two for the second, all sharing one frozen SELECTOR strengths
 * object with cat1 at 1.0, and one for the third document with null strengths. The tests check
 * grouping by document, per-document sums, ordering, sublists, shuffling, accessible and rated
 * filters, subsampling and argument checks against this data.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.util.Timestamp;
import com.alnora.util.xml.VISerializePrintWriter;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import junit.framework.TestCase;

public abstract class AbstractRatingsTest extends TestCase {

    /**
     * Must return a new, empty Ratings over the given categories; several tests call it again to
     * start over without setUp's five ratings.
     */
    public abstract Ratings getRatings(Categories categories);

    /**
     * Raw set holding one strength-less rating for the first document, used by test1 as input to
     * addAll.
     */
    private Set ratingSet  = null;
    private Categories categories = null;
    private Document firstDocument = null;
    private Document secondDocument = null;
    private Document thirdDocument = null;

    private Rating firstRating = null;
    private Rating secondRating = null;
    private Rating thirdRating = null;
    private Rating fourthRating = null;
    private Rating fifthRating = null;

    private Category category = null;
    private Category secondCategory = null;

    private Ratings ratings = null;

    /**
     * Backs the first document's URL; deleted in tearDown.
     */
    private File tempFile = null;

    /**
     * Creates a new <code>AbstractRatingsTest</code> instance.
     *
     * @param name a <code>String</code> value
     */
    public AbstractRatingsTest(String name) {
        super(name);
    }

    public void setUp() throws Exception {
        // False makes the set single-label, matching the SELECTOR strengths built below.
        categories = CategoryFactory.createCategories(false);
        category = categories.createCategory("cat1");
        secondCategory = categories.createCategory("cat2");
        categories.freezeCategories();
        ratingSet = new HashSet();

        // The first document is the only one whose URL names a file created on disk; the other two
        // URLs name paths the test never creates.
        tempFile  = File.createTempFile("ARTDoc", "xml");
        firstDocument = DocumentFactory.getDocument(new URL("file:" + tempFile.getCanonicalPath()));
        secondDocument = DocumentFactory.getDocument(new URL("file:/doc2"));
        thirdDocument = DocumentFactory.getDocument(new URL("file:/doc3"));

        // One frozen strengths object with cat1 at 1.0 and cat2 unset is shared by the first four
        // ratings.
        CategoryStrengths cs = CategoryFactory.createCategoryStrengths(categories,
                                                                       CategoryType.SELECTOR);
        cs.setStrength(category, 1.0f);
        cs.freeze();

        firstRating = new DefaultRating(firstDocument, null, cs);
        secondRating = new DefaultRating(firstDocument, null, cs);
        thirdRating = new DefaultRating(secondDocument, null, cs);
        fourthRating = new DefaultRating(secondDocument, null, cs);
        // The third document's only rating has null strengths, so it is grouped by document but
        // has nothing to sum.
        fifthRating = new DefaultRating(thirdDocument, null, null);

        ratingSet.add(new DefaultRating(firstDocument, null, null));

        ratings = getRatings(categories);
        // Called while the object is still empty; testSetCategories_Illegal repeats the call after
        // ratings were added and expects IllegalStateException, and test1 calls it again only
        // after clear().
        ratings.setCategories(categories);
        ratings.add(firstRating);
        ratings.add(secondRating);
        ratings.add(thirdRating);
        ratings.add(fourthRating);
        ratings.add(fifthRating);
    }

    public void tearDown() {
        categories = null;
        category = null;
        secondCategory = null;
        ratingSet = null;
        firstDocument = null;
        secondDocument = null;
        thirdDocument = null;
        firstRating = null;
        secondRating = null;
        thirdRating = null;
        fourthRating = null;
        fifthRating = null;
        ratings = null;
        // Removes the temp file so repeated runs leave nothing behind.
        if (tempFile != null) {
            tempFile.delete();
        }
        tempFile = null;

    }

    /**
     * Only checks that serializing five ratings, one with null strengths, does not throw; the
     * produced text is not inspected.
     */
    public void testXmlWrite() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        VISerializePrintWriter out = new VISerializePrintWriter(pw);
        ratings.serialize(out);
        sw.toString();
    }

    /**
     * A clone must compare equal to the original yet be a distinct object.
     */
    public void testClone() {
        Ratings ratings2 = (Ratings)this.ratings.clone();
        assertEquals(this.ratings, ratings2);
        assertTrue(this.ratings != ratings2);
    }

    public void testSetCategories_Illegal() {
        try {
            ratings.setCategories(categories);
            fail("Expected IllegalStateException");
        } catch (IllegalStateException ise) {
        }
    }

    @SuppressWarnings("unchecked")
    public void testGetDocumentMap() {
        // Starts from an empty object so the map and sums are seen before and after the adds;
        // getSum on a document with no ratings must return null.
        ratings = getRatings(categories);
        // The map is read once while empty, so the read after the adds must still show all three
        // documents.
        ratings.getDocumentMap();
        assertNull(ratings.getSum(firstDocument));
        ratings.add(firstRating);
        ratings.add(secondRating);
        ratings.add(thirdRating);
        ratings.add(fourthRating);
        ratings.add(fifthRating);
        // Three documents in total; each list keeps ratings in insertion order.
        Map documentMap = ratings.getDocumentMap();
        assertNotNull(documentMap);
        assertEquals(3, documentMap.size());
        List firstList = (List)documentMap.get(firstDocument);
        assertNotNull(firstList);
        assertEquals(2, firstList.size());
        assertEquals(firstRating, firstList.get(0));
        assertEquals(secondRating, firstList.get(1));

        List secondList = (List)documentMap.get(secondDocument);
        assertNotNull(secondList);
        assertEquals(2, secondList.size());
        assertEquals(thirdRating, secondList.get(0));
        assertEquals(fourthRating, secondList.get(1));

        List thirdList = (List)documentMap.get(thirdDocument);
        assertNotNull(thirdList);
        assertEquals(1, thirdList.size());
        assertEquals(fifthRating, thirdList.get(0));

        // Each of the first document's two ratings has cat1 at 1.0, so the sum is 1.0 + 1.0 = 2.0
        // for cat1 and 0.0 for cat2; the second document gives the same.
        ImmutableCategoryStrengths cs = ratings.getSum(firstDocument);
        assertEquals(2.0, cs.getStrength(category), 0.0);
        assertEquals(0.0, cs.getStrength(secondCategory), 0.0);

        cs = ratings.getSum(secondDocument);
        assertEquals(2.0, cs.getStrength(category), 0.0);
        assertEquals(0.0, cs.getStrength(secondCategory), 0.0);
    }

    public void testGetRatings() {
        try {
            // A null document must raise NullPointerException, while a known but unrated document
            // returns null rather than an empty list.
            ratings.getRatings(null);
            fail("Expected NullPointerException");
        } catch (NullPointerException npe) {
        }
        List list = ratings.getRatings(firstDocument);
        assertNotNull(list);
        assertEquals(2, list.size());
        assertEquals(firstRating, list.get(0));
        assertEquals(secondRating, list.get(1));

        try {
            Document newDoc = DocumentFactory.getDocument(new URL("file:/docnew"));
            CategoryStrengths cs = CategoryFactory.createCategoryStrengths(categories,
                                                                           CategoryType.SELECTOR);
            cs.setStrength(category, 1.0f);
            cs.freeze();
            Rating newRating = new DefaultRating(newDoc, null, cs);
            assertNull(ratings.getRatings(newDoc));
            ratings.add(newRating);
            list = ratings.getRatings(newDoc);
            assertNotNull(list);
            assertEquals(1, list.size());
            assertEquals(newRating, list.get(0));
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    public void testSubList() {
        // subList uses rating indices in insertion order, so (1, 3) yields indices 1 and 2: the
        // second and third ratings; the cast checks that a Ratings comes back.
        List list = (Ratings)ratings.subList(1, 3);
        assertNotNull(list);
        assertEquals(2, list.size());
        assertEquals(secondRating, list.get(0));
        assertEquals(thirdRating, list.get(1));
    }

    public void testDocumentSubList() {
        // documentSubList counts documents, not ratings: (1, 3) selects the second and third
        // documents and returns all their ratings, here third, fourth and fifth.
        List list = (Ratings)ratings.documentSubList(1, 3);
        assertNotNull(list);
        assertEquals(3, list.size());
        assertEquals(thirdRating, list.get(0));
        assertEquals(fourthRating, list.get(1));
        assertEquals(fifthRating, list.get(2));
    }

    /**
     * Counts distinct documents, not ratings: the five adds give 1, 1, 2, 2, 3.
     */
    public void testNumberOfDocuments() {
        ratings = getRatings(categories);
        assertEquals(0, ratings.numberOfDocuments());
        ratings.add(firstRating);
        assertEquals(1, ratings.numberOfDocuments());
        ratings.add(secondRating);
        assertEquals(1, ratings.numberOfDocuments());
        ratings.add(thirdRating);
        assertEquals(2, ratings.numberOfDocuments());
        ratings.add(fourthRating);
        assertEquals(2, ratings.numberOfDocuments());
        ratings.add(fifthRating);
        assertEquals(3, ratings.numberOfDocuments());
    }

    /**
     * Document order starts as first-seen order; the fixed seed makes the shuffle reproducible,
     * and clearDocumentOrder must restore first-seen order.
     */
    public void testShuffle() {
        Iterator i = ratings.documentListIterator();
        assertTrue(i.hasNext());
        assertEquals(firstDocument, i.next());
        assertTrue(i.hasNext());
        assertEquals(secondDocument, i.next());
        assertTrue(i.hasNext());
        assertEquals(thirdDocument, i.next());
        assertTrue(!i.hasNext());

        ratings.shuffleDocumentOrder(new Random(42));

        i = ratings.documentListIterator();
        assertTrue(i.hasNext());
        assertEquals(secondDocument, i.next());
        assertTrue(i.hasNext());
        assertEquals(firstDocument, i.next());
        assertTrue(i.hasNext());
        assertEquals(thirdDocument, i.next());
        assertTrue(!i.hasNext());

        ratings.clearDocumentOrder();
        i = ratings.documentListIterator();
        assertTrue(i.hasNext());
        assertEquals(firstDocument, i.next());
        assertTrue(i.hasNext());
        assertEquals(secondDocument, i.next());
        assertTrue(i.hasNext());
        assertEquals(thirdDocument, i.next());
        assertTrue(!i.hasNext());
    }

    @SuppressWarnings("unchecked")
    public void testGetSumNull() {
        // Ratings with null strengths are still grouped per document, but the sum for such
        // documents stays null.
        ratings = getRatings(categories);
        assertNull(ratings.getSum(firstDocument));
        ratings.add(new DefaultRating(firstDocument, null, null));
        ratings.add(new DefaultRating(firstDocument, null, null));
        ratings.add(new DefaultRating(secondDocument, null, null));
        ratings.add(new DefaultRating(secondDocument, null, null));
        ratings.add(new DefaultRating(secondDocument, null, null));

        Map documentMap = ratings.getDocumentMap();
        assertNotNull(documentMap);
        assertEquals(2, documentMap.size());
        List firstList = (List)documentMap.get(firstDocument);
        assertNotNull(firstList);
        assertEquals(2, firstList.size());

        List secondList = (List)documentMap.get(secondDocument);
        assertNotNull(secondList);
        assertEquals(3, secondList.size());

        assertNull(ratings.getSum(firstDocument));
        assertNull(ratings.getSum(secondDocument));
    }

    @SuppressWarnings("unchecked")
    public void testGetDocumentMapWithDates() {
        ratings = getRatings(categories);
        CategoryStrengths cs = CategoryFactory.createCategoryStrengths(categories, CategoryType.SELECTOR);
        // Index 0 addresses cat1 here; this test checks that non-null dates do not change grouping
        // by document.
        cs.setStrength(0, 1.0f);
        cs.freeze();

        ratings.add(new DefaultRating(firstDocument, (Timestamp.getTimestamp()), cs));
        ratings.add(new DefaultRating(firstDocument, (Timestamp.getTimestamp()), cs));
        ratings.add(new DefaultRating(secondDocument, (Timestamp.getTimestamp()), cs));
        ratings.add(new DefaultRating(secondDocument, (Timestamp.getTimestamp()), cs));
        ratings.add(new DefaultRating(secondDocument, (Timestamp.getTimestamp()), cs));

        Map documentMap = ratings.getDocumentMap();
        assertNotNull(documentMap);
        assertEquals(2, documentMap.size());
        List firstList = (List)documentMap.get(firstDocument);
        assertNotNull(firstList);
        assertEquals(2, firstList.size());

        List secondList = (List)documentMap.get(secondDocument);
        assertNotNull(secondList);
        assertEquals(3, secondList.size());
    }

    public void testOrdering() {
        // add(2, thirdRating) inserts between the second and fourth ratings, so iteration yields
        // the five ratings in order one to five.
        ratings.clear();
        assertEquals(0, ratings.size());
        ratings.add(firstRating);
        ratings.add(secondRating);
        ratings.add(fourthRating);
        ratings.add(2, thirdRating);
        ratings.add(fifthRating);
        Iterator i = ratings.iterator();
        assertTrue(i.hasNext());
        assertEquals(firstRating, i.next());
        assertTrue(i.hasNext());
        assertEquals(secondRating, i.next());
        assertTrue(i.hasNext());
        assertEquals(thirdRating, i.next());
        assertTrue(i.hasNext());
        assertEquals(fourthRating, i.next());
        assertTrue(i.hasNext());
        assertEquals(fifthRating, i.next());
    }

    /**
     * accessible() keeps one of the three documents and keeps both categories.
     */
    public void testAccessible() {
        assertTrue(ratings.size() == 5);
        Ratings accessibleRatings = ratings.accessible();
        assertTrue(accessibleRatings.getDocumentMap().size() == 1);
        assertTrue(accessibleRatings.getCategories().size() == 2);
    }

    public void testRated() {
        assertTrue(ratings.size() == 5);
        // rated() keeps two documents, matching the two whose ratings carry strengths; the third
        // document's only rating has none. Both categories are kept.
        Ratings ratedRatings = ratings.rated();
        assertTrue(ratedRatings.getDocumentMap().size() == 2);
        assertTrue(ratedRatings.getCategories().size() == 2);
    }

    /**
     * Builds a fresh Ratings object holding the five sample ratings.
     * @return the new Ratings object.
     */
    private Ratings createSampleRatings() {
        // Each subsample call below gets its own new object from this helper, so no call sees the
        // result of an earlier one.
        Ratings sampleRatings = getRatings(categories);
        sampleRatings.add(firstRating);
        sampleRatings.add(secondRating);
        sampleRatings.add(thirdRating);
        sampleRatings.add(fourthRating);
        sampleRatings.add(fifthRating);
        return sampleRatings;
    }

    /**
     * One-argument subsample expects 0, 1, 2, 3 and 3 documents for sizes 0 to 4, so a size above
     * the three documents available is capped at three; an empty result still keeps both
     * categories.
     */
    public void testSubsample() {
        Ratings subsample = createSampleRatings().subsample(0);
        assertTrue(subsample.size() == 0);
        assertTrue(subsample.getCategories().size() == 2);
        subsample = createSampleRatings().subsample(1);
        assertTrue(subsample.getDocumentMap().size() == 1);
        subsample = createSampleRatings().subsample(2);
        assertTrue(subsample.getDocumentMap().size() == 2);
        subsample = createSampleRatings().subsample(3);
        assertTrue(subsample.getDocumentMap().size() == 3);
        subsample = createSampleRatings().subsample(4);
        assertTrue(subsample.getDocumentMap().size() == 3);

        // Two-argument subsample: (0,0) to (3,0) expect 0 to 3 documents, while (0,1) and (1,1)
        // both expect 2.
        subsample = createSampleRatings().subsample(0,0);
        assertTrue(subsample.getDocumentMap().size() == 0);
        assertTrue(subsample.getCategories().size() == 2);

        subsample = createSampleRatings().subsample(1,0);
        assertTrue(subsample.getDocumentMap().size() == 1);

        subsample = createSampleRatings().subsample(2,0);
        assertTrue(subsample.getDocumentMap().size() == 2);

        subsample = createSampleRatings().subsample(3,0);
        assertTrue(subsample.getDocumentMap().size() == 3);

        subsample = createSampleRatings().subsample(0,1);
        assertTrue(subsample.getDocumentMap().size() == 2);

        subsample = createSampleRatings().subsample(1,1);
        assertTrue(subsample.getDocumentMap().size() == 2);

        // Subsampling by cat1 keeps the two documents whose ratings set cat1; thresholds 0.0, 1.0
        // and 10.0 all still give two when chained.
        subsample = createSampleRatings().subsample(category,0.0f);
        assertEquals(2, subsample.getDocumentMap().size());

        subsample = subsample.subsample(category, 1.0f);
        assertTrue(subsample.getDocumentMap().size() == 2);
        subsample = subsample.subsample(category, 10.0f);
        assertTrue(subsample.getDocumentMap().size() == 2);

        // No rating sets cat2, so every cat2 subsample yields no documents.
        subsample = subsample.subsample(secondCategory, 0.0f);
        assertTrue(subsample.getDocumentMap().size() == 0);
        subsample = subsample.subsample(secondCategory, 1.0f);
        assertTrue(subsample.getDocumentMap().size() == 0);
        subsample = subsample.subsample(secondCategory, 10.0f);
        assertTrue(subsample.getDocumentMap().size() == 0);
    }

    /**
     * getRatings must keep the very categories instance given, and setCategories(null),
     * addAll(null) and getSum(null) must each throw NullPointerException; after clear(),
     * setCategories is allowed again.
     */
    public void test1() {
        ratings = getRatings(categories);
        assertTrue(ratings.getCategories() == categories);
        try {
            ratings.setCategories(null);
            fail("Expected NullPointerException");
        } catch (NullPointerException npe) {
        }
        ratings.clear();
        ratings.addAll(ratingSet);
        try {
            ratings.addAll(null);
            fail("Expected NullPointerException");
        } catch (NullPointerException npe) {
        }
        try {
            ratings.getSum(null);
            fail("Expected NullPointerException");
        } catch (NullPointerException npe) {
        }
        ratings.clear();
        ratings.setCategories(categories);
        ratings.addAll(ratingSet);
        assertEquals(ratings.getCategories(), categories);
    }

    /**
     * Negative sizes and thresholds must be rejected with IllegalArgumentException, a null
     * category with NullPointerException, and a category from a different set with
     * IllegalArgumentException.
     */
    public void testBadParameters() {
        try {
            ratings.subsample(-123);
            fail("accepted illegal subsample size");
        }catch(IllegalArgumentException iae) {
        }
        try {
            ratings.subsample(0, -123);
            fail("accepted illegal subsample size");
        }catch(IllegalArgumentException iae) {
        }

        try {
            ratings.subsample(category,-1.0f);
            fail("accepted illegal subsample size");
        }catch(IllegalArgumentException iae) {
        }

        try {
            ratings.subsample(null,1.0f);
            fail("accepted null category");
        }catch( NullPointerException npe) {
        }

        try {
            Categories testCats = CategoryFactory.createCategories(false);
            Category testCat = testCats.createCategory("bad");
            testCats.freezeCategories();
            ratings.subsample(testCat,1.0f);
            fail("accepted illegal category");
        }catch( IllegalArgumentException iae) {
        }
    }
}
