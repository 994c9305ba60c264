package com.alnora.util;

class ContentType$BinaryMimeType {
    final MimeType mMimeType;

    ContentType$BinaryMimeType(MimeType mimeType) {
        mMimeType = mimeType;
    }
}
