package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryUtils;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class is responsible for writing out ratings in zipped directory format.
 */
class ZippedRatingsWriter implements RatingsWriter {
    private String name = null;
    /**
     * Maps each assigned entry file name to the URL that owns it. It is cleared at the start of
     * each stream write.
     */
    private Map urlsByFileName = new HashMap();

    // assign a unique filename for the ratings entry. The URL's file
    // is assigned unless it collides with an already assigned name, in
    // which case, a unique name is created.
    private String assignFileName(URL url) throws IOException {
        // Example, assuming getExtension gives ".txt": the first URL ending in report.txt keeps
        // "report.txt". A second, different URL gets "report-2.txt", then "report-3.txt".
        String fileName = url.getFile();
        // strip the path if there is one
        int slash = fileName.lastIndexOf('/');
        if (slash != -1)
            fileName = fileName.substring(slash + 1);
        URL assignedUrl = (URL) urlsByFileName.get(fileName);
        // The same URL always gets the same name. Because the reader keys by file name
        // (useChecksum=false), the copies under each category directory merge back into one
        // rating, and distinct URLs never merge.
        if (assignedUrl != null && !url.equals(assignedUrl)) {
            String fileExt = MimeType.getExtension(fileName);
            String fileRoot = fileName.substring(0, fileName.length() - fileExt.length())
                    + '-';
            int count = 2;
            do {
                fileName = fileRoot + count++ + fileExt;
                assignedUrl = (URL) urlsByFileName.get(fileName);
            } while (assignedUrl != null && !url.equals(assignedUrl));
        }
        urlsByFileName.put(fileName, url);
        return fileName;
    }

    // copies the content of a document to a zip file entry
    private void copyUrlContent(ZipOutputStream zipOutput, URL url)
            throws IOException {
        
        // Content is fetched once per entry, so a document in three categories is read three
        // times.
        final int BUFFER_SIZE = 2048;
        BufferedInputStream docInput = new BufferedInputStream(url.openStream(),
                BUFFER_SIZE);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int readCount;
            while ((readCount = docInput.read(buffer, 0, BUFFER_SIZE)) != -1) {
                zipOutput.write(buffer, 0, readCount);
            }
        } finally {
            docInput.close();
        }
    }
    
    /**
     * Sets the name associated with the categorized ratings to be written.
     * 
     * @param name
     *            the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the name associated with the writer.
     * 
     * @return the name used for the ratings
     */
    public String getName() {
        return name;
    }

    /**
     * Writes the ratings to a file.
     * 
     * @param fileName
     *            the name of the zip file to write
     * @param rs
     *            the Ratings to write
     */
    public void write(String fileName, Ratings rs) throws IOException {
        // A null ratings or file name writes nothing and creates no file.
        if (rs == null || fileName == null)
            return;
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            write(fos, rs);
        } finally {
            fos.close();
        }
    }

    /**
     * Writes the ratings to an output stream. The output will be a zip file.
     * 
     * @param out
     *            the outputStream to write
     * @param rs
     *            the Ratings to write
     */
    public void write(OutputStream out, Ratings rs) throws IOException {
        if (rs == null)
            return;
        // make certain no stale pointers are hanging around
        urlsByFileName.clear();
        ZipOutputStream zipOutput = new ZipOutputStream(new BufferedOutputStream(out));
        // write data
        writePropertiesEntry(zipOutput);
        writeCategoryEntries(zipOutput, rs.getCategories());
        Rating rating;
        for (Iterator it = rs.iterator(); it.hasNext();) {
            rating = (Rating) it.next();
            writeRatingEntries(zipOutput, rating);
        }
        // Closing finishes the zip and also closes the stream passed in.
        zipOutput.close();
    }

    private void writePropertiesEntry(ZipOutputStream zipOutput)
                throws IOException {
        zipOutput.putNextEntry(new ZipEntry(ZippedRatingsReader.PROPERTY_PATH));
        Properties props = new Properties();
        // Makes the reader key documents by file name, which assignFileName keeps unique per URL.
        props.setProperty("useChecksum", "false");
        props.store(zipOutput, "# Properties to be used when loading this ratings file");        
    }

    // write directory entries for each category
    private void writeCategoryEntries(ZipOutputStream zipOutput, Categories cs)
            throws IOException {
        ZipEntry entry;
        String path;
        // go through each category and write it out as a directory
        for (Categories.Iterator catit = cs.iterator(); catit.hasNext();) {
            // The same directory path prefixes the document entries in writeRatingEntries.
            path = CategoryUtils.categoryNameToDirectory(catit
                    .nextCategory().getName(), '/');
            entry = new ZipEntry(path);
            Debug.println("Adding: " + entry);
            zipOutput.putNextEntry(entry);
        }
        // add an "other" directory for all of the documents assigned no
        // strength in any category. (negatives)
        entry = new ZipEntry(ZippedRatingsReader.OTHER_DIRECTORY + '/');
        Debug.println("Adding: " + entry);
        zipOutput.putNextEntry(entry);
    }

    // Write a logical rating to multiple directories. This is done by assigning
    // the entry to any category with a strength above 0 and adding it to
    // "other" if no strength is above 0 (negative documents)
    private void writeRatingEntries(ZipOutputStream zipOutput, Rating rating)
            throws IOException {
        URL documentUrl = rating.getDocument().getURL();
        ImmutableCategoryStrengths strengths = rating.getCategoryStrengths();
        String fileName = assignFileName(documentUrl);
        // The reader maps root-level files back to a rating with no strengths.
        if (strengths == null) {
            // no strength information so put them in the root directory
            zipOutput.putNextEntry(new ZipEntry(fileName));
            copyUrlContent(zipOutput, documentUrl);
        } else {
            boolean isCategorized = false;
            // otherwise, assign them to each category to which they belong. In
            // this sense, only positive examples are used for each category.
            String categoryName;
            for (Categories.Iterator catIt = strengths.getCategories().iterator(); catIt
                    .hasNext();) {
                Category category = catIt.nextCategory();
                // make sure that the category is positive.
                if (strengths.getStrength(category) > 0) {
                    // assign it to the right directory
                    isCategorized = true;
                    categoryName = category.getName();
                    String path = CategoryUtils.categoryNameToDirectory(categoryName,
                                    '/')
                            + fileName;
                    zipOutput.putNextEntry(new ZipEntry(path));
                    // dump out the contents
                    copyUrlContent(zipOutput, documentUrl);
                }
            }
            // stick it in the "other" directory if there are no categories
            // which have strength of > 0. (negatives)
            if (!isCategorized) {
                // The reader gives these files an empty category set.
                String path = ZippedRatingsReader.OTHER_DIRECTORY + "/" + fileName;
                zipOutput.putNextEntry(new ZipEntry(path));
                // dump out the contents
                copyUrlContent(zipOutput, documentUrl);
            }
        }
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            // The ratings are read as XML from standard input.
            System.out.println("usage: ZippedRatingsWriter zipfile < ratings-file");
        } else {
            try {
                RatingsReader rr = new DefaultRatingsReader();
                Ratings rts = rr.read(System.in);
                ZippedRatingsWriter rw = new ZippedRatingsWriter();
                FileOutputStream fos = new FileOutputStream(args[0]);
                rw.write(fos, rts);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
