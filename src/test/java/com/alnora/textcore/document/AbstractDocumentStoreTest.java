package com.alnora.textcore.document;

import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import junit.framework.TestCase;

/**
 * Provide standard tests for DocumentStore interface.
 * Subclasses need only to implement the getStore() method.
 */
public abstract class AbstractDocumentStoreTest extends TestCase {

    //__________________________________________________________________________________
    //	Instance Variables
	/**
	 * The store to be tested.
	 */
	protected DocumentStore store;
	
    //__________________________________________________________________________________
    //	Public Constructors
	public AbstractDocumentStoreTest(String testName) {
		super(testName);
	}

    //__________________________________________________________________________________
    //	JUnit Test case entry points setUp and tearDown
    public void setUp() {
		// Each test method gets a new store from getStore().
		store = getStore();
	}    
    public void tearDown() {
        store = null;
    }    

    //__________________________________________________________________________________
    //
    //			METHOD TO INVOKE TEST CASE SUBCLASS
    //
    //__________________________________________________________________________________
	
	/**
	 * Return a new instance of a DocumentStore to test.
	 * The setUp method will only call this method once per test method.
	 * @return the new instance of DocumentStore to test.
	 */
	public abstract DocumentStore getStore();

    //__________________________________________________________________________________
    //
    //			TEST METHODS
    //
    //__________________________________________________________________________________
    /** 
     * Test putting a document in store with a null URL and with a file URL. 
     */
	public void testPutDocumentURL() throws Exception {
		// this should fail
		try {
			// A null URL must raise NullPointerException. Any other exception escapes and fails
			// the test.
			store.putDocument((URL) null);
			fail("Store accepted null url");
		} catch (NullPointerException npe) {
		}
		
		// this should succeed
		File testFile = File.createTempFile("file", ".txt");
		// The temporary file is empty, so this stores zero bytes through the URL path.
		Document indexDoc = store.putDocument(testFile.toURI().toURL());
		assertNotNull(indexDoc);
		testFile.delete();
		store.removeDocument(indexDoc);
	}
    /** 
     * Test putting a document in store with an empty string 
     */
	public void testPutDocumentEmpty() throws Exception {
		// this should succeed
		Document indexDoc = store.putDocument("".getBytes(), "Stu", null);
        store.removeDocument(indexDoc);
    }
    /** 
     * Test putting a document in store with an empty string and then retrieve it from the store
     */
    public void testPutDocumentRetrieveEmpty() throws Exception {
		// Stores an XML encoding of the empty string. The TextField extractor may return keys, but
		// every value must be empty.
		Document indexDoc = store.putDocument(DOMUtils.encodeAsXML("").getBytes("UTF-8"), "Stu2", MimeType.XML);

        // this should succeed, but all the entries should be empty strings.
        Map mle = (Map) DocumentFactory.getExtractor("TextField").extract(indexDoc);
        Iterator ite = mle.keySet().iterator();
        while (ite.hasNext()) {
            String key = (String)ite.next();
            String val = (String)mle.get(key);
            if (val.length() > 0) {
                fail("This should be empty");
            }
        }
        store.removeDocument(indexDoc);
    }
    /** 
     * Test adding and removing documents to a store with the same name.
     * Verify URL persistence and contents.
     */
    public void testAddRemoveOfSameURL() throws Exception {
		Document doc, indexDoc;
        String text;

		// Documents put under the same name "test.txt" resolve to the same URL.
		indexDoc = store.putDocument("A test message.".getBytes(), "test.txt", null);
		assertTrue(store.containsDocument(indexDoc));

		for (int i = 0; i < 2; ++i) {
			text = "Another test message. " + i;
			// Re-putting the name, even after a remove in the previous pass, must yield a document
			// equal to the first, because equality is by URL.
			doc = store.putDocument(text.getBytes(), "test.txt", null);
			assertEquals(indexDoc, doc);
			// Running the collector checks that containment does not depend on the earlier
			// document object staying reachable.
			System.gc();
			assertTrue(store.containsDocument(indexDoc));
			store.removeDocument(indexDoc);
		}
	}
    /**
     * Ensure removed documents are no longer in store
     */
	public void testContainsDocument() throws Exception {
		Document indexDoc = store.putDocument("".getBytes(), "fuglefugle", null);
		assertTrue(store.containsDocument(indexDoc));
		// The returned content is ignored. Reading before removal must not block the remove.
		store.getDocument(indexDoc);
		store.removeDocument(indexDoc);
		assertTrue(!store.containsDocument(indexDoc));
		// After removal, getDocument returns null rather than throwing.
		assertEquals(null, store.getDocument(indexDoc));
	}

