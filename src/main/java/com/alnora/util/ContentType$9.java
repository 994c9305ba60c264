/*
 * Returns MSWORD_OLD when byte 3 is nonzero and byte 2 is 0 to 2, else null.
 */
package com.alnora.util;

class ContentType$9 implements ContentType$Spotter {
    ContentType$9() {
    }

    public MimeType check(byte[] data) {
        return (data[3] != (byte) 0 && data[2] >= 0 && data[2] <= 2)
            ? ContentType.MSWORD_OLD : null;
    }
}
