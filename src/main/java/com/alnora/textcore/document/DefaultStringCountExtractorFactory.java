package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;

/**
 * Creates an DefaultStringCountExtractor.  
 * 
 */
class DefaultStringCountExtractorFactory {
    
    private static DefaultStringCountExtractorFactory instance;
    
    private Tokenizer tokenizer;
    private DefaultStringCountExtractor extractor;
    
    static DefaultStringCountExtractorFactory getInstance() {
        if (instance == null) {
            instance = new DefaultStringCountExtractorFactory();
        }
        return instance;
    }
    
    /**
     * Returns an DefaultStringCountExtractor, reusing the last one
     * if it was created for an equal tokenizer.
     * @param tokenizer the tokenizer used by the extractor.
     */
    public DefaultStringCountExtractor getExtractor(Tokenizer tokenizer) {
        // A null tokenizer is refused here, before the equality check below.
        if (tokenizer == null) {
            throw new NullPointerException();
        }
        // Only the most recent extractor is kept. A request with an unequal tokenizer replaces it,
        // so alternating tokenizers create a new extractor on every call.
        if (extractor == null || !tokenizer.equals(this.tokenizer)) {
            extractor = new DefaultStringCountExtractor(tokenizer);
            this.tokenizer = tokenizer;
        }
        return extractor;
    }
    
}
