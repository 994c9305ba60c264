/*
 * Returns LISP_BA when ContentType.access$100 accepts " a BitMap file" at offset 7 with the given
 * length, else null.
 */
package com.alnora.util;

class ContentType$21 implements ContentType$SpotterWithLength {
    ContentType$21() {
    }

    public MimeType check(byte[] data, int length) {
        return (ContentType.access$100(data, 7, length,
                                        " a BitMap file")) ? ContentType.LISP_BA : null;
    }
}
