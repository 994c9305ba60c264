/*
 * Filters files by case-insensitive filename endings, and works with both Swing file choosers and
 * java.io listing calls because it extends one FileFilter and implements the other. The
 * constructor lowercases the endings and accept lowercases each name before comparing, so matching
 * ignores case. Directories are always accepted, so a chooser can still navigate into them. Shared
 * preset instances cover common formats.
 */
package com.alnora.util.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class QuickFileFilter extends FileFilter implements java.io.FileFilter
{
    /**
     * Throws on a null description, a null endings array or an empty array; a null element fails
     * when it is lowercased. The endings are lowercased in place, so the caller's array changes
     * too, and getEndings returns that same array.
     */
    public QuickFileFilter(String description, String[] endings)
    {
        if (description == null || endings == null) {
            throw new NullPointerException("null parameter given to QuickFileFilter");
        }
        if (endings.length == 0) {
            throw new IllegalArgumentException("must be at least one ending in QuickFileFilter");
        }
        mDescription = description;
        mEndings = endings;
        for (int i = 0; i < endings.length; i++) {
            endings[i] = endings[i].toLowerCase();
        }
    }
    
    public String getDescription()
    {
        return mDescription;
    }
    
    /**
     * For example, with endings {".html", ".htm"} the name "Index.HTM" becomes "index.htm" and
     * matches the second ending, while "notes.txt" matches none and is rejected.
     */
    public boolean accept(File pathname)
    {
        if (pathname.isDirectory()) {
            return true;
        }
        String fname = pathname.getName().toLowerCase();
        for (int i = 0; i < mEndings.length; i++) {
            if (fname.endsWith(mEndings[i])) {
                return true;
            }
        }
        return false;
    }
    
    public String[] getEndings()
    {
        return mEndings;
    }
    
    private String mDescription;
    private String[] mEndings;
    
    /**
     * Presets are built when the class loads and shared by every caller, so changing the array
     * returned by getEndings changes the preset everywhere.
     */
    final static public QuickFileFilter XML_FILTER = 
        new QuickFileFilter("XML files (*.xml)",
                            new String[] {".xml"});
    final static public QuickFileFilter HTML_FILTER = 
        new QuickFileFilter("HTML files (*.html, *.htm, *.[xs]html)",
                            new String[] {".html",".htm",".xhtml", ".shtml"});
    final static public QuickFileFilter TXT_FILTER = 
        new QuickFileFilter("Text files (*.txt, *.asc)",
                            new String[] {".txt",".asc"});
    final static public QuickFileFilter PDF_FILTER = 
        new QuickFileFilter("Adobe PDF (*.pdf)",
                            new String[] {".pdf"});
    final static public QuickFileFilter WORD_FILTER = 
        new QuickFileFilter("Microsoft Word (*.doc)",
                            new String[] {".doc"});
    final static public QuickFileFilter COMPRESSED_FORMATS_FILTER = 
        new QuickFileFilter("Compressed files (*.gz, *.bz2, *.zip)",
                            new String[] {".gz", ".bz2", ".zip"});

    final static public QuickFileFilter CSV_FILTER = 
        new QuickFileFilter("Comma Separated Variables (*.csv)",
                            new String[] {".csv"});

    final static public QuickFileFilter REEL_TWO_RATINGS_FILTER = 
        new QuickFileFilter("Acme Ratings (*.rats)",
                            new String[] {".rats"});

    final static public QuickFileFilter REEL_TWO_SERIALIZED_MODEL_FILTER = 
        new QuickFileFilter("Acme Deployment Model (*.model)",
                            new String[] {".model"});

    final static public QuickFileFilter REEL_TWO_RATINGS_TEMPLATE_FILTER = 
        new QuickFileFilter("Acme Ratings Template (*.ratt)",
                            new String[] {".ratt"});

    final static public QuickFileFilter REEL_TWO_ZIPPED_RATINGS_FILTER = 
        new QuickFileFilter("Acme Zipped Ratings (*.ratz)",
                            new String[] {".ratz"});

    /**
     * One filter can hold several endings; a name passes if it ends with any one of them.
     */
    final static public QuickFileFilter REEL_TWO_ALL_FILTER = 
        new QuickFileFilter("All Acme Files (*.rats, *.ratt, *.ratz)",
                            new String[] {".rats", ".ratt", ".ratz"});

    final static public QuickFileFilter DIRECTORY_FILTER = 
        new QuickFileFilter("Directories",
                            new String[] {"*.*"});

    final static public QuickFileFilter IMAGES_FILTER = 
        new QuickFileFilter("Image file formats (*.jpg, *.gif, *.png)",
                            new String[] {".jpg", ".gif", ".png"});

    final static public QuickFileFilter ZIP_FILE_FILTER = 
        new QuickFileFilter("Zip Files (*.zip)",
                            new String[] {".zip"});
}
