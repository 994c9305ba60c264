package com.alnora.textcore.document;

import com.alnora.textcore.util.TextCoreCheckedException;
import com.alnora.util.xml.VISerializable;

import java.io.Serializable;

/**
 * Extracts a representation (a feature set, a DOM, a text...) from a document.
 * Extractors are got by name from {@link DocumentFactory}; an extractor is also
 * the key under which its results are cached in a document.
 */
public interface Extractor extends MetaDataKey, VISerializable, Serializable {

    /**
     * Extract a representation of the document.
     *
     * @param d the document.
     * @throws Extractor.Exception if anything goes wrong.
     */
    public Object extract(Document d) throws Extractor.Exception;

    /**
     * The name under which {@link DocumentFactory} hands out this extractor.
     */
    public String getFactoryName();

    /**
     * A description for this extractor that contains its factory name.
     */
    public String getLongName();

    /**
     * Thrown when a representation cannot be extracted from a document.
     */
    public static class Exception extends TextCoreCheckedException {

        public Exception(String message) {
            super(message);
        }
    }
}
