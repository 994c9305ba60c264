/*
 * Returns NEOCHROME_ANIM when byte 5 has its low three bits clear, so it is a multiple of 8 such
 * as 0x10; otherwise null.
 */
package com.alnora.util;

class ContentType$14 implements ContentType$Spotter {
    ContentType$14() {
    }

    public MimeType check(byte[] data) {
        return ((data[5] & 0x07) == 0x00) ? ContentType.NEOCHROME_ANIM : null;
    }
}
