/*
 * Returns JAVA when the text contains "interface", or contains both "class" and "import",
 * searching all length bytes with one reused ShiftOrSearch; otherwise null.
 */
package com.alnora.util;

class ContentType$40 implements ContentType$SpotterWithLength {
    ContentType$40() {
    }

    public MimeType check(byte[] data, int length) {
        // "interface" alone suffices; otherwise both "class" and "import" must occur
        Search javaSearch = new ShiftOrSearch();
        javaSearch.setText(data, length);
        javaSearch.setPattern(
            new String("interface").getBytes());
        // Matches are plain substrings, so a word like "interfaces" in prose is enough to report
        // JAVA.
        if (javaSearch.next() != -1) {
            return ContentType.JAVA;
        }
        javaSearch.setPattern(
            new String("class").getBytes());
        // With neither "interface" nor "class" present, the "import" search is skipped.
        if (javaSearch.next() == -1) {
            return null; // no content type
        } else {
            javaSearch.setPattern(
                    new String("import").getBytes());
            if (javaSearch.next() == -1) {
                return null; // no content type
            } else {
                return ContentType.JAVA;
            }
        }
    }
}