    /**
     * Insert a document into a store with no name and then make sure
     * it can be removed
     */
	public void testPutDocumentNoName() throws Exception {
		// A null name is allowed; the store must still give the document an identity that can be
		// removed.
		Document indexDoc = store.putDocument("".getBytes(), null, null);
		assertTrue(store.containsDocument(indexDoc));
		store.removeDocument(indexDoc);
		assertTrue(!store.containsDocument(indexDoc));
	}
	
    /**
     * Populate a store with simple documents, verify that indirection
     * of directory based stores works as expected
     */

    public void testGetDocument() throws Exception {
		String content = "<xml>a b c d e f g h i j</xml>";
		// The name contains a '/' path separator; the content must still round-trip.
		Document indexDoc = store.putDocument(content.getBytes("UTF-8"), "bbbb/Stu2.xml", MimeType.XML);
		assertEquals(content, new String(store.getDocument(indexDoc)));
		store.removeDocument(indexDoc);
		assertTrue(!store.containsDocument(indexDoc));
		assertEquals(null, store.getDocument(indexDoc));

		// Same check with a backslash in the name.
		Document doc = store.putDocument(content.getBytes("UTF-8"), "asdf\\Stu2.xml", MimeType.XML);
		assertEquals(content, new String(store.getDocument(doc)));
		// Reading twice must return the same bytes, so a read does not consume the content.
		assertEquals(content, new String(store.getDocument(doc)));
		store.removeDocument(doc);
		assertTrue(!store.containsDocument(doc));
		assertEquals(null, store.getDocument(doc));
	}
    /**
     * The Big test - some various combinations of feature extractions
     * Ensure that the extracted features work as expected.
     */
	public void testPutDocument() throws Exception {
		Document anIndexDoc;

		// this should be a valid document
		anIndexDoc = store.putDocument(DOMUtils.encodeAsXML("a b c ").getBytes("UTF-8"), "Stu", MimeType.XML);

		// walk the extracted text fields
		Map mle = (Map) DocumentFactory.getExtractor("TextField").extract(anIndexDoc);
		Iterator ite = mle.keySet().iterator();
		while (ite.hasNext()) {
			String key = (String)ite.next();
			String val = (String)mle.get(key);
		}
		// every extracted feature should be a single character
		FeatureSet model = (FeatureSet)
			(DocumentFactory.getExtractor("Set", TokenizerFactory.getTokenizer("Number")).extract(anIndexDoc));
		for (FeatureLoop floop=model.loop(); floop.next(); ) {
			String key = floop.key().toString();
			floop.strength();
			assertEquals(key.length(), 1);
		}
		
		store.removeDocument(anIndexDoc);
		
		// a DOM must be extractable from a document with unusual characters
		anIndexDoc = 
		    store.putDocument(DOMUtils.createTextDocument("a b c [÷] [ª] [\uf4f6] [\ucafe\ubabe] u"));
		// The result is not inspected. The check passes if extraction does not throw.
		org.w3c.dom.Document dom = (org.w3c.dom.Document) DocumentFactory.getExtractor("DOM").extract(anIndexDoc);
		
		store.removeDocument(anIndexDoc);
	}

    /**
     * Test file persistence and tracking.
     */
	public void testFileContortions() throws Exception {
		Document doc1 = store.putDocument("hello".getBytes(), null, null);
		Document doc2 = store.putDocument("there".getBytes(), null, null);
		// Removing doc1 and then adding doc3 must not overwrite doc2, even if doc3 reuses freed
		// storage or a generated name.
		store.removeDocument(doc1);
		Document doc3 = store.putDocument("peter".getBytes(), null, null);
		assertEquals("there", new String(store.getDocument(doc2)));
		store.removeDocument(doc3);
		store.removeDocument(doc2);
	}

	/**
	 * A new unseeded Random is made on each call, so content differs between runs.
	 */
	private byte[] randomBytes(int size) {
		byte[] bytes = new byte[size];
		Random r = new Random();
		r.nextBytes(bytes);
		return bytes;
	}

