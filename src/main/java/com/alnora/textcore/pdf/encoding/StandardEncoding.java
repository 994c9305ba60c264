package com.alnora.textcore.pdf.encoding;

/**
 * The Adobe standard Latin-text encoding, the built-in encoding of the standard Type 1 fonts
 * (PDF Reference, appendix D).
 */
public class StandardEncoding implements Encoding {

    /** Glyph names of the codes 0 to 255, null where the code is not used */
    private static final String[] NAMES = {
        null, null, null, null, null, null, null, null, // 0
        null, null, null, null, null, null, null, null, // 8
        null, null, null, null, null, null, null, null, // 16
        null, null, null, null, null, null, null, null, // 24
        "space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quoteright", // 32
        "parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash", // 40
        "zero", "one", "two", "three", "four", "five", "six", "seven", // 48
        "eight", "nine", "colon", "semicolon", "less", "equal", "greater", "question", // 56
        "at", "A", "B", "C", "D", "E", "F", "G", // 64
        "H", "I", "J", "K", "L", "M", "N", "O", // 72
        "P", "Q", "R", "S", "T", "U", "V", "W", // 80
        "X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum", "underscore", // 88
        "quoteleft", "a", "b", "c", "d", "e", "f", "g", // 96
        "h", "i", "j", "k", "l", "m", "n", "o", // 104
        "p", "q", "r", "s", "t", "u", "v", "w", // 112
        "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde", null, // 120
        null, null, null, null, null, null, null, null, // 128
        null, null, null, null, null, null, null, null, // 136
        null, null, null, null, null, null, null, null, // 144
        null, null, null, null, null, null, null, null, // 152
        null, "exclamdown", "cent", "sterling", "fraction", "yen", "florin", "section", // 160
        "currency", "quotesingle", "quotedblleft", "guillemotleft", "guilsinglleft", "guilsinglright", "fi", "fl", // 168
        null, "endash", "dagger", "daggerdbl", "periodcentered", null, "paragraph", "bullet", // 176
        "quotesinglbase", "quotedblbase", "quotedblright", "guillemotright", "ellipsis", "perthousand", null, "questiondown", // 184
        null, "grave", "acute", "circumflex", "tilde", "macron", "breve", "dotaccent", // 192
        "dieresis", null, "ring", "cedilla", null, "hungarumlaut", "ogonek", "caron", // 200
        "emdash", null, null, null, null, null, null, null, // 208
        null, null, null, null, null, null, null, null, // 216
        null, "AE", null, "ordfeminine", null, null, null, null, // 224
        "Lslash", "Oslash", "OE", "ordmasculine", null, null, null, null, // 232
        null, "ae", null, null, null, "dotlessi", null, null, // 240
        "lslash", "oslash", "oe", "germandbls", null, null, null, null // 248
    };

    /** This encoding's own copy of the table, changed by add */
    private final String[] mNames = (String[]) NAMES.clone();

    /**
     * @return the glyph name of the byte, or null if it is not used
     */
    public String get(byte code) {
        return mNames[code & 0xFF];
    }

    /**
     * Adds or replaces the glyph name of a code from 0 to 255.
     */
    public void add(int code, String name) {
        mNames[code] = name;
    }
}
