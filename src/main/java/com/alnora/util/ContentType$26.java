/*
 * Returns XWD when bytes 4 to 6 are zero, byte 7 is 1 to 10 and byte 3 lies in 100 to 200;
 * otherwise null.
 */
package com.alnora.util;

class ContentType$26 implements ContentType$SpotterWithLength {
    ContentType$26() {
    }

    public MimeType check(byte[] data, int length) {
        return ((data[4] == 0x00 && data
                                            [5] == 0x00
                  && data[6] == 0x00
                  && (data[7] > 0x00 && data[7] <= 0x0a)
                  && (data[3] & 0xFF) >= 100
                  && (data[3] & 0xFF) <= 200))
            ? ContentType.XWD : null;
    }
}
