/*
 * Lets a SetExtractor be serialized as just its factory name, "Set", and its tokenizer, then
 * rebuilt through DocumentFactory when read.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;

import java.io.ObjectStreamException;
import java.io.Serializable;

/** Serialized stand-in for the extractor, resolved through DocumentFactory. */
class SetExtractor$Replacement implements Serializable {
    private final String factoryName;
    private final Tokenizer tokenizer;
    SetExtractor$Replacement(String factoryName, Tokenizer tokenizer) {
        this.factoryName = factoryName;
        this.tokenizer = tokenizer;
    }
    /**
     * Deserialization hands callers the returned extractor in place of this holder object.
     */
    protected final Object readResolve() throws ObjectStreamException {
        return DocumentFactory.getExtractor(factoryName, tokenizer);
    }
}
