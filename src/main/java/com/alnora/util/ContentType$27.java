/*
 * Tells DXF_BINARY from DXB with two ContentType.access$100 checks at offset 7, and returns null
 * when neither literal is accepted.
 */
package com.alnora.util;

class ContentType$27 implements ContentType$SpotterWithLength {
    ContentType$27() {
    }

    public MimeType check(byte[] data, int length) {
        // The " Binary DXF" test runs first, so data accepted by both literals is reported as
        // DXF_BINARY.
        if (ContentType.access$100(data, 7, length, " Binary DXF")) {
            return ContentType.DXF_BINARY;
        } else if (ContentType.access$100(data, 7, length,
                                           "")) {
            return ContentType.DXB;
        } else return null;
    }
}
