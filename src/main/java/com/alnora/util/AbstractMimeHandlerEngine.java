package com.alnora.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Dispatches MimeTypes to registered handlers and is itself a MimeHandler, whose types are all
 * keys registered so far.
 */
public abstract class AbstractMimeHandlerEngine implements MimeHandler {

    // The keys of this Map are MimeType objects while the values
    // are the Handler that can handle that MimeType
    private Map mHandlerMap = new HashMap();

    /**
     * Registers a new Handler with the AbstractMimeHandlerEngine. All the
     * MimeTypes of the Handler are mapped to that Handler.
     * 
     * @param handler
     *            the MimeHandler to add
     */

    protected void registerHandler(MimeHandler handler) {

        if (handler == null) {
            throw new NullPointerException("Cannot add a null Handler to HandlerEngine!");
        }

        // Any type already in the map is overwritten, so the last handler registered for a type
        // wins.
        Iterator mimeTypeIter = handler.getMimeTypes();

        while (mimeTypeIter.hasNext()) {

            MimeType mt = (MimeType)mimeTypeIter.next();
            mHandlerMap.put(mt, handler);
        }
    }

    /**
     * Returns the MimeHandler for a given MimeType by consulting the internal
     * Map of MimeTypes to MimeHandlers. Should only be viewed as internal.
     */
    protected MimeHandler getHandler(MimeType mimeType) {

        // mimeType must be non-null. A null key misses here, and the wildcard step below then
        // calls getMediaType on it.
        Object handler = this.mHandlerMap.get(mimeType);

        if (handler != null) {
            return (MimeHandler)handler;
        }

        // unable to get a Handler for this MimeType
        // try with with a wildCard MediaType - for example convert text/html to text/*
        // then lookup handler for MediaType/*
        handler = this.mHandlerMap.get(new MimeType(mimeType.getMediaType(), "*"));

        // MimeType.ANY is tried last; null is returned when no ANY handler is registered either.
        if (handler != null) {
            return (MimeHandler)handler;
        }

        // we just can't find a MimeHandler for this MimeType
        // is there a universal MimeTyper Handler?
        return (MimeHandler)this.mHandlerMap.get(MimeType.ANY);
    }

    public Iterator getHandlers() {
        // A handler registered for several types appears once per type in values(). The HashSet
        // reduces that to one entry per handler.
        return new HashSet(mHandlerMap.values()).iterator();
    }

    public Iterator getMimeTypes() {
        return mHandlerMap.keySet().iterator();
    }

    /**
     * Same three lookups in the same order as getHandler. Stored handlers are never null, so for
     * non-null input this is true exactly when getHandler finds one.
     */
    public boolean canHandle(MimeType mime) {

        if (mime == null) {
            return false;
        }

        if (mHandlerMap.get(mime) != null) {
            return true;
        }

        if (mHandlerMap.get(new MimeType(mime.getMediaType(), "*")) != null) {
            return true;
        }

        if (mHandlerMap.get(MimeType.ANY) != null) {
            return true;
        }

        return false;
    }

    public String toString() {
        return mHandlerMap.toString();
    }
}
