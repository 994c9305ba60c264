/*
 * Returns BUFR only when byte 7 is 0, 1 or 2; larger values and negative ones (0x80 and above)
 * give null.
 */
package com.alnora.util;

class ContentType$7 implements ContentType$Spotter {
    ContentType$7() {
    }

    public MimeType check(byte[] data) {
        return (data[7] >= 3 || data[7] < 0) ? null : ContentType.BUFR;
    }
}
