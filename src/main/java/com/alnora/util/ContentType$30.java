/*
 * Decides on length alone: exactly 192022 or 256022 gives ATARI_CE, and any other length gives
 * null.
 */
package com.alnora.util;

class ContentType$30 implements ContentType$SpotterWithLength {
    ContentType$30() {
    }

    public MimeType check(byte[] data, int length) {
        if (length == 192022 || length == 256022) {
            return ContentType.ATARI_CE;
        } else return null;
    }
}
