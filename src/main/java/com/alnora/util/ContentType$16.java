/*
 * Builds a MIME type named after the bytes at offsets 8 to 11 when they are ASCII capitals, with
 * byte 11 also allowed to be a space. Any other content gives null.
 */
package com.alnora.util;

class ContentType$16 implements ContentType$Spotter {
    ContentType$16() {
    }

    public MimeType check(byte[] data) {
        byte B8;
        byte B9;
        byte B10;
        byte B11;

        // Each local is assigned only inside the condition, and short-circuiting means no local is
        // used unless every earlier range test passed.
        if (   ((B8 = data[8]) >= 0x41 && B8 <= 0x5A)
            && ((B9 = data[9]) >= 0x41 && B9 <= 0x5A)
            && ((B10 = data[10]) >= 0x41 && B10 <= 0x5A)
            && ((B11 = data[11]) == 0x20 || (B11 >= 0x41 && B11 <= 0x5A))
           ) {
            String mimeTypePrefix;
            mimeTypePrefix = "application/riff-"
                               + (char) B8 + (char) B9 + (char) B10;
            // A trailing space is dropped, so bytes "AVI " give application/riff-AVI while "WAVE"
            // gives application/riff-WAVE.
            if (B11 == 0x20) {
                return new MimeType(mimeTypePrefix);
            } else {
                return new MimeType(mimeTypePrefix + (char) B11);
            }
        } else {
            return null;
        }
    }
}
