/*
 * Tests DirectoryScanner's defaults and property setters, then runs a live scan over a new
 * temporary directory. In the scanning test, a listener records the last reported document URL in
 * mGotURL and stops the scanner while mAbort is true. The test thread waits for these
 * notifications by polling isActive or mGotURL with short sleeps. The temporary directory is
 * deleted in a finally block.
 */
package com.alnora.textcore.document.source;

import com.alnora.textcore.document.AbstractTimedDocumentSource;
import com.alnora.textcore.document.AbstractTimedDocumentSourceTest;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.TimedDocumentSource;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DirectoryScannerTest extends AbstractTimedDocumentSourceTest {

	DirectoryScanner mScanner = null;
	/**
	 * mGotURL and mAbort are shared between the test thread and the listener callbacks. mAbort
	 * starts true, so the first document found stops the scanner.
	 */
	URL mGotURL = null;
	boolean mAbort = true;
	
	public DirectoryScannerTest(String name) {
		super(name);
		// Called in the constructor so the URL handlers are enabled before each test runs.
		LoaderFactory.enableURLHandlers();
	}
	
	/**
	 * Supplies a fresh DirectoryScanner to the inherited timed-source tests.
	 */
	public TimedDocumentSource getTimedDocumentSource() {
		return new DirectoryScanner();
	}
	
	public void setUp() throws Exception {
		super.setUp();
		// Each test gets a new scanner with default properties, which testScannerProperties
		// depends on.
		mScanner = new DirectoryScanner();
	}
	
	public void tearDown() {
		mScanner = null;
		mGotURL = null;
		super.tearDown();
	}
	
	public void testScannerProperties() {
		// Default Root
		assertNotNull("Default root shouldn't be null", 
			mScanner.getRoot());
		// Default Recursion
		assertTrue("Default recursion not false", !mScanner.isRecursive());
		// Default Filename Filter
		assertNull("Default filter not null",
			mScanner.getFilenameFilter());
			
		// Set Root
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		assertNotNull("Could not get tmp dir", tmp);
		mScanner.setRoot(tmp);
		assertEquals("Set root", tmp, mScanner.getRoot());
		// A null root is accepted and read back as null.
		mScanner.setRoot(null);
		assertNull("Set root", mScanner.getRoot());
		
		// Set Only New Documents
		assertTrue("Default only new", !mScanner.isOnlyNewDocuments());
		mScanner.setOnlyNewDocuments(true);
		assertTrue("Set only new", mScanner.isOnlyNewDocuments());
		mScanner.setOnlyNewDocuments(false);
		assertTrue("Set only new", !mScanner.isOnlyNewDocuments());
		// Setting the same value twice checks that a repeated set leaves the flag unchanged.
		mScanner.setOnlyNewDocuments(false);
		assertTrue("Set only new", !mScanner.isOnlyNewDocuments());
		mScanner.setOnlyNewDocuments(true);
		assertTrue("Set only new", mScanner.isOnlyNewDocuments());
		
		// Set Recursion
		mScanner.setRecursive(true);
		assertTrue("Set recursion", mScanner.isRecursive());
		mScanner.setRecursive(false);
		assertTrue("Set recursion", !mScanner.isRecursive());
		mScanner.setRecursive(false);
		assertTrue("Set recursion", !mScanner.isRecursive());
		mScanner.setRecursive(true);
		assertTrue("Set recursion", mScanner.isRecursive());
		
		// Set Filename Filter
		FilenameFilter f = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return true;
			}
		};
		assertNotNull("Could not create filter", f);
		mScanner.setFilenameFilter(f);
		assertEquals("Set filter", f, mScanner.getFilenameFilter());
		mScanner.setFilenameFilter(null);
		assertNull("Set filter", mScanner.getFilenameFilter());
	}
	
	
	public void testScanning() throws IOException {
		File tmp = null;
		
		// Create the temporary directory
		tmp = File.createTempFile("scanner", "test");
		// createTempFile only reserves a unique name. Deleting that file and making a directory
		// under the same name leaves an empty directory to scan.
		tmp.delete();
		tmp.mkdir();
			
		// Set the DirectoryScanner's root
		mScanner.setRoot(tmp);
		// Scanner listener
		DocumentListener l = new DocumentListener() {
			public void acceptDocument(DocumentEvent e) {
				mGotURL = e.getDocument().getURL();
				AbstractTimedDocumentSource s = mScanner;
				// The scanner is stopped from inside its own notification, and the isActive polls
				// below wait for that stop.
				if (mAbort && s != null) {
					s.stop();
				}
			}
			public void startDocumentBatch(DocumentEvent r) {}
			public void endDocumentBatch(DocumentEvent r) {}
		};
		
		try {
			// Add Listeners
			mScanner.setOnlyNewDocuments(true);
			// Scans every 100 ms, so the 200 ms sleep that follows covers about two scans, which
			// must find nothing in the empty directory.
			mScanner.setInterval(100);
			mScanner.addDocumentListener(l);
			mScanner.start();
			// Wait 200ms before dropping a file 
			try {Thread.sleep(200);} catch (InterruptedException ie) {}
			assertNull(mGotURL);
			// Ensure we're still active...
			assertTrue(mScanner.isActive());
			URL url = null;
			File afile = new File(tmp, "afile");
			afile.createNewFile();
			// Wait 20 seconds for a notification of the new file
			int count = 0;
			// Allows up to 200 waits of 100 ms, about 20 seconds, and ends early once the listener
			// stops the scanner.
			while (mScanner.isActive() && count < 200) {
				try {Thread.sleep(100);} catch (InterruptedException ie) {}
				count++;
			}
			assertTrue("Scanner should have found document and deactivated.", !mScanner.isActive());
			assertNotNull("Failed to retrieve new document", mGotURL);
			url = afile.toURI().toURL();
			assertEquals("URLs not the same", url, mGotURL);
			// Test removal notification
			afile.delete();
			// Registers the same listener for removals, so later deletions are also recorded in
			// mGotURL.
			mScanner.addRemovedDocumentListener(l);
			// With mAbort false the scanner keeps running after the next find, which the isActive
			// assertion below checks.
			mAbort = false;
			mGotURL = null;
			mScanner.start();
			// Drop files
			afile = new File(tmp, "anotherfile");
			afile.createNewFile();
			// Wait up to 10 seconds for the new document notification --
			// something's wrong if it takes more than 10 seconds...
			count = 0;
			// Waits on mGotURL instead of isActive, because the scanner is not expected to stop;
			// 100 tries is about 10 seconds.
			while (mGotURL == null && count < 100) {
				try {Thread.sleep(100);} catch (InterruptedException ie) {}
				count++;
			}
			// We should still be active
			assertTrue("Scanner should still be active.", mScanner.isActive());
			// Test to see if we got anything back...
			assertNotNull("Failed to retrieve new document", mGotURL);
			url = afile.toURI().toURL();
			// See if it was the bogus file we dropped...
			assertEquals("URLs not the same", url, mGotURL);
			// Let the scanner stop itself this time...
			mGotURL = null;
			// The removal of anotherfile is now expected to reach the listener, set mGotURL and
			// stop the scanner.
			mAbort = true;
			boolean result = afile.delete();
			if (result) {
				// See whether file is really deleted
				assertTrue("Deleted file still exists.", !afile.exists());
				for (count = 0; mScanner.isActive() && count < 200; ++count) {
					try {Thread.sleep(100);} catch (InterruptedException ie) {}
				}
				assertTrue("Scanner should have found document and deactivated.", !mScanner.isActive());
				assertNotNull("Failed to get removed document. Count=" + count, mGotURL);
			} else {
				fail("Failed to delete temp file: " + afile);
			}
			mScanner.stop();
			// url still holds anotherfile's URL, so this checks that the removal report named the
			// deleted file.
			assertEquals("URLs not the same", url, mGotURL);
			mScanner.removeRemovedDocumentListener(l);
			// From here on, accepted files are expected to be deleted from disk, which the last
			// assertion checks.
			mScanner.setRemoveDocuments(true);

			// Test removing the files on document acceptance
			mGotURL = null;
			mAbort = true;
			mScanner.start();
			// Drop files
			afile = new File(tmp, "afile");
			afile.createNewFile();
			assertTrue("File should have been created.", afile.exists());
			// Wait up to 20 seconds for a notification of the new file
			count = 0;
			while (mScanner.isActive() && count < 200) {
				try {Thread.sleep(100);} catch (InterruptedException ie) {}
				count++;
			}
			assertTrue("Scanner should have found document and deactivated.", !mScanner.isActive());
			assertNotNull("Failed to retrieve new document", mGotURL);
			url = afile.toURI().toURL();
			assertEquals("URLs not the same", url, mGotURL);
			assertTrue("File should have been Deleted.", !afile.exists());
		} finally {
			// Runs even when an assertion fails, so the temporary directory and any files left in
			// it are removed.
			FileUtils.deleteAll(tmp);
		}
	}
	
	
	
	/**
	 * Builds a suite from every public test method in this class.
	 */
	public static Test suite() {
		return new TestSuite(DirectoryScannerTest.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}
}
