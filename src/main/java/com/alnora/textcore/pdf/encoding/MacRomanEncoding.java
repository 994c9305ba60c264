/*
 * Maps each one-byte character code of a font to a glyph name through a 256-entry table, with get
 * reading an entry and add changing one. Each instance starts from its own copy of the shared
 * static table. Changes made through add therefore stay with that instance and never reach the
 * shared table or any other instance. Codes without a glyph hold null, so get returns null for
 * them until add fills them in.
 */
package com.alnora.textcore.pdf.encoding;

/**
 * The Mac OS standard Roman encoding of PDF fonts
 * (PDF Reference, appendix D).
 */
public class MacRomanEncoding implements Encoding {

    /** Glyph names of the codes 0 to 255, null where the code is not used */
    private static final String[] NAMES = {
        null, null, null, null, null, null, null, null, // 0
        null, null, null, null, null, null, null, null, // 8
        null, null, null, null, null, null, null, null, // 16
        null, null, null, null, null, null, null, null, // 24
        "space", "exclam", "quotedbl", "numbersign", "dollar", "percent", "ampersand", "quotesingle", // 32
        "parenleft", "parenright", "asterisk", "plus", "comma", "hyphen", "period", "slash", // 40
        "zero", "one", "two", "three", "four", "five", "six", "seven", // 48
        "eight", "nine", "colon", "semicolon", "less", "equal", "greater", "question", // 56
        "at", "A", "B", "C", "D", "E", "F", "G", // 64
        "H", "I", "J", "K", "L", "M", "N", "O", // 72
        "P", "Q", "R", "S", "T", "U", "V", "W", // 80
        "X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum", "underscore", // 88
        "grave", "a", "b", "c", "d", "e", "f", "g", // 96
        "h", "i", "j", "k", "l", "m", "n", "o", // 104
        "p", "q", "r", "s", "t", "u", "v", "w", // 112
        "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde", null, // 120
        "Adieresis", "Aring", "Ccedilla", "Eacute", "Ntilde", "Odieresis", "Udieresis", "aacute", // 128
        "agrave", "acircumflex", "adieresis", "atilde", "aring", "ccedilla", "eacute", "egrave", // 136
        "ecircumflex", "edieresis", "iacute", "igrave", "icircumflex", "idieresis", "ntilde", "oacute", // 144
        "ograve", "ocircumflex", "odieresis", "otilde", "uacute", "ugrave", "ucircumflex", "udieresis", // 152
        "dagger", "degree", "cent", "sterling", "section", "bullet", "paragraph", "germandbls", // 160
        "registered", "copyright", "trademark", "acute", "dieresis", null, "AE", "Oslash", // 168
        null, "plusminus", null, null, "yen", "mu", null, null, // 176
        null, null, null, "ordfeminine", "ordmasculine", null, "ae", "oslash", // 184
        "questiondown", "exclamdown", "logicalnot", null, "florin", null, null, "guillemotleft", // 192
        "guillemotright", "ellipsis", "space", "Agrave", "Atilde", "Otilde", "OE", "oe", // 200
        "endash", "emdash", "quotedblleft", "quotedblright", "quoteleft", "quoteright", "divide", null, // 208
        "ydieresis", "Ydieresis", "fraction", "currency", "guilsinglleft", "guilsinglright", "fi", "fl", // 216
        "daggerdbl", "periodcentered", "quotesinglbase", "quotedblbase", "perthousand", "Acircumflex", "Ecircumflex", "Aacute", // 224
        "Edieresis", "Egrave", "Iacute", "Icircumflex", "Idieresis", "Igrave", "Oacute", "Ocircumflex", // 232
        null, "Ograve", "Uacute", "Ucircumflex", "Ugrave", "dotlessi", "circumflex", "tilde", // 240
        "macron", "breve", "dotaccent", "ring", "cedilla", "hungarumlaut", "ogonek", "caron" // 248
    };

    /** This encoding's own copy of the table, changed by add */
    private final String[] mNames = (String[]) NAMES.clone();

    /**
     * @return the glyph name of the byte, or null if it is not used
     */
    public String get(byte code) {
        // Java bytes are signed, so masking with 0xFF maps -128..-1 onto 128..255 before indexing.
        // For example, byte -1 reads entry 255, byte -128 reads entry 128, and byte 65 reads entry
        // 65. Without the mask every code of 128 or more would become a negative index and throw
        // ArrayIndexOutOfBoundsException.
        return mNames[code & 0xFF];
    }

    /**
     * Adds or replaces the glyph name of a code from 0 to 255.
     */
    public void add(int code, String name) {
        // The code is used as the index unmasked, so it must already be 0..255. A value such as
        // 256 throws ArrayIndexOutOfBoundsException, and a signed byte value such as -1 must be
        // masked by the caller first. Storing a null name makes the code unused again, so get then
        // returns null for it.
        mNames[code] = name;
    }
}
