/*
 * Serialized form of DefaultStringCountExtractor that holds its factory name and tokenizer. On
 * reading, readResolve replaces it with the extractor DocumentFactory.getExtractor returns for
 * those two values.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;

import java.io.ObjectStreamException;
import java.io.Serializable;

class DefaultStringCountExtractorReplacement implements Serializable {
    
    private final String factoryName;
    private final Tokenizer tokenizer;
    
    DefaultStringCountExtractorReplacement(String factoryName,Tokenizer tokenizer) {
        this.factoryName = factoryName;
        this.tokenizer = tokenizer;
    }
    
    protected final Object readResolve() throws ObjectStreamException {
        return DocumentFactory.getExtractor(factoryName,tokenizer);
    }
    
}
