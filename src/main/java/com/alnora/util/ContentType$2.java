/*
 * Returns COMPRESS when bits 5 and 6 of byte 2 are clear (mask 0x60), else null.
 */
package com.alnora.util;

class ContentType$2 implements ContentType$Spotter {
    ContentType$2() {
    }

    public MimeType check(byte[] data) {
        return ((data[2] & 0x60) == 0x00) ? ContentType.COMPRESS : null ;
    }
}
