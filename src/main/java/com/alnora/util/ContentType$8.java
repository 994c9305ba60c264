/*
 * Returns P3D when byte 6 is 0x2E, the ASCII period, else null.
 */
package com.alnora.util;

class ContentType$8 implements ContentType$Spotter {
    ContentType$8() {
    }

    public MimeType check(byte[] data) {
        return (data[6] == 0x2e) ?
            ContentType.P3D
            : null;
    }
}
