/*
 * Returns INTERPRESS when ContentType.access$100 accepts the literal shown at offset 7 with the
 * given length, else null.
 */
package com.alnora.util;

class ContentType$23 implements ContentType$SpotterWithLength {
    ContentType$23() {
    }

    public MimeType check(byte[] data, int length) {
        return (ContentType.access$100(data, 7, length,
                                        "ess/Xerox")) ? ContentType.INTERPRESS : null;
    }
}
