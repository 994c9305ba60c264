package com.alnora.textcore.document;

import java.io.ObjectStreamException;
import java.io.Serializable;

/** 
 * Helper class for replacing normal java.io serialized extractors
 * with the instances they were originally constructed as.
 */
class AbstractExtractor$Replacement implements Serializable {

    /** The name used to retrieve the extractor at unserializiation. */
    final String extractorName;

    /** Constructor. */
    AbstractExtractor$Replacement(String extractorName) {
        this.extractorName = extractorName;
    }

    /** Read resolve. */
    protected final Object readResolve() throws ObjectStreamException {
        // Returns the instance that DocumentFactory registers under the stored name, not a copy of
        // the fields that were written.
        return DocumentFactory.getExtractor(extractorName);
    }
}
