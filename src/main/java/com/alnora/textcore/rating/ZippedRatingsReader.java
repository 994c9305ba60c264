package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.util.DocumentParseException;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.net.NetUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a zipped directory of categorized documents and creates a ratings
 * object.
 */
public class ZippedRatingsReader implements RatingsReader {
    /**
     * These two directory names never become categories. Files under OTHER_DIRECTORY are read as
     * ratings with no category set. Files directly under HTML_DIRECTORY are skipped.
     */
    public final static String OTHER_DIRECTORY = ".other";
    public final static String HTML_DIRECTORY = ".html";
    /**
     * ZippedRatingsWriter stores useChecksum=false here, and loadProperties reads it back.
     */
    public final static String PROPERTY_PATH = HTML_DIRECTORY +
        "/ratings.props";

    private ZipFile zipFile = null;
    private String zipUrlPrefix = null;
    private ZipEntry currentEntry = null;
    private String currentEntryUrl = null;
    private Map ratingsByKey = null;
    private Map categoriesByRating = null;
    private Categories categories = null;
    private String name;
    /**
     * Runs from 0 to 100. It is 45 after the categories are built, 50 when rating starts and 100
     * when done. A category mismatch turns it negative.
     */
    private float progress = 100;
    private boolean useChecksum = true;

    /**
     * Sets the expected categories that should exist in the ratings. This must
     * be set before read is called.
     * 
     * @param categories
     *            the categories expected in the ratings.
     */
    public void setCategories(Categories categories) {
        this.categories = categories;
    }

    /**
     * Sets the name to be associated with the ratings.
     * 
     * @param name
     *            the name of the ratings.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the name associated with the ratings.
     * 
     * @return the name of the ratings.
     */
    public String getName() {
        return name;
    }

    /**
     * Reads ratings from an input stream. Since random access is required on
     * the zip file, this version of read is not supported.
     * 
     * @param in
     *            the InputStream to be read
     * @return the ratings read from the input
     */
    public Ratings read(InputStream in) {
        // ZipFile needs a file path for random access, so streams are refused.
        throw new UnsupportedOperationException("ZippedRatingsReader: "
                + "cannot use this version of read method.");
    }

    /**
     * Removes the last character, which callers pass as '/': "sports/" gives "sports". A null
     * stays null and "" stays "".
     */
    private static String stripTrailingSlash(String part) {
        if (part == null)
            return null;
        else if (part.length() == 0)
            return "";
        else
            return part.replace('/', '/').substring(0, part.length() - 1);
    }

    /**
     * "a/b/x.txt" gives "a/b". A root-level name such as "x.txt" gives "", which
     * addCategoryToRating records as no strength information.
     */
    private static String getParentDirectory(String path) {
        return stripTrailingSlash(path.substring(0,
                path.lastIndexOf('/') + 1));
    }

    /**
     * "a/b/x.txt" gives "x.txt".
     */
    private static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Reads ratings from a zip file, which is opened for random access.
     * 
     * @param path
     *            name of the zip file
     * @return the ratings read from the zip file
     */
    public Ratings read(String path) throws DocumentParseException, IOException {
        progress = 0;
        // build the file system URL that will be used to read the files in the
        // zip
        File file = new File(path);
        // the documents are read through zip: URLs
        NetUtils.enableURLHandlers();
        zipUrlPrefix = "zip:" + file.toURL().toString() + "!/";
        // load up the zip file
        Logger.log("Reading zip file structure from " + path);
        zipFile = new ZipFile(path);
        try {
        // check for an interrupt
        if (Thread.currentThread().isInterrupted())
            return null;

        // Must run before buildRatings, because useChecksum decides how rating keys are computed.
        loadProperties();

        Categories readCategories = buildCategories();
        // check for an interrupt
        if (Thread.currentThread().isInterrupted())
            return null;
        // bail out if the categories do not match those that are specified.
        if (categories != null) {
            // Supplied categories must equal the directory-derived ones. On a match the supplied
            // instance is used for the ratings.
            if (!categories.equals(readCategories)) {
                // Marks failure through getProgress, so 45 becomes -45.
                progress *= -1;
                throw new DocumentParseException("Specified categories:"
                        + categories + " don't agree with directories:"
                        + readCategories);
            }
            readCategories = categories;
        }
        // read each file as a document and associate the category with the
        // document
        return buildRatings(readCategories);
        } finally {
            zipFile.close();
        }
    }

    /**
     * Without the properties entry, useChecksum stays true.
     */
    private void loadProperties() throws IOException {
        PropertiesPlus props = new PropertiesPlus();
        ZipEntry entry = zipFile.getEntry(PROPERTY_PATH);
        if (entry != null) {
            InputStream in = zipFile.getInputStream(entry);
            props.load(in);
            in.close();
        }
        useChecksum = props.getBoolean("useChecksum", true);
    }

