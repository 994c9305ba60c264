package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;

/** Hands out a shared extractor for set information. */
class SetExtractor$Factory {

    /**
     * Created lazily without locking; reset() drops it so later callers get a fresh factory.
     */
    private static SetExtractor$Factory instance;

    static SetExtractor$Factory getInstance() {
        if (instance == null) {
            instance = new SetExtractor$Factory();
        }
        return instance;
    }

    static void reset() {
        instance = null;
    }

    private Tokenizer tokenizer;
    private SetExtractor extractor;

    /** Get the shared <tt>SetExtractor</tt> for the given tokenizer,
     *  creating a new one when the tokenizer changes.
     **/
    public synchronized SetExtractor getExtractor(Tokenizer tokenizer) {
        if (tokenizer == null) throw new NullPointerException();
        // Only the most recent extractor is kept. Switching to an unequal tokenizer discards it
        // and builds a new one.
        if (extractor == null || !tokenizer.equals(this.tokenizer)) {
            extractor = new SetExtractor(tokenizer);
            this.tokenizer = tokenizer;
        }
        return extractor;
    }
}
