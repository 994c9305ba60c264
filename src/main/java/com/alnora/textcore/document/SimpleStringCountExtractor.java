package com.alnora.textcore.document;

import com.alnora.textcore.loader.LoaderFactory;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Counts words per text field, keyed as fieldName_word. For example, field "body" with text "a a
 * b" gives body_a=2 and body_b=1.
 */
class SimpleStringCountExtractor extends AbstractExtractor {

    /** Get an instance of SimpleStringCountExtractor. */
    private static SimpleStringCountExtractor instance;
    /**
     * Synchronized, so concurrent first calls still share a single instance.
     */
    public static synchronized SimpleStringCountExtractor getInstance() {
        if (instance == null) {
            instance = new SimpleStringCountExtractor();
        }
        return instance;
    }

    /** Prevent construction outside of this class. */
    private SimpleStringCountExtractor() {
        /* Empty constructor. */
    }

    /** A utility method that applies the extractor and returns the result cast
     *  to <tt>{@link StringCounts }</tt>.  Note that {@link
     *  #extractStringCounts} is guaranteed to return the same object as {@link
     *  #extract}.
     *
     * @param key the key with which to retrieve/cache the result.
     * @param document the object from which to derive the results.
     * @return a reference to the results, guaranteed to be the same as
     *   the value returned by {@link #extract}.
     * @exception Extractor.Exception if the list of text fields cannot be obtained.
     */
    public StringCounts extractStringCounts(Object key, Document document)throws Extractor.Exception {
        return (StringCounts)super.extractCached(key, document);
    }

    /** The extractor for text fields */
    private TextFieldExtractor textFields;

    /**
     * Count the words in each text field of the document.
     *
     * @param document the document from which to extract information
     *
     * @return the counts of the words, prefixed by their field names
     */
    protected Object extractValue(Document document) throws Extractor.Exception {
        if (document == null) {
            throw new NullPointerException("Document parameter is null");
        }
        if (textFields == null) {
            textFields = TextFieldExtractor.getInstance();
        }
        Map fields = textFields.extractTextFields(this, document);
        // A fresh counts object for each document; no state is shared between calls, so no lock is
        // needed.
        DefaultStringCounts counts = new DefaultStringCounts();

        /* Iterate over the fields in the document. */
        for (Iterator i = fields.keySet().iterator(); i.hasNext();) {
            String fieldName = (String)i.next();
            countWords(counts, fieldName, (String)fields.get(fieldName));
        }
        return counts;
    }

    /**
     * Count the number of filtered words.
     *
     * @param counts accumulated counts
     * @param fieldName name of the field
     * @param fieldText textual contents of field
     *
     */
    private void countWords(StringCounts counts, String fieldName, String fieldText) {
        // Splits on whitespace and ASCII punctuation, including '_'. A word therefore never
        // contains the separator; the field name still can.
        StringTokenizer t =
            new StringTokenizer(fieldText,
                                " \n\r\t!@#$%^&*()_+-=[]\\{}|;':\",./<>?");
        StringBuffer buf = new StringBuffer(fieldName);
        buf.append('_');
        // l marks where the word begins; each new word replaces the previous one after the prefix.
        int l = buf.length();
        while (t.hasMoreTokens()) {
            String s = t.nextToken();
            if (s.length() > 0) {
                // Cuts back to the prefix before appending the next word, for example "body_cat"
                // back to "body_".
                if (buf.length() > l) {
                    buf.delete(l, buf.length());
                }
                buf.append(s);
                // Each occurrence adds 1.0 to its key's count.
                counts.increment(buf.toString(), 1.0f);
            }
        }
    }

    /**
     * Return the name of this factory.
     *
     * @return Factory Name
     */
    public String getFactoryName() {
        // Also the NAME written when the extractor is encoded, as the test's expected XML shows.
        return "SimpleStringCount";
    }

    /**
     * Test harness: extract the string counts of each document and print
     * them to <tt>System.out</tt>
     *
     * @param args Vector of files and URL's
     */
    public static void main(String[] args) {
        LoaderFactory.enableURLHandlers();

        SimpleStringCountExtractor wextor = null;
        try {
            for (int i = 0; i < args.length; i++) {
                File f = new File(args[i]);
                Document d =
                    DocumentFactory.getDocument(f.isFile() ? f.toURI().toURL() : new URL(args[i]));
                if (wextor == null) {
                    wextor = SimpleStringCountExtractor.getInstance();
                }
                StringCounts sc = wextor.extractStringCounts(wextor, d);
                System.out.println("--- " + args[i] + " ---\n"
                                   + sc.toString() +
                                   "\n-------------------------------\n");
            }
        } catch(Throwable t) { t.printStackTrace(); }
    }
}
