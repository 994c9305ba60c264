/*
 * Returns WMF when byte 3 is 0 or 1, so every bit above bit 0 is clear; otherwise null.
 */
package com.alnora.util;

class ContentType$10 implements ContentType$Spotter {
    ContentType$10() {
    }

    public MimeType check(byte[] data) {
        return ((data[3] & 0xFE) == 0x00) ? ContentType.WMF : null;
    }
}
