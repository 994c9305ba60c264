package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class to manage the creation of Rating(s) and Ratings objects, and of
 * the named ratings readers and writers.
 */
public class RatingFactory {

    public static final boolean DEBUG = false;

    /**
     * Readers and writers are looked up by name. The two maps hold different keys: CSV,
     * DEFAULT_DIRECTORY and VALIDATING have only readers, and DEFAULT_NON_PERSIST has only a
     * writer.
     */
    private static final Map readerFactories = new HashMap();
    private static final Map writerFactories = new HashMap();

    public static final String DEFAULT = "default";
    public static final String DEFAULT_NON_PERSIST = "defaultNonPersist";
    public static final String VALIDATING = "defaultValidating";
    public static final String CSV = "CSV";
    public static final String DEFAULT_DIRECTORY = "defaultDirectory";
    public static final String ZIPPED = "defaultZipped";

    static {
        readerFactories.put(VALIDATING,new ValidatingXmlRatingsReaderFactory());
        readerFactories.put(DEFAULT,new XmlRatingsReaderFactory());
        readerFactories.put(CSV,new CsvRatingsReaderFactory());
        readerFactories.put(DEFAULT_DIRECTORY,new DirectoryRatingsReaderFactory());
        readerFactories.put(ZIPPED,new ZippedRatingsReaderFactory());
        writerFactories.put(DEFAULT,new ValidatingRatingsWriterFactory());
        writerFactories.put(DEFAULT_NON_PERSIST,new NonValidatingRatingsWriterFactory());
        writerFactories.put(ZIPPED,new ZippedRatingsWriterFactory());
    }

    /**
     * Create a new rating.  It is not required to use this method to
     * create a Rating.
     *
     * @param   document        The document to which the rating applies.
     * @param   date            The date of association.
     * @param   strengths       A list of category strengths.
     */
    public static Rating createRating(Document document, Date date, CategoryStrengths strengths) {
        return new DefaultRating(document, date, strengths);
    }
    /**
     * Create a new empty Ratings. It is not required to use
     * this method to create a new Ratings.
     */
    public static Ratings createRatings(Categories catg) {
        return new DefaultRatings(catg);
    }
    /**
     * Create a ratings reader to import ratings.
     * @param s the name of the ratings reader desired
     */
    public static RatingsReader createRatingsReader(String s) {
        RatingsReader reader = null;
        // A null name fails at once with NullPointerException instead of being wrapped.
        if (s == null) {
            throw new NullPointerException();
        }
        try {
            // An unknown name returns null here, so the create call throws NullPointerException.
            // That error and any factory error are rethrown as TextCoreException with the cause
            // kept. No throws clause is declared, so TextCoreException is unchecked.
            RatingsReaderFactory f = (RatingsReaderFactory) readerFactories.get(s);
            reader = f.createReader();
        } catch (Exception e) {
            TextCoreException tcexcept = new TextCoreException("Exception while creating new ratings parser.\n" + e.getMessage());
            tcexcept.initCause(e);
            throw tcexcept;
        }
        // The reader takes the registry key as its name; tests check that getName returns that
        // key.
        if (reader != null) {
            reader.setName(s);
        }
        return reader;
    }

    /**
     * Same lookup and error handling as above, but the factory builds the reader from the given
     * arguments.
     */
    public static RatingsReader createRatingsReader(String s, Object args[]) {
        RatingsReader reader = null;
        if (s == null) {
            throw new NullPointerException();
        }
        try {
            RatingsReaderFactory f = (RatingsReaderFactory) readerFactories.get(s);
            reader = f.createReaderFromArgs(args);
        } catch (Exception e) {
            TextCoreException tcexcept = new TextCoreException("Exception while creating new ratings parser.\n" + e.getMessage());
            tcexcept.initCause(e);
            throw tcexcept;
        }
        if (reader != null) {
            reader.setName(s);
        }
        return reader;
    }

    /**
     * Same rules as for readers, using the writer registry; for example, "CSV" has no writer and
     * fails here.
     */
    public static RatingsWriter createRatingsWriter(String s) {
        RatingsWriter w = null;
        if (s == null) {
            throw new NullPointerException();
        }
        try {
            RatingsWriterFactory wf = (RatingsWriterFactory) writerFactories.get(s);
            w = wf.createWriter();
        } catch (Exception e) {
            TextCoreException tcexcept = new TextCoreException("Exception while creating new ratings writer : " + e.getMessage());
            tcexcept.initCause(e);
            throw tcexcept;
        }
        if (w != null) {
            w.setName(s);
        }
        return w;
    }

    /**
     * Read in ratings with the validating ratings reader, from a file,
     * a URL or, if no filename is given, System.in.
     *
     * @param filename the file or URL to read, if null from System.in
     * @return a Ratings object corresponding to the ratings file
     * @exception Exception if an error occurs in parsing of document
     */
    public static Ratings readRatings ( String filename ) throws Exception {
        try {
            RatingsReader reader = createRatingsReader(VALIDATING);
            // Null means standard input. An existing regular file is opened as a stream. Any other
            // string goes to read(String), which takes it as a URL.
            if (filename == null) {
                return reader.read(new BufferedInputStream(System.in));
            } else if (new File(filename).isFile()) {
                return reader.read(new BufferedInputStream(new FileInputStream(filename)));
            } else {
                return reader.read(filename);
            }
        } catch ( Exception e ) {
           // Failures are logged with the file name and then rethrown unchanged.
           Logger.error("KCK2","Exception while trying to read file:" + filename);
           throw e;
        }
    }

    public static void main ( String[] args ) {
        System.out.println(describeReaders());
    }

    /**
     * Lists each reader name with its description. The order follows HashMap iteration, so it is
     * not fixed.
     */
    static String describeReaders() {
        StringBuffer sb = new StringBuffer();
        sb.append("A list of all available ratings readers.\n");
        for (Iterator iter = readerFactories.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry e = (Map.Entry)iter.next();
            String name = (String) e.getKey();
            String description = ((RatingsReaderFactory)e.getValue()).getDescription();
            sb.append(name);
            sb.append("\n\t");
            sb.append(description);
            sb.append("\n");
        }
        return sb.toString();
    }

}
