package com.alnora.util;

class ContentType$SMTPSpotter implements ContentType$SpotterWithLength {
    ContentType$SMTPSpotter() {
    }

    public MimeType check(byte[] data, int length) {
        Search smtpSearch = new ShiftOrSearch();
        smtpSearch.setText(data, length);
        smtpSearch.setPattern(
            new byte[] {});
        if (smtpSearch.next() == -1) {
            return null;
        } else return ContentType.SMTP;
    }
}
