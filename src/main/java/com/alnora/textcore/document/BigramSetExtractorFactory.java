/*
 * Hands out one BigramSetExtractor at a time, rebuilding it only when asked for a tokenizer not
 * equal to the last one; reset drops the singleton so tests can start fresh.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;

class BigramSetExtractorFactory
{
    private static BigramSetExtractorFactory instance;

    static BigramSetExtractorFactory getInstance() {
        if (instance == null) {
            instance = new BigramSetExtractorFactory();
        }
        return instance;
    }
    
    static void reset() {
        instance = null;
    }
    
    private Tokenizer tokenizer;

    private BigramSetExtractor extractor;

    /**
     * A null tokenizer throws NullPointerException. Only the latest extractor is kept, so
     * alternating between two tokenizers builds a new extractor on each call.
     */
    public BigramSetExtractor getExtractor(Tokenizer tokenizer) {
        if (tokenizer == null) {
            throw new NullPointerException();
        } else if (extractor == null || !tokenizer.equals(this.tokenizer)) {
            extractor = new BigramSetExtractor(tokenizer);
            this.tokenizer = tokenizer;
        }
        return extractor;
    }
}
