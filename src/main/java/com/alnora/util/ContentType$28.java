/*
 * Decides on length alone: a length up to 50014 gives SPECTRUM512C, so 50014 matches and 50015
 * returns null.
 */
package com.alnora.util;

class ContentType$28 implements ContentType$SpotterWithLength {
    ContentType$28() {
    }

    public MimeType check(byte[] data, int length) {
        if (length <= 50014) {
            return ContentType.SPECTRUM512C;
        } else return null;
    }
}
