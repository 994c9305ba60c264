/*
 * Returns ZX_WARAJEVO when ContentType.access$100 accepts the four-character literal at offset 8
 * for this data and length, else null.
 */
package com.alnora.util;

class ContentType$18 implements ContentType$SpotterWithLength {
    ContentType$18() {
    }

    public MimeType check(byte[] data, int length) {
        return (ContentType.access$100(data, 8, length,
                            "\377\377\377\377")
            ) ? ContentType.ZX_WARAJEVO : null;
    }
}
