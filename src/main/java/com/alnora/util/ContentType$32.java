/*
 * Picks one of five IFF_* types by trying ContentType.access$100 at offset 8 with a different
 * literal for each type. Returns null when no literal is accepted.
 */
package com.alnora.util;

class ContentType$32 implements ContentType$SpotterWithLength {
    ContentType$32() {
    }

    public MimeType check(byte[] data, int length) {
        // The tests run in this fixed order and the first accepted literal decides, so a later
        // branch is reached only after every earlier one was refused.
        if (ContentType.access$100(data, 8, length,
                "")) {
            return ContentType.IFF_ILBM;
        } else if (ContentType.access$100(data, 8, length,
                       "")) {
            return ContentType.IFF_FTXT;
        } else if (ContentType.access$100(data, 8, length,
                       "")) {
            return ContentType.IFF_8SVX;
        } else if (ContentType.access$100(data, 8, length,
                       "SMUS")) {
            return ContentType.IFF_SMUS;
        } else if (ContentType.access$100(data, 8, length,
                       "")) {
            return ContentType.IFF_TDDD;
        } else {
            return null;
        }
    }
}
