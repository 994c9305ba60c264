/*
 * Returns CPC_DSK when ContentType.access$100 accepts its literal at offset 7 with the given
 * length, else null.
 */
package com.alnora.util;

class ContentType$25 implements ContentType$SpotterWithLength {
    ContentType$25() {
    }

    public MimeType check(byte[] data, int length) {
        return (ContentType.access$100(data, 7, length,
                "")) ? ContentType.CPC_DSK : null;
    }
}
