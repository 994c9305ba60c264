/*
 * Serialized form of a BigramSetExtractor that keeps only its factory name and tokenizer;
 * readResolve swaps it back for whatever extractor DocumentFactory returns for that pair.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;

import java.io.ObjectStreamException;
import java.io.Serializable;

class BigramSetExtractorReplacement implements Serializable {
    
    private final String factoryName;
    
    private final Tokenizer tokenizer;
    
    BigramSetExtractorReplacement(String factoryName, Tokenizer tokenizer) {
        this.factoryName = factoryName;
        this.tokenizer = tokenizer;
    }
    
    protected final Object readResolve() throws ObjectStreamException {
        return DocumentFactory.getExtractor(factoryName, tokenizer);
    }
}
