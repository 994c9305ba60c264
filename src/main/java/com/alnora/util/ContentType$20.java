/*
 * Chooses FONT_AFM when ContentType.access$100 accepts "ntMetrics" at offset 7 and FONT_AFB
 * otherwise, so the result is never null.
 */
package com.alnora.util;

class ContentType$20 implements ContentType$SpotterWithLength {
    ContentType$20() {
    }

    public MimeType check(byte[] data, int length) {
        return (ContentType.access$100(data, 7, length,
                                        "ntMetrics")) ? ContentType.FONT_AFM : ContentType.FONT_AFB;
    }
}
