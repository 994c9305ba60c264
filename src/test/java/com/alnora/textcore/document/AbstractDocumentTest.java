package com.alnora.textcore.document;

import com.alnora.util.Serialize;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Abstract test case for any implementation of the {@link Document}
 * interface.
 *
 */

public abstract class AbstractDocumentTest extends TestCase {

	/**
	 * A {@link Document} to test against.
	 */
	protected Document testDocument;
	/**
	 * An {@link Extractor} to test against.
	 */
	protected Extractor testExtractor;

	/**
	 * Name is passed to the JUnit superclass, which uses it to pick the test method to run.
	 */
	public AbstractDocumentTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
    	// A fresh document for each test, so values set by one test never reach another.
    	testDocument = getDocument();
		// Stub extractor whose methods all return null. The tests use it both as the requester and
		// as the extractor key for stored values.
		testExtractor = new Extractor() {
    		@Override
    		public Object extract(Document d) {
    			return null;
    		}

			public Object extractHard(Document d) {
				return null;
			}

    		@Override
    		public String getFactoryName() {
    			return null;
    		}

    		@Override
    		public String getLongName() {
    			return null;
    		}

    		public void serialize(VISerializeWriter out) {
    		}

    		public Object deSerialize(VISerializeReader in) {
				return null;
			}
    	};
	}

	@Override
	protected void tearDown() {
		testDocument = null;
		testExtractor = null;
	}

	/**
	 * Returns a Document instance to be tested by the test methods.
	 * 
	 * @return A Document instance to be tested by the test methods.
	 */
	public abstract Document getDocument() throws Exception;

	/**
	 * Returns a Document instance to be tested by the test methods.
	 *
	 * @param name the human readable name associated with the Document.
	 * @return A Document instance to be tested by the test methods.
	 */
	public abstract Document getDocument(String name) throws Exception;

	/**
	 * Test toString method.
	 */
	public void testToString() {
		// Only checks that toString does not throw when the document holds a value.
		testDocument.setValue(testExtractor, testExtractor, "blah blah");
		testDocument.toString();
	}

	/**
	 * Test compact method.
	 */
	public void testCompact() {
		testDocument.setValue(testExtractor, testExtractor, "blah blah");
		// After compact, the value set just above must be gone.
		testDocument.compact();
		assertNull(testDocument.getValue(testExtractor, testExtractor));
	}

	/**
	 * Test setValue method.
	 */
	public void testSetValue() {
		try {
			// A non-null requester with a null extractor must throw NullPointerException.
			testDocument.setValue(this, null, null);
			fail("Should have thrown NullPointerException");
		} catch (NullPointerException e) { /* pass */ }
		// Null values are accepted both before and after a real value has been stored.
		testDocument.setValue(testExtractor, testExtractor, null);
		testDocument.setValue(testExtractor, testExtractor, "blah blah");
		testDocument.setValue(testExtractor, testExtractor, null);
	}

	/**
	 * Test that a Document holding a value is equal to itself after
	 * serialization and deserialization.
	 */
	public void testSerialize() throws Exception {
		testDocument.setValue(testExtractor, testExtractor, "blah blah");
		// A round trip through Java serialization must give a document equal to the original,
		// including its stored value.
		Document u = (Document)Serialize.checkSerial(testDocument);
		assertEquals(testDocument, u);
	}

	/**
	 * Test that an empty Document is equal to itself after serialization
	 * and deserialization.
	 */
	public void testSerializeEmpty() throws Exception {
		Document u = (Document)Serialize.checkSerial(testDocument);
		assertEquals(testDocument, u);
	}

	/**
	 * Test getValue method.
	 */
	public void testGetValue() {
		try {
			// A null extractor must throw NullPointerException.
			testDocument.getValue(this, null);
			fail("Should have thrown NullPointerException");
		} catch (NullPointerException e) { /* pass */ }
		// Nothing has been stored yet, so the lookup must give null.
		assertNull(testDocument.getValue(testExtractor, testExtractor));
	}

	/**
	 * Test getURL method.
	 */
	public void testGetURL() {
		assertNotNull(testDocument.getURL());
	}

	/**
	 * Test getIndex and setIndex methods.
	 */
	public void testGetIndex() {
		// A new document has no index.
		assertNull(testDocument.getIndex());
		try {
			testDocument.setIndex(null);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) { /* pass */ }
		// An empty index is rejected with IllegalArgumentException. Once the list holds this
		// document, setIndex accepts it.
		List index = new ArrayList<Document>();
		try {
			testDocument.setIndex(index);
			fail("Expected IllegalArgumentException");
		} catch (IllegalArgumentException e) { /* pass */ }
		index.add(testDocument);
		testDocument.setIndex(index);
		assertEquals(index, testDocument.getIndex());
	}

    /**
     * Test persist method
     */
    public void testPersist() throws IOException {
        // Persisting a transient document must give it a new URL. The factory must map that URL to
        // this same instance, and the disk store must then hold it.
        Document testDoc = DocumentFactory.getDocumentStore("Transient").putDocument("Test".getBytes(), null, null);
        URL oldURL = testDoc.getURL();
        testDoc.persist();
        URL newURL = testDoc.getURL();
        if (oldURL.equals(newURL)) {
            fail("Persist call failed");
        }
        // check that new url maps to same doc in DocumentFactory
        assertTrue("DocumentFactory lookup map not updated during persist.",
            testDoc == DocumentFactory.getDocument(newURL));
        DocumentStore disk = DocumentFactory.getDocumentStore("Disk");
        assertTrue("DiskDocumentStore confused during persist call.",
            disk.containsDocument(testDoc));
        // Deletes the file that persist wrote to disk.
        new File(newURL.getFile()).delete();

        // A document already in the disk store keeps its URL when persisted.
        testDoc = disk.putDocument("Test".getBytes(), null, null);
        oldURL = testDoc.getURL();
        testDoc.persist();
        assertEquals(oldURL, testDoc.getURL());
        new File(oldURL.getFile()).delete();
    }

}
