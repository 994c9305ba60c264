package com.alnora.textcore.document;

import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.MutableString;
import com.alnora.util.integrity.IntegrityException;

import java.io.File;
import java.io.ObjectStreamException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Counts how often each term occurs in a document's text fields. A term is the field name followed
 * directly by the token text. The scratch arrays and buffers are reused across calls and are only
 * touched while holding this object's lock.
 */
class MultiSetExtractor extends AbstractTokenizerExtractor {

    /**
     * Serialized as a replacement that holds only the factory name and tokenizer, so the transient
     * buffers are never written and reading goes back through DocumentFactory.
     */
    protected final Object writeReplace() throws ObjectStreamException {
        return new MultiSetExtractor$Replacement(getFactoryName(), super.tokenizer);
    }

        /** The parallel arrays of new terms and their associated counters.
	 */
	private transient MutableString[] terms = new MutableString[1000];
	/**
	 * terms[i] and counters[i] always describe the same term. During one extraction, slots 0 to
	 * termCount-1 are live, and they are nulled again before the results are returned.
	 */
	private transient Counter[] counters = new Counter[1000];

        /** The number of terms we've seen in the current document.
	 */
	private transient int termCount;

    /** The array of characters that make up the current token.
     */
    private transient char[] buffer = new char[100];

    /** The number of characters in the <tt>buffer</tt> array that are valid.
     */
    private transient int bufferLength = 0;

    /** A re-usable buffer to hold a token.
     */
    private transient MutableString token = new MutableString();

    /** A re-usable buffer to hold a key.
     */
    private transient MutableString key = new MutableString();

    /** A private instance of the text field extractor.
     */
    private TextFieldExtractor textFields;

    /**
     * Create a new extractor that uses the given tokenizer.
     */
    MultiSetExtractor(Tokenizer tokenizer) {
        super(tokenizer);
        new WeakHashMap();
    }

    /**
     * Depends only on the tokenizer, so two extractors with equal-hash tokenizers share a hash
     * code.
     */
    public int hashCode() {
        return 43 + super.tokenizer.hashCode();
    }

