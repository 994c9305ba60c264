package com.alnora.util;

import java.awt.Font;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Utility methods for strings.  Generally String manip operations.
 *
 * @see java.awt.Font
 */

public class StringUtils
{
    /**
     * Share of displayable characters at or above which missingGlyphMapper returns its input
     * unchanged. With 40 characters, 38 displayable is enough and 37 is not.
     */
    private static final float GOOD_THRESHOLD = 0.95f;

    /**
     * Hidden constructor
     */

    private StringUtils()
    {
    }

    /**
     * Replace carriage returns bracketed by dashes with empty strings
     * if they look like lines split with hyphens.  For example:
     * "fart- \nt" would turn into "fartt".
     *
     * @param str the corrupted string
     *
     * @return the newly allocated uncorrupted string
     */

    public static String dehyphenate(String str)
    {
        // A null input comes back as null.
        if (str == null) {
            return str;
        }
        StringBuffer out = new StringBuffer();
        char c;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            c = str.charAt(i);
            // A dash followed by any run of spaces and tabs and then '\n' is dropped, along with
            // the blanks and the newline. Any other character after the blanks, including '\r',
            // keeps the dash.
            if (c == '-') {
                // Allow spaces and tabs (but no newlines) after the
                // dash.  This could be a bullet, after all.
                int j = i;
                while (++j < length && (str.charAt(j) == ' ' ||
                                        str.charAt(j) == '\t')) {
                }
                // Moving i onto the newline lets the loop's i++ resume just past it, so the dash,
                // blanks and newline are all skipped.
                if (j < length && str.charAt(j) == '\n') {
                    // Skip the line break
                    i = j;
                } else {
                    // i was not advanced, so the outer loop still copies the blanks after this
                    // dash.
                    out.append(c);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Given a list of delimiters and a string, tokenize the string
     * and return the resulting tokens.
     *
     * An example would be split for:
     * <pre>
     *    splitToStrings("a , b  ,c", ", ") is { "a", "b", "c" }
     * </pre>
     *
     * @param str the string to split if possible
     * @param delims the list of delimiters to use
     *
     * @return the split strings
     */

    public static String[] splitToStrings(String str, String delims)
    {
        // Each character of delims is a separator on its own, and runs of them never yield empty
        // tokens. Leading and trailing delimiters add nothing.
        StringTokenizer tok =
            new StringTokenizer(str, delims);
        ArrayList output =
            new ArrayList();
        while (tok.hasMoreTokens()) {
            output.add(tok.nextToken());
        }
        return (String[])(output.toArray(new String[output.size()]));
    }

    /**
     * Given a list of delimiters and a string, decompose the string
     * into the individual integers.
     *
     * An example would be split for:
     * <pre>
     *    splitToInts("1 , 2  ,3", ", ") is { 1, 2, 3 }
     * </pre>
     *
     * @param str the string to split if possible
     * @param delims the list of delimiters to use
     *
     * @return the integer array
     */

    public static int[] splitToInts(String str, String delims)
    {
        String[] strs = splitToStrings(str, delims);
        int[] result = new int[strs.length];
        for (int i = 0; i < result.length; i++) {
            // A token that is not an integer, as in "1,x", throws NumberFormatException, and no
            // partial array is returned.
            result[i] = Integer.parseInt(strs[i]);
        }
        return result;
    }

    /**
     * Use heuristics to map missing glyphs to sensible strings.
     * Runs some heuristics on the input string to determine if
     * significant portions of it will not be visible in the supplied
     * font.  If this seems likely to be the case, then the supplied
     * string is likely incorrectly encoded, or of an alphabet not
     * viewable in the supplied font.  The routine will then return
     * a bracketed English phrase indicating the contents of the missing
     * runs when the fonts are likely to be Latin or CJK-based.
     *
     * @param in a Java string to base decisions on
     * @param fnt a Java font to display in
     * @exception NullPointerException if fnt is null
     */

    public static String missingGlyphMapper(String in, Font fnt)
    {
        // This check comes before the null and empty shortcut, so a null font throws even for an
        // empty string.
        if (fnt == null) {
            throw new NullPointerException("No font supplied to missingGlyphMapper");
        }

        if ((in == null) || (in.length() == 0)) {
            // No analysis should be done on null or empty strings.
            return in;
        }

        int goodGlyphs = 0, numGlyphs = in.length();
        int[] characterHistogram = null;

        // This won't catch the cases where the font contains holes
        // such as a Latin-1-only font encountering a string set in
        // ISO-8859-2.
        for (int i = 0; i < numGlyphs; i++) {
            char curGlyph = in.charAt(i);

            // Whitespace counts as displayable whatever the font.
            if (Character.isWhitespace(curGlyph) ||
                fnt.canDisplay(curGlyph)) {
                goodGlyphs++;
            } else {
                // The histogram is created only when an undisplayable char turns up.
                if (characterHistogram == null) {
                    // Do a histogram for only the code pages represented
                    // in the string.  Create an array of counters for the
                    // high bytes, one counter per code page.
                    characterHistogram = new int[256];
                }
                // Get the high byte and increment the count for that
                // code page.
                characterHistogram[curGlyph >>> 8]++;
            }
        }

        if (goodGlyphs == numGlyphs) {
            // The font file seems to have these glyphs so don't do
            // anything.
            return in;
        } else if ((((float) numGlyphs) * GOOD_THRESHOLD) <=
                   ((float) goodGlyphs)) {
            // Return the string unchanged when 95%+ of it is
            // displayable.
            return in;
        }

        // This cannot be null here. Fewer good glyphs than glyphs means the else branch above ran
        // at least once.
        if (characterHistogram == null) {
            // Worst case scenario, something broke.
            throw new RuntimeException("Count array was null despite undisplayable characters");
        }

        // Find the counter with the biggest score.
        int maxCodePageCount = characterHistogram[0], maxCodePageIndex = 0;
        // The comparison is strict, so a tie goes to the lowest page number.
        for (int i = 1; i < 256; i++) {
            if (characterHistogram[i] > maxCodePageCount) {
                maxCodePageCount = characterHistogram[i];
                maxCodePageIndex = i;
            }
        }

        // Special cases for blocks spanning several code pages.
        if (((maxCodePageIndex >= 0x34) &&
             (maxCodePageIndex <= 0x9f)) ||
            (maxCodePageIndex == 0xf9) ||
            (maxCodePageIndex == 0xfa)) {
            // Unified ideographs.
            return "<contains CJK ideographs not in current font>";
        } else if ((maxCodePageIndex >= 0xa0) &&
                   (maxCodePageIndex <= 0xa4)) {
            // Yi syllables.
            return "<contains Yi syllables not in current font>";
        } else if ((maxCodePageIndex >= 0xac) &&
                   (maxCodePageIndex <= 0xd7)) {
            // Hangul syllables
            return "<contains Hangul syllables not in current font>";
        }

        // Given the code page, transmit some useful information
        // about the missing glyphs to the user.
        switch (maxCodePageIndex) {
        // The multi-page ranges are tested first, so these cases only see pages outside them.
        // Unlisted pages fall through to the last return, which prints the page in decimal: 0xe0
        // prints as 224.
        case 3:
        case 31:
            // Greek or Coptic
            return "<contains Greek characters not in current font>";
        case 4:
            return "<contains Cyrillic characters not in current font>";
        case 5:
            // Armenian and Hebrew
            return "<contains Armenian or Hebrew characters not in current font>";
        case 6:
        case 251:
            // Various Arabic code pages
            return "<contains Arabic characters not in current font>";
        case 7:
            return "<contains Syriac characters not in current font>";
        case 9:
            return "<contains Devangari characters not in current font>";
        case 10:
            // Gurmukhi and Gujarati
            return "<contains Gurmukhi or Gujarati characters not in current font>";
        case 11:
            return "<contains Tamil characters not in current font>";
        case 12:
            return "<contains Telegu characters not in current font>";
        case 13:
            return "<contains Malayalam characters not in current font>";
        case 14:
            // Thai and Lao
            return "<contains Thai or Lao characters not in current font>";
        case 15:
            return "<contains Tibetan characters not in current font>";
        case 16:
            return "<contains Myanmar or Georgian characters not in current font>";
        case 17:
            return "<contains Hangul Jamo characters not in current font>";
        case 18:
            return "<contains Ethiopic characters not in current font>";
        case 19:
            return "<contains Cherokee characters not in current font>";
        case 20:
        case 21:
            // Both syllabaries and syllabics.
            return "<contains Canadian Aboriginal characters not in current font>";
        case 22:
            return "<contains Ogham or Runic characters not in current font>";
        case 23:
            return "<contains Khmer characters not in current font>";
        case 24:
            return "<contains Mongolian characters not in current font>";
        case 30:
            // Latin extended additional
            return "<contains extended Latin characters not in current font>";
        case 32:
            return "<contains punctuation characters not in current font>";
        case 33:
        case 34:
        case 35:
        case 38:
            // Includes arrows.
            return "<contains symbols or arrows not in current font>";
        case 36:
            return "<contains control symbols not in current font>";
        case 37:
            return "<contains drawing symbols not in current font>";
        case 39:
            return "<contains dingbats not in current font>";
        case 40:
            return "<contains Braille characters not in current font>";
        case 46:
            return "<contains CJK radicals not in current font>";
        case 47:
            return "<contains Kang Xi radicals not in current font>";
        case 48:
            // Kana code page
            return "<contains Hiragana or Katakana characters not in current font>";
        case 49:
            // Bopomofo
            return "<contains (probable) Bopomofo characters not in current font>";
        case 50:
        case 51:
            // CJK symbols, CJK Kana, CJK Hangul compatibility Jamos
            return "<contains CJK symbols not in current font>";
        // Pages 0 to 2 (U+0000 to U+02FF) all give the control-character message.
        case 1:
        case 2:
        case 0:
            return "<(probably) contains control characters>";
        }
        // Give up, print the code page number.
        return "<contains characters from code page " + maxCodePageIndex + ">";
    }

    /**
     * Builds a position-by-position comparison of two strings. A matching char is written as "c ".
     * A mismatch is written as " @<index><str0 char>#<str1 char> ". Chars only in str1 appear as
     * "#c ", and chars only in str0 as " @<index>c". Both arguments must be non-null.
     */
    public static String diff(String str0, String str1)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("length:").append(str0.length()).append(" ")
            .append(str1.length()).append("\n");
        int i = 0;
        int len0 = str0.length();
        int len1 = str1.length();
        while (true) {
            // The newline check comes before the end test. Strings whose longer length is a
            // nonzero multiple of 20 therefore end with a newline.
            if (((i % 20) == 0) && (i > 0)) {
                sb.append("\n");
            }
            if ((i >= len0) && (i >= len1)) {
                break;
            }
            if (i >= len0) {
                sb.append("#").append(str1.charAt(i)).append(" ");
            } else if (i >= len1) {
                sb.append(" @").append(i).append(str0.charAt(i));
            } else if (str0.charAt(i) == str1.charAt(i)) {
                sb.append(str0.charAt(i)).append(" ");
            } else {
                sb.append(" @").append(i).append(str0.charAt(i));
                sb.append("#").append(str1.charAt(i)).append(" ");
            }
            ++i;
        }
        return sb.toString();
    }

    /**
     * Run the supertrim algorithm on an array of characters.
     *
     * @param ca the character array to operate on
     * @param len the effective length of the character array
     *
     * @return the new effective length of the array
     */

    public static int superTrim(char[] ca, int len)
    {
        // boteln is the write index and never passes the read index i. Compacting in place
        // therefore never overwrites a char that has not yet been read.
        int boteln = 0;
        // Starting as ' ' makes leading whitespace produce no output.
        char lastc = ' ';
        for (int i = 0; i < len; i++) {
            char c = ca[i];
            if (Character.isWhitespace(c)) {
                // Ignore this whitespace character unless the
                // previous character was not whitespace.  In other
                // words, squish whitespace runs into a single
                // space.
                if (lastc != ' ') {
                    ca[boteln++] = ' ';
                    lastc = ' ';
                }
            } else {
                // Copy the non-whitespace character to the bottom
                ca[boteln++] = c;
                // Save the character so the next iteration can tell
                // if the previously handled character was a space
                lastc = c;
            }
        }
        // Eliminate any space at the end
        if (boteln > 0 && lastc == ' ') {
            // Runs collapse to one space, so at most one trailing space exists and a single
            // decrement removes it. For example, "  a \n" gives "a". Chars at or after the
            // returned length are left as they were.
            boteln--;
        }
        return (boteln);
    }

    /**
     * Run the supertrim algorithm.
     *
     * @param s The string to change
     *
     * @return a new equivalent but supertrimmed string
     */

    public static String superTrim(String s)
    {
        // s must be non-null.
        char ca[] = new char[s.length()];
        s.getChars(0, s.length(), ca, 0);
        int boteln = superTrim(ca, ca.length); 
        return new String(ca, 0, boteln);
    }

    /**
     * Run the supertrim algorithm on an array of characters, but treat any characters outside
     * of the Ascii range as whitespace.
     *
     * @param ca the character array to operate on
     * @param len the effective length of the character array
     *
     * @return the new effective length of the array
     */

    public static int asciiSuperTrim(char[] ca, int len)
    {
        int boteln = 0;
        char lastc = ' ';
        for (int i = 0; i < len; i++) {
            char c = ca[i];
            if (c > 127 || Character.isWhitespace(c)) {
                // Ignore this whitespace character unless the
                // previous character was not whitespace.  In other
                // words, squish whitespace runs into a single
                // space.
                if (lastc != ' ') {
                    ca[boteln++] = ' ';
                    lastc = ' ';
                }
            } else {
                // Copy the non-whitespace character to the bottom
                ca[boteln++] = c;
                // Save the character so the next iteration can tell
                // if the previously handled character was a space
                lastc = c;
            }
        }
        // Eliminate any space at the end
        if (boteln > 0 && lastc == ' ') {
            boteln--;
        }
        return (boteln);
    }

    /**
     * Run the asciiSuperTrim algorithm.
     *
     * @param s The string to change
     *
     * @return a new equivalent but asciiSuperTrimmed string
     */

    public static String asciiSuperTrim(String s)
    {
        char ca[] = new char[s.length()];
        s.getChars(0, s.length(), ca, 0);
        int boteln = asciiSuperTrim(ca, ca.length); 
        return new String(ca, 0, boteln);
    }

    /**
     * Prints 'stu fart ing' to standard error.
     */
    public static void main(String[] args)
    {
        String s = "   stu  \nfart\t ing  \n";
        char ca[] = new char[s.length()];
        s.getChars(0, s.length(), ca, 0);
        int len = superTrim(ca, ca.length);
        System.err.println("'"+new String(ca, 0, len)+"'");
    }
}
