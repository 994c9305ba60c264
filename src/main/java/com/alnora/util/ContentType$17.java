/*
 * Returns VIFF when bytes 2 and 3 are each 0 to 4, bytes 6 to 8 are zero and byte 4 is 2, 4, 8 or
 * 10; otherwise null.
 */
package com.alnora.util;

class ContentType$17 implements ContentType$Spotter {
    ContentType$17() {
    }

    public MimeType check(byte[] data) {
        return (   data[2] < 5
                && data[3] < 5
                && data[6] == 0x00
                && data[7] == 0x00
                && data[8] == 0x00
                && data[2] >= 0
                && data[3] >= 0
                && (   data[4] == 0x02
                    || data[4] == 0x04
                    || data[4] == 0x08
                    || data[4] == 0x0a)) ? ContentType.VIFF : null;
    }
}
