/*
 * Turns a Document into token counts. extractValue asks TextFieldExtractor for the document's text
 * fields, then countTokens runs the one tokenizer over each field's text and adds 1.0 per
 * non-empty token to a single DefaultStringCounts. Callers go through extractStringCounts, which
 * hands off to extractCached. For serialization, writeReplace writes a
 * DefaultStringCountExtractorReplacement holding the factory name and tokenizer, so reading it
 * back yields whatever extractor DocumentFactory returns for them. main prints the counts for each
 * file or URL given on the command line.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.MutableString;

import java.io.File;
import java.io.ObjectStreamException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * An extractor that counts the tokens in each text field of a document.
 * Each key is the field name followed by the token, except for the "*" field,
 * whose keys are the bare tokens.
 * 
 * @see StringCounts
 * @see Extractor
 */
class DefaultStringCountExtractor extends AbstractTokenizerExtractor {
    
    /**
     * Looked up on the first extractValue call and kept after that.
     */
    private TextFieldExtractor textFieldExtractor;
    
    /**
     * Called by Java Serialization to replace an instance of this class with a DefaultStringCountExtractorReplacement.
     */
    protected final Object writeReplace() throws ObjectStreamException {
        return new DefaultStringCountExtractorReplacement(getFactoryName(),super.tokenizer);
    }
    
    /**
     * Creates an DefaultStringCountExtractor.
     * @param tokenizer the tokenizer used to create the string 
     * counts.
     */
    DefaultStringCountExtractor(Tokenizer tokenizer) {
        super(tokenizer);
    }
    
    public int hashCode() {
        // Depends only on the tokenizer's hash code plus a fixed offset.
        return 42 + super.tokenizer.hashCode();
    }
    
    public StringCounts extractStringCounts(Object user,Document document) throws Extractor.Exception {
        // The cast holds for values built by extractValue, which always returns a
        // DefaultStringCounts.
        return (StringCounts) extractCached(user,document);
    }
    
    protected Object extractValue(Document document) throws Extractor.Exception {
        if (document == null) {
            throw new NullPointerException("Document parameter is null");
        }
        if (textFieldExtractor == null) {
            textFieldExtractor = TextFieldExtractor.getInstance();
        }
        Map docMap = textFieldExtractor.extractTextFields(this,document);
        DefaultStringCounts counts = new DefaultStringCounts();
        // All fields add into one counts map, and field-name prefixes keep the same token in
        // different fields under separate keys.
        for (Iterator i = docMap.keySet().iterator(); i.hasNext();) {
            Object key = i.next();
            countTokens(counts,(String) key,(String) docMap.get(key));
        }
        return  counts;
    }
    
    /**
     * Synchronized because each call resets and then drains the tokenizer this extractor shares
     * across calls, so two calls at once would mix their tokens.
     */
    private synchronized void countTokens(StringCounts map,String key,String text) { 
        super.tokenizer.setText(text);
        StringBuffer buff = new StringBuffer();
        if (!key.equals("*")) {
            buff.append(key);
        }
        // len is where the prefix ends: the field name's length, or 0 for "*", so keys there are
        // bare tokens.
        int len = buff.length();
        MutableString tok = new MutableString();
        while (super.tokenizer.hasMoreTokens()) {
            super.tokenizer.nextToken(tok);
            String token = tok.toString();
            if (token.length() > 0) {
                // Cuts back to the prefix before each token, so field "title" with tokens "big"
                // and "cat" gives the keys "titlebig" and "titlecat", not "titlebigcat".
                if (buff.length() > len) {
                    buff.delete(len,buff.length());
                }
                buff.append(token);
                map.increment(buff.toString(),1.0f);
            }
        }
    }
    
    public String getFactoryName() {
        return "StringCount";
    }
    
    public static void main(String[] args) {
        LoaderFactory.enableURLHandlers();
        DefaultStringCountExtractor ex = null;
        try {
            for (int i = 0; i< args.length; i++) {
                File f = new File(args[i]);
                // An argument naming an existing file is read through its file URL, and anything
                // else is parsed as a URL.
                Document doc = DocumentFactory.getDocument(f.isFile() ? f.toURI().toURL() : new URL(args[i]));
                // Built on the first document and reused for every later argument.
                if (ex == null) { 
                    ex = DefaultStringCountExtractorFactory.getInstance().getExtractor(
                                TokenizerFactory.createTokenizer("DeFunct"));
                }
                StringCounts counts = ex.extractStringCounts(ex, doc);
                System.out.println("--- " + args[i] + " ---\n" + counts.toString() + 
                                   "\n-------------------------------\n");
            }
        } catch (Throwable t) {
            // Any failure ends the loop, so the remaining arguments are not processed.
            t.printStackTrace();
        }
    }
    
}
