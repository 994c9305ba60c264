/*
 * Translates character names such as Aacute, quotedblleft or a120 into LaTeX source fragments that
 * reproduce the character when typeset. A single static lookup table is filled once, when the
 * class is initialized, and every instance reads that same table through get. An unknown name is
 * not dropped: it comes back wrapped in double square brackets, so the output still marks where a
 * lookup failed. No method writes to the table after initialization, so instances hold no state of
 * their own and calls may come in any order.
 */
package com.alnora.textcore.pdf.encoding;

import java.util.Hashtable;

/**
 * This class is used to map character names to valid latex
 * equivalents.  The mappings are shown below.
 *
 */
public class TeXOutputMap implements OutputMap
{
    /**
     * Raw Hashtable from name String to LaTeX String. Because get casts each value back to String,
     * anything put here must be a String or that cast throws ClassCastException. Being static, one
     * table is shared by every instance, and Hashtable's synchronized methods let concurrent
     * readers use it without extra locking. Keys match exactly and case-sensitively, so "a" and
     * "A", or "Eth" and "eth", are separate entries with different outputs.
     */
    private static final Hashtable texMappings = new Hashtable();
    /**
     * Runs once during class initialization, before any get call can reach the table, so a lookup
     * never sees a partly filled map. Every value is a Java string literal, so each doubled
     * backslash in the source is a single backslash in the output: the literal "\\\"A" used for
     * Adieresis yields the three characters backslash, double quote, A, which TeX reads as an
     * umlaut over A.
     */
    static
    {
        // Plain letters map to themselves. They are listed explicitly so that looking up a bare
        // letter name returns the letter rather than the bracketed fallback from get.
        texMappings.put("A", "A");
        // Letters set by a TeX control word, such as \AE, are wrapped in braces so the command
        // name ends at the brace; without the group a following letter would join the command
        // name, so \AE followed by s would be read as the unknown command \AEs.
        texMappings.put("AE", "{\\AE}");
        // Names ending in small are small-capital forms. They switch to \sc inside a group and set
        // the lowercase letter, so the font change ends at the closing brace and does not spill
        // into the text that follows.
        texMappings.put("AEsmall", "{\\sc\\ae}");
        // Accented capitals use TeX accent control symbols such as \' directly before the letter;
        // a control symbol ends after its single non-letter character, so no space or brace is
        // needed before the base letter.
        texMappings.put("Aacute", "\\'A");
        texMappings.put("Aacutesmall", "{\\sc\\'a}");
        texMappings.put("Acircumflex", "\\^A");
        texMappings.put("Acircumflexsmall", "{\\sc\\^a}");
        // Stand-alone accent names place the accent over a control space (a backslash followed by
        // a space), giving the accent over a blank. The trailing space inside the literal is part
        // of that command, so trimming it would change the output.
        texMappings.put("Acutesmall", "\\'\\ ");
        texMappings.put("Adieresis", "\\\"A");
        texMappings.put("Adieresissmall", "{\\sc\\\"a}");
        texMappings.put("Agrave", "\\`A");
        texMappings.put("Agravesmall", "{\\sc\\`a}");
        // Greek capitals whose shape matches a Latin capital map to that Latin letter in text
        // mode, e.g. Alpha gives A, Chi gives X and Rho gives P; capitals with no Latin
        // look-alike, such as Delta or Gamma, go through math mode instead.
        texMappings.put("Alpha", "A");
        texMappings.put("Aring", "{\\AA}");
        texMappings.put("Aringsmall", "{\\sc\\aa}");
        texMappings.put("Asmall", "{\\sc a}");
        texMappings.put("Atilde", "\\~A");
        texMappings.put("Atildesmall", "{\\sc\\~a}");
        texMappings.put("B", "B");
        texMappings.put("Beta", "B");
        texMappings.put("Brevesmall", "\\u\\ ");
        texMappings.put("Bsmall", "{\\sc b}");
        texMappings.put("C", "C");
        texMappings.put("Caronsmall", "\\v\\ ");
        // \c is a control word, so a space separates it from its base letter; TeX consumes that
        // space while reading the command name, so the output \c C sets one C with a cedilla and
        // no gap.
        texMappings.put("Ccedilla", "\\c C");
        texMappings.put("Ccedillasmall", "{\\sc\\c c}");
        texMappings.put("Cedillasmall", "\\c\\ ");
        texMappings.put("Chi", "X");
        texMappings.put("Circumflexsmall", "\\^\\ ");
        texMappings.put("Csmall", "{\\sc c}");
        texMappings.put("D", "D");
        // Values enclosed in dollar signs open and close math mode themselves, so any such
        // fragment can be dropped straight into running text without the caller tracking which
        // mode it is in.
        texMappings.put("Delta", "$\\Delta$");
        texMappings.put("Dieresissmall", "\\\"\\ ");
        texMappings.put("Dotaccentsmall", "\\.\\ ");
        texMappings.put("Dsmall", "{\\sc d}");
        texMappings.put("E", "E");
        texMappings.put("Eacute", "\\'E");
        texMappings.put("Eacutesmall", "{\\sc\\'e}");
        texMappings.put("Ecircumflex", "\\^E");
        texMappings.put("Ecircumflexsmall", "{\\sc\\^e}");
        texMappings.put("Edieresis", "\\\"E");
        texMappings.put("Edieresissmall", "{\\sc\\\"e}");
        texMappings.put("Egrave", "\\`E");
        texMappings.put("Egravesmall", "{\\sc\\`e}");
        texMappings.put("Epsilon", "E");
        texMappings.put("Esmall", "{\\sc e}");
        texMappings.put("Eta", "H");
        // Eth and Thorn, along with Euro, cent, currency and registered further down, use commands
        // that the output's preamble must define for it to compile. The small variants here repeat
        // the capital form instead of using a small-caps group.
        texMappings.put("Eth", "{\\Eth}");
        texMappings.put("Ethsmall", "{\\Eth}");
        texMappings.put("Euro", "{\\euro}");
        texMappings.put("F", "F");
        texMappings.put("Fsmall", "{\\sc f}");
        texMappings.put("G", "G");
        texMappings.put("Gamma", "$\\Gamma$");
        texMappings.put("Gravesmall", "\\`\\ ");
        texMappings.put("Gsmall", "{\\sc g}");
        texMappings.put("H", "H");
        texMappings.put("Hsmall", "{\\sc h}");
        texMappings.put("Hungarumlautsmall", "\\H\\ ");
        texMappings.put("I", "I");
        texMappings.put("Iacute", "\\'I");
        texMappings.put("Iacutesmall", "{\\sc\\'i}");
        texMappings.put("Icircumflex", "\\^I");
        texMappings.put("Icircumflexsmall", "{\\sc\\^i}");
        texMappings.put("Idieresis", "\\\"I");
        texMappings.put("Idieresissmall", "{\\sc\\\"i}");
        texMappings.put("Ifraktur", "$\\Im$");
        texMappings.put("Igrave", "\\`I");
        texMappings.put("Igravesmall", "{\\sc\\`i}");
        texMappings.put("Iota", "I");
        texMappings.put("Ismall", "{\\sc i}");
        texMappings.put("J", "J");
        texMappings.put("Jsmall", "{\\sc j}");
        texMappings.put("K", "K");
        texMappings.put("Kappa", "K");
        texMappings.put("Ksmall", "{\\sc k}");
        texMappings.put("L", "L");
        texMappings.put("Lambda", "$\\Lambda$");
        texMappings.put("Lslash", "{\\L}");
        texMappings.put("Lslashsmall", "{\\sc\\l}");
        texMappings.put("Lsmall", "{\\sc l}");
        texMappings.put("M", "M");
        texMappings.put("Macronsmall", "\\=\\ ");
        texMappings.put("Msmall", "{\\sc m}");
        texMappings.put("Mu", "M");
        texMappings.put("N", "N");
        texMappings.put("Nsmall", "{\\sc n}");
        texMappings.put("Ntilde", "\\~N");
        texMappings.put("Ntildesmall", "{\\sc\\~n}");
        texMappings.put("Nu", "N");
        texMappings.put("O", "O");
        texMappings.put("OE", "{\\OE}");
        texMappings.put("OEsmall", "{\\sc\\oe}");
        texMappings.put("Oacute", "\\'O");
        texMappings.put("Oacutesmall", "{\\sc\\'o}");
        texMappings.put("Ocircumflex", "\\^O");
        texMappings.put("Ocircumflexsmall", "{\\sc\\^o}");
        texMappings.put("Odieresis", "\\\"O");
        texMappings.put("Odieresissmall", "{\\sc\\\"o}");
        texMappings.put("Ogoneksmall", "\\polhook\\ ");
        texMappings.put("Ograve", "\\`O");
        texMappings.put("Ogravesmall", "{\\sc\\`o}");
        texMappings.put("Omega", "$\\Omega$");
        texMappings.put("Omicron", "O");
        texMappings.put("Oslash", "{\\O}");
        texMappings.put("Oslashsmall", "{\\sc\\o}");
        texMappings.put("Osmall", "{\\sc o}");
        texMappings.put("Otilde", "\\~O");
        texMappings.put("Otildesmall", "{\\sc\\~o}");
        texMappings.put("P", "P");
        texMappings.put("Phi", "$\\Phi$");
        texMappings.put("Pi", "$\\Pi$");
        texMappings.put("Psi", "$\\Psi$");
        texMappings.put("Psmall", "{\\sc p}");
        texMappings.put("Q", "Q");
        texMappings.put("Qsmall", "{\\sc q}");
        texMappings.put("R", "R");
        texMappings.put("Rfraktur", "$\\Re$");
        // Ringsmall is rendered as a superscript circle in math mode, the same output used for
        // ring and degree, not as an accent over a blank.
        texMappings.put("Ringsmall", "$^\\circ$");
        texMappings.put("Rho", "P");
        texMappings.put("Rsmall", "{\\sc r}");
        texMappings.put("S", "S");
        texMappings.put("Scaron", "\\v S");
        texMappings.put("Scaronsmall", "{\\sc\\v s}");
        texMappings.put("Sigma", "$\\Sigma$");
        texMappings.put("Ssmall", "{\\sc s}");
        texMappings.put("T", "T");
        texMappings.put("Tau", "T");
        texMappings.put("Theta", "$\\Theta$");
        texMappings.put("Thorn", "{\\Thorn}");
        texMappings.put("Thornsmall", "{\\Thorn}");
        texMappings.put("Tildesmall", "\\~\\ ");
        texMappings.put("Tsmall", "{\\sc t}");
        texMappings.put("U", "U");
        texMappings.put("Uacute", "\\'U");
        texMappings.put("Uacutesmall", "{\\sc\\'u}");
        texMappings.put("Ucircumflex", "\\^U");
        texMappings.put("Ucircumflexsmall", "{\\sc\\^u}");
        texMappings.put("Udieresis", "\\\"U");
        texMappings.put("Udieresissmall", "{\\sc\\\"u}");
        texMappings.put("Ugrave", "\\`U");
        texMappings.put("Ugravesmall", "{\\sc\\`u}");
        texMappings.put("Upsilon", "Y");
        // Upsilon and Upsilon1 are separate keys: the first gives the Latin look-alike Y in text
        // mode, the second the math-mode capital upsilon.
        texMappings.put("Upsilon1", "$\\Upsilon$");
        texMappings.put("Usmall", "{\\sc u}");
        texMappings.put("V", "V");
        texMappings.put("Vsmall", "{\\sc v}");
        texMappings.put("W", "W");
        texMappings.put("Wsmall", "{\\sc w}");
        texMappings.put("X", "X");
        texMappings.put("Xi", "$\\Xi$");
        texMappings.put("Xsmall", "{\\sc x}");
        texMappings.put("Y", "Y");
        texMappings.put("Yacute", "\\'Y");
        texMappings.put("Yacutesmall", "{\\sc\\'y}");
        texMappings.put("Ydieresis", "\\\"Y");
        texMappings.put("Ydieresissmall", "{\\sc\\\"y}");
        texMappings.put("Ysmall", "{\\sc y}");
        texMappings.put("Z", "Z");
        texMappings.put("Zcaron", "\\v Z");
        texMappings.put("Zcaronsmall", "{\\sc\\v z}");
        texMappings.put("Zeta", "Z");
        texMappings.put("Zsmall", "{\\sc z}");
        texMappings.put("a", "a");
        // Names of the form a plus a number have no single LaTeX command here, so many of them map
        // to a bracketed English description such as [scissors] that stays readable in the output.
        // These single brackets differ from the double brackets produced by get's fallback, so a
        // reader can tell a known but unrenderable symbol from an unknown name.
        texMappings.put("a1", "[scissors]");
        texMappings.put("a2", "[scissors]");
        texMappings.put("a3", "[scissors]");
        texMappings.put("a4", "[telephone]");
        texMappings.put("a5", "[telephone]");
        texMappings.put("a6", "[cross]");
        texMappings.put("a7", "[cross]");
        texMappings.put("a8", "[cross]");
        texMappings.put("a9", "[cross]");
        texMappings.put("a10", "[star of David]");
        texMappings.put("a11", "[pointing hand]");
        texMappings.put("a12", "[pointing hand]");
        texMappings.put("a13", "[fingers]");
        texMappings.put("a14", "[writing hand]");
        texMappings.put("a15", "[pencil]");
        texMappings.put("a16", "[pencil]");
        texMappings.put("a17", "[nib]");
        texMappings.put("a18", "[nib]");
        texMappings.put("a19", "[tick]");
        texMappings.put("a20", "[tick]");
        texMappings.put("a21", "[cross]");
        texMappings.put("a22", "[cross]");
        texMappings.put("a23", "[cross]");
        texMappings.put("a24", "[cross]");
        texMappings.put("a25", "[cross]");
        texMappings.put("a26", "[cross]");
        texMappings.put("a27", "[cross]");
        texMappings.put("a28", "[cross]");
        texMappings.put("a29", "[cross]");
        texMappings.put("a30", "[cross]");
        texMappings.put("a31", "[cross]");
        texMappings.put("a32", "[cross]");
        texMappings.put("a33", "[four star]");
        texMappings.put("a34", "[four star]");
        texMappings.put("a35", "[star]");
        texMappings.put("a36", "[star]");
        texMappings.put("a37", "[star]");
        texMappings.put("a38", "[star]");
        texMappings.put("a39", "[star]");
        texMappings.put("a40", "[star]");
        texMappings.put("a41", "[star]");
        texMappings.put("a42", "[star]");
        texMappings.put("a43", "[star]");
        texMappings.put("a44", "[star]");
        texMappings.put("a45", "[star]");
        texMappings.put("a46", "[star]");
        texMappings.put("a47", "[star]");
        texMappings.put("a48", "[star]");
        texMappings.put("a49", "[star]");
        texMappings.put("a50", "[star]");
        texMappings.put("a51", "[star]");
        texMappings.put("a52", "[star]");
        texMappings.put("a53", "[star]");
        texMappings.put("a54", "[star]");
        texMappings.put("a55", "[star]");
        texMappings.put("a56", "[star]");
        texMappings.put("a57", "[orbital]");
        texMappings.put("a58", "[flower]");
        texMappings.put("a59", "[flower]");
        texMappings.put("a60", "[flower]");
        texMappings.put("a61", "[star]");
        texMappings.put("a62", "[star]");
        texMappings.put("a63", "[snowflake]");
        texMappings.put("a64", "[snowflake]");
        texMappings.put("a65", "[snowflake]");
        texMappings.put("a66", "[star]");
        texMappings.put("a67", "[star]");
        texMappings.put("a68", "[star]");
        texMappings.put("a69", "[star]");
        texMappings.put("a70", "[star]");
        // Some entries in this numbered range do have a direct TeX form and use it instead of a
        // description, e.g. a71 gives a math-mode bullet and a82 a math vertical bar.
        texMappings.put("a71", "$\\bullet$");
        texMappings.put("a72", "[moon]");
        texMappings.put("a73", "[filled box]");
        texMappings.put("a74", "[shadow box]");
        texMappings.put("a75", "[shadow box]");
        texMappings.put("a76", "[filled triangle]");
        texMappings.put("a77", "[filled triangle]");
        texMappings.put("a78", "[filled diamond]");
        texMappings.put("a79", "[dingbat]");
        // No keys are put for a80, a85 to a96 or a113 to a116, so get returns [[a80]] and the like
        // for those names.
        texMappings.put("a81", "[filled hemisphere]");
        texMappings.put("a82", "$|$");
        texMappings.put("a83", "[fat bar]");
        texMappings.put("a84", "[fat bar]");
        // a97 to a100 give TeX quote marks: one or two backquotes for opening quotes and one or
        // two apostrophes for closing ones, which TeX's standard text fonts set as curly quotes
        // through ligatures.
        texMappings.put("a97", "`");
        texMappings.put("a98", "'");
        texMappings.put("a99", "``");
        texMappings.put("a100", "''");
        texMappings.put("a101", "{\\P}");
        texMappings.put("a102", "!");
        texMappings.put("a103", "!");
        texMappings.put("a104", "$\\heartsuit$");
        texMappings.put("a105", "[pencil]");
        texMappings.put("a106", "[side heart]");
        texMappings.put("a107", "[heart]");
        texMappings.put("a108", "[heart]");
        texMappings.put("a109", "$\\spadesuit$");
        texMappings.put("a110", "$\\heartsuit$");
        texMappings.put("a111", "$\\diamondsuit$");
        texMappings.put("a112", "$\\clubsuit$");
        texMappings.put("a117", "[envelope]");
        texMappings.put("a118", "[aircraft]");
        texMappings.put("a119", "[reel]");
        // a120 to a159 form four runs of ten, each run mapping back to the numbers 1 through 10,
        // so a120, a130, a140 and a150 all yield 1; anything that set the runs apart in the source
        // font does not survive.
        texMappings.put("a120", "1");
        texMappings.put("a121", "2");
        texMappings.put("a122", "3");
        texMappings.put("a123", "4");
        texMappings.put("a124", "5");
        texMappings.put("a125", "6");
        texMappings.put("a126", "7");
        texMappings.put("a127", "8");
        texMappings.put("a128", "9");
        texMappings.put("a129", "10");
        texMappings.put("a130", "1");
        texMappings.put("a131", "2");
        texMappings.put("a132", "3");
        texMappings.put("a133", "4");
        texMappings.put("a134", "5");
        texMappings.put("a135", "6");
        texMappings.put("a136", "7");
        texMappings.put("a137", "8");
        texMappings.put("a138", "9");
        texMappings.put("a139", "10");
        texMappings.put("a140", "1");
        texMappings.put("a141", "2");
        texMappings.put("a142", "3");
        texMappings.put("a143", "4");
        texMappings.put("a144", "5");
        texMappings.put("a145", "6");
        texMappings.put("a146", "7");
        texMappings.put("a147", "8");
        texMappings.put("a148", "9");
        texMappings.put("a149", "10");
        texMappings.put("a150", "1");
        texMappings.put("a151", "2");
        texMappings.put("a152", "3");
        texMappings.put("a153", "4");
        texMappings.put("a154", "5");
        texMappings.put("a155", "6");
        texMappings.put("a156", "7");
        texMappings.put("a157", "8");
        texMappings.put("a158", "9");
        texMappings.put("a159", "10");
        // Most arrow names from a160 to a201 collapse to one math right arrow; only a163, a164 and
        // the diagonal ones keep a distinct output.
        texMappings.put("a160", "$\\rightarrow$");
        texMappings.put("a161", "$\\rightarrow$");
        texMappings.put("a162", "$\\rightarrow$");
        texMappings.put("a163", "$\\leftrightarrow$");
        texMappings.put("a164", "$\\updownarrow$");
        texMappings.put("a165", "$\\rightarrow$");
        texMappings.put("a166", "$\\rightarrow$");
        texMappings.put("a167", "$\\rightarrow$");
        texMappings.put("a168", "$\\rightarrow$");
        texMappings.put("a169", "$\\rightarrow$");
        texMappings.put("a170", "$\\rightarrow$");
        texMappings.put("a171", "$\\rightarrow$");
        texMappings.put("a172", "$\\rightarrow$");
        texMappings.put("a173", "$\\rightarrow$");
        texMappings.put("a174", "$\\rightarrow$");
        texMappings.put("a175", "$\\rightarrow$");
        texMappings.put("a176", "$\\rightarrow$");
        texMappings.put("a177", "$\\rightarrow$");
        texMappings.put("a178", "$\\rightarrow$");
        texMappings.put("a179", "$\\rightarrow$");
        texMappings.put("a180", "$\\rightarrow$");
        texMappings.put("a181", "$\\rightarrow$");
        texMappings.put("a182", "$\\rightarrow$");
        texMappings.put("a183", "$\\rightarrow$");
        texMappings.put("a184", "$\\rightarrow$");
        texMappings.put("a185", "$\\rightarrow$");
        texMappings.put("a186", "$\\rightarrow$");
        texMappings.put("a187", "$\\rightarrow$");
        texMappings.put("a188", "$\\rightarrow$");
        texMappings.put("a189", "$\\rightarrow$");
        texMappings.put("a190", "$\\rightarrow$");
        texMappings.put("a191", "$\\rightarrow$");
        // Diagonal arrows get bracketed descriptions instead of a math arrow.
        texMappings.put("a192", "[northeast arrow]");
        texMappings.put("a193", "$\\rightarrow$");
        texMappings.put("a194", "[northeast arrow]");
        texMappings.put("a195", "[northeast arrow]");
        texMappings.put("a196", "[southeast arrow]");
        texMappings.put("a197", "[southeast arrow]");
        texMappings.put("a198", "[southeast arrow]");
        texMappings.put("a199", "$\\rightarrow$");
        texMappings.put("a200", "$\\rightarrow$");
        texMappings.put("a201", "$\\rightarrow$");
        texMappings.put("a202", "[scissors]");
        texMappings.put("a203", "[shadow box]");
        texMappings.put("a204", "[shadow box]");
        // Lowercase accented letters follow the same accent-command pattern as the capitals, with
        // a lowercase base letter.
        texMappings.put("aacute", "\\'a");
        texMappings.put("acircumflex", "\\^a");
        texMappings.put("acute", "\\'\\ ");
        texMappings.put("adieresis", "\\\"a");
        texMappings.put("ae", "{\\ae}");
        texMappings.put("agrave", "\\`a");
        texMappings.put("aleph", "$\\aleph$");
        texMappings.put("alpha", "$\\alpha$");
        // Characters that are special to TeX get a backslash: unescaped, & is an alignment tab, #
        // a parameter marker, % starts a comment and _ a subscript, and any of these would break
        // or swallow the surrounding output.
        texMappings.put("ampersand", "\\&");
        // The ampersand has no small-capital form, so ampersandsmall uses \small inside a group
        // rather than \sc.
        texMappings.put("ampersandsmall", "{\\small\\&}");
        texMappings.put("angbracketleft", "$\\langle$");
        texMappings.put("angbracketright", "$\\rangle$");
        texMappings.put("angle", "$\\angle$");
        texMappings.put("angleleft", "$\\langle$");
        texMappings.put("angleright", "$\\rangle$");
        texMappings.put("approxequal", "$\\approx$");
        texMappings.put("aring", "{\\aa}");
        texMappings.put("arrowboth", "$\\leftrightarrow$");
        texMappings.put("arrowdblboth", "$\\Leftrightarrow$");
        texMappings.put("arrowdbldown", "$\\Downarrow$");
        texMappings.put("arrowdblleft", "$\\Leftarrow$");
        texMappings.put("arrowdblright", "$\\Rightarrow$");
        texMappings.put("arrowdblup", "$\\Uparrow$");
        texMappings.put("arrowdown", "$\\downarrow$");
        // Extension pieces of large delimiters and arrows are approximated: arrowhorizex becomes
        // an em-dash ligature, while the vertical ones (arrowvertex, braceex, bracketleftex,
        // integralex) become a math vertical bar.
        texMappings.put("arrowhorizex", "---");
        texMappings.put("arrowleft", "$\\leftarrow$");
        texMappings.put("arrowright", "$\\rightarrow$");
        texMappings.put("arrowup", "$\\uparrow$");
        texMappings.put("arrowvertex", "$|$");
        // A bare ^ outside math mode is TeX's superscript character, so asciicircum reuses the
        // stand-alone circumflex; asciitilde uses math \sim because a bare ~ is a non-breaking
        // space.
        texMappings.put("asciicircum", "\\^\\ ");
        texMappings.put("asciitilde", "$\\sim$");
        texMappings.put("asterisk", "*");
        texMappings.put("asteriskmath", "$*$");
        // Names ending in superior become math superscripts and those ending in inferior math
        // subscripts, e.g. twosuperior gives $^2$ and twoinferior gives $_2$.
        texMappings.put("asuperior", "$^a$");
        texMappings.put("at", "@");
        texMappings.put("atilde", "\\~a");
        texMappings.put("b", "b");
        // In text mode a double backslash is a line break, so the backslash character goes through
        // math-mode \backslash.
        texMappings.put("backslash", "$\\backslash$");
        texMappings.put("bar", "$|$");
        texMappings.put("beta", "$\\beta$");
        texMappings.put("braceex", "$|$");
        // Braces are TeX's grouping characters, so they go through math \{ and \}; the top, middle
        // and bottom pieces of a large brace all map to the whole brace.
        texMappings.put("braceleft", "$\\{$");
        texMappings.put("braceleftbt", "$\\{$");
        texMappings.put("braceleftmid", "$\\{$");
        texMappings.put("bracelefttp", "$\\{$");
        texMappings.put("braceright", "$\\}$");
        texMappings.put("bracerightbt", "$\\}$");
        texMappings.put("bracerightmid", "$\\}$");
        texMappings.put("bracerighttp", "$\\}$");
        texMappings.put("bracketleft", "[");
        // For square bracket pieces, the bottom piece becomes a floor symbol, the top piece a
        // ceiling symbol and the extension piece a bar.
        texMappings.put("bracketleftbt", "$\\lfloor$");
        texMappings.put("bracketleftex", "$|$");
        texMappings.put("bracketlefttp", "$\\lceil$");
        texMappings.put("bracketright", "]");
        texMappings.put("bracketrightbt", "$\\rfloor$");
        texMappings.put("bracketrightex", "$|$");
        texMappings.put("bracketrighttp", "$\\rceil$");
        texMappings.put("breve", "\\u\\ ");
        texMappings.put("brokenbar", "$|$");
        texMappings.put("bsuperior", "$^b$");
        texMappings.put("bullet", "$\\bullet$");
        texMappings.put("c", "c");
        texMappings.put("caron", "\\v\\ ");
        texMappings.put("carriagereturn", "$\\hookleftarrow$");
        texMappings.put("ccedilla", "\\c c");
        texMappings.put("cedilla", "\\c\\ ");
        texMappings.put("cent", "{\\cent}");
        texMappings.put("centinferior", "{\\cent}");
        texMappings.put("centoldstyle", "{\\cent}");
        texMappings.put("centsuperior", "{\\cent}");
        texMappings.put("chi", "$\\chi$");
        texMappings.put("circlemultiply", "$\\otimes$");
        texMappings.put("circleplus", "$\\oplus$");
        texMappings.put("circumflex", "\\^\\ ");
        texMappings.put("club", "$\\clubsuit$");
        texMappings.put("colon", ":");
        // colonmonetary overlays a slash on a C by pulling them together with two negative thin
        // spaces \! in math mode; rupiah uses one such space to tighten R and p.
        texMappings.put("colonmonetary", "C$\\!\\!$/");
        texMappings.put("comma", ",");
        texMappings.put("commainferior", ",");
        texMappings.put("commasuperior", "'");
        texMappings.put("congruent", "$\\cong$");
        texMappings.put("copyright", "{\\copyright}");
        // Sans variants switch to \sf inside the group; serif variants give the same output as the
        // plain name.
        texMappings.put("copyrightsans", "{\\sf\\copyright}");
        texMappings.put("copyrightserif", "{\\copyright}");
        texMappings.put("currency", "{\\currency}");
        texMappings.put("d", "d");
        texMappings.put("dagger", "$\\dag$");
        texMappings.put("daggerdbl", "$\\ddag$");
        texMappings.put("degree", "$^\\circ$");
        texMappings.put("delta", "$\\delta$");
        texMappings.put("diamond", "$\\diamondsuit$");
        texMappings.put("dieresis", "\\\"\\ ");
        texMappings.put("divide", "$\\div$");
        // An unescaped $ would open math mode and unbalance every math fragment around it, so the
        // dollar and all its inferior, oldstyle and superior variants give the escaped \$.
        texMappings.put("dollar", "\\$");
        texMappings.put("dollarinferior", "\\$");
        texMappings.put("dollaroldstyle", "\\$");
        texMappings.put("dollarsuperior", "\\$");
        texMappings.put("dotaccent", "\\.\\ ");
        texMappings.put("dotlessi", "{\\i}");
        texMappings.put("dotmath", "$\\cdot$");
        texMappings.put("dsuperior", "$^d$");
        texMappings.put("e", "e");
        texMappings.put("eacute", "\\'e");
        texMappings.put("ecircumflex", "\\^e");
        texMappings.put("edieresis", "\\\"e");
        texMappings.put("egrave", "\\`e");
        texMappings.put("eight", "8");
        // Oldstyle digit names lose their style and become plain digits, the same output as the
        // plain digit name.
        texMappings.put("eightinferior", "$_8$");
        texMappings.put("eightoldstyle", "8");
        texMappings.put("eightsuperior", "$^8$");
        texMappings.put("element", "$\\in$");
        // Dashes rely on TeX's hyphen ligatures: two hyphens set an en dash and three an em dash,
        // which is why endash gives -- and emdash gives ---.
        texMappings.put("ellipsis", "{\\ldots}");
        texMappings.put("emdash", "---");
        texMappings.put("emptyset", "$\\emptyset$");
        texMappings.put("endash", "--");
        texMappings.put("epsilon", "$\\epsilon$");
        texMappings.put("epsiloninv", "$\\ni$");
        texMappings.put("equal", "=");
        texMappings.put("equivalence", "$\\equiv$");
        texMappings.put("esuperior", "$^e$");
        texMappings.put("eta", "$\\eta$");
        texMappings.put("eth", "{\\eth}");
        texMappings.put("euro", "{\\euro}");
        texMappings.put("exclam", "!");
        // !` and ?` are TeX ligatures for the inverted exclamation and question marks; the small
        // variants wrap the ligature in a \small group.
        texMappings.put("exclamdown", "!`");
        texMappings.put("exclamdownsmall", "{\\small!`}");
        texMappings.put("exclamsmall", "{\\small!}");
        texMappings.put("existential", "$\\exists$");
        texMappings.put("f", "f");
        // Ligature names are spelled out as their separate letters; the output font can rejoin
        // them into a ligature when typeset.
        texMappings.put("ff", "ff");
        texMappings.put("ffi", "ffi");
        texMappings.put("ffl", "ffl");
        texMappings.put("fi", "fi");
        texMappings.put("figuredash", "$-$");
        texMappings.put("five", "5");
        // Fraction names use \frac in math mode, e.g. fiveeighths gives $\frac{5}{8}$.
        texMappings.put("fiveeighths", "$\\frac{5}{8}$");
        texMappings.put("fiveinferior", "$_5$");
        texMappings.put("fiveoldstyle", "5");
        texMappings.put("fivesuperior", "$^5$");
        texMappings.put("fl", "fl");
        // florin is approximated by an f set in math mode, which gives the italic math-font
        // letter.
        texMappings.put("florin", "$f$");
        texMappings.put("four", "4");
        texMappings.put("fourinferior", "$_4$");
        texMappings.put("fouroldstyle", "4");
        texMappings.put("foursuperior", "$^4$");
        texMappings.put("fraction", "/");
        texMappings.put("g", "g");
        texMappings.put("gamma", "$\\gamma$");
        texMappings.put("germandbls", "{\\ss}");
        texMappings.put("gradient", "$\\nabla$");
        texMappings.put("grave", "\\`\\ ");
        texMappings.put("greater", "$>$");
        texMappings.put("greaterequal", "$\\ge$");
        // Double guillemets are approximated by math much-less and much-greater signs, single ones
        // by a subscripted less-than or greater-than.
        texMappings.put("guillemotleft", "$\\ll$");
        texMappings.put("guillemotright", "$\\gg$");
        texMappings.put("guilsinglleft", "$_<$");
        texMappings.put("guilsinglright", "$_>$");
        texMappings.put("h", "h");
        texMappings.put("heart", "$\\heartsuit$");
        texMappings.put("hungarumlaut", "\\H\\ ");
        texMappings.put("hyphen", "-");
        // The hyphen in these sub- and superscripts sits inside \mbox so it is set as a text
        // hyphen rather than read as a math minus.
        texMappings.put("hypheninferior", "$_{\\mbox{-}}$");
        texMappings.put("hyphensuperior", "$^{\\mbox{-}}$");
        texMappings.put("i", "i");
        // Accented lowercase i puts the accent on the dotless \i so the accent takes the place of
        // the dot, and braces close the group around the accent and letter.
        texMappings.put("iacute", "{\\'\\i}");
        texMappings.put("icircumflex", "{\\^\\i}");
        texMappings.put("idieresis", "{\\\"\\i}");
        texMappings.put("igrave", "{\\`\\i}");
        texMappings.put("infinity", "$\\infty$");
        texMappings.put("integral", "$\\int$");
        texMappings.put("integralbt", "$\\int$");
        texMappings.put("integralex", "$|$");
        texMappings.put("integraltp", "$\\int$");
        texMappings.put("intersection", "$\\cap$");
        texMappings.put("iota", "$\\iota$");
        texMappings.put("isuperior", "$^i$");
        texMappings.put("j", "j");
        texMappings.put("k", "k");
        texMappings.put("kappa", "$\\kappa$");
        texMappings.put("l", "l");
        texMappings.put("lambda", "$\\lambda$");
        texMappings.put("less", "$<$");
        texMappings.put("lessequal", "$\\le$");
        texMappings.put("logicaland", "$\\land$");
        texMappings.put("logicalnot", "$\\lnot$");
        texMappings.put("logicalor", "$\\lor$");
        texMappings.put("lozenge", "$\\lozenge$");
        texMappings.put("lslash", "{\\l}");
        texMappings.put("lsuperior", "$^l$");
        texMappings.put("m", "m");
        texMappings.put("macron", "\\=\\ ");
        texMappings.put("mapsto", "$\\mapsto$");
        texMappings.put("minus", "$-$");
        // minute and second become math primes, one and two apostrophes in math mode.
        texMappings.put("minute", "$'$");
        texMappings.put("msuperior", "$^m$");
        texMappings.put("mu", "$\\mu$");
        texMappings.put("multiply", "$\\times$");
        texMappings.put("n", "n");
        texMappings.put("nine", "9");
        texMappings.put("nineinferior", "$_9$");
        texMappings.put("nineoldstyle", "9");
        texMappings.put("ninesuperior", "$^9$");
        texMappings.put("notelement", "$\\notin$");
        texMappings.put("notequal", "$\\ne$");
        texMappings.put("notsubset", "$\\not\\subset$");
        texMappings.put("nsuperior", "$^n$");
        texMappings.put("ntilde", "\\~n");
        texMappings.put("nu", "$\\nu$");
        texMappings.put("numbersign", "\\#");
        texMappings.put("o", "o");
        texMappings.put("oacute", "\\'o");
        texMappings.put("ocircumflex", "\\^o");
        texMappings.put("odieresis", "\\\"o");
        texMappings.put("oe", "{\\oe}");
        texMappings.put("ogonek", "\\polhook{ }");
        texMappings.put("ograve", "\\`o");
        texMappings.put("omega", "$\\omega$");
        // Names with a trailing 1 here pick the math variant letter forms, e.g. omega1 gives
        // \varpi, phi1 \varphi, sigma1 \varsigma and theta1 \vartheta.
        texMappings.put("omega1", "$\\varpi$");
        texMappings.put("omicron", "o");
        texMappings.put("one", "1");
        // Dot leaders become one or two plain periods.
        texMappings.put("onedotenleader", ".");
        texMappings.put("oneeighth", "$\\frac{1}{8}$");
        texMappings.put("onefitted", "1");
        texMappings.put("onehalf", "$\\frac{1}{2}$");
        texMappings.put("oneinferior", "$_1$");
        texMappings.put("oneoldstyle", "1");
        texMappings.put("onequarter", "$\\frac{1}{4}$");
        texMappings.put("onesuperior", "$^1$");
        texMappings.put("onethird", "$\\frac{1}{3}$");
        texMappings.put("ordfeminine", "$^a$");
        texMappings.put("ordmasculine", "$^o$");
        texMappings.put("oslash", "{\\o}");
        texMappings.put("osuperior", "$^o$");
        texMappings.put("otilde", "\\~o");
        texMappings.put("p", "p");
        texMappings.put("paragraph", "{\\P}");
        texMappings.put("parenleft", "(");
        texMappings.put("parenleftbt", "(");
        texMappings.put("parenleftex", "|");
        texMappings.put("parenleftinferior", "$_($");
        texMappings.put("parenleftsuperior", "$^($");
        texMappings.put("parenlefttp", "(");
        texMappings.put("parenright", ")");
        texMappings.put("parenrightbt", ")");
        texMappings.put("parenrightex", "|");
        texMappings.put("parenrightinferior", "$_)$");
        texMappings.put("parenrightsuperior", "$^)$");
        texMappings.put("parenrighttp", ")");
        texMappings.put("partialdiff", "$\\partial$");
        texMappings.put("percent", "\\%");
        texMappings.put("period", ".");
        texMappings.put("periodcentered", "$\\cdot$");
        texMappings.put("periodinferior", "$_.$");
        texMappings.put("periodsuperior", "$^.$");
        texMappings.put("perpendicular", "$\\perp$");
        texMappings.put("perthousand", "$\\perthousand$");
        texMappings.put("phi", "$\\phi$");
        texMappings.put("phi1", "$\\varphi$");
        texMappings.put("pi", "$\\pi$");
        texMappings.put("plus", "+");
        texMappings.put("plusminus", "$\\pm$");
        texMappings.put("product", "$\\prod$");
        texMappings.put("productdisplay", "$\\prod$");
        texMappings.put("propersubset", "$\\subset$");
        texMappings.put("propersuperset", "$\\supset$");
        texMappings.put("proportional", "$\\propto$");
        texMappings.put("psi", "$\\psi$");
        texMappings.put("q", "q");
        texMappings.put("question", "?");
        texMappings.put("questiondown", "?`");
        texMappings.put("questiondownsmall", "{\\small?`}");
        texMappings.put("questionsmall", "{\\small?}");
        // quotedbl and quotesingle are set in the typewriter font so the straight quote shapes
        // print instead of the curly quotes TeX's text fonts give.
        texMappings.put("quotedbl", "{\\tt\"}");
        // The low double quote is approximated by two commas, the low single quote by one.
        texMappings.put("quotedblbase", ",,");
        texMappings.put("quotedblleft", "``");
        texMappings.put("quotedblright", "''");
        texMappings.put("quoteleft", "`");
        texMappings.put("quoteright", "'");
        texMappings.put("quotesinglbase", ",");
        texMappings.put("quotesingle", "{\\tt'}");
        texMappings.put("r", "r");
        // radical gives a square root sign with an empty argument.
        texMappings.put("radical", "$\\sqrt{}$");
        // radicalex maps to an empty value; because get falls back only on null, looking it up
        // returns that empty String and not [[radicalex]].
        texMappings.put("radicalex", "");
        texMappings.put("reflexsubset", "$\\subseteq$");
        texMappings.put("reflexsuperset", "$\\supseteq$");
        texMappings.put("registered", "{\\registered}");
        texMappings.put("registersans", "{\\sf\\registered}");
        texMappings.put("registerserif", "{\\registered}");
        texMappings.put("rho", "$\\rho$");
        texMappings.put("ring", "$^\\circ$");
        texMappings.put("rsuperior", "$^r$");
        texMappings.put("rupiah", "R$\\!$p");
        texMappings.put("s", "s");
        texMappings.put("scaron", "\\v s");
        texMappings.put("second", "$''$");
        texMappings.put("section", "{\\S}");
        texMappings.put("semicolon", ";");
        texMappings.put("seven", "7");
        texMappings.put("seveneighths", "$\\frac{7}{8}$");
        texMappings.put("seveninferior", "$_7$");
        texMappings.put("sevenoldstyle", "7");
        texMappings.put("sevensuperior", "$^7$");
        texMappings.put("sigma", "$\\sigma$");
        texMappings.put("sigma1", "$\\varsigma$");
        texMappings.put("similar", "$\\sim$");
        texMappings.put("six", "6");
        texMappings.put("sixinferior", "$_6$");
        texMappings.put("sixoldstyle", "6");
        texMappings.put("sixsuperior", "$^6$");
        texMappings.put("slash", "/");
        // space maps to a single space character; TeX collapses runs of spaces in its input, so
        // consecutive space glyphs do not widen the gap.
        texMappings.put("space", " ");
        texMappings.put("spade", "$\\spadesuit$");
        texMappings.put("ssuperior", "$^s$");
        texMappings.put("sterling", "$\\pounds$");
        texMappings.put("suchthat", ":");
        texMappings.put("summation", "$\\sum$");
        texMappings.put("t", "t");
        texMappings.put("tau", "$\\tau$");
        texMappings.put("therefore", "$\\therefore$");
        texMappings.put("theta", "$\\theta$");
        texMappings.put("theta1", "$\\vartheta$");
        texMappings.put("thorn", "{\\thorn}");
        texMappings.put("three", "3");
        texMappings.put("threeeighths", "$\\frac{3}{8}$");
        texMappings.put("threeinferior", "$_3$");
        texMappings.put("threeoldstyle", "3");
        texMappings.put("threequarters", "$\\frac{3}{4}$");
        // threequartersemdash is approximated by a full em dash.
        texMappings.put("threequartersemdash", "---");
        texMappings.put("threesuperior", "$^3$");
        texMappings.put("tilde", "\\~\\ ");
        // The trademark sign is a math superscript whose content sits in \mbox so it is set in a
        // text font; the plain and serif forms use small-caps tm, the sans form sans-serif TM.
        texMappings.put("trademark", "$^{\\mbox{\\sc tm}}$");
        texMappings.put("trademarksans", "$^{\\mbox{\\sf TM}}$");
        texMappings.put("trademarkserif", "$^{\\mbox{\\sc tm}}$");
        texMappings.put("tsuperior", "$^t$");
        texMappings.put("two", "2");
        texMappings.put("twodotenleader", "..");
        texMappings.put("twoinferior", "$_2$");
        texMappings.put("twooldstyle", "2");
        texMappings.put("twosuperior", "$^2$");
        texMappings.put("twothirds", "$\\frac{2}{3}$");
        texMappings.put("u", "u");
        texMappings.put("uacute", "\\'u");
        texMappings.put("ucircumflex", "\\^u");
        texMappings.put("udieresis", "\\\"u");
        texMappings.put("ugrave", "\\`u");
        texMappings.put("underscore", "\\_");
        texMappings.put("union", "$\\cup$");
        texMappings.put("universal", "$\\forall$");
        texMappings.put("upsilon", "$\\upsilon$");
        texMappings.put("v", "v");
        texMappings.put("w", "w");
        texMappings.put("weierstrass", "$\\wp$");
        texMappings.put("x", "x");
        texMappings.put("xi", "$\\xi$");
        texMappings.put("y", "y");
        texMappings.put("yacute", "\\'y");
        texMappings.put("ydieresis", "\\\"y");
        texMappings.put("yen", "$\\yen$");
        texMappings.put("z", "z");
        texMappings.put("zcaron", "\\v z");
        texMappings.put("zero", "0");
        texMappings.put("zeroinferior", "$_0$");
        texMappings.put("zerooldstyle", "0");
        texMappings.put("zerosuperior", "$^0$");
        // Last entry of the table; any name not put above, including a differently cased form of a
        // listed name, reaches the fallback in get.
        texMappings.put("zeta", "$\\zeta$");
    }

    /**
     * Returns the LaTeX fragment for a character name, or the name wrapped in double square
     * brackets when the table has no entry for it, so for any non-null name the result is never
     * null. A null name is not handled here: Hashtable.get throws NullPointerException for a null
     * key before the fallback is reached. Example: get("eacute") returns \'e, while get("foo")
     * returns [[foo]].
     */
    public String get(final String aName)
    {
        // Exact, case-sensitive lookup in the shared table; the cast holds because the static
        // block stores only Strings.
        String value = (String)texMappings.get(aName);
        // Every stored value is non-null, so null means only that the name is absent; an empty
        // stored value still counts as present and is returned as it is.
        if (value == null)
        {
            // The name is placed verbatim between double brackets, e.g. a lookup of a80 yields
            // [[a80]], leaving a visible marker in the output instead of silently dropping the
            // character.
            return "[["+aName+"]]";
        }
        // The returned String is the same object held in the table; Strings are immutable, so a
        // caller cannot change the table through it.
        return value;
    }
}