    // builds the directory structure of the ratings
    private Categories buildCategories() throws IOException {
        progress = 0;
        Categories categories = CategoryFactory.createCategories(true);
        // walk through the entries and make a category for each directory
        ZipEntry entry;
        Enumeration entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            entry = (ZipEntry) entries.nextElement();
            // Only explicit directory entries create categories. Nested directories give names
            // such as "a/b".
            if (entry.isDirectory()) {
                String categoryName = stripTrailingSlash(entry.getName());
                if (!HTML_DIRECTORY.equals(categoryName)
                        && !OTHER_DIRECTORY.equals(categoryName))
                    categories.createCategory(categoryName);
            }
        }
        // Frozen before buildRatings looks categories up by name.
        categories.freezeCategories();
        progress = 45;
        return categories;
    }

    // builds ratings for the directory structure of a zip file.
    private Ratings buildRatings(Categories categories) throws IOException {
        progress = 50;
        ratingsByKey = new HashMap();
        categoriesByRating = new HashMap();
        // walk through the entries and place the document in each of the
        // document's categories
        Enumeration entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            currentEntry = (ZipEntry) entries.nextElement();
            // skip over directories
            if (currentEntry.isDirectory())
                continue;
            // assemble the file URL
            String entryName = currentEntry.getName();
            String parentDirectory = getParentDirectory(entryName);
            if (HTML_DIRECTORY.equals(parentDirectory))
                continue;
            currentEntryUrl = zipUrlPrefix + entryName;
            // add or update the document in the correct category based upon the
            // file name directory.
            if (OTHER_DIRECTORY.equals(parentDirectory))
                addUncategorizedRating();
            else
                addCategoryToRating(parentDirectory);
        }
        Ratings ratings = new DefaultRatings(categories);
        // Iterates a HashMap, so the ratings are not added in zip entry order.
        for (Iterator it = categoriesByRating.keySet().iterator(); it.hasNext();) {
            Rating rating = (Rating) it.next();
            // Entries that could not be read were collected under a null rating; skip them.
            if (rating == null)
                continue;
            Set catNames = (Set) categoriesByRating.get(rating);
            // A null set comes from a root-level file, and its rating is added without strengths.
            // An empty set (OTHER_DIRECTORY) gives strengths with no category set.
            if (catNames != null) {
                CategoryStrengthsFactory builder = CategoryFactory
                        .createFactoryImmutable(categories,
                                CategoryType.WEIGHT);
                builder.start();
                for (String catName : (Set<String>)catNames) {
                    // Every category the document appears under gets weight 1.
                    builder.set(categories.getCategory(catName), 1);
                }
                rating.setCategoryStrengths(builder.finish());
            }
            ratings.add(rating);
        }
        progress = 100;
        return ratings;
    }

    private void addUncategorizedRating() throws IOException {
        Rating rating = getCurrentRating();
        // put replaces any category set already collected for this key. A later category entry for
        // the same key adds to this empty set.
        categoriesByRating.put(rating, new HashSet());
    }

    private void addCategoryToRating(String catName) throws IOException {
        Rating rating = getCurrentRating();
        if (catName == null || catName.length() == 0) {
            // Also replaces any existing set, so a root copy discards categories seen earlier.
            categoriesByRating.put(rating, null);
            return;
        }
        Set ratingCatSet = (Set) categoriesByRating.get(rating);
        if (ratingCatSet == null) {
            ratingCatSet = new HashSet();
            categoriesByRating.put(rating, ratingCatSet);
        }
        ratingCatSet.add(catName);
    }

    /**
     * Documents with the same key share one Rating. If the read fails, null is returned and
     * nothing is cached, so a later copy tries again.
     */
    private Rating getCurrentRating() throws IOException {
        String ratingKey = computeRatingKey();

        Rating rating = (Rating) ratingsByKey.get(ratingKey);
        // don't process two documents with the same key
        if (rating == null) {
            Document doc = null;
            try {
                doc = DocumentFactory.getDocument(new URL(currentEntryUrl));
                rating = new DefaultRating(doc, null, null);
                ratingsByKey.put(ratingKey, rating);
            } catch (IOException e) {
                rating = null;
                Debug.println("IO Problem reading document " + currentEntryUrl);
                Debug.trace(e);
            }
        }
        return rating;
    }

    private String computeRatingKey() throws IOException {
        // With checksums, identical content under different names merges. Without them, the key is
        // the file name, so same-named files in different directories merge.
        if (useChecksum) {
            try {
                // build an MD5 checksum
                MessageDigest digester = MessageDigest.getInstance("MD5");
                DigestInputStream digestStream = new DigestInputStream(
                        new BufferedInputStream(zipFile
                                .getInputStream(currentEntry)), digester);
                digestStream.on(true);
                // read the file to make sure the digest is good
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(digestStream));
                // The whole entry must be read for the digest to cover it. The lines themselves
                // are discarded.
                while (reader.readLine() != null) {
                }
                reader.close();
                return new String(digester.digest(), "ISO-8859-1");
            } catch (NoSuchAlgorithmException e) {
                // an exception here means we just won't be using the
                // checksums so we can continue
            }
        }
        // This is also the fallback when MD5 is unavailable.
        return getFileName(currentEntryUrl);
    }

    public float getProgress() {
        return progress;
    }

    public static void main(String[] args) {
        // Expects exactly one argument, the zip path, and writes validated XML to standard output.
        // The exit status is 0 in every case.
        if (args == null || args.length != 1) {
            System.err.println(ZippedRatingsReader.class.getName());
            System.err.println();
            System.err.println("usage: java " + ZippedRatingsReader.class.getName()
                    + " zip_file > outputfile");
            System.err.println();
            System.err.println("where");
            System.err.println("\tzip_file is a zipped ratings file");
            System.err.println();
        } else {
            try {
                ZippedRatingsReader rr = new ZippedRatingsReader();
                Ratings rts = rr.read(args[0]);
                DefaultRatingsWriter rw = new DefaultRatingsWriter(true);
                rw.write(System.out, rts);
            } catch (Exception e) {
                e.printStackTrace();
                System.err.println("Failed to read: " + e.getMessage());
            }
        }
        System.exit(0);
    }
}
