package com.alnora.util;

class ContentType$MSPaintSpotter implements ContentType$Spotter {
    ContentType$MSPaintSpotter() {
    }

    public MimeType check(byte[] data) {
        return (data[25] == (byte) 0x3a) ? ContentType.MSPAINT : null;
    }
}
