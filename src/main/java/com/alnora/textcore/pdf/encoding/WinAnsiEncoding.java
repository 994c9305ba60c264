/*
 * Maps each one-byte character code of a font to a glyph name through a 256-entry table; get reads
 * an entry and add overrides one. Every instance clones the static table when it is created, so
 * add changes only that instance's copy. The shared table and other instances are left as they
 * were. In the table as built, only codes 0 to 31 hold null, so those are the only codes for which
 * get returns null unless add changes an entry.
 */
package com.alnora.textcore.pdf.encoding;

/**
 * The Windows code page 1252 encoding of PDF fonts; unused codes from 33 up give bullet
 * (PDF Reference, appendix D).
 */
public class WinAnsiEncoding implements Encoding {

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
        "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde", "bullet", // 120
        "Euro", "bullet", "quotesinglbase", "florin", "quotedblbase", "ellipsis", "dagger", "daggerdbl", // 128
        "circumflex", "perthousand", "Scaron", "guilsinglleft", "OE", "bullet", "Zcaron", "bullet", // 136
        "bullet", "quoteleft", "quoteright", "quotedblleft", "quotedblright", "bullet", "endash", "emdash", // 144
        "tilde", "trademark", "scaron", "guilsinglright", "oe", "bullet", "zcaron", "Ydieresis", // 152
        "space", "exclamdown", "cent", "sterling", "currency", "yen", "brokenbar", "section", // 160
        "dieresis", "copyright", "ordfeminine", "guillemotleft", "logicalnot", "hyphen", "registered", "macron", // 168
        "degree", "plusminus", "twosuperior", "threesuperior", "acute", "mu", "paragraph", "periodcentered", // 176
        "cedilla", "onesuperior", "ordmasculine", "guillemotright", "onequarter", "onehalf", "threequarters", "questiondown", // 184
        "Agrave", "Aacute", "Acircumflex", "Atilde", "Adieresis", "Aring", "AE", "Ccedilla", // 192
        "Egrave", "Eacute", "Ecircumflex", "Edieresis", "Igrave", "Iacute", "Icircumflex", "Idieresis", // 200
        "Eth", "Ntilde", "Ograve", "Oacute", "Ocircumflex", "Otilde", "Odieresis", "multiply", // 208
        "Oslash", "Ugrave", "Uacute", "Ucircumflex", "Udieresis", "Yacute", "Thorn", "germandbls", // 216
        "agrave", "aacute", "acircumflex", "atilde", "adieresis", "aring", "ae", "ccedilla", // 224
        "egrave", "eacute", "ecircumflex", "edieresis", "igrave", "iacute", "icircumflex", "idieresis", // 232
        "eth", "ntilde", "ograve", "oacute", "ocircumflex", "otilde", "odieresis", "divide", // 240
        "oslash", "ugrave", "uacute", "ucircumflex", "udieresis", "yacute", "thorn", "ydieresis" // 248
    };

    /** This encoding's own copy of the table, changed by add */
    private final String[] mNames = (String[]) NAMES.clone();

    /**
     * @return the glyph name of the byte, or null if it is not used
     */
    public String get(byte code) {
        // Masking with 0xFF turns the signed byte into 0..255 before indexing. For example, byte
        // -128 reads entry 128 and byte -1 reads entry 255. Without the mask all codes from 128 up
        // would index below zero and throw instead of returning a glyph name.
        return mNames[code & 0xFF];
    }

    /**
     * Adds or replaces the glyph name of a code from 0 to 255.
     */
    public void add(int code, String name) {
        // The code is not masked here, so callers must pass 0..255. A raw signed byte such as -2
        // or any value above 255 throws ArrayIndexOutOfBoundsException. A later add for the same
        // code replaces the earlier name, and a null name makes get return null for that code.
        mNames[code] = name;
    }
}
