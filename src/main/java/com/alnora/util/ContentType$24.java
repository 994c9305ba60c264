/*
 * Returns BPA when ContentType.access$100 accepts "Packed Attributes" at offset 7 with the given
 * length, else null.
 */
package com.alnora.util;

class ContentType$24 implements ContentType$SpotterWithLength {
    ContentType$24() {
    }

    public MimeType check(byte[] data, int length) {
        return (ContentType.access$100(data, 7, length,
                                        "Packed Attributes")) ?
           ContentType.BPA : null;
    }
}
