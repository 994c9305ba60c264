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
 * This is a feature extractor that extracts a set of features (unigrams)
 * from a Document.  A Tokenizer is used to chunk
 * the text into tokens.  The strength value of all the keys is 1.  Entries
 * may appear multiple times (i.e. this is a multiset).
 */
class MSetExtractor extends AbstractTokenizerExtractor
{
    /** The TextFieldExtractor */
    private TextFieldExtractor textFieldExtractor;
    
    /** Token array, cached (transient) */
    private transient MutableString[] tokens = new MutableString[1000]; 
    
    /** The number of elements currently pointed to by tokens, cached */
    private transient int tokenCount;

    /** Buffer used to construct tokens, cached */
    private transient char[] buffer = new char[100];
    
    /** The fill pointer of the buffer, cached */
    private transient int bufferLength = 0;
    
    /** Token to lookup key value, cached */
    private transient MutableString token = new MutableString();
    
    /** Scratch string for interning, cached */
    private transient MutableString scratch = new MutableString();
    
    /** Hash code, cached */
    private int hash;

    // Serialization
    protected final Object writeReplace() throws ObjectStreamException
    {
        // Serialization writes only the factory name and tokenizer, so the transient caches are
        // never written. Reading resolves back through DocumentFactory.
        return new MSetExtractor$Replacement(getFactoryName(), tokenizer);
    }
    
    /**
     * The hash depends only on the tokenizer and is fixed here. For example, a tokenizer hash of
     * 100 gives 32 + 11 + 100 = 143.
     */
    MSetExtractor(Tokenizer tokenizer)
    {
        super(tokenizer);
        hash = 32;
        hash += 11 + this.tokenizer.hashCode();
    }

    public int hashCode()
    {
        return hash;
    }

    /** Extract features from a document
     * @param document The document from which features should be extracted
     * @exception Extractor.Exception Thrown if features cannot be extracted from the document
     */
    protected Object extractValue(Document document) throws Extractor.Exception
    {
        // Rejects a null document before any cached state is touched.
        if(document == null) throw new NullPointerException("Document parameter is null");

        // Fetched lazily on first use and kept for later calls.
        if (textFieldExtractor == null) {
            textFieldExtractor = TextFieldExtractor.getInstance();
        }

        // Field extraction runs outside the lock; only the shared token state below needs it.
        Map fieldMap = textFieldExtractor.extractTextFields(this, document);

        // Create the token array
       synchronized(this) {
            // tokens, tokenCount, buffer and scratch are per-instance scratch state, so concurrent
            // extractions on one extractor must take turns here.
            tokenCount = 0;
            
            Iterator entries = fieldMap.entrySet().iterator();
            while(entries.hasNext()) {
                Map.Entry entry = (Map.Entry)entries.next();
                processField((String)entry.getKey(), (String)entry.getValue());
            }

            // Each stored token becomes its own key, duplicates included, in field order then
            // token order. Slots are nulled so the cached array does not hold the previous
            // document's strings.
            DefaultFeatureSet set = new DefaultFeatureSet(tokenCount);
            for(int i = 0; i < tokenCount; i++) {
                set.setKey(i, tokens[i]);
                tokens[i] = null;
            }
            return set;
        }
    }
    
    /**
     * Grows the buffer to the larger of the needed length and double its size. For example, a
     * 100-char buffer holding 90 chars grows to 200 when 30 more arrive.
     */
    private void appendChars(String string)
    {
        int len = string.length() + bufferLength;
        if(len > buffer.length) {
            char[] newBuffer = new char[Math.max(len, 2*buffer.length)];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
        string.getChars(0, string.length(), buffer, bufferLength);
        bufferLength = len;
    }
    
    /**
     * Same growth rule as the String overload.
     */
    private void appendChars(MutableString string)
    {
        int len = string.length() + bufferLength;
        if(len > buffer.length) {
            char[] newBuffer = new char[Math.max(len, 2*buffer.length)];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
        string.getChars(0, string.length(), buffer, bufferLength);
        bufferLength = len;
    }
    
    /**
     * Each field restarts the buffer at zero. Any field name other than "*" becomes a prefix with
     * no separator, so field "title" and token "foo" give the key "titlefoo".
     */
    private void processField(String fieldKey, String fieldValue)
    {
        // Feed the field text to the tokenizer
        tokenizer.setText(fieldValue);

        bufferLength = 0;
        if(!fieldKey.equals("*")) {
            appendChars(fieldKey);
        }
        // mark is the prefix length; every token of this field is written after it.
        int mark = bufferLength;
        
        while(tokenizer.hasMoreTokens()) {
            tokenizer.nextToken(token);
            addToken(mark, token);
        }
    }
    
    /**
     * Empty tokens are dropped. Rewinding to mark overwrites the previous token while keeping the
     * field prefix.
     */
    private void addToken(int mark, MutableString value)
    {
        if(value.length() > 0) {
            bufferLength = mark;
            appendChars(value);

            scratch.setContents(buffer, 0, bufferLength);
            // If intern hands back scratch itself, that instance is now stored as a key. A new
            // scratch is needed, or the next token would overwrite it.
            value = scratch.intern();
            if(value == scratch) {
                scratch = new MutableString();
            }

            // Capacity grows to 2n+1, for example 1000 to 2001; old slots are nulled as they are
            // copied.
            if(tokenCount >= tokens.length) {
                MutableString[] newTokens = new MutableString[2*tokens.length+1];
                for(int i = 0; i < tokens.length; i++) {
                    newTokens[i] = tokens[i];
                    tokens[i] = null;
                }
                tokens = newTokens;
            }
            tokens[tokenCount++] = value;            
        }
    }

    /**
     * This name is what writeReplace stores and what readResolve uses to look the extractor up
     * again.
     */
    public String getFactoryName()
    {
        return "MSet";
    }
    
    /**
     * Each argument is read as a file path if it names an existing file, otherwise as a URL. Any
     * Throwable stops the remaining arguments.
     */
    public static void main(String[] av)
    {
        LoaderFactory.enableURLHandlers();
        
        AbstractExtractor extractor = null;
        
        try {
            for (int i = 0; i < av.length; i++) {
                File f = new File(av[i]);

                Document d;
                if(f.isFile()) {
                    d = DocumentFactory.getDocument(f.toURI().toURL());
                } else {
                    d = DocumentFactory.getDocument(new URL(av[i]));
                }

                // Built once, with the "Liquid" tokenizer, on the first document.
                if(extractor == null) {
                    extractor = MSetExtractor$Factory.getInstance().getExtractor(
                            TokenizerFactory.createTokenizer("Liquid"));
                }
                
                FeatureSet features = (FeatureSet)extractor.extractCached(extractor, d);

                System.out.println("--- " + av[i] + " ---\n" + features.toString() +
                                   "\n-------------------------------\n");
                FeatureLoop bindings = features.loop();
                while(bindings.next()) {
                    MutableString key = bindings.key();
                    float value = bindings.strength();
                    System.out.println(key + " : " + value);
                }
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }
}
