/*
 * Returns ZX_82 when byte 5 is 0x00 or 0xFF; the (byte) cast makes 0xff compare as -1, matching
 * the signed byte.
 */
package com.alnora.util;

class ContentType$5 implements ContentType$Spotter {
    ContentType$5() {
    }

    public MimeType check(byte[] data) {
        return (data[5] == (byte) 0x00 || data[5] == (byte) 0xff)
            ? ContentType.ZX_82 : null;
    }
}
