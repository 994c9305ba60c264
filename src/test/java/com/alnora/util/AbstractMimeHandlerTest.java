/*
 * Abstract JUnit base of contract checks that any MimeHandler should pass. Subclasses supply the
 * instance through getMimeHandler(), which setUp stores in mMimeHandler before each test.
 */
package com.alnora.util;

import java.util.Iterator;

import junit.framework.TestCase;

public abstract class AbstractMimeHandlerTest extends TestCase {

    protected MimeHandler	mMimeHandler;
	
	public abstract MimeHandler getMimeHandler();
	
	protected void setUp() throws Exception {
		mMimeHandler = getMimeHandler();
	}
	
	protected void tearDown() {
		mMimeHandler = null;
	}

	/**
	 * Constructor for AbstractMimeHandlerTest.
	 * @param arg0
	 */
	public AbstractMimeHandlerTest(String arg0) {
		super(arg0);
	}

	/**
	 * Verifies that we know how to turn into a text string
	 */
	public void testToString() {
		assertNotNull(mMimeHandler.toString());
	}
	
	public void testGetName() {
		assertNotNull(mMimeHandler.getName());
	}

	public void testGetMimeTypesDefault() {
		Iterator iter;
		
		iter = mMimeHandler.getMimeTypes();
		
		while (iter.hasNext()) {
			assertTrue(iter.next() instanceof MimeType);
		}
	}

	public void testCanHandleNull() {
		// Passes as long as canHandle(null) returns without throwing; the result is ignored, and
		// AbstractMimeHandler answers false.
		mMimeHandler.canHandle(null);
	}

}
