package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;

/** Hands out a shared extractor for multiset information. */
class MultiSetExtractor$Factory {

    /**
     * Created lazily without locking; reset() drops it so later callers get a fresh factory.
     */
    private static MultiSetExtractor$Factory instance;

    static MultiSetExtractor$Factory getInstance() {
        if (instance == null) {
            instance = new MultiSetExtractor$Factory();
        }
        return instance;
    }

    static void reset() {
        instance = null;
    }

    private Tokenizer tokenizer;
    private MultiSetExtractor extractor;

    /** Get the shared <tt>MultiSetExtractor</tt> for the given tokenizer,
     *  creating a new one when the tokenizer changes.
     **/
    public synchronized MultiSetExtractor getExtractor(Tokenizer tokenizer) {
        if (tokenizer == null) throw new NullPointerException();
        // Only the most recent extractor is kept. Alternating between two unequal tokenizers
        // builds a new extractor on every call.
        if (extractor == null || !tokenizer.equals(this.tokenizer)) {
            extractor = new MultiSetExtractor(tokenizer);
            this.tokenizer = tokenizer;
        }
        return extractor;
    }
}
