/*
 * A FileFilter that accepts files whose lowercased name matches a pattern with '?' and '*'
 * wildcards, comparing the parts before and after the last '.' separately. The constructor splits
 * and lowercases the pattern once. accept splits each file name the same way and calls
 * wildcardCompare on each part.
 */
package com.alnora.util;

import java.io.File;
import java.io.FileFilter;

public class WildcardFileFilter implements FileFilter {

    private boolean mAllowdirectories;

    private String mNamePattern;
    private String mExtensionPattern;

    public boolean accept(File file) {
        // Directories are judged only by the flag, never by name.
        if (file.isDirectory())
            return mAllowdirectories;

        String lowerName = file.getName().toLowerCase();

        String filename;
        String extension;

        int p = lowerName.lastIndexOf('.');
        if (p > -1) {
            filename = lowerName.substring(0, p);
            extension = lowerName.substring(p + 1);
        } else {
            filename = lowerName;
            extension = "";
        }

        // With no '.' in the pattern, only the part before the file's last '.' is tested, so
        // "foo*" accepts "foo.bar".
        if (mExtensionPattern == null)
            return wildcardCompare(filename, mNamePattern);
        else
            return wildcardCompare(filename, mNamePattern) && wildcardCompare(extension, mExtensionPattern);
    }

    /**
     * Compares character by character: '?' matches any one character, and the first '*' accepts
     * whatever follows, even pattern text after it. Trailing '?' or '*' may match nothing, so
     * "foo?" accepts "foo", while leftover string characters fail.
     */
    public static boolean wildcardCompare(String string, String pattern) {

        int i = 0;

        while (i < string.length() && i < pattern.length()) {
            if (pattern.charAt(i) == '*')
                return true;
            else if (pattern.charAt(i) == '?' || string.charAt(i) == pattern.charAt(i))
                i++;
            else
                return false;
        }

        if ((i < string.length()) || (i < pattern.length() && pattern.charAt(i) != '*' && pattern.charAt(i) != '?'))
            return false;

        while (i < pattern.length()) {
            if (pattern.charAt(i) != '?' && pattern.charAt(i) != '*')
                return false;

            i++;
        }

        return true;
    }

    public WildcardFileFilter(String pattern, boolean allowdirectories) {
        mAllowdirectories = allowdirectories;

        int p = pattern.lastIndexOf('.');

        if (p > -1) {
            mNamePattern = pattern.substring(0, p).toLowerCase();
            mExtensionPattern = pattern.substring(p + 1).toLowerCase();
        } else {
            mNamePattern = pattern.toLowerCase();
            mExtensionPattern = null;
        }
    }

    public WildcardFileFilter(String pattern) {
        this(pattern, false);
    }

}
