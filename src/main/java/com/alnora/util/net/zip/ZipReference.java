package com.alnora.util.net.zip;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * The zip files opened for zip: URLs, kept open and shared by canonical file name. A file must be
 * released with closeReferences before it is renamed or replaced (Windows cannot rename an open
 * file, and a replaced file would otherwise still be read in its old form).
 */
public class ZipReference
{
    /** canonical File -> open ZipFile */
    private static Map mReferences = new HashMap();

    /**
     * Returns the open ZipFile for file, opening it on first use.
     */
    static synchronized ZipFile getZipFile(File file)
        throws IOException
    {
        File key = file.getCanonicalFile();
        ZipFile zip = (ZipFile)mReferences.get(key);
        if (zip == null) {
            zip = new ZipFile(key);
            mReferences.put(key, zip);
        }
        return zip;
    }

    /**
     * Closes the open ZipFile of file, if any. Streams already read from it stop working; the
     * next zip: URL into the file opens it again.
     */
    public static synchronized void closeReferences(File file)
    {
        try {
            ZipFile zip = (ZipFile)mReferences.remove(file.getCanonicalFile());
            if (zip != null)
                zip.close();
        } catch (IOException ex) {
            // The handle is dropped from the cache either way.
        }
    }
}
