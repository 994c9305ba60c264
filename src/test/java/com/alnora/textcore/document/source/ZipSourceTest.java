package com.alnora.textcore.document.source;

import com.alnora.textcore.document.AbstractTimedDocumentSourceTest;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.TimedDocumentSource;
import com.alnora.textcore.loader.LoaderFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests for the ZipSource class.
 */
public class ZipSourceTest extends AbstractTimedDocumentSourceTest {
	ZipSource mScanner = null;
	URL mGotURL = null;

	public ZipSourceTest(java.lang.String s) {
		super(s);
		LoaderFactory.enableURLHandlers();
	}

	public TimedDocumentSource getTimedDocumentSource() {
		return new ZipSource();
	}

	public void setUp() throws Exception {
		super.setUp();
		mScanner = new ZipSource();
	}

	public void tearDown() {
		mScanner = null;
		mGotURL = null;
		super.tearDown();
	}

	/** Make sure the get/set methods work */
	public void testScannerProperties () throws IOException {
	  Assert.assertNull("Default root not null",mScanner.getZipFile());
		Assert.assertNull("Default filter not null", mScanner.getNameFilter());

		// A real temporary file is needed because setZipFile rejects paths that are not existing
		// files. It is not checked again after the delete.
		File f = java.io.File.createTempFile("ZST","test");
		mScanner.setZipFile(f);
		Assert.assertEquals("Set zipfile", f, mScanner.getZipFile());
		f.delete();
		mScanner.setZipFile(null);
		Assert.assertNull("Set zipfile", mScanner.getZipFile());

		ZipSource.NameFilter filter = new ZipSource.NameFilter() {
			public boolean accept (String sName) { return true; }
		};
		Assert.assertNotNull("Could not create filter", filter);
		mScanner.setNameFilter(filter);
		Assert.assertEquals("Set filter", filter, mScanner.getNameFilter());
		mScanner.setNameFilter(null);
		Assert.assertNull("Set filter", mScanner.getNameFilter());
	}

	/** Aims the scanner at a real test archive and waits for an accept document
	 * event to fire or 10 seconds to pass.
	 */
	public void testScanning () {
		/* Get a reference to a file that we know must exist */
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		LoaderFactory.enableURLHandlers();
		// When the resource lives inside a jar, the URL path is not a real file on disk, so the
		// existence check below skips the test.
		File im = new File(cl.getResource("com/alnora/util/contentTestFiles/example.zip").getFile());

		/* But if it does not exist, don't fail, just don't count
		 * it as a passing test. This is probably being run from a jar
		 * file and if not, someone's got some difficulties. So, the
		 * point is not to let the test fail just because the
		 * environment is broken */
		if (!im.exists()) {
			System.err.println("Warning: file " + im + " does not exist. " +
					"We're probably running inside a jarfile. Skipping." + this.getName());
			return;
		}

		mScanner.setZipFile(im);
		mScanner.setInterval(-1);
		mScanner.addDocumentListener(new DocumentListener() {
			public void acceptDocument(DocumentEvent evt) {
				mGotURL = evt.getDocument().getURL();
				// The scan runs on another thread, so tearDown may already have nulled mScanner.
				// Stopping after the first document ends the wait loop early.
				if (mScanner != null) {
					mScanner.stop ();
				}
			}
			public void startDocumentBatch(com.alnora.textcore.document.DocumentEvent evt) {}

			public void endDocumentBatch(com.alnora.textcore.document.DocumentEvent evt) {}
		});

		/* Start the scanner, wait for an accept document event or a timeout
		 * to occur
		 */

		mScanner.start();
		// 100 polls of 100 ms give a timeout of about 10 seconds.
		int giveUp = 100;
		while(mScanner.isActive() && giveUp > 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {}
			giveUp--;
		}

		// Fails if no entry produced a document before the scanner stopped or the timeout ran out.
		Assert.assertNotNull("Failed to get accept document", mGotURL);
	}

	public static Test suite() {
		return new TestSuite(ZipSourceTest.class);
	}

	/**
	 * A tiny main() that runs this test.
	 */
	public static void main (java.lang.String[] args) {
		TestRunner.run(suite ());
	}
}
