/*
 * Copies the content of each rated document into a directory tree under a root directory, with one
 * subdirectory per category in which the document has a positive strength. Category names
 * containing '/' become nested directories. A rating with no strengths puts its document in the
 * root itself, and a rating whose strengths are all zero or less puts it in ".other". Writing to a
 * stream is refused, and main reads ratings from standard input into the directory given as its
 * argument.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.util.FileUtils;
import com.alnora.util.MimeType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

class DirectoryRatingsWriter implements RatingsWriter {
    public static final String OTHER_DIRECTORY = ".other";
    private String name = null;

    /**
     * Canonicalizes both the root and the target so that a dir such as "../x" is rejected before
     * anything is created. Each copy goes to a new temp file with prefix "doc" and the extension
     * of the URL's file part, so copying the same document again adds a file instead of
     * overwriting.
     */
    private static void copyIntoDirectory(String rootDir, String dir, URL url) throws IOException {
        File directory = new File(rootDir, dir);
        File base = new File(rootDir, "").getCanonicalFile();
        String dirPath = directory.getCanonicalPath();
        String basePath = base.getPath();
        // The trailing separator keeps root "/data/r" from accepting "/data/r2", while a root such
        // as "/" that already ends in one is left as it is.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The equals case admits dir "", which is the root itself.
        if (!dirPath.equals(basePath) && !dirPath.startsWith(basePrefix)) {
            throw new IOException("Category directory lies outside root directory: " + dir);
        }
        directory.mkdirs();
        FileUtils.copyURL(url,File.createTempFile("doc",MimeType.getExtension(url.getFile()),directory));
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void write(String rootDir, Ratings r) throws IOException {
        // Null ratings produce no files at all.
        if (r == null) {
            return;
        }
        for (Rating rat : (Iterable<Rating>) r) {
            URL docUrl = rat.getDocument().getURL();
            ImmutableCategoryStrengths strengths = rat.getCategoryStrengths();
            if (strengths == null) {
                copyIntoDirectory(rootDir,"",docUrl);
            } else {
                boolean hasAssociation = false;
                for (Categories.Iterator it = r.getCategories().iterator(); it.hasNext(); ) {
                    Category category = it.nextCategory();
                    if (strengths.getStrength(category) > 0) {
                        hasAssociation = true;
                        // A document is copied once for every category with a positive strength,
                        // and "negative/test" becomes negative, then test.
                        copyIntoDirectory(rootDir,category.getName().replace('/',File.separatorChar),docUrl);
                    }
                }
                if (!hasAssociation) {
                    copyIntoDirectory(rootDir,OTHER_DIRECTORY,docUrl);
                }
            }
        }
    }

    public void write(OutputStream os, Ratings r) throws IOException {
        // This always throws, because the output is a directory tree and not a single stream.
        throw new IOException("Directory writer does not support output to OutputStream.");
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("usage: DirectoryRatingsWriter root-dir < ratings-file");
        } else {
            try {
                Ratings r = new DefaultRatingsReader().read(System.in);
                DirectoryRatingsWriter rw = new DirectoryRatingsWriter();
                rw.write(args[0],r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
