/*
 * Returns LOTUS123 when byte 7 of data is zero, else null.
 */
package com.alnora.util;

class ContentType$1 implements ContentType$Spotter {
    ContentType$1() {
    }

    public MimeType check(byte[] data) {
        return (data[7] == (byte) 0x00) ? ContentType.LOTUS123 : null;
    }
}
