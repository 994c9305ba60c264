/*
 * Returns ANIMATION_OPT when length leaves remainder 2 mod 50, as 102 or 152 do; otherwise null.
 */
package com.alnora.util;

class ContentType$29 implements ContentType$SpotterWithLength {
    ContentType$29() {
    }

    public MimeType check(byte[] data, int length) {
        return ((length % 50) == 2) ? ContentType.ANIMATION_OPT : null;
    }
}
