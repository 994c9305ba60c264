/*
 * Abstract JUnit base for engine checks: before each test setUp stores whatever engine the
 * subclass returns from getMimeHandlerEngine(), and tearDown drops it. The tests then register
 * handlers on that engine and inspect them.
 */
package com.alnora.util;

import java.util.Iterator;

import junit.framework.TestCase;

public abstract class AbstractMimeHandlerEngineTest extends TestCase {

	protected AbstractMimeHandlerEngine mMimeHandlerEngine;
	
	public abstract AbstractMimeHandlerEngine getMimeHandlerEngine();

	/**
	 * Returns the engine through the plain MimeHandler interface, matching the getMimeHandler()
	 * hook that AbstractMimeHandlerTest declares.
	 */
	public MimeHandler getMimeHandler() {
		return getMimeHandlerEngine();
	}

	protected void setUp() throws Exception {
		super.setUp();
		mMimeHandlerEngine = getMimeHandlerEngine();
	}
	
	protected void tearDown() {
		mMimeHandlerEngine = null;
	}

	/**
	 * Constructor for AbstractMimeHandlerEngineTest.
	 * @param arg0
	 */
	public AbstractMimeHandlerEngineTest(String arg0) {
		super(arg0);
	}

	public void testRegisterHandlerNull() {
		try {
			// registerHandler rejects null up front, before it asks for any MimeTypes.
			mMimeHandlerEngine.registerHandler(null);
			fail("Expected NullPointerException");
		} catch (NullPointerException e) {
			// Expected.
		}
	}
	
	public void testGetHandlersDefault() {
		Iterator  iter;
		
		iter = mMimeHandlerEngine.getHandlers();
		
		while (iter.hasNext()) {
			assertTrue(iter.next() instanceof MimeHandler);
		}
	}

	public void testWithDummyHandler() {
		MimeHandler  dummyHandler;
		MimeType     dummyMimeType;
		Iterator     iter;
		boolean      found;
		
		dummyMimeType = new MimeType("blah", "blah");
		dummyHandler  = new DummyMimeHandler(dummyMimeType);
		mMimeHandlerEngine.registerHandler(dummyHandler);
		
		assertTrue(dummyHandler.canHandle(dummyMimeType));
		
		// getHandlers copies the map values into a HashSet, so a handler registered under several
		// types appears once; the loop matches by identity.
		iter  = mMimeHandlerEngine.getHandlers();
		found = false;
		
		while (iter.hasNext()) {
			if (iter.next() == dummyHandler) {
				found = true;
			}
		}
		
		assertTrue(found);
	}

	/**
	 * Its constructor must call registerType, because canHandle only looks in the registered set.
	 */
	public class DummyMimeHandler extends AbstractMimeHandler {

		public DummyMimeHandler(MimeType mimeType) {
			registerType(mimeType);
		}

		/* (non-Javadoc)
		 * @see com.alnora.util.MimeHandler#getName()
		 */
		public String getName() {
			return "DummyHandler";
		}
	}

}
