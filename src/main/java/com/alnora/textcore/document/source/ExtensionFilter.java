/*
 * Filename filter that accepts names ending in any suffix from a set, plus every directory, or
 * every name when the set is empty. Suffixes are kept in a TreeSet, so duplicates collapse and
 * getExtensions, toString and equals all see them in sorted order.
 */
package com.alnora.textcore.document.source;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

class ExtensionFilter implements FilenameFilter {
    private Set mExtensions = null;
    public ExtensionFilter(String[] ext) {
        mExtensions = new TreeSet();
        setExtensions(ext);        
    }
    public void setExtensions(String[] ext) {
        mExtensions.clear();
        if (ext != null) {
            for (int c = 0; c < ext.length; c++) {
                mExtensions.add(ext[c]);
            }
        }
    }
    public String[] getExtensions() {
        return (String[]) mExtensions.toArray(new String[mExtensions.size()]);
    }
    public boolean accept(File dir, String file) {
        // file under consideration
        if (mExtensions.size() == 0) {
            return true;
        } else {
            for (Iterator it = mExtensions.iterator(); it.hasNext(); ) {
                // Plain case-sensitive suffix test with no dot added: "java" matches both "A.java"
                // and "Ajava".
                if (file.endsWith((String) it.next())) {
                    return true;
                }
            }
        }
        // directory
        return (new File(dir, file).isDirectory());
    }
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        boolean comma = false;
        // Output follows the sorted set order, e.g. {".txt", ".java"} gives ".java,.txt".
        for (Iterator it = mExtensions.iterator(); it.hasNext(); ) {
            if (comma) {
                buffer.append(',');
            } else {
                comma = true;
            }
            buffer.append((String) it.next());
        }
        return buffer.toString();
    }
    public boolean equals(Object obj) {
        if (obj instanceof ExtensionFilter) {
            return mExtensions.equals(((ExtensionFilter) obj).mExtensions);
        } else {
            return false;
        }
    }
}
