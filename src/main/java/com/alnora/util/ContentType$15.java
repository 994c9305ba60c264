/*
 * Returns UTAH_RLE when neither byte 7 nor byte 8 has its top bit set, else null. OR-ing the two
 * bytes lets one mask test both.
 */
package com.alnora.util;

class ContentType$15 implements ContentType$Spotter {
    ContentType$15() {
    }

    public MimeType check(byte[] data) {
        return (((data[7] | data[8]) & 0x80) == 0x00) ?
            ContentType.UTAH_RLE : null;
    }
}
