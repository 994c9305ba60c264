/*
 * Round-trips a directory of files named by each of the first 256 characters: the directory is
 * read into ratings, written as XML, checked by XMLVerify and read back, and the document count
 * must match the number of files at each stage.
 */
package com.alnora.textcore.rating;

import com.alnora.util.FileUtils;
import com.alnora.util.xml.XMLVerify;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test methods for ReadWrite
 */
public class ReadWriteTest
	extends TestCase {
	public ReadWriteTest(String name) {
		super(name);
	}

	public static void main(String args[]){
		TestRunner.run(suite());
	}

	public static Test suite(){
		return new TestSuite(ReadWriteTest.class);
	}

	public void testGamutOfFiles()
		throws Exception {

		// Deleting the temp file and making a directory reuses its unique name for the scratch
		// directory.
		File tempdir = File.createTempFile("BizarreGamut","");
		tempdir.delete();
		tempdir.mkdir();

		try {
			// Gen all 256 symbols
			for (char c = 0; c < 256; c++) {
				try {
					File f = new File(tempdir,""+c);
					FileOutputStream fos = new FileOutputStream(f);
					fos.write((int) c);
					fos.close();
				} catch (FileNotFoundException fnfe) {
					// This is OK...
				}
			}

			int numfiles = tempdir.listFiles().length;

			DirectoryRatingsReader drr = new DirectoryRatingsReader(new String[] { "" });
			assertTrue("reader was null",drr != null);
			if (drr == null)
				return;

			assertTrue("failed to get directory",tempdir.isDirectory());

			Ratings rats = drr.read(tempdir.toString());
			// Each file in the directory is expected to become one document.
			assertEquals("Number of files was incorrect",
					numfiles,
					rats.numberOfDocuments());

			DefaultRatingsWriter drw = new DefaultRatingsWriter(true);
			File tempfile = File.createTempFile("BizarreGamut",".rats");
			drw.write(tempfile.toString(),rats);

			XMLVerify xmlverify = new XMLVerify(true,false,false,true);

			assertTrue(xmlverify.verify(tempfile.toString()));

			DefaultRatingsReader drr2 = new DefaultRatingsReader();

			Ratings newrats =
				drr2.read(tempfile.toString());

			assertEquals(numfiles,
						 newrats.numberOfDocuments());

			tempfile.delete();
		} finally {
			// Runs even when an assertion fails, unlike the tempfile delete above, which happens
			// only on success.
			FileUtils.deleteAll(tempdir);
		}
	}

}
