/*
 * Returns SGI_IMAGE when byte 2 is 0 or 1, byte 4 is zero, byte 5 is nonzero with only its low two
 * bits set, and byte 3 is 1 or 2; otherwise null.
 */
package com.alnora.util;

class ContentType$3 implements ContentType$Spotter {
    ContentType$3() {
    }

    public MimeType check(byte[] data) {
        return ((data[2] & 0xFE)   == 0x00
                 && data[4]        == 0x00
                 && data[5]        != 0x00                   // 1 <= rank <= 3
                 && (data[5] & 0xFC) == 0x00
                 && (data[3]        == 0x01 || data[3] == 0x02)
          ) ? ContentType.SGI_IMAGE : null;
    }
}
