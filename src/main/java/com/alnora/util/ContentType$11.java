/*
 * Returns NAPLPS when byte 5 equals 0x1F, else null.
 */
package com.alnora.util;

class ContentType$11 implements ContentType$Spotter {
    ContentType$11() {
    }

    public MimeType check(byte[] data) {
        return (data[5] == (byte) 0x1F) ? ContentType.NAPLPS : null;
    }
}
