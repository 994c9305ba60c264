/*
 * Searches at most the first 512 bytes with a ShiftOrSearch for the pattern set below. It returns
 * POSTSCRIPT when next reports -1 and EPS when next finds a position.
 */
package com.alnora.util;

class ContentType$36 implements ContentType$SpotterWithLength {
    ContentType$36() {
    }

    public MimeType check(byte[] data, int length) {
        Search dc3search = new ShiftOrSearch();
        dc3search.setText(data, Math.min(length, 512));
        dc3search.setPattern(
            new byte[] {
                });
        if (dc3search.next() == -1) {
            return ContentType.POSTSCRIPT;
        } else {
            return ContentType.EPS;
        }
    }
}
