/*
 * Builds a set of distinct word features for a document. Each text field from TextFieldExtractor
 * is tokenized, and each non-empty token becomes a feature, as does each pair of adjacent
 * non-empty tokens joined by "_". Every feature starts with the field key unless that key is "*".
 * Features are deduplicated per document through a HashSet and interned, collected in first-seen
 * order in a growable scratch array, then copied into a DefaultFeatureSet. The scratch buffers,
 * holders and tokenizer are per-instance state, so extractValue holds the instance's monitor while
 * it uses them. Serialization writes a BigramSetExtractorReplacement instead of this object.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.MutableString;

import java.io.File;
import java.io.ObjectStreamException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class BigramSetExtractor extends AbstractTokenizerExtractor
{
    /**
     * Scratch list for one extractValue call: only slots 0 to featureCount-1 are filled, and
     * extractValue nulls them after copying. It is transient because writeReplace serializes a
     * replacement object rather than these fields.
     */
    private transient MutableString[] features = new MutableString[1000];

    private transient int featureCount;

    /**
     * Holds the text of the feature being assembled, with charCount valid chars: the field prefix
     * comes first, and each feature rewinds charCount to the prefix length before appending its
     * tokens.
     */
    private transient char[] charBuffer = new char[100];

    private transient int charCount = 0;

    /**
     * Reused holder that tokenizer.nextToken fills for each token in turn.
     */
    private transient MutableString token = new MutableString();

    /**
     * Reused holder for the assembled unigram or pair key, used for the lookup in the dedupe set;
     * it is swapped for a new object whenever it has itself become a stored feature.
     */
    private transient MutableString bigram = new MutableString();

    private TextFieldExtractor textFieldExtractor;

    /**
     * Serializes as the factory name plus tokenizer; the replacement's readResolve asks
     * DocumentFactory for an extractor with those values, so no scratch state is written.
     */
    protected final Object writeReplace() throws ObjectStreamException {
        return new BigramSetExtractorReplacement(getFactoryName(),
                                                 tokenizer);
    }
    
    BigramSetExtractor(Tokenizer tokenizer) {
        super(tokenizer);
    }

    public int hashCode() {
        return 43+tokenizer.hashCode();
    }
    
    /**
     * The text-field map pairs a prefix key with a field's text. Every entry passes through
     * addTokenFeatures with one shared set, so a feature seen in an earlier field is not added
     * again. The result is sized exactly to the distinct features found.
     */
    protected Object extractValue(Document document)
        throws Extractor.Exception
    {
        if (document == null) {
            throw new NullPointerException("Document parameter is null");
        }
        if (textFieldExtractor == null) {
            textFieldExtractor = TextFieldExtractor.getInstance();
        }
        Map textFields = textFieldExtractor.extractTextFields(this, document);
        // Nobody else uses the array while this method is active.
        synchronized (this) {
            // Each call starts with an empty list and a new dedupe set, so features never carry
            // over between documents.
            featureCount = 0;
            HashSet existing = new HashSet();
            Iterator iterator = textFields.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                addTokenFeatures(existing, (String)entry.getKey(), (String)entry.getValue());
            }
            // Slots are nulled after copying so the scratch array holds no references once the set
            // is returned.
            DefaultFeatureSet featureSet = new DefaultFeatureSet(featureCount);
            for (int cv = 0; cv < featureCount; ++cv) {
                featureSet.setKey(cv, features[cv]);
                features[cv] = null;
            }
            return featureSet;
        }
    }
    
    /**
     * Grows the buffer to the larger of the needed length and double the old size. For example, 90
     * of 100 chars used plus a 30-char string gives newLength 120 and a new size of max(120, 200)
     * = 200.
     */
    private void appendToBuffer(String toAppend) {
        int newLength =  toAppend.length() + charCount;
        if (newLength > charBuffer.length) {
            char[] largerArray = new char[Math.max(newLength, charBuffer.length * 2)];
            System.arraycopy(charBuffer, 0, largerArray, 0, charBuffer.length);
            charBuffer = largerArray;
        }        
        toAppend.getChars(0, toAppend.length(), charBuffer, charCount);
        charCount = newLength;
    }
    
    /**
     * Same growth rule as the String overload, copying chars out of a MutableString.
     */
    private void appendToBuffer(MutableString toAppend) {
        int newLength =  toAppend.length() + charCount;
        if (newLength > charBuffer.length) {
            char[] largerArray = new char[Math.max(newLength, charBuffer.length * 2)];
            System.arraycopy(charBuffer, 0, largerArray, 0, charBuffer.length);
            charBuffer = largerArray;
        }        
        toAppend.getChars(0, toAppend.length(), charBuffer, charCount);
        charCount = newLength;
    }

    /**
     * The prefix is written once at the start of the buffer, and prefixLength marks where token
     * text begins. Each feature is therefore the prefix directly followed by token text, with no
     * separator. With prefix "t" and tokens "big", "cat", the features in order are "tbig", "tcat"
     * and "tbig_cat": each token's unigram comes before its pair with the previous token.
     */
    private void addTokenFeatures(Set existing, String prefix, String value) {
        // We use a dummy when prefix is *
        tokenizer.setText(value);
        charCount = 0;
        if (!prefix.equals("*")) {
            appendToBuffer(prefix);
        }
        int prefixLength = charCount;
        // The previous token is copied because the token holder is overwritten by the next
        // nextToken call.
        MutableString prevToken = new MutableString();
        boolean firstToken = true;
        while (tokenizer.hasMoreTokens()) {
            tokenizer.nextToken(token);
            addUnigram(existing, prefixLength, token);
            // Pairs start from the second token. After an empty token prevToken is empty, so
            // addBigram skips the pair that would span it.
            if (!firstToken) {
                addBigram(existing, prefixLength, token, prevToken);
            }
            // Here we shall perform a string copy only for allocating a
            // new mutableString, but instead we avoid the new allocation creating 
            // from string buffers.
            prevToken.setContents(token);
            firstToken = false;
        }
    }
    
    /**
     * Builds prefix plus token in the buffer and adds it only if it is not already in the set.
     * When intern returns the holder itself, that object is now stored in the set and the feature
     * list, so a new holder replaces it before it can be overwritten.
     */
    private void addUnigram(Set existing, int prefixLength, MutableString token) {
        if (token.length() > 0) {
            charCount = prefixLength;
            appendToBuffer(token);
            bigram.setContents(charBuffer, 0, charCount);
            if (!existing.contains(bigram)) {
                MutableString ibigram = bigram.intern();
                if (ibigram == bigram)
                    bigram = new MutableString();
                existing.add(ibigram);
                // A full array of length n is replaced by one of length 2n+1 (1000, then 2001,
                // then 4003); old slots are nulled after copying.
                if (featureCount >= features.length) {
                    MutableString[] new_ = new MutableString[ (features.length * 2) + 1];
                    for (int cv = 0; cv < features.length; ++cv) {
                        new_[cv] = features[cv];
                        features[cv] = null;
                    }
                    features = new_;
                }
                features[featureCount] = ibigram;
                ++featureCount;
            }
        }
    }
    
    /**
     * Builds prefix + previous token + "_" + token, so with no prefix "aa" followed by "ab" gives
     * "aa_ab". Deduplication, interning and storage follow addUnigram.
     */
    private void addBigram(Set existing, int prefixLength, MutableString token, MutableString prevToken) {
        if (token.length() > 0 && prevToken.length() > 0) {
            charCount = prefixLength;
            
            appendToBuffer(prevToken);
            appendToBuffer("_");
            appendToBuffer(token);
            
            // instead of using MutableString concatenation with + operator
            bigram.setContents(charBuffer, 0, charCount);
            if (!existing.contains(bigram)) {
                MutableString ibigram = bigram.intern();
                // The interned item becomes part of the feature set
                // so create a new one to permit interning to occur
                // correctly
                if (ibigram == bigram)
                    bigram = new MutableString();
                existing.add(ibigram);
                if (featureCount >= features.length) {
                    MutableString[] new_ = new MutableString[ (features.length * 2) + 1];
                    for (int cv = 0; cv < features.length; ++cv) {
                        new_[cv] = features[cv];
                        features[cv] = null;
                    }
                    features = new_;
                }
                features[featureCount] = ibigram;
                ++featureCount;
            }
        }
    }
    
    /**
     * This name travels through writeReplace and is the key DocumentFactory.getExtractor resolves
     * on deserialization.
     */
    public String getFactoryName() {
        return "BigramSet";
    }
    
    /**
     * Each argument is read as a local path if it names an existing file, otherwise it is parsed
     * as a URL. One extractor, built on first use with the tokenizer created under "DeFunct",
     * serves all arguments. Any Throwable ends the loop and is printed.
     */
    public static void main(String[] args) {
        LoaderFactory.enableURLHandlers();
        AbstractExtractor extractor = null;
        try
        {
            for (int cv = 0; cv < args.length; ++cv) {
                // Convert args to URLs
                URL docURL;
                File docFile = new File(args[cv]);
                if (docFile.isFile()) {
                    docURL = docFile.toURI().toURL();
                }
                else {
                    docURL = new URL(args[cv]);
                }
                Document document = DocumentFactory.getDocument(docURL);
                if (extractor == null) {
                    extractor = BigramSetExtractorFactory
                        .getInstance().getExtractor
                        (TokenizerFactory.createTokenizer("DeFunct"));
                }
                FeatureSet featureSet = (FeatureSet)extractor.extractCached(
                                            extractor,
                                            document);
                System.out.println("--- "+args[cv]+" ---\n"+featureSet.toString()+"\n-------------------------------\n");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