    /**
     * Test with large documents.
     */
	public void testLargeDocument() throws Exception {

		// One million random bytes. Both puts use the name "test", so the second lands on the same
		// URL as the first.
		byte[] data = randomBytes(1000000);
		Document doc1 = store.putDocument(data, "test", null);
		assertTrue("doc1 was null", doc1 != null);
		Document doc2 = store.putDocument(data, "test", null);
		assertTrue("doc2 was null", doc2 != null);
		store.removeDocument(doc1);
		store.removeDocument(doc2);
		// Once both are removed, neither handle may still find content.
		assertEquals(null, store.getDocument(doc1));
		assertEquals(null, store.getDocument(doc2));
	}

    /**
     * A stress test combining many calls.
     */
	public void testRandomCalls() throws Exception {
		Random r = new Random();
		HashSet docSet = new HashSet();
		Document doc;
		// There are 200 random operations. nextInt(4) gives a put on 0 or 1 (half the time), a get
		// on 2 and a remove on 3.
		for (int i = 0; i < 200; ++i) {
			int val = r.nextInt(4);
			switch (val) {
				case 0 :
				case 1 :
					docSet.add(
						store.putDocument(randomBytes(100), "jumk" + r.nextInt(50), null));
					break;
				case 2 :
					if (!docSet.isEmpty()) {
						doc = (Document) docSet.iterator().next();
						// Only presence is checked, not content, because a later put under the
						// same name may have replaced it.
						if (store.getDocument(doc) == null) {
							fail(new StringBuffer()
								.append("Doc ")
								.append(doc.getURL())
								.append(" could not be found! (")
								.append(docSet.size())
								.append(" in set)")
								.toString());
						}
					}
					break;
				default :
					if (!docSet.isEmpty()) {
						doc = (Document) docSet.iterator().next();
						store.removeDocument(doc);
						docSet.remove(doc);
					}
					break;
			}
		}
		// Removes whatever the loop left behind, so the store is empty of test documents.
		for (Iterator i=docSet.iterator(); i.hasNext(); ) {
			store.removeDocument((Document) i.next());
		}
		
	}
	
	public void testNorShortU() throws Exception {
        TransientDocumentStore.getInstance();
        String text = "[÷] 254 15/14 Bielorussian short u";
        // getBytes uses the platform default charset. The test only compares stored bytes with
        // retrieved bytes, so it holds under any charset.
        byte[] bytes = text.getBytes();
        assertEquals("Another test", new String(bytes), new String(text.getBytes()));
		Document indexDoc = store.putDocument(bytes, null, null);
        byte[] bytes2 = store.getDocument(indexDoc);
        // The store must return the bytes exactly as given, with no re-encoding.
        assertTrue("Testing byte equivalence", Arrays.equals(bytes, bytes2));
        for (int i = 0; i < bytes2.length; i++) {
            assertTrue("Testing individual byte equivalence", bytes[i] == bytes2[i]);
        }
		store.removeDocument(indexDoc);
    }
	public void testNorA() throws Exception {
        TransientDocumentStore.getInstance();
        String text = "[å] 252 15/12 Macedonian kje";
		Document indexDoc = store.putDocument(text.getBytes(), null, null);
        byte[] bytes2 = store.getDocument(indexDoc);
        assertTrue("Testing byte equivalence", Arrays.equals(text.getBytes(), bytes2));
		store.removeDocument(indexDoc);
    }
	public void testNorB() throws Exception {
        TransientDocumentStore.getInstance();
        String text = "[ñ] 241 15/01 io";
		Document indexDoc = store.putDocument(text.getBytes(), null, null);
        byte[] bytes2 = store.getDocument(indexDoc);
        assertTrue("Testing byte equivalence", Arrays.equals(text.getBytes(), bytes2));
		store.removeDocument(indexDoc);
	}

	public void testMadeUpA() throws Exception {
        TransientDocumentStore.getInstance();
        // UTF-8 bytes of XML-encoded text, stored as XML. The store must hand back an identical
        // byte array and must not re-encode it as XML.
        byte[] bytes = DOMUtils.encodeAsXML("[\uf4f6] F4F5").getBytes("UTF-8");
		Document indexDoc = store.putDocument(bytes, null, MimeType.XML);
		assertTrue(Arrays.equals(bytes, store.getDocument(indexDoc)));
		store.removeDocument(indexDoc);
	}
	
    
	public void testMadeUpB() throws Exception {
        TransientDocumentStore.getInstance();
        byte[] bytes = DOMUtils.encodeAsXML("[\ucafe\ubabe] CAFEBABE").getBytes("UTF-8");
		Document indexDoc = store.putDocument(bytes, null, MimeType.XML);
		assertTrue(Arrays.equals(bytes, store.getDocument(indexDoc)));
		store.removeDocument(indexDoc);
	}
}