    /**
     * Extract a multiset of the terms in the document, with the count of
     *	each term as its strength.
     *
     * @param document the document from which to extract information
     *
     * @return a feature multiset containing the counts
     */
    protected Object extractValue(Document document) throws Extractor.Exception {
        // Checked first, so a null document fails here and not inside the text-field extractor.
        if (document == null) {
            throw new NullPointerException("Document parameter is null");
        }
        if (textFields == null) {
            textFields = TextFieldExtractor.getInstance();
        }
        // Fields are fetched outside the lock; only the shared arrays and buffers need it.
        Map fields = textFields.extractTextFields(this, document);
        FeatureMultiSet results;
        /* Do everything else synchronized. */
        synchronized(this) {
            // The count map is created per call, so counts never carry over from one document to
            // the next.
            termCount = 0;
            Map seen = new HashMap();

            /* Iterate over the fields in the document. */
            for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry)i.next();
                /* Tokenize the contents of <i>field</i>. */
                tokenizeField(seen, (String)e.getKey(), (String)e.getValue());
            }
            // Results follow the order in which terms were first met, because new terms are
            // appended as they appear.
            results = new FeatureMultiSet(termCount);
            for (int i = 0; i < termCount; i++) {
                Counter c = counters[i];
                // Every counter is incremented right after it is created, so a count of zero or
                // less means the arrays and map disagree.
                if (c.getCount() <= 0) throw new IntegrityException();
                results.setKey(i, terms[i]);
                results.setStrength(i, c.getCount());
                // Clearing the slots stops the reused arrays from holding this document's terms
                // alive.
                terms[i] = null;
                counters[i] = null;
            }
        }
        return results;
    }

    /**
     * Append the contents of a <tt>String</tt> object to the buffer.
     *	The buffer will expand if necessary.
     *
     * @param string the string from which to obtain characters
     */
    private void appendString(String string) {
        /* Make sure we have enough space in the buffer. */
        int l2 = string.length() + bufferLength;
        // Grows to at least double the old size, so repeated appends stay amortized linear. For
        // example, a 100-char buffer that needs 150 becomes 200.
        if (l2 > buffer.length) {
            char[] b2 = new char[Math.max(l2, buffer.length*2)];
            System.arraycopy(buffer, 0, b2, 0, buffer.length);
            buffer = b2;
        }
        // Writes starting at bufferLength, after the field-name prefix already in place.
        string.getChars(0, string.length(), buffer, bufferLength);
        bufferLength = l2;
    }

    /**
     * Append the contents of a <tt>MutableString</tt> object to the buffer.
     *	The buffer will expand if necessary.
     *
     * @param string the string from which to obtain characters
     */
    private void appendMutableString(MutableString string) {
        /* Make sure we have enough space in the buffer. */
        int l2 = string.length() + bufferLength;
        // Same growth rule as appendString: at least double the size, or exactly the needed length
        // if that is larger.
        if (l2 > buffer.length) {
            char[] b2 = new char[Math.max(l2, buffer.length*2)];
            System.arraycopy(buffer, 0, b2, 0, buffer.length);
            buffer = b2;
        }
        string.getChars(0, string.length(), buffer, bufferLength);
        bufferLength = l2;
    }

    /**
     * Tokenize a field, and update the counts map.
     *
     * @param seen the Map that the term counts are recorded in
     * @param fieldName the name of the field being processed.
     * @param fieldValue the value of that field.
     *
     */
    private synchronized void tokenizeField(Map seen, String fieldName, String fieldValue) {
        /* Set the text we're tokenizing. */
        super.tokenizer.setText(fieldValue);
        /* Reset the buffer to empty. */
        bufferLength = 0;
        /* Put the name of the field at the beginning of the buffer. */
        if (!fieldName.equals("*")) {
            // The field name "*" adds no prefix, so its terms are the bare tokens. Any other name
            // is joined to the token with no separator: field "title" with token "cat" gives
            // "titlecat".
            appendString(fieldName);
        }
        /* Remember where the actual field name ends. */
        final int l = bufferLength;
        /* While there are more tokens to look at... */
        while (super.tokenizer.hasMoreTokens()) {
            /* Add the next token to the buffer. */
            super.tokenizer.nextToken(token);
            /* Increment the count for this term. */
            countToken(seen, l, token);
        }
    }

    /**
     * Count the number of occurrences of this token in the current buffer.
     *
     * @param keyToCounter the Map that the term counts are recorded in.
     * @param l the offset, in <i>buffer</i>, of the string that represents
     *	the beginning of the term.  This string is the field name, if any.
     * @param token the contents of the token.
     *
     */
    private void countToken(Map keyToCounter, int l, MutableString token) {
        /* Make sure we have something. */
        if (token.length() > 0) {
            /* Reset the buffer position, to catch the token. */
            bufferLength = l;
            /* Append the new token as a full-blown member of the collection. */
            appendMutableString(token);
            /* Point key at the new string we just made. */
            key.setContents(buffer, 0, bufferLength);
            /* Find this key's counter. */
            Counter c = (Counter)keyToCounter.get(key);
            /* Create a new counter if necessary. */
            if (c == null) {
                /* Internalize the string in the key. */
                MutableString k = key.intern();
                /* Create a new, empty key buffer.*/
                key = new MutableString();
                /* Create a new counter. */
                c = new Counter();
                /* Put the counter in the map. */
                keyToCounter.put(k, c);
                /* Resize the parallel arrays, if necessary. */
                if (termCount >= terms.length) {
                    // Grows to 2n+1, for example 1000 to 2001, then 4003. Both arrays get the same
                    // length so their indices stay paired.
                    int newLength = terms.length*2 + 1;
                    MutableString[] newTerms = new MutableString[newLength];
                    Counter[] newCounters = new Counter[newLength];
                    for (int i = 0; i < terms.length; i++) {
                        newTerms[i] = terms[i];
                        terms[i] = null;
                        newCounters[i] = counters[i];
                        counters[i] = null;
                    }
                    terms = newTerms;
                    counters = newCounters;
                }
                /* Save the new term and counter. */
                terms[termCount] = k;
                // Stored before termCount is incremented, so index termCount-1 always holds the
                // newest term.
                counters[termCount] = c;
                /* Increment the number of unique terms we've seen. */
                termCount++;
            }
            /* Increment this term's count. */
            c.increment();
        }
    }

    /**
     * Return the name of this factory.
     *
     * @return Factory Name
     */
    public String getFactoryName() {
        // writeReplace records this name and DocumentFactory.getExtractor receives it on reading,
        // so it must match the name the factory knows.
        return "MultiSet";
    }

    /**
     * Test harness: extract information from XMLDecoder-encoded documents.
     *
     * @param args Vector of files and URL's
     */
    public static void main(String[] args) {
        // Runs before any URL is built from the arguments.
        LoaderFactory.enableURLHandlers();

        AbstractExtractor wextor = null;
        try {
            for (int i = 0; i < args.length; i++) {
                File f = new File(args[i]);
                // An argument naming an existing file becomes a file URL; anything else must parse
                // as a URL. The catch is outside the loop, so one bad argument stops all later
                // ones.
                Document d =
                    DocumentFactory.getDocument(f.isFile() ? f.toURI().toURL() : new URL(args[i]));
                // Built once, on the first document, and reused for the rest.
                if (wextor == null) {
                    wextor =
                        MultiSetExtractor$Factory.getInstance().getExtractor(TokenizerFactory.createTokenizer("DeFunct"));
                }
                // The extractor itself serves as the cache key.
                FeatureSet fs = (FeatureSet)wextor.extractCached(wextor, d);
                System.out.println("--- " + args[i] + " ---\n"
                                   + fs.toString() +
                                   "\n-------------------------------\n");
            }
        } catch(Throwable t) { t.printStackTrace(); }
    }
}
