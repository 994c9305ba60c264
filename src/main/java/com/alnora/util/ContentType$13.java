/*
 * Returns SCCS when each of bytes 2 through 6 passes ContentType.isDigit, else null. The && chain
 * stops at the first byte that fails.
 */
package com.alnora.util;

class ContentType$13 implements ContentType$Spotter {
    ContentType$13() {
    }

    public MimeType check(byte[] data) {
        return (ContentType.isDigit(data[2])
             && ContentType.isDigit(data[3])
             && ContentType.isDigit(data[4])
             && ContentType.isDigit(data[5])
             && ContentType.isDigit(data[6])) ? ContentType.SCCS : null;
    }
}
