package com.alnora.textcore.document.source;

import com.alnora.textcore.document.AbstractTimedDocumentSource;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.textcore.util.DebugSink;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Scan a zip archive for files and pass them as documents to the document
 * listeners. Each entry is buffered whole into memory, so large entries
 * could make this a memory hog.
 */
public class ZipSource extends AbstractTimedDocumentSource {
	/**
	 * One store shared by every ZipSource instance; each accepted entry is put into it before
	 * listeners are notified.
	 */
	static private final DocumentStore DOC_STORE = DocumentFactory.getDocumentStore("Transient");
	
	private static final int BUFFER_SIZE = 2048;
	private File mZipFile = null;
	private NameFilter mFilter = null;

	/**
	 * Decides which zip entries get scanned.
	 */
	public interface NameFilter {
		/**
		 * @param name - name of the zip entry
		 * @return true if the entry should be scanned
		 */
		public boolean accept(String name);
	}

	/**
	 * @param f set the archive to scan for files
	 */
	public void setZipFile(File f) {
		// Null is allowed and leaves the source with no archive, so a scan does nothing.
		// Directories and missing paths are rejected here, but the file can still vanish before a
		// scan.
		if (f != null && !f.isFile()) {
			throw new IllegalArgumentException(f.toString() + " is not a file.");
		}
		mZipFile = f;
	}

	/**
	 * @return the archive being scanned for files
	 */
	public File getZipFile() {
		return mZipFile;
	}

	/**
	 * @param f Set to null to disable filtering
	 */
	public void setNameFilter(NameFilter f) {
		mFilter = f;
	}

	/**
	 * @return the filter applied to entry names, or <b>null</b> if none is set
	 */
	public NameFilter getNameFilter() {
		return mFilter;
	}

	/**
	 * Start the polling thread
	 */
	public void start() {
		super.start();
	}

	/**
	 * Scans the entries of the zip file and passes the contents of each
	 * accepted entry to the document listeners. Creates a ZipFile object for
	 * access to the archive's entries, then iterates over the ZipEntries in it
	 * and uses ZipFile.getInputStream (ZipEntry) to read in the file. The
	 * contents are collected in a ByteArrayOutputStream before being stored
	 * as a document.
	 */
	protected void fetchDocuments() {
		ZipFile myZipFile = null;

		try {
		  if (getZipFile() != null) {
				myZipFile = new ZipFile(getZipFile());
			}
		} catch (IOException e) {
			/* If there was a problem opening the ZipFile, report it and skip this scan */
			System.err.println("Could not access Zip file: " + e.getMessage());
		}

		// Null when no archive is set or opening failed; the whole scan is then skipped and no
		// listener hears anything.
		if (myZipFile != null) {
			/** Buffer for data transfer */
			byte data[] = new byte[BUFFER_SIZE];
			/* Get an iterator for the ZipEntries */
			Enumeration files = myZipFile.entries();

			while (files.hasMoreElements()) {
				ZipEntry e = (ZipEntry) files.nextElement();

				// Directories are dropped before the filter, so a NameFilter only ever sees file
				// entries.
				if (e.isDirectory()) {
					continue;
				}

				String name = e.getName();
				/* Check the filename to see if it is acceptable. If it isn't then don't bother */
				NameFilter filter = getNameFilter();
				// The filter is fetched per entry, so a setNameFilter call during a scan affects
				// the entries still to come. A null filter accepts every name.
				if (filter != null && !filter.accept(name)) {
					continue;
				}

				/* Create a BufferedInputStream from the ZipFile's inputstream. */
				try {
					BufferedInputStream is = new BufferedInputStream(myZipFile.getInputStream(e));

					/* Read in to the memory buffer */
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					BufferedOutputStream bos = new BufferedOutputStream(baos, BUFFER_SIZE);

					/* we read in a chunk of data at a time. It's more efficient than byte by byte */
					int count;
					// A read may return fewer than BUFFER_SIZE bytes, so only count bytes are
					// copied. A 5000-byte entry may arrive as 2048, 2048 and 904.
					while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
						bos.write(data, 0, count);
					}
					// Flush before toByteArray, or up to BUFFER_SIZE trailing bytes stay in the
					// BufferedOutputStream. An empty entry still yields a zero-length document.
					bos.flush();
					bos.close();
					is.close();

					/* Build metadata */
					HashMap metadata = new HashMap();

					/* move the document on down the stream! */
					notifyAcceptDocumentListeners(DOC_STORE.putDocument(baos.toByteArray(), name,
							MimeType.guessFromName(name)), metadata);
				} catch (IOException ioe) {
					// A failed entry sends no document and does not stop the scan of later
					// entries.
					Debug.println("IOException reading zip entry " + name + ": " + ioe);
				}
			}
			// Close failures are ignored because every entry has already been handled.
			try {
				myZipFile.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Scans the given zip file, sending its entries to a DebugSink: first only
	 * the .java entries, then, after a restart, all entries.
	 */
	public static void main(String[] argv) {
		if (argv.length != 1) {
			System.err.println("usage: java " + ZipSource.class.getName() + " <zip file>");
			System.exit(1);
		}

		/* Instantiate */
		ZipSource s = new ZipSource() {
			protected void fetchDocuments() {
				System.err.println("doDaBusiness...");
				super.fetchDocuments();
				System.err.println("finished doDaBusiness");
			}
		};

		/*  make it happen again and again */
		s.setInterval(1000);
		// Throws IllegalArgumentException if the argument is not an existing plain file.
		s.setZipFile(new File(argv[0]));
		s.setNameFilter(new NameFilter() {
			public boolean accept(String name) {
				return name.endsWith(".java");
			}
		});
		/* Add a listener */
		s.addDocumentListener(new DebugSink());

		/* Start the scanner */
		s.start();
		try {
			Thread.sleep(5000);
		} catch (InterruptedException ie) {
		}
		System.err.println("stopping scanner");
		s.stop();
		// The filter is cleared while stopped, so the second run sends every file entry, not only
		// .java ones.
		s.setNameFilter(null);
		System.err.println("starting scanner");
		s.start();
		try {
			Thread.sleep(5000);
		} catch (InterruptedException ie) {
		}
		System.err.println("stopping scanner");
		s.stop();
	}
}
