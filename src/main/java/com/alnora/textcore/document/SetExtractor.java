package com.alnora.textcore.document;

import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.LinearHashSet;
import com.alnora.util.MutableString;

import java.io.File;
import java.io.ObjectStreamException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Collects the distinct terms of a document. Keys are built as in the multiset extractor: field
 * name followed by token text. The test expects strength 1 for every key.
 */
class SetExtractor extends AbstractTokenizerExtractor {

    /**
     * Serialized as a replacement that holds only the factory name and tokenizer; the transient
     * buffers are never written.
     */
    protected final Object writeReplace() throws ObjectStreamException {
        return new SetExtractor$Replacement(getFactoryName(), super.tokenizer);
    }

    /** The array of terms we've seen in the current document.
	*/
	private transient MutableString[] terms = new MutableString[1000];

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

    /** Hashcode, memoized.*/
    private int hash;

    /**
     * Create a new extractor that uses the given tokenizer.
     */
    SetExtractor(Tokenizer tokenizer) {
        super(tokenizer);
        // Computed once, because the tokenizer is fixed at construction.
        hash = 43 + super.tokenizer.hashCode();
    }

    public int hashCode() { return hash; }

    /**
     * Holds only the current document's terms; extractValue empties it once the results are built.
     */
    private LinearHashSet seen = new LinearHashSet();

    /**
     * Extract the set of distinct terms in the document.
     *
     * @param document the document from which to extract information
     *
     * @return a feature set containing the terms
     */
    protected Object extractValue(Document document) throws Extractor.Exception {
        if (document == null) {
            throw new NullPointerException("Document parameter is null");
        }
        if (textFields == null) {
            textFields = TextFieldExtractor.getInstance();
        }
        Map fields = textFields.extractTextFields(this, document);
        DefaultFeatureSet results;
        /* Do everything else synchronized. */
        synchronized(this) {
            // Reset per call; terms from earlier documents were nulled at the end of the previous
            // call.
            termCount = 0;

            /* Iterate over the fields in the document. */
            for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry)i.next();
                /* Tokenize the contents of <i>field</i>. */
                tokenizeField((String)e.getKey(), (String)e.getValue());
            }
            // Results follow first-seen order, because terms are appended as they are first met.
            results = new DefaultFeatureSet(termCount);
            for (int i = 0; i < termCount; i++) {
                results.setKey(i, terms[i]);
                // Clearing the slots stops the reused array from holding this document's terms
                // alive.
                terms[i] = null;
            }
            // Must be emptied, or the next document's terms would count as already seen and be
            // dropped.
            seen.clear();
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
        // Grows to at least double the size. For example, 100 chars needing 150 becomes 200.
        if (l2 > buffer.length) {
            char[] b2 = new char[Math.max(l2, buffer.length*2)];
            System.arraycopy(buffer, 0, b2, 0, buffer.length);
            buffer = b2;
        }
        // Writes after the field-name prefix already in the buffer.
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
     * Tokenize a field, and record the terms.
     *
     * @param fieldName the name of the field being processed.
     * @param fieldValue the value of that field.
     *
     */
    private void tokenizeField(String fieldName, String fieldValue) {
        /* Set the text we're tokenizing. */
        super.tokenizer.setText(fieldValue);
        /* Reset the buffer to empty. */
        bufferLength = 0;
        /* Put the name of the field at the beginning of the buffer. */
        if (!fieldName.equals("*")) {
            // The field name "*" adds no prefix. Any other name is joined to the token directly:
            // "title" and "cat" give "titlecat".
            appendString(fieldName);
        }
        /* Remember where the actual field name ends. */
        final int length = bufferLength;
        /* While there are more tokens to look at... */
        while (super.tokenizer.hasMoreTokens()) {
            /* Add the next token to the buffer. */
            super.tokenizer.nextToken(token);
            /* Add the term. */
            addToken(length, token);
        }
    }

    /**
     * Record the term formed by this token, unless it has already been seen.
     *
     * @param length the offset, in <i>buffer</i>, of the string that represents
     *	the beginning of the term.  This string is the field name, if any.
     * @param token the contents of the token.
     *
     */
    private void addToken(int length, MutableString token) {
        /* Make sure we have something. */
        if (token.length() > 0) {
            /* Reset the buffer position, to catch the token. */
            bufferLength = length;
            /* Append the new token as a full-blown member of the collection. */
            appendMutableString(token);
            /* Point key at the new string we just made. */
            key.setContents(buffer, 0, bufferLength);
            // Only the first occurrence of a term is recorded; repeats within the document are
            // ignored.
            if (!seen.contains(key)) {
                /* Internalize the string in the key. */
                MutableString k = key.intern();
                // A new key buffer is needed only when intern returned this same object, since
                // that object now sits in the set. Otherwise an equal stored string came back and
                // key can be reused.
                if (k == key) {
                    /* Create a new, empty key buffer.*/
                    key = new MutableString();
                }
                seen.add(k);
                /* Resize arrays, if necessary. */
                if (termCount >= terms.length) {
                    // Grows to 2n+1, for example 1000 to 2001, then 4003.
                    int newLength = terms.length*2 + 1;
                    MutableString[] newTerms = new MutableString[newLength];
                    for (int i = 0; i < terms.length; i++) {
                        newTerms[i] = terms[i];
                        terms[i] = null;
                    }
                    terms = newTerms;
                }
                /* Save the new term. */
                terms[termCount] = k;
                /* Increment the number of unique terms we've seen. */
                termCount++;
            }
        }
    }

    /**
     * Return the name of this factory.
     *
     * @return Factory Name
     */
    public String getFactoryName() {
        // Must match the name DocumentFactory.getExtractor resolves when a serialized replacement
        // is read.
        return "Set";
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
                // as a URL. One bad argument stops all later ones.
                Document d =
                    DocumentFactory.getDocument(f.isFile() ? f.toURI().toURL() : new URL(args[i]));
                // Built once, on the first document, and reused for the rest.
                if (wextor == null) {
                    wextor =
                        SetExtractor$Factory.getInstance().getExtractor(TokenizerFactory.createTokenizer("DeFunct"));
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
