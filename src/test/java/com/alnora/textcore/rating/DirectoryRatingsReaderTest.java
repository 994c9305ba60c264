package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.util.DocumentParseException;
import com.alnora.util.FileUtils;
import com.alnora.util.PropertyFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Implementation of a simple test case for {@link RatingsReader}s.
 *
 * @see RatingsReader
 * @see DirectoryRatingsReader
 */
public class DirectoryRatingsReaderTest extends TestCase {
	RatingsReader reader;
	File tempFile;
	File[] tempFiles;
	
	/**
	 * Creates the test harness with the test case named.
	 * 
	 * @param name  the name of the test case
	 */
	public DirectoryRatingsReaderTest(String name) {
		super(name);
	}
	
	/**
	 * Sets the test properties.
	 * Creates a temporary dir structure and files in the temporary directory.
	 */
	public void setUp() throws java.io.IOException {
		// These properties must be set before the reader is built, because the constructor reads
		// them. maxDepth 0 makes every nested directory a category.
		PropertyFactory.getPublic().setProperty(
		        "com.alnora.textcore.rating.directory.maxDepth", "0");
		PropertyFactory.getPublic().setProperty(
		        "com.alnora.textcore.rating.directory.pruneEmpty", "false");
		PropertyFactory.getPublic().setProperty(
		        "com.alnora.textcore.rating.directory.checkDuplicates", "true");
		PropertyFactory.getPublic().setProperty(
		        "com.alnora.textcore.rating.directory.useChecksum", "true");
	
		// only accept .txt files
		reader = new DirectoryRatingsReader(new String[] { ".txt" } );
		
		// The temp file only supplies the temp directory. The tree is DRPdir0/DRPfile0.txt,
		// DRPdir0/DRPdir1/DRPfile1.txt and DRPdir0/DRPdir1/DRPdir2/DRPfile2.txt, and it is read
		// from DRPdir0.
		tempFile = File.createTempFile("DRP", "test");
		String fs = tempFile.getParent();
		
		// create a directory structure
		tempFiles = new File[6];
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				tempFiles[0] = new File(fs, "DRPdir" + i);
			} else {
				tempFiles[i] = new File(tempFiles[i-1].getCanonicalPath(), "DRPdir" + i);
			}
			tempFiles[i].mkdir();
			tempFiles[i+3] = 
				new File(tempFiles[i].getCanonicalPath(), "DRPfile" + i + ".txt");
			// The three files are empty, so their checksums match and only one document is kept.
			tempFiles[i+3].createNewFile();
		}
	}
	/**
	 * Remove the temporary file directory.
	 */
	public void tearDown() {
		// remove the created files and directories
		if (tempFiles != null) {
			// Reverse order deletes the files, indices 5 to 3, before their directories, deepest
			// first.
			for (int i = tempFiles.length-1; i>=0; i--) {
				tempFiles[i].delete();
			}
		}
		if (tempFile != null) {
			FileUtils.deleteAll(tempFile);
		}
		reader = null;
		tempFile = null;
		tempFiles = null;
	}
	private String writeToString(DefaultRatingsWriter wtr, Ratings rats) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		wtr.write(bout, rats);
		bout.close();
		return bout.toString();
	}
	/**
	 * Test that the optional categories are set as directed.
	 */
	public void testSetCategories() throws Exception {
		Ratings r0 = reader.read(tempFiles[0].getCanonicalPath());
		if (r0 == null) {
			Assert.fail("ratings == null");
			return;
		}
		Categories cats0 = r0.getCategories();
		
		// set the reader with these and read again
		reader.setCategories(cats0);
		Ratings r1 = reader.read(tempFiles[0].getCanonicalPath());
		
		// check the ratings retain the categories
		Iterator iter  = r1.iterator();
		while (iter.hasNext()) {
			Rating rating = (Rating) iter.next();
			ImmutableCategoryStrengths strens = rating.getCategoryStrengths();
			// Whichever copy is retained, the duplicates in DRPdir1 and DRPdir1/DRPdir2 start its
			// factory, so the document has strengths.
			if (strens == null) {
				Assert.fail("An unrated document was read: " + rating.getDocument().getURL());
			}
			// Identity, not equality, is expected, because read hands back the predetermined
			// instance.
			Assert.assertTrue(cats0 == strens.getCategories());
		}
	}
	/**
	 * Test that the optional categories are set as directed.
	 * The categories are not valid for the contents as per spec.
	 */
	public void testCategoriesInvalid() throws Exception {
		// create empty categories
		Categories categories = CategoryFactory.createCategories(true);

		reader.setCategories(categories);
		try {
			// Empty categories differ from the scanned ones, so read must throw.
			reader.read(tempFiles[0].getCanonicalPath());
			Assert.fail("Exception expected");
		} catch (DocumentParseException e) {
		}
	}
	/**
	 * Tests the reading of the standard directory hierarchy works.
	 */
	public void testRead() throws DocumentParseException, 
			IOException {
		Ratings r = reader.read(tempFiles[0].getCanonicalPath());
		Assert.assertTrue( r != null);
		String ratText = writeToString(new DefaultRatingsWriter(true), r);
		Assert.assertTrue( ratText != null );
		if (ratText == null) {
			return;
		}
		Assert.assertTrue(ratText.indexOf("<category name=\"DRPdir1/DRPdir2\"/>") >= 0);
		Assert.assertTrue(ratText.indexOf("<strength category=\"DRPdir1/DRPdir2\"/>") >= 0);
		Assert.assertTrue(ratText.indexOf("<?xml version=\"1.0\"?>") >= 0);
		// the identical empty files should be read as only one document
		int count = 0;
		count = count + (ratText.indexOf("DRPfile0.txt") >= 0 ? 1 : 0);
		count = count + (ratText.indexOf("DRPfile1.txt") >= 0 ? 1 : 0);
		count = count + (ratText.indexOf("DRPfile2.txt") >= 0 ? 1 : 0);
		// Which of the three names appears depends on listing order; only the count is fixed.
		Assert.assertTrue(ratText + "\n\nShould only be one unique document", count == 1);
	}

	/** Tests the reader refuses to read anything but a path. */
	public void testFailRead() throws Exception {
		// Read an InputStream
		FileInputStream in = null;
		try {
			in = new FileInputStream(tempFile);
			reader.read(in);
			Assert.fail("Reader accepted InputStream!");
		} catch (UnsupportedOperationException e) {
			in.close();
		}
	}
	private static void writeTestFile(String filename, File dir) 
				throws IOException {
		File file = new File(dir, filename);
		FileWriter writer = new FileWriter(file);
		writer.write(filename);
		writer.close();
	}
	/**
	 * Creates a filesystem structure with funny filenames to test the
	 * reader can deal with them.
	 */
	public void testDodgyFiles() throws Exception {
		final String[] dodgyFilenames = new String[] { 
			(File.separatorChar == '/' ? "C:\\" : "windows"),
			"file name containing spaces",
			"KDFHGDHFGSDHGKLDSHGKHDGKHDSKGHDSKGHK.txt",
			"KDFHGDHFGSDHGKLDSHGKHDGKHDSKGHDSKGHK.pdf",
			"KDFHGDHFGSDHGKLDSHGKHDGKHDSKGHDSKGHK.doc",
			".hidden",
			"~",
			"file:www.vendor.example",
			"!",
			"-",
			"+",
			"&",
			"%",
			"#",
			"@",
			"(",
			")",
			"^",
			"[",
			"]",
			"{",
			"}"
		};
		
		
		PropertyFactory.getPublic().setProperty(
				"com.alnora.textcore.document.splitFiles", "false");
	
		// create a dir structure with dirty filenames and try to read from the reader
		File dir = null;
		try {
			// The temp file is replaced by a directory of the same unique name.
			dir = File.createTempFile("DRRTest", "");
			dir.delete();
			dir.mkdir();		
		} catch (IOException e) {
			Assert.fail("Could not get a temporary directory to run test");
		}
			
		try {
			File subDir = new File(dir, "long_file_name");
			subDir.mkdir();
			subDir = new File(subDir, "extra long file name");
			subDir.mkdir();
			subDir = new File(subDir, "even extra longer file name");
			subDir.mkdir();
			subDir = new File(subDir, "too long to remember file name etc etc etc");
			subDir.mkdir();
			for (int i = 0; i < dodgyFilenames.length; i++) {
				try {			
					// Each file holds its own name, so checksums differ and none counts as a
					// duplicate.
					writeTestFile(dodgyFilenames[i], subDir);
				} catch (IOException e) {
					e.printStackTrace();
					Assert.fail("Problem creating file " + i + ": " + dodgyFilenames[i] + " " + e.getMessage());
				}
			}
		} catch (Exception ex) {
			FileUtils.deleteAll(dir);
			Assert.fail(ex.getMessage());
		}
		
		// create a new reader, otherwise the old file filter will do
		try {
			// This reader accepts every file, so names without ".txt" are read too.
			DirectoryRatingsReader reader = new DirectoryRatingsReader(
					new java.io.FileFilter() {
						public boolean accept(File file) {
							return true;
						}
				});
			Ratings r = reader.read(dir.toString());
			Assert.assertEquals(dodgyFilenames.length, r.size());
			Assert.assertEquals(dodgyFilenames.length, r.getDocumentMap().size());
		} catch (java.io.IOException e) {
			Assert.fail(e.getMessage());
		} finally {
			FileUtils.deleteAll(dir);
		}
	}
	
	public static Test suite() {
		return new TestSuite((testClass == null ? testClass = loadClass("com.alnora.textcore.rating.DirectoryRatingsReaderTest") : testClass));
	}
	
	public static void main(String[] argv) {
		TestRunner.run(suite());
	}
    static Class testClass;

    
    /**
	 * @throws NoClassDefFoundError if any ClassNotFoundException occurs.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
