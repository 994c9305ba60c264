/*
 * Returns GEM_IMAGE when bytes 3 to 7 fit the ranges tested below, else null.
 */
package com.alnora.util;

class ContentType$12 implements ContentType$Spotter {
    ContentType$12() {
    }

    public MimeType check(byte[] data) {
        return (data[4] == 0x00
             && (data[5] != 0x00)
             && (data[6] == 0x00)
             && (data[7] <= 0x08 && data[7] >= 0x01)
             && (data[3] >= 0x08 || data[3] < 0x00)
            ) ? ContentType.GEM_IMAGE : null;
    }
}
