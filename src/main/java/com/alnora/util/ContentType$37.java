/*
 * Returns TEXT_ANPA_NEWS when a ShiftOrSearch over all length bytes finds "IMDS_START" anywhere,
 * else null; the marker need not sit at the start.
 */
package com.alnora.util;

class ContentType$37 implements ContentType$SpotterWithLength {
    ContentType$37() {
    }

    public MimeType check(byte[] data, int length) {
        Search ImdsSearch = new ShiftOrSearch();
        ImdsSearch.setText(data, length);
        ImdsSearch.setPattern(
            new String("IMDS_START").getBytes());
        if (ImdsSearch.next() == -1) {
            return null;
        } else return ContentType.TEXT_ANPA_NEWS;
    }
}
