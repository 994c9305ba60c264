/*
 * Returns GRIB when byte 7 equals 1, else null.
 */
package com.alnora.util;

class ContentType$4 implements ContentType$Spotter {
    ContentType$4() {
    }

    public MimeType check(byte[] data) {
        return (data[7] == 0x01) ? ContentType.GRIB : null;
    }
}
