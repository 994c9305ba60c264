/*
 * Hands out one shared factory that caches a single MSetExtractor for the last tokenizer asked
 * for; reset drops the shared factory so the next getInstance starts empty.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;

class MSetExtractor$Factory
{
    private static MSetExtractor$Factory instance;
    
    private Tokenizer tokenizer;
    private MSetExtractor extractor;

    static MSetExtractor$Factory getInstance()
    {
        if(instance == null) {
            instance = new MSetExtractor$Factory();
        }
        return instance;
    }
    
    static void reset()
    {
        instance = null;
    }

    public synchronized MSetExtractor getExtractor(Tokenizer tokenizer)
    {
        if(tokenizer == null) {
            throw new NullPointerException();
        }

        // Reuse depends on equals, so alternating two unequal tokenizers builds a new extractor on
        // every call.
        if(extractor == null || !tokenizer.equals(this.tokenizer)) {
            extractor = new MSetExtractor(tokenizer);
            this.tokenizer = tokenizer;
        }
        return extractor;
    }
}
