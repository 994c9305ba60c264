package com.alnora.util;

/**
 * Spots a MIME type from the leading bytes of content.
 */
abstract interface ContentType$Spotter {
    public abstract MimeType check(byte[] data);
}
