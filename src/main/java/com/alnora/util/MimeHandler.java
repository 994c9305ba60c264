package com.alnora.util;

import java.util.Iterator;

/** A MimeHandler does the work of handling the MimeTypes that are
 * identified by a MimeType.  The <code>getMimeTypes</code>
 * method returns an iterator over the MimeTypes it handles.
 * @see MimeType */
public interface MimeHandler {

    /** Return <code>true</code> if this handler has a good
     * understanding of the specified MimeType. */
    boolean canHandle(MimeType mt);

    /** Return an iterator of all mime types handled by this MimeHandler.
     * @see MimeType */
    Iterator getMimeTypes();

    /** A human-readable name of this MimeHandler. */
    String getName();
}
