/*
 * Stands in for an MSetExtractor during serialization, keeping only the factory name and
 * tokenizer; readResolve asks DocumentFactory for the matching extractor instead of restoring this
 * object.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;

import java.io.ObjectStreamException;
import java.io.Serializable;

class MSetExtractor$Replacement implements Serializable
{
    private final String factoryName;
    private final Tokenizer tokenizer;

    MSetExtractor$Replacement(String factoryName, Tokenizer tokenizer)
    {
        this.factoryName = factoryName;
        this.tokenizer = tokenizer;
    }
    
    protected final Object readResolve() throws ObjectStreamException
    {
        return DocumentFactory.getExtractor(factoryName, tokenizer);
    }
}
