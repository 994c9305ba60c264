package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.category.CategoryUtils;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.loader.ContentException;
import com.alnora.textcore.util.DocumentParseException;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads ratings from a directory structure.
 * <p>
 * This is a {@link RatingsReader} where the directory structure encodes the
 * categories of the documents contained within:
 * <ul>
 * <li>Subdirectories are categories, and the names of nested subdirectories
 * are combined into subcategory names.
 * <li>Files in a directory are hard-rated to be in the category of the
 * directory they are located in.
 * <li>Files directly in a top-level directory called <code>.other</code> are
 * only read in, without any category ratings, and <code>.other</code> is not
 * made a category.
 * <li>Top-level directories called <code>.html</code> are ignored.
 * <li>If an included document appears more than once, it is the 
 * first copy that is retained, and the other copies are ignored.
 * </ul>
 * The following properties are accepted in the 
 * {@link PropertyFactory public property set}:
 * <ul>
 * <li>{@link #PROP_MAXDEPTH com.alnora.textcore.rating.directory.maxDepth}: 
 * the maximum relative depth of directory structure to descend 
 * to find subdirectories signifying categories.
 * <li>{@link #PROP_PRUNE com.alnora.textcore.rating.directory.pruneEmpty}: 
 * whether to drop category names for directories that do not 
 * eventually lead to documents.
 * <li>{@link #PROP_SUBSUME com.alnora.textcore.rating.directory.subsumeCategories}: 
 * whether a document can have directory ratings in a category representing a
 * directory as well as the categories representing the parent directories.
 * <li>{@link #PROP_CHECK_DUPLICATES com.alnora.textcore.rating.directory.checkDuplicates}: 
 * whether to exclude documents that seem to be duplicates of other documents,
 * judged by their file names or, if checksums are used, their contents.
 * <li>{@link #PROP_CHECKSUM com.alnora.textcore.rating.directory.useChecksum}: 
 * whether to use file checksum to detect duplicates.
 * </ul>
 * 
 * @test com.alnora.textcore.rating.DirectoryRatingsReaderTest
 * 
 */

class DirectoryRatingsReader implements RatingsReader {
	/** The directory name whose files are read without category ratings. */
	public static final String OTHER_DIRECTORY = ".other";
	/** 
	 * The name of the property governing the maximum relative 
	 * depth of directory structure to descend to find subdirectories signifying
	 * categories. */
	public static final String PROP_MAXDEPTH = "com.alnora.textcore.rating.directory.maxDepth";
	/** 
	 * The name of the property governing whether to drop category names for 
	 * directories that do not eventually lead to documents. */
	public static final String PROP_PRUNE = "com.alnora.textcore.rating.directory.pruneEmpty";
	/** 
	 * The name of the property governing whether a document can have directory
	 * ratings in a category representing a directory as well as the categories
	 * representing the parent directories. */
	public static final String PROP_SUBSUME = "com.alnora.textcore.rating.directory.subsumeCategories";
	/**
	 * The name of the property governing whether to exclude documents that
	 * seem to be duplicates of other documents.
	 */
	public static final String PROP_CHECK_DUPLICATES = "com.alnora.textcore.rating.directory.checkDuplicates";
	/**
	 * The name of the property governing whether to use file checksums to
	 * detect duplicates.
	 */
	public static final String PROP_CHECKSUM = "com.alnora.textcore.rating.directory.useChecksum";


	/**
     * The name of the dot replacement string property.
     */
    public static final String PROP_DOT_REPLACE_STRING = "com.alnora.textcore.document.dotReplaceString";


    /** The html directory name. */
	public static final String HTML_DIRECTORY = ".html";
	/** 
	 * The filter applied when listing directories.
	 */
	FileFilter fileFilter = null;

	/**
	 * A map of the files already read, used to detect duplicate documents.
	 * <p>
	 * The map keys are file names, checksums or paths.  
	 * </p><p>
	 * The map values are {@link Pair} instances, where the
	 * first element contains the set of {@link Rating}s that resulted
	 * from splitting the document, and the second element contains the 
	 * {@link CategoryStrengthsFactory}s for the document.
	 */
	Map seenDocuments = null;
	
	/** The name of this Ratings to be read. */
	private String name;
	/** 
	 * The predetermined Categories to apply to this Ratings.
	 * If null then the categories will be determined from the directory structure
	 */
	private Categories categories;
	/** The maximum number of directories deep to scan. */
	private int maxDepth = 1;
	/** Whether to prune out "empty" categories. */
	private boolean pruneEmpty = false;
	/** Whether to add more than one category. */
	private boolean subsumeCategories = false;
	/**
	 * Whether to exclude duplicate documents, retaining only the first.
	 */
	private boolean checkDuplicates = true;
	/**
	 * Whether to use file checksums to detect duplicates.
	 */
	private boolean useChecksum = false;
	/**
	 * The progress as a percentage complete value, negated before an
	 * exception is raised.
	 */
	private float progress = 100.0f;

	/** Constructs a DirectoryRatingsReader that accepts all files. */
	public DirectoryRatingsReader() {
		this((String[])null);
	}
	
	/** 
	 * Constructs a DirectoryRatingsReader that only reads files with the
	 * provided extensions.  A null or empty array indicates no filtering.
	 * Uses the default {@link PropertyFactory public property set}.
	 */
	public DirectoryRatingsReader(final String[] fileExt) {
		this( new FileFilter() {
			public boolean accept(File file) {
				// will always accept a directory
				if (file.isDirectory())
					return true;
				// A null or empty extension list accepts every file. Matching is a case-sensitive
				// suffix test on the whole name, so ".txt" rejects "a.TXT", and "txt" without a
				// dot also accepts "atxt".
				if (fileExt == null || fileExt.length == 0)
					return true;
				for (int i = 0; i < fileExt.length; i++) {
					if (file.getName().endsWith(fileExt[i]))
						return true;
				}
				return false;
			}});
	}
	
	/** 
	 * Constructs a DirectoryRatingsReader with the FileFilter to use.
	 * Uses the default {@link PropertyFactory public property set}.
	 */
	public DirectoryRatingsReader(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
		// The field initializers are always overwritten here, because every constructor chains to
		// this one, so the public properties decide all five settings. A maxDepth of 0, the
		// default when the property is absent, means all levels.
		maxDepth = PropertyFactory.getPublic().getInteger(PROP_MAXDEPTH, 0);
		pruneEmpty = PropertyFactory.getPublic().getBoolean(PROP_PRUNE);
		subsumeCategories = PropertyFactory.getPublic().getBoolean(PROP_SUBSUME);
		checkDuplicates = PropertyFactory.getPublic().getBoolean(PROP_CHECK_DUPLICATES);
		useChecksum = PropertyFactory.getPublic().getBoolean(PROP_CHECKSUM);
	}

	public void setUseChecksum(boolean useChecksum) {
		this.useChecksum = useChecksum;
	}
	public boolean getUseChecksum() {
		return this.useChecksum;
	}

	/** 
	 * Sets a predetermined set of categories to apply, which must agree
	 * with the directory structure.
	 */
	public void setCategories(Categories categories) {
		this.categories = categories;
	}
	/** Gets the maximum number of directories deep to scan. */
	public int getMaxDepth() {
		return this.maxDepth;
	}
	/** 
	 * Sets the maximum number of directories deep to scan. 
	 * <ul>
	 * <li>1 = "Just 1 dir to docs."
	 * <li>0 = "All levels".
	 * <li>100 = "No more than 100 levels".
	 * </ul>
	 */
	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}
	/** Gets whether to prune out "empty" categories. */
	public boolean getPruneEmpty() {
		return this.pruneEmpty;
	}
	/** 
	 * Sets whether to prune out "empty" categories, i.e. those of
	 * directories without documents.
	 */
	public void setPruneEmpty(boolean pruneEmpty) {
		this.pruneEmpty = pruneEmpty;
	}
	
	/** Sets the name of this Ratings to be read. */
	public void setName(String name) {
		this.name = name;
	}
	/** Gets the name of this Ratings. */
	public String getName() {
		return this.name;
	}
	/** Throws an {@link UnsupportedOperationException}. */
	public Ratings read(InputStream in) {
		throw new UnsupportedOperationException(
				"DirectoryRatingsParser: cannot use this version of parse method.");
	}
	/**
	 * Reads the directories and files within the top-level directory assigning
	 * hard ratings.
	 * 
	 * @throws DocumentParseException if the predetermined categories don't
	 * agree with the directories
	 */
	public Ratings read(String rootDirectory) 
			throws DocumentParseException, IOException {
		this.progress = 0.0f;

		// The progress value runs 0 to 45 while scanning categories, 50 to 95 while collecting
		// ratings, and 95 to 100 while building strengths. It is negated before any exception, so
		// a negative value signals failure.
		File rootDir = new File(rootDirectory).getCanonicalFile();
		if (!rootDir.isDirectory()) {
			progress *= -1.0f;
			throw new IOException("Root must be a directory.");
		}
		Logger.log("Reading directory structure from " + rootDir);
		// On interruption this returns null rather than throwing, so callers must handle a null
		// result.
		if (Thread.currentThread().isInterrupted()) {
			return null;
		}
			
		// build categories list from directory structure; predetermined
		// categories must agree with it
		Categories categories = scanCategories(rootDir);
		if (Thread.currentThread().isInterrupted()) {
			return null;
		}
		if (this.categories != null) {
			if (! this.categories.equals(categories)) {
				progress *= -1.0f;
				throw new DocumentParseException("Specified categories:" +
						this.categories + 
						" don't agree with directories:" + categories);
			}
			// The predetermined instance replaces the equal scanned one, so the returned ratings
			// share the caller's Categories object.
			categories = this.categories;
		}
		
		return readRatings(rootDir, categories);
	}
	
	/**
	 * Scans the directories under the supplied top-level directory
	 * to find the names of categories.  The category names are
	 * contructed by using the relative paths of directories containing
	 * documents, subject to the maximum depth and pruning options.
	 */
	private Categories scanCategories(File rootDir) 
			throws IOException {
		Categories cats = CategoryFactory.createCategories(true);
		// go through directories setting up categories
		this.progress = 0.0f;
		new ArrayList();
		// This map is reset here and again before reading ratings, so duplicate detection never
		// carries over between the two passes or between calls.
		seenDocuments = new HashMap();
		
		File [] sub = rootDir.listFiles(fileFilter);
		if (sub == null) {
			progress *= -1.0f;
			throw new IOException("Cannot read directory " + rootDir);
		}
		// Do the work for each depth-first subtree
		for (int i = 0; i < sub.length && !Thread.currentThread().isInterrupted(); i++) {
			if (sub[i].isDirectory() && 
			    !OTHER_DIRECTORY.equals(sub[i].getName()) &&
			    !HTML_DIRECTORY.equals(sub[i].getName())) {
				// Each top-level directory gets an equal slice of the 0 to 45 progress range. With
				// 4 entries, entry 1 runs from 11.25 to 22.5.
				collectCategories( 
					CategoryUtils.makeSubCategoryName(null, sub[i].getName()), 
					sub[i], cats, 1, 45.0f*i/sub.length, 
					45.0f*(i+1)/sub.length);
			}
		}
		cats.freezeCategories();
		progress = 45;
		return cats;
	}

	/**
	 * Collects the documents into categories and assigns hard ratings.
	 */
	private Ratings readRatings(File rootDir, Categories cats)
			throws IOException {
		progress = 50.0f;

		Ratings ratings = new DefaultRatings(cats);

		// go through directories assigning categories
		ArrayList files = new ArrayList();
		seenDocuments = new HashMap();

		// Unlike the scan, ".other" is not skipped here; its files go to startFile instead of
		// being rated.
		File [] sub = rootDir.listFiles(fileFilter);
		// Do the work for each depth-first subtree
		for (int i = 0; i < sub.length; i++) {
			if (Thread.currentThread().isInterrupted()) {
				return null;		
			}
			if (sub[i].isDirectory()) {
				if (!HTML_DIRECTORY.equals(sub[i].getName())) {
					collectRatings( 
						new String [] { CategoryUtils.makeSubCategoryName(null, sub[i].getName()) }, 
						sub[i], cats, files, 1, 50 + 45f*i/sub.length, 
						50 + 45f*(i+1)/sub.length);
				}
			} else {
				// files in the root directory get no category
				rateFile(sub[i], files, null, cats);
			}
		}

		ratings.setCategories(cats);
		for (int i = 0; i < files.size(); i++) {
			if (Thread.currentThread().isInterrupted()) {
				return null;
			}	
			progress = 95.0f + 5.0f * i / files.size();
			// For each document in files, set the strengths built by its
			// factory and add it to the ratings.
			Pair df = (Pair) files.get(i);
			Rating rating = (Rating) df.getFirst();
			CategoryStrengthsFactory fac = 
				(CategoryStrengthsFactory) df.getSecond();
			// Only started factories have strengths. A ".other" file ends up with empty strengths,
			// while an unstarted one keeps none.
			if (fac.isStarted()) {
				rating.setCategoryStrengths(fac.finish());
			}
			ratings.add(rating);
		}
		progress = 100;
		return ratings;
	}
	/**
	 * Collects the category names found in the supplied directory.
	 *
	 * @param     subjectPrefix   the category name prefix up to this level
	 * @param     dir             the top-level directory to search
	 * @param     depth           the depth of recursion of directories
	 * @param    progressLow  the progress value at the start
	 * @param    progressHigh the progress value at the end
	 * @return the number of files found in and below the directory
	 */
	private int collectCategories(String subjectPrefix, File dir, 
	        Categories cats, int depth, float progressLow, float progressHigh) 
	        throws IOException {
		progress = progressLow;

		int pcount = 0;
		int dcount = 0;

		// pcount counts the filtered non-directory entries in the whole subtree, including those
		// below maxDepth. A directory therefore counts as non-empty for pruning even when its
		// documents lie deeper than the depth limit.
		File [] sub = dir.listFiles(fileFilter);
		if (sub != null) { 
			for (int i = 0; i < sub.length ; i++) {
				if (!sub[i].isDirectory()) {
					pcount++;
				}
			}
		}
		dcount = (sub == null) ? 0 : sub.length - pcount;
		int ii = 0;
		if (sub != null) {
			for (int i = 0; i < sub.length; i++) {
				if (Thread.currentThread().isInterrupted()) {
					return 0;
				}		
				if (sub[i].isDirectory()) {
					String pp = CategoryUtils.makeSubCategoryName( subjectPrefix, sub[i].getName());
					// dcount is at least 1 whenever this branch runs, because the current entry is
					// a directory.
					pcount += collectCategories( pp, sub[i], cats, depth + 1,
						progressLow + (progressHigh - progressLow) * ii/dcount,
						progressLow + (progressHigh - progressLow) * (ii+1)/dcount);
					ii++;
					progress = progressLow + (progressHigh - progressLow) * ii/sub.length;
				}
			}
		}
		// The top-level depth is 1. With maxDepth 1 and "a/b/c.txt", "b" at depth 2 gets no
		// category, but "a" does, with pcount 1. This matches collectRatings, which stops adding
		// prefixes at the same depth.
		if ((maxDepth == 0 || depth <= maxDepth) 
			&& (pcount > 0 || ! pruneEmpty)) {
			cats.createCategory(subjectPrefix);
		}
		progress = progressHigh;
		return pcount;
	}
	
	private void collectRatings(String[] subjectPrefixes, File dir, 
	        Categories cats, ArrayList files, int depth, float progressLow, 
	        float progressHigh) throws IOException {
		progress = progressLow;

		File [] sub = dir.listFiles(fileFilter);
		if (sub != null) {
			for (int ii = 0; ii < sub.length; ii++) {
				if (Thread.currentThread().isInterrupted()) {
					return;
				}	
				if (sub[ii].isDirectory()) {
					// A child gets a new prefix only if its depth, depth+1, is at most maxDepth.
					// That is the same limit under which collectCategories created the category.
					if (maxDepth == 0 || depth < maxDepth) {
						String pp = (subjectPrefixes.length < 1) ? ""
								: CategoryUtils.makeSubCategoryName(subjectPrefixes[subjectPrefixes.length - 1], sub[ii].getName());
						String[] pps = 
							subsumeCategories ? new String [subjectPrefixes.length + 1] : new String [] { pp };
						if (subsumeCategories) {
							System.arraycopy(subjectPrefixes, 0, pps, 0, subjectPrefixes.length);
							pps[subjectPrefixes.length] = pp;
						}
						collectRatings( pps, sub[ii], cats, files, depth + 1,
							progressLow + (progressHigh - progressLow) * ii/sub.length,
							progressLow + (progressHigh - progressLow) * (ii+1)/sub.length);
					} else {
						// beyond the maximum depth files keep the current categories
						collectRatings( subjectPrefixes, sub[ii], cats, files, depth + 1,
							progressLow + (progressHigh - progressLow) * ii/sub.length,
							progressLow + (progressHigh - progressLow) * (ii+1)/sub.length);
					}
				} else {
					// The first prefix is the top-level one in subsume mode and beyond maxDepth,
					// so in those cases files nested under ".other" also get no category.
					if (OTHER_DIRECTORY.equals(subjectPrefixes[0])) {
						// read in the documents without any category
						startFile(sub[ii], files, cats);
					} else {
						// rate the documents in each of the categories
						for (int i = 0; i < subjectPrefixes.length; i++) {
							// On each pass after the first, splitDocuments finds the same key and
							// returns the first copy's factories. This adds each further category
							// to that same rating instead of creating new documents.
							rateFile(sub[ii], files, cats.getCategory(subjectPrefixes[i]), cats);
						}
					}
				}
				progress  = progressLow + (progressHigh - progressLow) * ii/sub.length;
			}
		}
		progress = progressHigh;
	}

	/**
	 * Rates all the documents in the supplied file by 
	 * adding them to the supplied category, if any.
	 */
	private void rateFile(File file, ArrayList files, Category cat, 
	        Categories categories) {
		CategoryStrengthsFactory [] factories = 
			splitDocuments(file, files, categories);
	    // fill in the CategoryStrengths for the documents
		if (cat != null) {
			for (int i = 0; i < factories.length; i++) {
				CategoryStrengthsFactory factory = factories[i];

				if (!factory.isStarted()) {
					factory.start();
				}
				// A duplicate found in another directory lands here with the first copy's
				// factories, so the retained document gains that directory's category as well.
				factory.set(cat, 1.0f);
			}
		}
	}

	/**
	 * Indicates that the supplied file is in the ".other" directory.
	 * Its documents get no category, but their factories are started.
	 */
	private void startFile(File file, ArrayList files, Categories categories) {
		CategoryStrengthsFactory [] factories = 
			splitDocuments(file, files, categories);
		for (int i = 0; i < factories.length; i++) {
			CategoryStrengthsFactory factory = factories[i];
			if (!factory.isStarted()) {
				factory.start();
			}
		}
	}
	/**
	 * Splits the supplied file into documents, adds a rating and a
	 * CategoryStrengthsFactory for each to the supplied list, and returns
	 * the factories so that strengths can be set on them.
	 * <p/>
	 * This handles duplicate documents: for a file that was seen before,
	 * the factories of the first copy are returned.
	 */
	private CategoryStrengthsFactory [] splitDocuments( File file, 
	        ArrayList files, Categories categories) {
		Rating [] rArray = null;
		CategoryStrengthsFactory [] fArray = null;

		// look up this file by its key
		String fkey = null;
		// Without duplicate checking the key is the full path, so only the same file reached
		// twice, as under subsume, is merged.
		if (checkDuplicates) {
			fkey = documentKey(file);
		} else {
			fkey = file.toString();
		}
		Pair resultPair = (Pair) seenDocuments.get(fkey);
		if (resultPair == null) {
			// not seen before: construct a rating and a factory for each document
			Document[] docs = null;
			try {
				docs = DocumentFactory.getDocuments(file.toURI().toURL());
			} catch (IOException ex) {
				Logger.warning("IO Problem reading document when trying to split: " + ex.getMessage());
				Debug.println("IO Problem reading document when trying to split: " + ex.getMessage());
				Debug.trace(ex);
				docs = new Document[0];
			} catch (ContentException ex) {
				Logger.warning("Problem with content when trying to split: " + ex.getMessage());
				Debug.println("Problem with content when trying to split: " + ex.getMessage());
				Debug.trace(ex);
				docs = new Document[0];
			}
			rArray = new Rating[docs.length];
			fArray = new CategoryStrengthsFactory[docs.length];
			for (int i = 0; i < rArray.length; i++) {
				rArray[i] = new DefaultRating(docs[i], null, null);
				// Build a factory for immutable category-strengths
				fArray[i] = CategoryFactory.createFactoryImmutable(categories, CategoryType.WEIGHT);
				files.add(new Pair(rArray[i], fArray[i]));
			}
			// Files yielding no documents are not recorded, so each later reference splits them
			// again and logs another warning.
			if (docs.length == 0) {
				Logger.warning("Continuing without " + file);
			} else {
				seenDocuments.put(fkey, new Pair(rArray, fArray));
			}
		} else {
			// a duplicate: reuse the factories of the first copy
			fArray = (CategoryStrengthsFactory []) resultPair.getSecond();
			Logger.log("Found duplicate file during import: " + file);
			try {
				Rating[] oray = (Rating[]) resultPair.getFirst();
				Logger.log("Original=" + oray[0].getDocument().getURL().toString());
			} catch (Exception ex) {
				Debug.trace(ex);
			}
		}
		
		return fArray;
	}
	/**
	 * Calculates a key for this file based on either the filename or 
	 * the checksum of the file contents.
	 */
	private String documentKey(File file) {
		String key = "";
		try {
			if (useChecksum) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				DigestInputStream in = new DigestInputStream(new BufferedInputStream(new FileInputStream(file), 4096), md);
				in.on(true);
				// read the bytes to get message digest
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				// Lines are read only to drive every byte through the DigestInputStream to end of
				// file. The digest covers the raw bytes, whatever the reader's character decoding.
				while (reader.readLine() != null) {
				}
				reader.close();
				key = new String(md.digest(), "ISO-8859-1");
			} else {
				// A bare file name as key makes same-named files in different directories
				// duplicates of each other.
				key = file.getName();
			}
		} catch (Exception ex) {
			key = "";
			Debug.println(ex.getMessage());
			Debug.trace(ex);
		}
		return key;
	}
	
	public float getProgress() {
		return progress;
	}
    static Class referenceClass;

	/**
	 * For debugging purposes - set args[0] to the directory root of the
	 * hierarchical file structure and remaining args to suffixes
	 */
	public static void main(String[] args) {
		if (args == null || args.length < 1) {
			PrintStream o = System.err;
			o.println((referenceClass == null ? referenceClass = loadClass("com.alnora.textcore.rating.DirectoryRatingsReader") : referenceClass).getName());
			o.println();
			o.println("usage: java " + (referenceClass == null ? referenceClass = loadClass("com.alnora.textcore.rating.DirectoryRatingsReader") : referenceClass).getName()
					+ " <root_directory> <doc_extension>* > outputfile");
			o.println();
			o.println("where");
			o.println("\t<root_directory> is the root of a ratings directory hierarchy,");
			o.println("\t<doc_extension>* are 0 or more rating document filename extensions.");
			o.println();
			return;
		}
		// The remaining arguments are extensions; when there are none, the reader accepts every
		// file.
		String [] rest = new String[args.length - 1];
		System.arraycopy(args, 1, rest, 0, rest.length);
		try {
			Ratings ratings = 
				new DirectoryRatingsReader(rest).read(args[0]);
			DefaultRatingsWriter rw = new DefaultRatingsWriter(true);
			rw.write(System.out, ratings);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Failed to read: " + e.getMessage());
		}

	}
    
    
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
