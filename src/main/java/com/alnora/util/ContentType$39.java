/*
 * Requires bytes 3 and 5 to be 0 or 1, then tells PKZIP, LHA_SEA and MSEXE apart with fixed-offset
 * literal checks and a text search. A null result comes only from that first test.
 */
package com.alnora.util;

class ContentType$39 implements ContentType$SpotterWithLength {
    ContentType$39() {
    }

    public MimeType check(byte[] data, int length) {
        if ((data[3] & 0xfe) == 0x00
            && (data[5] & 0xfe) == 0x00) {
            // Offset 0xe9 is 233, and either of these two literal checks alone is enough for
            // PKZIP.
            if (ContentType.access$100(data, 50, length, "PKWARE")
             || ContentType.access$100(data, 0xe9, length, "")) {
                 return ContentType.PKZIP;
            } else if (ContentType.access$100(data, 36, length, "")) {
                return ContentType.LHA_SEA;
            } else {
                // Reached only when no fixed-offset check is accepted; if the marker is also
                // absent, the data is reported as MSEXE.
                Search zipSearch = new ShiftOrSearch();
                // only the first 256 bytes are searched for the marker
                zipSearch.setText(data, Math.min(length, 256));
                zipSearch.setPattern(new String("self-extracting ZIP").getBytes());
                if (zipSearch.next() != -1) {
                    return ContentType.PKZIP;
                } else {
                    return ContentType.MSEXE;
                }
            }
        } else return null;
    }
}
