package com.alnora.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The AbstractMimeHandler provides a default implementation of the MimeHandler
 * interface for subclasses. Be sure to register your MimeTypes with
 * {@link #registerType(MimeType)} in the subclass constructor so that the
 * default implementation can dispatch requests properly.
 */

public abstract class AbstractMimeHandler implements MimeHandler {

    /**
     * Holds MimeType objects. canHandle builds new MimeType instances to look up, so matching
     * depends on MimeType equals and hashCode.
     */
    private Set mRegisteredTypes = new HashSet();

    /**
     * Registers this Handler to handle the MimeType.
     * 
     * @param mimeType
     *            the MimeType to register the Handler with
     */

    protected void registerType(MimeType mimeType) {
        mRegisteredTypes.add(mimeType);
    }

    public Iterator getMimeTypes() {
        return mRegisteredTypes.iterator();
    }

    public boolean canHandle(MimeType mimeType) {

        if (mimeType == null) {
            return false;
        }

        if (mRegisteredTypes.contains(mimeType)) {
            return true;
        }

        if (mRegisteredTypes.contains(new MimeType(mimeType.getMediaType(), "*"))) {
            return true;
        }

        if (mRegisteredTypes.contains(MimeType.ANY)) {
            return true;
        }

        return false;
    }
}
