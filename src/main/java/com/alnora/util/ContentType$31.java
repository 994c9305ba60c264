/*
 * Returns GEM_METAFILE when ContentType.access$100 accepts its literal at offset 3, byte 6 is 0 to
 * 2 and byte 7 is zero; otherwise null.
 */
package com.alnora.util;

class ContentType$31 implements ContentType$SpotterWithLength {
    ContentType$31() {
    }

    public MimeType check(byte[] data, int length) {
        return (ContentType.access$100(data, 3, length,
                    "")
                && data[6] <= 0x02
                && data[6] >= 0x00
                && data[7] == 0x00) ? ContentType.GEM_METAFILE : null;
    }
}
