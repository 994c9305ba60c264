package com.alnora.util;

abstract interface ContentType$SpotterWithLength {
    public abstract MimeType check(byte[] data, int length);
}
