/*
 * Returns ZX_SP when bytes 32, 33, 35 and 37 are zero and byte 34 is 0 to 7; otherwise null. The
 * data must hold at least 38 bytes.
 */
package com.alnora.util;

class ContentType$6 implements ContentType$Spotter {
    ContentType$6() {
    }

    public MimeType check(byte[] data) {
        return (data[32] == 0x00
         && data[33] == 0x00
         && data[35] == 0x00
         && data[37] == 0x00
         && data[34] >= 0x00
         && data[34] <= 0x07
           ) ? ContentType.ZX_SP : null;
    }
}
