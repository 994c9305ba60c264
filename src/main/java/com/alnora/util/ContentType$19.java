/*
 * Chooses KODAK_CMS when ContentType.access$100 accepts "acsp" at offset 36 and KODAK_YCC
 * otherwise, so the result is never null.
 */
package com.alnora.util;

class ContentType$19 implements ContentType$SpotterWithLength {
    ContentType$19() {
    }

    public MimeType check(byte[] data, int length) {
        return (ContentType.access$100(data, 36, length, // offset 36
                            "acsp")
                ) ? ContentType.KODAK_CMS : ContentType.KODAK_YCC;
    }
}
