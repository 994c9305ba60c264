package com.alnora.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility to convert plain text to RTF.
 */
public class TextToRTF {
    /**
     * Read the passed stream and convert to RTF string.
     * @param is input stream from text file
     * @return RTF string
     */
    public static String convert(InputStream is) throws IOException {
        if (is == null) {
            // A null stream yields null rather than an exception.
            return null;
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer buf = new StringBuffer("{\\rtf1\\ansi\n");
        // Add paragraphs and defaults
        // Preserve line breaks and tabs
        buf.append("{\\fonttbl\\f0\\fmodern Courier;}\n");
        buf.append("\\fs20\n");
        String line;
        while ((line = br.readLine()) != null) {
            // Escape any RTF-reserved characters
            char[] ch = line.toCharArray();
            for (int i = 0;i < ch.length;i++) {
                if (ch[i] == '\t') {
                    buf.append("\\tab ");
                }
                else if (ch[i] == '\f') {
                    buf.append("\\page ");
                }
                else if (ch[i] == '\\') {
                    buf.append("\\\\");
                }
                else if (ch[i] == '{') {
                    buf.append("\\{");
                }
                else if (ch[i] == '}') {
                    buf.append("\\}");
                }
                else if (ch[i] >= 32 && ch[i] < 128) {
                    buf.append(ch[i]);
                }
                else if (ch[i] < 256) {
                    buf.append("\\\'").append(Integer.toHexString(0x100 | ch[i]).substring(1));
                }
                else {
                    // Handle unicode characters
                    buf.append("\\u").append((int) (short) ch[i]).append('?');
                }
            }
            // readLine drops the line terminator, so every input line ends with an RTF paragraph
            // break.
            buf.append("\n\\par ");
        }
        buf.append("}");
        return buf.toString();
    }
}
