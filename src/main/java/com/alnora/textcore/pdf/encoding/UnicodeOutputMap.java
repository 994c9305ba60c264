package com.alnora.textcore.pdf.encoding;

import java.util.Hashtable;

/**
 * Output map that turns glyph names into Unicode text. Known names yield their character or
 * characters; unknown names yield a bracketed marker instead of being dropped.
 */
public class UnicodeOutputMap implements OutputMap
{
   /**
    * Filled only in the static initializer and never changed afterwards; get only reads it. Every
    * key and value put into it is a String, which the cast in get relies on. Several names share
    * one value ("AE" and "AEsmall", "a181" and "a200"), so the table cannot be inverted to recover
    * a glyph name from text.
    */
   private static final Hashtable glyphToUnicode;

   static {
      // Class initialization finishes before any call to get can run, so get always sees the full
      // table. Insertion order has no effect on lookup; the alphabetical order below only eases
      // reading. Putting a name a second time silently replaces the earlier value, so check for an
      // existing entry before adding one.
      glyphToUnicode = new Hashtable();
      // Plain ASCII letters, digits and punctuation need their own identity entries because get
      // does not fall back to the name itself. Without this line "A" would come out as "[[A]]".
      glyphToUnicode.put("A", "A");
      glyphToUnicode.put("AE", "\u00C6"); // 0x00C6 LATIN CAPITAL LETTER AE
      // Each "...small" letter name yields the same capital as its plain name, so small capitals
      // extract as ordinary capitals and "AEsmall" reads exactly like "AE".
      glyphToUnicode.put("AEsmall", "\u00C6"); // 0x00C6 LATIN CAPITAL LETTER AE
      glyphToUnicode.put("Aacute", "\u00C1"); // 0x00C1 LATIN CAPITAL LETTER A WITH ACUTE
      glyphToUnicode.put("Aacutesmall", "\u00C1"); // 0x00C1 LATIN CAPITAL LETTER A WITH ACUTE
      glyphToUnicode.put("Acircumflex", "\u00C2"); // 0x00C2 LATIN CAPITAL LETTER A WITH CIRCUMFLEX
      glyphToUnicode.put("Acircumflexsmall", "\u00C2"); // 0x00C2 LATIN CAPITAL LETTER A WITH CIRCUMFLEX
      // The accent "...small" names yield combining marks rather than letters. A combining mark
      // attaches to whatever character was written just before it in the output.
      glyphToUnicode.put("Acutesmall", "\u0301"); // 0x0301 COMBINING ACUTE ACCENT
      glyphToUnicode.put("Adieresis", "\u00C4"); // 0x00C4 LATIN CAPITAL LETTER A WITH DIAERESIS
      glyphToUnicode.put("Adieresissmall", "\u00C4"); // 0x00C4 LATIN CAPITAL LETTER A WITH DIAERESIS
      glyphToUnicode.put("Agrave", "\u00C0"); // 0x00C0 LATIN CAPITAL LETTER A WITH GRAVE
      glyphToUnicode.put("Agravesmall", "\u00C0"); // 0x00C0 LATIN CAPITAL LETTER A WITH GRAVE
      glyphToUnicode.put("Alpha", "\u0391"); // 0x0391 GREEK CAPITAL LETTER ALPHA
      glyphToUnicode.put("Aring", "\u00C5"); // 0x00C5 LATIN CAPITAL LETTER A WITH RING
      glyphToUnicode.put("Aringsmall", "\u00C5"); // 0x00C5 LATIN CAPITAL LETTER A WITH RING
      glyphToUnicode.put("Asmall", "A");
      glyphToUnicode.put("Atilde", "\u00C3"); // 0x00C3 LATIN CAPITAL LETTER A WITH TILDE
      glyphToUnicode.put("Atildesmall", "\u00C3"); // 0x00C3 LATIN CAPITAL LETTER A WITH TILDE
      glyphToUnicode.put("B", "B");
      glyphToUnicode.put("Beta", "\u0392"); // 0x0392 GREEK CAPITAL LETTER BETA
      glyphToUnicode.put("Brevesmall", "\u0306"); // 0x0306 COMBINING BREVE
      glyphToUnicode.put("Bsmall", "B");
      glyphToUnicode.put("C", "C");
      glyphToUnicode.put("Caronsmall", "\u030C"); // 0x030C COMBINING CARON
      glyphToUnicode.put("Ccedilla", "\u00C7"); // 0x00C7 LATIN CAPITAL LETTER C WITH CEDILLA
      glyphToUnicode.put("Ccedillasmall", "\u00C7"); // 0x00C7 LATIN CAPITAL LETTER C WITH CEDILLA
      glyphToUnicode.put("Cedillasmall", "\u0327"); // 0x0327 COMBINING CEDILLA
      glyphToUnicode.put("Chi", "\u03A7"); // 0x03A7 GREEK CAPITAL LETTER CHI
      glyphToUnicode.put("Circumflexsmall", "\u0302"); // 0x0302 COMBINING CIRCUMFLEX ACCENT
      glyphToUnicode.put("Csmall", "C");
      glyphToUnicode.put("D", "D");
      glyphToUnicode.put("Delta", "\u0394"); // 0x0394 GREEK CAPITAL LETTER DELTA
      glyphToUnicode.put("Dieresissmall", "\u0308"); // 0x0308 COMBINING DIAERESIS
      glyphToUnicode.put("Dotaccentsmall", "\u0307"); // 0x0307 COMBINING DOT ABOVE
      glyphToUnicode.put("Dsmall", "D");
      glyphToUnicode.put("E", "E");
      glyphToUnicode.put("Eacute", "\u00C9"); // 0x00C9 LATIN CAPITAL LETTER E WITH ACUTE
      glyphToUnicode.put("Eacutesmall", "\u00C9"); // 0x00C9 LATIN CAPITAL LETTER E WITH ACUTE
      glyphToUnicode.put("Ecircumflex", "\u00CA"); // 0x00CA LATIN CAPITAL LETTER E WITH CIRCUMFLEX
      glyphToUnicode.put("Ecircumflexsmall", "\u00CA"); // 0x00CA LATIN CAPITAL LETTER E WITH CIRCUMFLEX
      glyphToUnicode.put("Edieresis", "\u00CB"); // 0x00CB LATIN CAPITAL LETTER E WITH DIAERESIS
      glyphToUnicode.put("Edieresissmall", "\u00CB"); // 0x00CB LATIN CAPITAL LETTER E WITH DIAERESIS
      glyphToUnicode.put("Egrave", "\u00C8"); // 0x00C8 LATIN CAPITAL LETTER E WITH GRAVE
      glyphToUnicode.put("Egravesmall", "\u00C8"); // 0x00C8 LATIN CAPITAL LETTER E WITH GRAVE
      glyphToUnicode.put("Epsilon", "\u0395"); // 0x0395 GREEK CAPITAL LETTER EPSILON
      glyphToUnicode.put("Esmall", "E");
      glyphToUnicode.put("Eta", "\u0397"); // 0x0397 GREEK CAPITAL LETTER ETA
      glyphToUnicode.put("Eth", "\u00D0"); // 0x00D0 LATIN CAPITAL LETTER ETH
      glyphToUnicode.put("Ethsmall", "\u00D0"); // 0x00D0 LATIN CAPITAL LETTER ETH
      glyphToUnicode.put("Euro", "\u20AC"); // 0x20AC EURO SIGN
      glyphToUnicode.put("F", "F");
      glyphToUnicode.put("Fsmall", "F");
      glyphToUnicode.put("G", "G");
      glyphToUnicode.put("Gamma", "\u0393"); // 0x0393 GREEK CAPITAL LETTER GAMMA
      glyphToUnicode.put("Gravesmall", "\u0300"); // 0x0300 COMBINING GRAVE ACCENT
      glyphToUnicode.put("Gsmall", "G");
      glyphToUnicode.put("H", "H");
      glyphToUnicode.put("Hsmall", "H");
      glyphToUnicode.put("Hungarumlautsmall", "\u030B"); // 0x030B COMBINING DOUBLE ACUTE ACCENT
      glyphToUnicode.put("I", "I");
      glyphToUnicode.put("Iacute", "\u00CD"); // 0x00CD LATIN CAPITAL LETTER I WITH ACUTE
      glyphToUnicode.put("Iacutesmall", "\u00CD"); // 0x00CD LATIN CAPITAL LETTER I WITH ACUTE
      glyphToUnicode.put("Icircumflex", "\u00CE"); // 0x00CE LATIN CAPITAL LETTER I WITH CIRCUMFLEX
      glyphToUnicode.put("Icircumflexsmall", "\u00CE"); // 0x00CE LATIN CAPITAL LETTER I WITH CIRCUMFLEX
      glyphToUnicode.put("Idieresis", "\u00CF"); // 0x00CF LATIN CAPITAL LETTER I WITH DIAERESIS
      glyphToUnicode.put("Idieresissmall", "\u00CF"); // 0x00CF LATIN CAPITAL LETTER I WITH DIAERESIS
      glyphToUnicode.put("Ifraktur", "\u2111"); // 0x2111 BLACK-LETTER CAPITAL I
      glyphToUnicode.put("Igrave", "\u00CC"); // 0x00CC LATIN CAPITAL LETTER I WITH GRAVE
      glyphToUnicode.put("Igravesmall", "\u00CC"); // 0x00CC LATIN CAPITAL LETTER I WITH GRAVE
      glyphToUnicode.put("Iota", "\u0399"); // 0x0399 GREEK CAPITAL LETTER IOTA
      glyphToUnicode.put("Ismall", "I");
      glyphToUnicode.put("J", "J");
      glyphToUnicode.put("Jsmall", "J");
      glyphToUnicode.put("K", "K");
      glyphToUnicode.put("Kappa", "\u039A"); // 0x039A GREEK CAPITAL LETTER KAPPA
      glyphToUnicode.put("Ksmall", "K");
      glyphToUnicode.put("L", "L");
      glyphToUnicode.put("Lambda", "\u039B"); // 0x039B GREEK CAPITAL LETTER LAMDA
      glyphToUnicode.put("Lslash", "\u0141"); // 0x0141 LATIN CAPITAL LETTER L WITH STROKE
      glyphToUnicode.put("Lslashsmall", "\u0141"); // 0x0141 LATIN CAPITAL LETTER L WITH STROKE
      glyphToUnicode.put("Lsmall", "L");
      glyphToUnicode.put("M", "M");
      glyphToUnicode.put("Macronsmall", "\u0304"); // 0x0304 COMBINING MACRON
      glyphToUnicode.put("Msmall", "M");
      glyphToUnicode.put("Mu", "\u039C"); // 0x039C GREEK CAPITAL LETTER MU
      glyphToUnicode.put("N", "N");
      glyphToUnicode.put("Nsmall", "N");
      glyphToUnicode.put("Ntilde", "\u00D1"); // 0x00D1 LATIN CAPITAL LETTER N WITH TILDE
      glyphToUnicode.put("Ntildesmall", "\u00D1"); // 0x00D1 LATIN CAPITAL LETTER N WITH TILDE
      glyphToUnicode.put("Nu", "\u039D"); // 0x039D GREEK CAPITAL LETTER NU
      glyphToUnicode.put("O", "O");
      glyphToUnicode.put("OE", "\u0152"); // 0x0152 LATIN CAPITAL LIGATURE OE
      glyphToUnicode.put("OEsmall", "\u0152"); // 0x0152 LATIN CAPITAL LIGATURE OE
      glyphToUnicode.put("Oacute", "\u00D3"); // 0x00D3 LATIN CAPITAL LETTER O WITH ACUTE
      glyphToUnicode.put("Oacutesmall", "\u00D3"); // 0x00D3 LATIN CAPITAL LETTER O WITH ACUTE
      glyphToUnicode.put("Ocircumflex", "\u00D4"); // 0x00D4 LATIN CAPITAL LETTER O WITH CIRCUMFLEX
      glyphToUnicode.put("Ocircumflexsmall", "\u00D4"); // 0x00D4 LATIN CAPITAL LETTER O WITH CIRCUMFLEX
      glyphToUnicode.put("Odieresis", "\u00D6"); // 0x00D6 LATIN CAPITAL LETTER O WITH DIAERESIS
      glyphToUnicode.put("Odieresissmall", "\u00D6"); // 0x00D6 LATIN CAPITAL LETTER O WITH DIAERESIS
      glyphToUnicode.put("Ogoneksmall", "\u0328"); // 0x0328 COMBINING OGONEK
      glyphToUnicode.put("Ograve", "\u00D2"); // 0x00D2 LATIN CAPITAL LETTER O WITH GRAVE
      glyphToUnicode.put("Ogravesmall", "\u00D2"); // 0x00D2 LATIN CAPITAL LETTER O WITH GRAVE
      glyphToUnicode.put("Omega", "\u03A9"); // 0x03A9 GREEK CAPITAL LETTER OMEGA
      glyphToUnicode.put("Omicron", "\u039F"); // 0x039F GREEK CAPITAL LETTER OMICRON
      glyphToUnicode.put("Oslash", "\u00D8"); // 0x00D8 LATIN CAPITAL LETTER O WITH STROKE
      glyphToUnicode.put("Oslashsmall", "\u00D8"); // 0x00D8 LATIN CAPITAL LETTER O WITH STROKE
      glyphToUnicode.put("Osmall", "O");
      glyphToUnicode.put("Otilde", "\u00D5"); // 0x00D5 LATIN CAPITAL LETTER O WITH TILDE
      glyphToUnicode.put("Otildesmall", "\u00D5"); // 0x00D5 LATIN CAPITAL LETTER O WITH TILDE
      glyphToUnicode.put("P", "P");
      glyphToUnicode.put("Phi", "\u03A6"); // 0x03A6 GREEK CAPITAL LETTER PHI
      glyphToUnicode.put("Pi", "\u03A0"); // 0x03A0 GREEK CAPITAL LETTER PI
      glyphToUnicode.put("Psi", "\u03A8"); // 0x03A8 GREEK CAPITAL LETTER PSI
      glyphToUnicode.put("Psmall", "P");
      glyphToUnicode.put("Q", "Q");
      glyphToUnicode.put("Qsmall", "Q");
      glyphToUnicode.put("R", "R");
      glyphToUnicode.put("Rfraktur", "\u211C"); // 0x211C BLACK-LETTER CAPITAL R
      glyphToUnicode.put("Ringsmall", "\u030A"); // 0x030A COMBINING RING ABOVE
      glyphToUnicode.put("Rho", "\u03A1"); // 0x03A1 GREEK CAPITAL LETTER RHO
      glyphToUnicode.put("Rsmall", "R");
      glyphToUnicode.put("S", "S");
      glyphToUnicode.put("Scaron", "\u0160"); // 0x0160 LATIN CAPITAL LETTER S WITH CARON
      glyphToUnicode.put("Scaronsmall", "\u0160"); // 0x0160 LATIN CAPITAL LETTER S WITH CARON
      glyphToUnicode.put("Sigma", "\u03A3"); // 0x03A3 GREEK CAPITAL LETTER SIGMA
      glyphToUnicode.put("Ssmall", "S");
      glyphToUnicode.put("T", "T");
      glyphToUnicode.put("Tau", "\u03A4"); // 0x03A4 GREEK CAPITAL LETTER TAU
      glyphToUnicode.put("Theta", "\u0398"); // 0x0398 GREEK CAPITAL LETTER THETA
      glyphToUnicode.put("Thorn", "\u00DE"); // 0x00DE LATIN CAPITAL LETTER THORN
      glyphToUnicode.put("Thornsmall", "\u00DE"); // 0x00DE LATIN CAPITAL LETTER THORN
      glyphToUnicode.put("Tildesmall", "\u0303"); // 0x0303 COMBINING TILDE
      glyphToUnicode.put("Tsmall", "T");
      glyphToUnicode.put("U", "U");
      glyphToUnicode.put("Uacute", "\u00DA"); // 0x00DA LATIN CAPITAL LETTER U WITH ACUTE
      glyphToUnicode.put("Uacutesmall", "\u00DA"); // 0x00DA LATIN CAPITAL LETTER U WITH ACUTE
      glyphToUnicode.put("Ucircumflex", "\u00DB"); // 0x00DB LATIN CAPITAL LETTER U WITH CIRCUMFLEX
      glyphToUnicode.put("Ucircumflexsmall", "\u00DB"); // 0x00DB LATIN CAPITAL LETTER U WITH CIRCUMFLEX
      glyphToUnicode.put("Udieresis", "\u00DC"); // 0x00DC LATIN CAPITAL LETTER U WITH DIAERESIS
      glyphToUnicode.put("Udieresissmall", "\u00DC"); // 0x00DC LATIN CAPITAL LETTER U WITH DIAERESIS
      glyphToUnicode.put("Ugrave", "\u00D9"); // 0x00D9 LATIN CAPITAL LETTER U WITH GRAVE
      glyphToUnicode.put("Ugravesmall", "\u00D9"); // 0x00D9 LATIN CAPITAL LETTER U WITH GRAVE
      glyphToUnicode.put("Upsilon", "\u03A5"); // 0x03A5 GREEK CAPITAL LETTER UPSILON
      glyphToUnicode.put("Upsilon1", "\u03D2"); // 0x03D2 GREEK UPSILON WITH HOOK SYMBOL
      glyphToUnicode.put("Usmall", "U");
      glyphToUnicode.put("V", "V");
      glyphToUnicode.put("Vsmall", "V");
      glyphToUnicode.put("W", "W");
      glyphToUnicode.put("Wsmall", "W");
      glyphToUnicode.put("X", "X");
      glyphToUnicode.put("Xi", "\u039E"); // 0x039E GREEK CAPITAL LETTER XI
      glyphToUnicode.put("Xsmall", "X");
      glyphToUnicode.put("Y", "Y");
      glyphToUnicode.put("Yacute", "\u00DD"); // 0x00DD LATIN CAPITAL LETTER Y WITH ACUTE
      glyphToUnicode.put("Yacutesmall", "\u00DD"); // 0x00DD LATIN CAPITAL LETTER Y WITH ACUTE
      glyphToUnicode.put("Ydieresis", "\u0178"); // 0x0178 LATIN CAPITAL LETTER Y WITH DIAERESIS
      glyphToUnicode.put("Ydieresissmall", "\u0178"); // 0x0178 LATIN CAPITAL LETTER Y WITH DIAERESIS
      glyphToUnicode.put("Ysmall", "Y");
      glyphToUnicode.put("Z", "Z");
      glyphToUnicode.put("Zcaron", "\u017D"); // 0x017D LATIN CAPITAL LETTER Z WITH CARON
      glyphToUnicode.put("Zcaronsmall", "\u017D"); // 0x017D LATIN CAPITAL LETTER Z WITH CARON
      glyphToUnicode.put("Zeta", "\u0396"); // 0x0396 GREEK CAPITAL LETTER ZETA
      glyphToUnicode.put("Zsmall", "Z");
      glyphToUnicode.put("a", "a");
      // The dingbat names a1 to a204 are looked up by name only. Their numbers do not follow
      // code-point order, so an entry cannot be worked out from its neighbours.
      glyphToUnicode.put("a1", "\u2701"); // 0x2701 UPPER BLADE SCISSORS
      glyphToUnicode.put("a2", "\u2702"); // 0x2702 BLACK SCISSORS
      glyphToUnicode.put("a3", "\u2704"); // 0x2704 WHITE SCISSORS
      glyphToUnicode.put("a4", "\u260E"); // 0x260E BLACK TELEPHONE
      glyphToUnicode.put("a5", "\u2706"); // 0x2706 TELEPHONE LOCATION SIGN
      glyphToUnicode.put("a6", "\u271D"); // 0x271D LATIN CROSS
      glyphToUnicode.put("a7", "\u271E"); // 0x271E SHADOWED WHITE LATIN CROSS
      glyphToUnicode.put("a8", "\u271F"); // 0x271F OUTLINED LATIN CROSS
      glyphToUnicode.put("a9", "\u2720"); // 0x2720 MALTESE CROSS
      glyphToUnicode.put("a10", "\u2721"); // 0x2721 STAR OF DAVID
      glyphToUnicode.put("a11", "\u261B"); // 0x261B BLACK RIGHT POINTING INDEX
      glyphToUnicode.put("a12", "\u261E"); // 0x261E WHITE RIGHT POINTING INDEX
      glyphToUnicode.put("a13", "\u270C"); // 0x270C VICTORY HAND
      glyphToUnicode.put("a14", "\u270D"); // 0x270D WRITING HAND
      glyphToUnicode.put("a15", "\u270E"); // 0x270E LOWER RIGHT PENCIL
      glyphToUnicode.put("a16", "\u270F"); // 0x270F PENCIL
      glyphToUnicode.put("a17", "\u2711"); // 0x2711 WHITE NIB
      glyphToUnicode.put("a18", "\u2712"); // 0x2712 BLACK NIB
      glyphToUnicode.put("a19", "\u2713"); // 0x2713 CHECK MARK
      glyphToUnicode.put("a20", "\u2714"); // 0x2714 HEAVY CHECK MARK
      glyphToUnicode.put("a21", "\u2715"); // 0x2715 MULTIPLICATION X
      glyphToUnicode.put("a22", "\u2716"); // 0x2716 HEAVY MULTIPLICATION X
      glyphToUnicode.put("a23", "\u2717"); // 0x2717 BALLOT X
      glyphToUnicode.put("a24", "\u2718"); // 0x2718 HEAVY BALLOT X
      glyphToUnicode.put("a25", "\u2719"); // 0x2719 OUTLINED GREEK CROSS
      glyphToUnicode.put("a26", "\u271A"); // 0x271A HEAVY GREEK CROSS
      glyphToUnicode.put("a27", "\u271B"); // 0x271B OPEN CENTRE CROSS
      glyphToUnicode.put("a28", "\u271C"); // 0x271C HEAVY OPEN CENTRE CROSS
      glyphToUnicode.put("a29", "\u2722"); // 0x2722 FOUR TEARDROP-SPOKED ASTERISK
      glyphToUnicode.put("a30", "\u2723"); // 0x2723 FOUR BALLOON-SPOKED ASTERISK
      glyphToUnicode.put("a31", "\u2724"); // 0x2724 HEAVY FOUR BALLOON-SPOKED ASTERISK
      glyphToUnicode.put("a32", "\u2725"); // 0x2725 FOUR CLUB-SPOKED ASTERISK
      glyphToUnicode.put("a33", "\u2726"); // 0x2726 BLACK FOUR POINTED STAR
      glyphToUnicode.put("a34", "\u2727"); // 0x2727 WHITE FOUR POINTED STAR
      glyphToUnicode.put("a35", "\u2605"); // 0x2605 BLACK STAR
      glyphToUnicode.put("a36", "\u2729"); // 0x2729 STRESS OUTLINED WHITE STAR
      glyphToUnicode.put("a37", "\u272A"); // 0x272A CIRCLED WHITE STAR
      glyphToUnicode.put("a38", "\u272B"); // 0x272B OPEN CENTRE BLACK STAR
      glyphToUnicode.put("a39", "\u272C"); // 0x272C BLACK CENTRE WHITE STAR
      glyphToUnicode.put("a40", "\u272D"); // 0x272D OUTLINED BLACK STAR
      glyphToUnicode.put("a41", "\u272E"); // 0x272E HEAVY OUTLINED BLACK STAR
      glyphToUnicode.put("a42", "\u272F"); // 0x272F PINWHEEL STAR
      glyphToUnicode.put("a43", "\u2730"); // 0x2730 SHADOWED WHITE STAR
      glyphToUnicode.put("a44", "\u2731"); // 0x2731 HEAVY ASTERISK
      glyphToUnicode.put("a45", "\u2732"); // 0x2732 OPEN CENTRE ASTERISK
      glyphToUnicode.put("a46", "\u2733"); // 0x2733 EIGHT SPOKED ASTERISK
      glyphToUnicode.put("a47", "\u2734"); // 0x2734 EIGHT POINTED BLACK STAR
      glyphToUnicode.put("a48", "\u2735"); // 0x2735 EIGHT POINTED PINWHEEL STAR
      glyphToUnicode.put("a49", "\u2736"); // 0x2736 SIX POINTED BLACK STAR
      glyphToUnicode.put("a50", "\u2737"); // 0x2737 EIGHT POINTED RECTILINEAR BLACK STAR
      glyphToUnicode.put("a51", "\u2738"); // 0x2738 HEAVY EIGHT POINTED RECTILINEAR BLACK STAR
      glyphToUnicode.put("a52", "\u2739"); // 0x2739 TWELVE POINTED BLACK STAR
      glyphToUnicode.put("a53", "\u273A"); // 0x273A SIXTEEN POINTED ASTERISK
      glyphToUnicode.put("a54", "\u273B"); // 0x273B TEARDROP-SPOKED ASTERISK
      glyphToUnicode.put("a55", "\u273C"); // 0x273C OPEN CENTRE TEARDROP-SPOKED ASTERISK
      glyphToUnicode.put("a56", "\u273D"); // 0x273D HEAVY TEARDROP-SPOKED ASTERISK
      glyphToUnicode.put("a57", "\u273E"); // 0x273E SIX PETALLED BLACK AND WHITE FLORETTE
      glyphToUnicode.put("a58", "\u273F"); // 0x273F BLACK FLORETTE
      glyphToUnicode.put("a59", "\u2740"); // 0x2740 WHITE FLORETTE
      glyphToUnicode.put("a60", "\u2741"); // 0x2741 EIGHT PETALLED OUTLINED BLACK FLORETTE
      glyphToUnicode.put("a61", "\u2742"); // 0x2742 CIRCLED OPEN CENTRE EIGHT POINTED STAR
      glyphToUnicode.put("a62", "\u2743"); // 0x2743 HEAVY TEARDROP-SPOKED PINWHEEL ASTERISK
      glyphToUnicode.put("a63", "\u2744"); // 0x2744 SNOWFLAKE
      glyphToUnicode.put("a64", "\u2745"); // 0x2745 TIGHT TRIFOLIATE SNOWFLAKE
      glyphToUnicode.put("a65", "\u2746"); // 0x2746 HEAVY CHEVRON SNOWFLAKE
      glyphToUnicode.put("a66", "\u2747"); // 0x2747 SPARKLE
      glyphToUnicode.put("a67", "\u2748"); // 0x2748 HEAVY SPARKLE
      glyphToUnicode.put("a68", "\u2749"); // 0x2749 BALLOON-SPOKED ASTERISK
      glyphToUnicode.put("a69", "\u274A"); // 0x274A EIGHT TEARDROP-SPOKED PROPELLER ASTERISK
      glyphToUnicode.put("a70", "\u274B"); // 0x274B HEAVY EIGHT TEARDROP-SPOKED PROPELLER ASTERISK
      glyphToUnicode.put("a71", "\u25CF"); // 0x25CF BLACK CIRCLE
      glyphToUnicode.put("a72", "\u274D"); // 0x274D SHADOWED WHITE CIRCLE
      glyphToUnicode.put("a73", "\u25A0"); // 0x25A0 BLACK SQUARE
      glyphToUnicode.put("a74", "\u274F"); // 0x274F LOWER RIGHT DROP-SHADOWED WHITE SQUARE
      glyphToUnicode.put("a75", "\u2751"); // 0x2751 LOWER RIGHT SHADOWED WHITE SQUARE
      glyphToUnicode.put("a76", "\u25B2"); // 0x25B2 BLACK UP-POINTING TRIANGLE
      glyphToUnicode.put("a77", "\u25BC"); // 0x25BC BLACK DOWN-POINTING TRIANGLE
      glyphToUnicode.put("a78", "\u25C6"); // 0x25C6 BLACK DIAMOND
      glyphToUnicode.put("a79", "\u2756"); // 0x2756 BLACK DIAMOND MINUS WHITE X
      // a80 has no entry, so get("a80") returns "[[a80]]".
      glyphToUnicode.put("a81", "\u25D7"); // 0x25D7 RIGHT HALF BLACK CIRCLE
      glyphToUnicode.put("a82", "\u2758"); // 0x2758 LIGHT VERTICAL BAR
      glyphToUnicode.put("a83", "\u2759"); // 0x2759 MEDIUM VERTICAL BAR
      glyphToUnicode.put("a84", "\u275A"); // 0x275A HEAVY VERTICAL BAR
      // a85 through a96 have no entries and fall through to the bracketed form.
      glyphToUnicode.put("a97", "\u275B"); // 0x275B HEAVY SINGLE TURNED COMMA QUOTATION MARK ORNAMENT
      glyphToUnicode.put("a98", "\u275C"); // 0x275C HEAVY SINGLE COMMA QUOTATION MARK ORNAMENT
      glyphToUnicode.put("a99", "\u275D"); // 0x275D HEAVY DOUBLE TURNED COMMA QUOTATION MARK ORNAMENT
      glyphToUnicode.put("a100", "\u275E"); // 0x275E HEAVY DOUBLE COMMA QUOTATION MARK ORNAMENT
      glyphToUnicode.put("a101", "\u2761"); // 0x2761 CURVED STEM PARAGRAPH SIGN ORNAMENT
      glyphToUnicode.put("a102", "\u2762"); // 0x2762 HEAVY EXCLAMATION MARK ORNAMENT
      glyphToUnicode.put("a103", "\u2763"); // 0x2763 HEAVY HEART EXCLAMATION MARK ORNAMENT
      glyphToUnicode.put("a104", "\u2764"); // 0x2764 HEAVY BLACK HEART
      glyphToUnicode.put("a105", "\u2710"); // 0x2710 UPPER RIGHT PENCIL
      glyphToUnicode.put("a106", "\u2765"); // 0x2765 ROTATED HEAVY BLACK HEART BULLET
      glyphToUnicode.put("a107", "\u2766"); // 0x2766 FLORAL HEART
      glyphToUnicode.put("a108", "\u2767"); // 0x2767 ROTATED FLORAL HEART BULLET
      glyphToUnicode.put("a109", "\u2660"); // 0x2660 BLACK SPADE SUIT
      glyphToUnicode.put("a110", "\u2665"); // 0x2665 BLACK HEART SUIT
      glyphToUnicode.put("a111", "\u2666"); // 0x2666 BLACK DIAMOND SUIT
      glyphToUnicode.put("a112", "\u2663"); // 0x2663 BLACK CLUB SUIT
      // a113 through a116 have no entries and fall through to the bracketed form.
      glyphToUnicode.put("a117", "\u2709"); // 0x2709 ENVELOPE
      glyphToUnicode.put("a118", "\u2708"); // 0x2708 AIRPLANE
      glyphToUnicode.put("a119", "\u2707"); // 0x2707 TAPE DRIVE
      glyphToUnicode.put("a120", "\u2460"); // 0x2460 CIRCLED DIGIT ONE
      glyphToUnicode.put("a121", "\u2461"); // 0x2461 CIRCLED DIGIT TWO
      glyphToUnicode.put("a122", "\u2462"); // 0x2462 CIRCLED DIGIT THREE
      glyphToUnicode.put("a123", "\u2463"); // 0x2463 CIRCLED DIGIT FOUR
      glyphToUnicode.put("a124", "\u2464"); // 0x2464 CIRCLED DIGIT FIVE
      glyphToUnicode.put("a125", "\u2465"); // 0x2465 CIRCLED DIGIT SIX
      glyphToUnicode.put("a126", "\u2466"); // 0x2466 CIRCLED DIGIT SEVEN
      glyphToUnicode.put("a127", "\u2467"); // 0x2467 CIRCLED DIGIT EIGHT
      glyphToUnicode.put("a128", "\u2468"); // 0x2468 CIRCLED DIGIT NINE
      glyphToUnicode.put("a129", "\u2469"); // 0x2469 CIRCLED NUMBER TEN
      glyphToUnicode.put("a130", "\u2776"); // 0x2776 DINGBAT NEGATIVE CIRCLED DIGIT ONE
      glyphToUnicode.put("a131", "\u2777"); // 0x2777 DINGBAT NEGATIVE CIRCLED DIGIT TWO
      glyphToUnicode.put("a132", "\u2778"); // 0x2778 DINGBAT NEGATIVE CIRCLED DIGIT THREE
      glyphToUnicode.put("a133", "\u2779"); // 0x2779 DINGBAT NEGATIVE CIRCLED DIGIT FOUR
      glyphToUnicode.put("a134", "\u277A"); // 0x277A DINGBAT NEGATIVE CIRCLED DIGIT FIVE
      glyphToUnicode.put("a135", "\u277B"); // 0x277B DINGBAT NEGATIVE CIRCLED DIGIT SIX
      glyphToUnicode.put("a136", "\u277C"); // 0x277C DINGBAT NEGATIVE CIRCLED DIGIT SEVEN
      glyphToUnicode.put("a137", "\u277D"); // 0x277D DINGBAT NEGATIVE CIRCLED DIGIT EIGHT
      glyphToUnicode.put("a138", "\u277E"); // 0x277E DINGBAT NEGATIVE CIRCLED DIGIT NINE
      glyphToUnicode.put("a139", "\u277F"); // 0x277F DINGBAT NEGATIVE CIRCLED NUMBER TEN
      glyphToUnicode.put("a140", "\u2780"); // 0x2780 DINGBAT CIRCLED SANS-SERIF DIGIT ONE
      glyphToUnicode.put("a141", "\u2781"); // 0x2781 DINGBAT CIRCLED SANS-SERIF DIGIT TWO
      glyphToUnicode.put("a142", "\u2782"); // 0x2782 DINGBAT CIRCLED SANS-SERIF DIGIT THREE
      glyphToUnicode.put("a143", "\u2783"); // 0x2783 DINGBAT CIRCLED SANS-SERIF DIGIT FOUR
      glyphToUnicode.put("a144", "\u2784"); // 0x2784 DINGBAT CIRCLED SANS-SERIF DIGIT FIVE
      glyphToUnicode.put("a145", "\u2785"); // 0x2785 DINGBAT CIRCLED SANS-SERIF DIGIT SIX
      glyphToUnicode.put("a146", "\u2786"); // 0x2786 DINGBAT CIRCLED SANS-SERIF DIGIT SEVEN
      glyphToUnicode.put("a147", "\u2787"); // 0x2787 DINGBAT CIRCLED SANS-SERIF DIGIT EIGHT
      glyphToUnicode.put("a148", "\u2788"); // 0x2788 DINGBAT CIRCLED SANS-SERIF DIGIT NINE
      glyphToUnicode.put("a149", "\u2789"); // 0x2789 DINGBAT CIRCLED SANS-SERIF NUMBER TEN
      glyphToUnicode.put("a150", "\u278A"); // 0x278A DINGBAT NEGATIVE CIRCLED SANS-SERIF DIGIT ONE
      glyphToUnicode.put("a151", "\u278B"); // 0x278B DINGBAT NEGATIVE CIRCLED SANS-SERIF DIGIT TWO
      glyphToUnicode.put("a152", "\u278C"); // 0x278C DINGBAT NEGATIVE CIRCLED SANS-SERIF DIGIT THREE
      glyphToUnicode.put("a153", "\u278D"); // 0x278D DINGBAT NEGATIVE CIRCLED SANS-SERIF DIGIT FOUR
      glyphToUnicode.put("a154", "\u278E"); // 0x278E DINGBAT NEGATIVE CIRCLED SANS-SERIF DIGIT FIVE
      glyphToUnicode.put("a155", "\u278F"); // 0x278F DINGBAT NEGATIVE CIRCLED SANS-SERIF DIGIT SIX
      glyphToUnicode.put("a156", "\u2790"); // 0x2790 DINGBAT NEGATIVE CIRCLED SANS-SERIF DIGIT SEVEN
      glyphToUnicode.put("a157", "\u2791"); // 0x2791 DINGBAT NEGATIVE CIRCLED SANS-SERIF DIGIT EIGHT
      glyphToUnicode.put("a158", "\u2792"); // 0x2792 DINGBAT NEGATIVE CIRCLED SANS-SERIF DIGIT NINE
      glyphToUnicode.put("a159", "\u2793"); // 0x2793 DINGBAT NEGATIVE CIRCLED SANS-SERIF NUMBER TEN
      glyphToUnicode.put("a160", "\u2794"); // 0x2794 HEAVY WIDE-HEADED RIGHTWARDS ARROW
      glyphToUnicode.put("a161", "\u2192"); // 0x2192 RIGHTWARDS ARROW
      glyphToUnicode.put("a162", "\u27A3"); // 0x27A3 THREE-D BOTTOM-LIGHTED RIGHTWARDS ARROWHEAD
      glyphToUnicode.put("a163", "\u2194"); // 0x2194 LEFT RIGHT ARROW
      glyphToUnicode.put("a164", "\u2195"); // 0x2195 UP DOWN ARROW
      glyphToUnicode.put("a165", "\u2799");
      glyphToUnicode.put("a166", "\u279B"); // 0x279B DRAFTING POINT RIGHTWARDS ARROW
      glyphToUnicode.put("a167", "\u279C"); // 0x279C HEAVY ROUND-TIPPED RIGHTWARDS ARROW
      glyphToUnicode.put("a168", "\u279D"); // 0x279D TRIANGLE-HEADED RIGHTWARDS ARROW
      glyphToUnicode.put("a169", "\u279E"); // 0x279E HEAVY TRIANGLE-HEADED RIGHTWARDS ARROW
      glyphToUnicode.put("a170", "\u279F"); // 0x279F DASHED TRIANGLE-HEADED RIGHTWARDS ARROW
      glyphToUnicode.put("a171", "\u27A0"); // 0x27A0 HEAVY DASHED TRIANGLE-HEADED RIGHTWARDS ARROW
      glyphToUnicode.put("a172", "\u27A1"); // 0x27A1 BLACK RIGHTWARDS ARROW
      glyphToUnicode.put("a173", "\u27A2"); // 0x27A2 THREE-D TOP-LIGHTED RIGHTWARDS ARROWHEAD
      glyphToUnicode.put("a174", "\u27A4"); // 0x27A4 BLACK RIGHTWARDS ARROWHEAD
      glyphToUnicode.put("a175", "\u27A5"); // 0x27A5 HEAVY BLACK CURVED DOWNWARDS AND RIGHTWARDS ARROW
      glyphToUnicode.put("a176", "\u27A6"); // 0x27A6 HEAVY BLACK CURVED UPWARDS AND RIGHTWARDS ARROW
      glyphToUnicode.put("a177", "\u27A7"); // 0x27A7 SQUAT BLACK RIGHTWARDS ARROW
      glyphToUnicode.put("a178", "\u27A8"); // 0x27A8 HEAVY CONCAVE-POINTED BLACK RIGHTWARDS ARROW
      glyphToUnicode.put("a179", "\u27A9"); // 0x27A9 RIGHT-SHADED WHITE RIGHTWARDS ARROW
      glyphToUnicode.put("a180", "\u27AB"); // 0x27AB BACK-TILTED SHADOWED WHITE RIGHTWARDS ARROW
      glyphToUnicode.put("a181", "\u27AE");
      glyphToUnicode.put("a182", "\u27AF");
      glyphToUnicode.put("a183", "\u27B2"); // 0x27B2 CIRCLED HEAVY WHITE RIGHTWARDS ARROW
      glyphToUnicode.put("a184", "\u27B3"); // 0x27B3 WHITE-FEATHERED RIGHTWARDS ARROW
      glyphToUnicode.put("a185", "\u27B5");
      glyphToUnicode.put("a186", "\u27B8");
      glyphToUnicode.put("a187", "\u27BA");
      glyphToUnicode.put("a188", "\u27BB");
      glyphToUnicode.put("a189", "\u27BC");
      glyphToUnicode.put("a190", "\u27BD");
      glyphToUnicode.put("a191", "\u27BE");
      glyphToUnicode.put("a192", "\u279A");
      glyphToUnicode.put("a193", "\u27AA");
      glyphToUnicode.put("a194", "\u27B6");
      glyphToUnicode.put("a195", "\u27B9");
      glyphToUnicode.put("a196", "\u2798");
      glyphToUnicode.put("a197", "\u27B4");
      glyphToUnicode.put("a198", "\u27B7");
      glyphToUnicode.put("a199", "\u27AC");
      // Same value as "a181", so both names extract to the same character.
      glyphToUnicode.put("a200", "\u27AE");
      glyphToUnicode.put("a201", "\u27B1");
      glyphToUnicode.put("a202", "\u2703");
      glyphToUnicode.put("a203", "\u2750");
      glyphToUnicode.put("a204", "\u2752");
      glyphToUnicode.put("aacute", "\u00E1"); // 0x00E1 LATIN SMALL LETTER A WITH ACUTE
      glyphToUnicode.put("acircumflex", "\u00E2"); // 0x00E2 LATIN SMALL LETTER A WITH CIRCUMFLEX
      // Combining mark: written after "e" it renders as one accented letter, while at the start of
      // the output it has no base to sit on.
      glyphToUnicode.put("acute", "\u0301"); // 0x0301 COMBINING ACUTE ACCENT
      glyphToUnicode.put("adieresis", "\u00E4"); // 0x00E4 LATIN SMALL LETTER A WITH DIAERESIS
      glyphToUnicode.put("ae", "\u00E6"); // 0x00E6 LATIN SMALL LETTER AE
      glyphToUnicode.put("agrave", "\u00E0"); // 0x00E0 LATIN SMALL LETTER A WITH GRAVE
      glyphToUnicode.put("aleph", "\u2135"); // 0x2135 ALEF SYMBOL
      glyphToUnicode.put("alpha", "\u03B1"); // 0x03B1 GREEK SMALL LETTER ALPHA
      glyphToUnicode.put("ampersand", "&");
      glyphToUnicode.put("ampersandsmall", "&");
      glyphToUnicode.put("angbracketleft", "\u2329"); // 0x2329 LEFT-POINTING ANGLE BRACKET
      glyphToUnicode.put("angbracketright", "\u232A"); // 0x232A RIGHT-POINTING ANGLE BRACKET
      glyphToUnicode.put("angle", "\u2220"); // 0x2220 ANGLE
      glyphToUnicode.put("angleleft", "\u2329"); // 0x2329 LEFT-POINTING ANGLE BRACKET
      glyphToUnicode.put("angleright", "\u232A"); // 0x232A RIGHT-POINTING ANGLE BRACKET
      glyphToUnicode.put("approxequal", "\u2248"); // 0x2248 ALMOST EQUAL TO
      glyphToUnicode.put("aring", "\u00E5"); // 0x00E5 LATIN SMALL LETTER A WITH RING ABOVE
      glyphToUnicode.put("arrowboth", "\u2194"); // 0x2194 LEFT RIGHT ARROW
      glyphToUnicode.put("arrowdblboth", "\u21D4"); // 0x21D4 LEFT RIGHT DOUBLE ARROW
      glyphToUnicode.put("arrowdbldown", "\u21D3"); // 0x21D3 DOWNWARDS DOUBLE ARROW
      glyphToUnicode.put("arrowdblleft", "\u21D0"); // 0x21D0 LEFTWARDS DOUBLE ARROW
      glyphToUnicode.put("arrowdblright", "\u21D2"); // 0x21D2 RIGHTWARDS DOUBLE ARROW
      glyphToUnicode.put("arrowdblup", "\u21D1"); // 0x21D1 UPWARDS DOUBLE ARROW
      glyphToUnicode.put("arrowdown", "\u2193"); // 0x2193 DOWNWARDS ARROW
      glyphToUnicode.put("arrowhorizex", "\u2015");
      glyphToUnicode.put("arrowleft", "\u2190"); // 0x2190 LEFTWARDS ARROW
      glyphToUnicode.put("arrowright", "\u2192"); // 0x2192 RIGHTWARDS ARROW
      glyphToUnicode.put("arrowup", "\u2191"); // 0x2191 UPWARDS ARROW
      // The vertical extender of a built-up arrow reads as a plain bar, like the bracket extenders
      // below.
      glyphToUnicode.put("arrowvertex", "|");
      glyphToUnicode.put("asciicircum", "^");
      glyphToUnicode.put("asciitilde", "~");
      glyphToUnicode.put("asterisk", "*");
      glyphToUnicode.put("asteriskmath", "\u2217"); // 0x2217 ASTERISK OPERATOR
      // Returns the feminine ordinal indicator, the same value as "ordfeminine", not the caret
      // form used for most other superior letters.
      glyphToUnicode.put("asuperior", "\u00AA");
      glyphToUnicode.put("at", "@");
      glyphToUnicode.put("atilde", "\u00E3"); // 0x00E3 LATIN SMALL LETTER A WITH TILDE
      glyphToUnicode.put("b", "b");
      // The Java escape yields one backslash character.
      glyphToUnicode.put("backslash", "\\");
      glyphToUnicode.put("bar", "|");
      glyphToUnicode.put("beta", "\u03B2"); // 0x03B2 GREEK SMALL LETTER BETA
      // Pieces of tall brackets extract as the plain bracket, and their vertical extenders as "|".
      // A brace drawn from bracelefttp, braceex, braceleftmid, braceex and braceleftbt therefore
      // reads "{|{|{".
      glyphToUnicode.put("braceex", "|");
      glyphToUnicode.put("braceleft", "{");
      glyphToUnicode.put("braceleftbt", "{");
      glyphToUnicode.put("braceleftmid", "{");
      glyphToUnicode.put("bracelefttp", "{");
      glyphToUnicode.put("braceright", "}");
      glyphToUnicode.put("bracerightbt", "}");
      glyphToUnicode.put("bracerightmid", "}");
      glyphToUnicode.put("bracerighttp", "}");
      glyphToUnicode.put("bracketleft", "[");
      glyphToUnicode.put("bracketleftbt", "[");
      glyphToUnicode.put("bracketleftex", "|");
      glyphToUnicode.put("bracketlefttp", "[");
      glyphToUnicode.put("bracketright", "]");
      glyphToUnicode.put("bracketrightbt", "]");
      glyphToUnicode.put("bracketrightex", "|");
      glyphToUnicode.put("bracketrighttp", "]");
      glyphToUnicode.put("breve", "\u0306"); // 0x0306 COMBINING BREVE
      glyphToUnicode.put("brokenbar", "\u00A6"); // 0x00A6 BROKEN BAR
      // Superior letters here are written as a caret followed by the letter, two characters in
      // all, so text length no longer matches glyph count.
      glyphToUnicode.put("bsuperior", "^b");
      glyphToUnicode.put("bullet", "\u2022"); // 0x2022 BULLET
      glyphToUnicode.put("c", "c");
      glyphToUnicode.put("caron", "\u030C"); // 0x030C COMBINING CARON
      // Returns a visible symbol for carriage return, not a line break, so it does not split lines
      // in the output.
      glyphToUnicode.put("carriagereturn", "\u240D"); // 0x240D SYMBOL FOR CARRIAGE RETURN
      glyphToUnicode.put("ccedilla", "\u00E7"); // 0x00E7 LATIN SMALL LETTER C WITH CEDILLA
      glyphToUnicode.put("cedilla", "\u0327"); // 0x0327 COMBINING CEDILLA
      glyphToUnicode.put("cent", "\u00A2"); // 0x00A2 CENT SIGN
      // Inferior, old-style and superior forms of currency signs and punctuation collapse to the
      // ordinary character, so their raised or lowered position is lost in the text.
      glyphToUnicode.put("centinferior", "\u00A2"); // 0x00A2 CENT SIGN
      glyphToUnicode.put("centoldstyle", "\u00A2"); // 0x00A2 CENT SIGN
      glyphToUnicode.put("centsuperior", "\u00A2"); // 0x00A2 CENT SIGN
      glyphToUnicode.put("chi", "\u03C7"); // 0x03C7 GREEK SMALL LETTER CHI
      glyphToUnicode.put("circlemultiply", "\u2297"); // 0x2297 CIRCLED TIMES
      glyphToUnicode.put("circleplus", "\u2295"); // 0x2295 CIRCLED PLUS
      glyphToUnicode.put("circumflex", "\u0302"); // 0x0302 COMBINING CIRCUMFLEX ACCENT
      glyphToUnicode.put("club", "\u2663"); // 0x2663 BLACK CLUB SUIT
      glyphToUnicode.put("colon", ":");
      glyphToUnicode.put("colonmonetary", "\u20A1"); // 0x20A1 COLON SIGN
      glyphToUnicode.put("comma", ",");
      // This and "commasuperior" give combining marks, not the plain comma; "inferior" and
      // "superior" here do not mean subscript or superscript as they do for the digits.
      glyphToUnicode.put("commainferior", "\u0326"); // 0x0326 COMBINING COMMA BELOW
      glyphToUnicode.put("commasuperior", "\u0313"); // 0x0313 COMBINING COMMA ABOVE
      glyphToUnicode.put("congruent", "\u2245"); // 0x2245 APPROXIMATELY EQUAL TO
      glyphToUnicode.put("copyright", "\u00A9"); // 0x00A9 COPYRIGHT SIGN
      glyphToUnicode.put("copyrightsans", "\u00A9"); // 0x00A9 COPYRIGHT SIGN
      glyphToUnicode.put("copyrightserif", "\u00A9"); // 0x00A9 COPYRIGHT SIGN
      glyphToUnicode.put("currency", "\u00A4"); // 0x00A4 CURRENCY SIGN
      glyphToUnicode.put("d", "d");
      glyphToUnicode.put("dagger", "\u2020"); // 0x2020 DAGGER
      glyphToUnicode.put("daggerdbl", "\u2021"); // 0x2021 DOUBLE DAGGER
      glyphToUnicode.put("degree", "\u00B0"); // 0x00B0 DEGREE SIGN
      glyphToUnicode.put("delta", "\u03B4"); // 0x03B4 GREEK SMALL LETTER DELTA
      glyphToUnicode.put("diamond", "\u2666"); // 0x2666 BLACK DIAMOND SUIT
      // Unlike "acute", "grave", "caron" and the other accent names, this returns the spacing
      // diaeresis, which stands alone and does not combine with the character before it.
      glyphToUnicode.put("dieresis", "\u00A8"); // 0x00A8 DIAERESIS
      // Returns the ASCII slash, the same as "slash" and "fraction", not a division sign.
      glyphToUnicode.put("divide", "/");
      glyphToUnicode.put("dollar", "$");
      glyphToUnicode.put("dollarinferior", "$");
      glyphToUnicode.put("dollaroldstyle", "$");
      glyphToUnicode.put("dollarsuperior", "$");
      glyphToUnicode.put("dotaccent", "\u0307"); // 0x0307 COMBINING DOT ABOVE
      // Yields the dotless i, which is not "i", so a text search for "i" does not match it.
      glyphToUnicode.put("dotlessi", "\u0131"); // 0x0131 LATIN SMALL LETTER DOTLESS I
      glyphToUnicode.put("dotmath", "\u00B7"); // 0x00B7 MIDDLE DOT
      glyphToUnicode.put("dsuperior", "^d");
      glyphToUnicode.put("e", "e");
      glyphToUnicode.put("eacute", "\u00E9"); // 0x00E9 LATIN SMALL LETTER E WITH ACUTE
      glyphToUnicode.put("ecircumflex", "\u00EA"); // 0x00EA LATIN SMALL LETTER E WITH CIRCUMFLEX
      glyphToUnicode.put("edieresis", "\u00EB"); // 0x00EB LATIN SMALL LETTER E WITH DIAERESIS
      glyphToUnicode.put("egrave", "\u00E8"); // 0x00E8 LATIN SMALL LETTER E WITH GRAVE
      glyphToUnicode.put("eight", "8");
      // Inferior digits give subscript characters.
      glyphToUnicode.put("eightinferior", "\u2088"); // 0x2088 SUBSCRIPT EIGHT
      // Old-style figures collapse to the plain ASCII digit.
      glyphToUnicode.put("eightoldstyle", "8");
      glyphToUnicode.put("eightsuperior", "\u2078"); // 0x2078 SUPERSCRIPT EIGHT
      glyphToUnicode.put("element", "\u2208"); // 0x2208 ELEMENT OF
      glyphToUnicode.put("ellipsis", "\u2026"); // 0x2026 HORIZONTAL ELLIPSIS
      glyphToUnicode.put("emdash", "\u2014"); // 0x2014 EM DASH
      glyphToUnicode.put("emptyset", "\u2205"); // 0x2205 EMPTY SET
      glyphToUnicode.put("endash", "\u2013"); // 0x2013 EN DASH
      glyphToUnicode.put("epsilon", "\u03B5"); // 0x03B5 GREEK SMALL LETTER EPSILON
      glyphToUnicode.put("epsiloninv", "\u220D"); // 0x220D SMALL CONTAINS AS MEMBER
      glyphToUnicode.put("equal", "=");
      glyphToUnicode.put("equivalence", "\u2261"); // 0x2261 IDENTICAL TO
      glyphToUnicode.put("esuperior", "^e");
      glyphToUnicode.put("eta", "\u03B7"); // 0x03B7 GREEK SMALL LETTER ETA
      glyphToUnicode.put("eth", "\u00F0"); // 0x00F0 LATIN SMALL LETTER ETH
      // Has the same value as "Euro"; both entries are needed because keys are case-sensitive.
      glyphToUnicode.put("euro", "\u20AC"); // 0x20AC EURO SIGN
      glyphToUnicode.put("exclam", "!");
      glyphToUnicode.put("exclamdown", "\u00A1"); // 0x00A1 INVERTED EXCLAMATION MARK
      glyphToUnicode.put("exclamdownsmall", "\u00A1"); // 0x00A1 INVERTED EXCLAMATION MARK
      glyphToUnicode.put("exclamsmall", "!");
      glyphToUnicode.put("existential", "\u2203"); // 0x2203 THERE EXISTS
      glyphToUnicode.put("f", "f");
      // Returns one ligature character; the trailing comment lists the letters it stands for. Code
      // that looks for "ff" as two letters will not match this output.
      glyphToUnicode.put("ff", "\uFB00"); // 0x0066 0x0066 ff
      glyphToUnicode.put("ffi", "\uFB03"); // 0x0066 0x0066 0x0069 ffi
      glyphToUnicode.put("ffl", "\uFB04"); // 0x0066 0x0066 0x006C ffl
      glyphToUnicode.put("fi", "\uFB01"); // 0x0066 0x0069 fi
      glyphToUnicode.put("figuredash", "\u2012"); // 0x2012 FIGURE DASH
      glyphToUnicode.put("five", "5");
      glyphToUnicode.put("fiveeighths", "\u215D"); // 0x215D VULGAR FRACTION FIVE EIGHTHS
      glyphToUnicode.put("fiveinferior", "\u2085"); // 0x2085 SUBSCRIPT FIVE
      glyphToUnicode.put("fiveoldstyle", "5");
      glyphToUnicode.put("fivesuperior", "\u2075"); // 0x2075 SUPERSCRIPT FIVE
      glyphToUnicode.put("fl", "\uFB02"); // 0x0066 0x006c fl
      glyphToUnicode.put("florin", "\u0192"); // 0x0192 LATIN SMALL LETTER F WITH HOOK
      glyphToUnicode.put("four", "4");
      glyphToUnicode.put("fourinferior", "\u2084"); // 0x2084 SUBSCRIPT FOUR
      glyphToUnicode.put("fouroldstyle", "4");
      glyphToUnicode.put("foursuperior", "\u2074"); // 0x2074 SUPERSCRIPT FOUR
      // Also the ASCII slash, so a fraction set as one, fraction, two reads "1/2".
      glyphToUnicode.put("fraction", "/");
      glyphToUnicode.put("g", "g");
      glyphToUnicode.put("gamma", "\u03B3"); // 0x03B3 GREEK SMALL LETTER GAMMA
      glyphToUnicode.put("germandbls", "\u00DF"); // 0x00DF LATIN SMALL LETTER SHARP S
      glyphToUnicode.put("gradient", "\u2207"); // 0x2207 NABLA
      glyphToUnicode.put("grave", "\u0300"); // 0x0300 COMBINING GRAVE ACCENT
      glyphToUnicode.put("greater", ">");
      glyphToUnicode.put("greaterequal", "\u2265"); // 0x2265 GREATER-THAN OR EQUAL TO
      glyphToUnicode.put("guillemotleft", "\u00AB"); // 0x00AB LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
      glyphToUnicode.put("guillemotright", "\u00BB"); // 0x00BB RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
      glyphToUnicode.put("guilsinglleft", "\u2039"); // 0x2039 SINGLE LEFT-POINTING ANGLE QUOTATION MARK
      glyphToUnicode.put("guilsinglright", "\u203A"); // 0x203A SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
      glyphToUnicode.put("h", "h");
      glyphToUnicode.put("heart", "\u2665"); // 0x2665 BLACK HEART SUIT
      glyphToUnicode.put("hungarumlaut", "\u030B"); // 0x030B COMBINING DOUBLE ACUTE ACCENT
      glyphToUnicode.put("hyphen", "-");
      glyphToUnicode.put("hypheninferior", "-");
      glyphToUnicode.put("hyphensuperior", "-");
      glyphToUnicode.put("i", "i");
      glyphToUnicode.put("iacute", "\u00ED"); // 0x00ED LATIN SMALL LETTER I WITH ACUTE
      glyphToUnicode.put("icircumflex", "\u00EE"); // 0x00EE LATIN SMALL LETTER I WITH CIRCUMFLEX
      glyphToUnicode.put("idieresis", "\u00EF"); // 0x00EF LATIN SMALL LETTER I WITH DIAERESIS
      glyphToUnicode.put("igrave", "\u00EC"); // 0x00EC LATIN SMALL LETTER I WITH GRAVE
      glyphToUnicode.put("infinity", "\u221E"); // 0x221E INFINITY
      glyphToUnicode.put("integral", "\u222B"); // 0x222B INTEGRAL
      glyphToUnicode.put("integralbt", "\u2321"); // 0x2321 BOTTOM HALF INTEGRAL
      // The middle piece of a built-up integral reads as "|", so a three-piece integral gives the
      // top half, a bar and the bottom half, three characters in all.
      glyphToUnicode.put("integralex", "|");
      glyphToUnicode.put("integraltp", "\u2320"); // 0x2320 TOP HALF INTEGRAL
      glyphToUnicode.put("intersection", "\u2229"); // 0x2229 INTERSECTION
      glyphToUnicode.put("iota", "\u03B9"); // 0x03B9 GREEK SMALL LETTER IOTA
      glyphToUnicode.put("isuperior", "^i");
      glyphToUnicode.put("j", "j");
      glyphToUnicode.put("k", "k");
      glyphToUnicode.put("kappa", "\u03BA"); // 0x03BA GREEK SMALL LETTER KAPPA
      glyphToUnicode.put("l", "l");
      glyphToUnicode.put("lambda", "\u03BB"); // 0x03BB GREEK SMALL LETTER LAMDA
      glyphToUnicode.put("less", "<");
      glyphToUnicode.put("lessequal", "\u2264"); // 0x2264 LESS-THAN OR EQUAL TO
      glyphToUnicode.put("logicaland", "\u2227"); // 0x2227 LOGICAL AND
      glyphToUnicode.put("logicalnot", "\u00AC"); // 0x00AC NOT SIGN
      glyphToUnicode.put("logicalor", "\u2228"); // 0x2228 LOGICAL OR
      glyphToUnicode.put("lozenge", "\u25CA"); // 0x25CA LOZENGE
      glyphToUnicode.put("lslash", "\u0142"); // 0x0142 LATIN SMALL LETTER L WITH STROKE
      glyphToUnicode.put("lsuperior", "^l");
      glyphToUnicode.put("m", "m");
      glyphToUnicode.put("macron", "\u0304"); // 0x0304 COMBINING MACRON
      glyphToUnicode.put("mapsto", "\u21A6"); // 0x21A6 RIGHTWARDS ARROW FROM BAR
      glyphToUnicode.put("minus", "\u2212"); // 0x2212 MINUS SIGN
      glyphToUnicode.put("minute", "\u2032"); // 0x2032 PRIME
      glyphToUnicode.put("msuperior", "^m");
      glyphToUnicode.put("mu", "\u03BC"); // 0x03BC GREEK SMALL LETTER MU
      glyphToUnicode.put("multiply", "\u00D7"); // 0x00D7 MULTIPLICATION SIGN
      glyphToUnicode.put("n", "n");
      glyphToUnicode.put("nine", "9");
      glyphToUnicode.put("nineinferior", "\u2089"); // 0x2089 SUBSCRIPT NINE
      glyphToUnicode.put("nineoldstyle", "9");
      glyphToUnicode.put("ninesuperior", "\u2079"); // 0x2079 SUPERSCRIPT NINE
      glyphToUnicode.put("notelement", "\u2209"); // 0x2209 NOT AN ELEMENT OF
      glyphToUnicode.put("notequal", "\u2260"); // 0x2260 NOT EQUAL TO
      glyphToUnicode.put("notsubset", "\u2284"); // 0x2284 NOT A SUBSET OF
      glyphToUnicode.put("nsuperior", "^n");
      glyphToUnicode.put("ntilde", "\u00F1"); // 0x00F1 LATIN SMALL LETTER N WITH TILDE
      glyphToUnicode.put("nu", "\u03BD"); // 0x03BD GREEK SMALL LETTER NU
      glyphToUnicode.put("numbersign", "#");
      glyphToUnicode.put("o", "o");
      glyphToUnicode.put("oacute", "\u00F3"); // 0x00F3 LATIN SMALL LETTER O WITH ACUTE
      glyphToUnicode.put("ocircumflex", "\u00F4"); // 0x00F4 LATIN SMALL LETTER O WITH CIRCUMFLEX
      glyphToUnicode.put("odieresis", "\u00F6"); // 0x00F6 LATIN SMALL LETTER O WITH DIAERESIS
      glyphToUnicode.put("oe", "\u0153"); // 0x0153 LATIN SMALL LIGATURE OE
      glyphToUnicode.put("ogonek", "\u0328"); // 0x0328 COMBINING OGONEK
      glyphToUnicode.put("ograve", "\u00F2"); // 0x00F2 LATIN SMALL LETTER O WITH GRAVE
      glyphToUnicode.put("omega", "\u03C9"); // 0x03C9 GREEK SMALL LETTER OMEGA
      glyphToUnicode.put("omega1", "\u03D6"); // 0x03D6 GREEK PI SYMBOL
      glyphToUnicode.put("omicron", "\u03BF"); // 0x03BF GREEK SMALL LETTER OMICRON
      glyphToUnicode.put("one", "1");
      glyphToUnicode.put("onedotenleader", "\u2024"); // 0x2024 ONE DOT LEADER
      glyphToUnicode.put("oneeighth", "\u215B"); // 0x215B VULGAR FRACTION ONE EIGHTH
      // Also the plain digit "1".
      glyphToUnicode.put("onefitted", "1");
      glyphToUnicode.put("onehalf", "\u00BD"); // 0x00BD VULGAR FRACTION ONE HALF
      glyphToUnicode.put("oneinferior", "\u2081"); // 0x2081 SUBSCRIPT ONE
      glyphToUnicode.put("oneoldstyle", "1");
      glyphToUnicode.put("onequarter", "\u00BC"); // 0x00BC VULGAR FRACTION ONE QUARTER
      // Superior digits give superscript characters: one, two and three use the Latin-1 forms, the
      // other digits use the superscript block.
      glyphToUnicode.put("onesuperior", "\u00B9"); // 0x00B9 SUPERSCRIPT ONE
      glyphToUnicode.put("onethird", "\u2153"); // 0x2153 VULGAR FRACTION ONE THIRD
      glyphToUnicode.put("ordfeminine", "\u00AA"); // 0x00AA FEMININE ORDINAL INDICATOR
      glyphToUnicode.put("ordmasculine", "\u00BA"); // 0x00BA MASCULINE ORDINAL INDICATOR
      glyphToUnicode.put("oslash", "\u00F8"); // 0x00F8 LATIN SMALL LETTER O WITH STROKE
      // Same value as "ordmasculine", not the caret form.
      glyphToUnicode.put("osuperior", "\u00BA");
      glyphToUnicode.put("otilde", "\u00F5"); // 0x00F5 LATIN SMALL LETTER O WITH TILDE
      glyphToUnicode.put("p", "p");
      glyphToUnicode.put("paragraph", "\u00B6"); // 0x00B6 PILCROW SIGN
      glyphToUnicode.put("parenleft", "(");
      glyphToUnicode.put("parenleftbt", "(");
      glyphToUnicode.put("parenleftex", "|");
      glyphToUnicode.put("parenleftinferior", "\u208D"); // 0x208D SUBSCRIPT LEFT PARENTHESIS
      glyphToUnicode.put("parenleftsuperior", "\u207D"); // 0x207D SUPERSCRIPT LEFT PARENTHESIS
      glyphToUnicode.put("parenlefttp", "(");
      glyphToUnicode.put("parenright", ")");
      glyphToUnicode.put("parenrightbt", ")");
      glyphToUnicode.put("parenrightex", "|");
      glyphToUnicode.put("parenrightinferior", "\u208E"); // 0x208E SUBSCRIPT RIGHT PARENTHESIS
      glyphToUnicode.put("parenrightsuperior", "\u207E"); // 0x207E SUPERSCRIPT RIGHT PARENTHESIS
      glyphToUnicode.put("parenrighttp", ")");
      glyphToUnicode.put("partialdiff", "\u2202"); // 0x2202 PARTIAL DIFFERENTIAL
      glyphToUnicode.put("percent", "%");
      glyphToUnicode.put("period", ".");
      glyphToUnicode.put("periodcentered", "\u00B7"); // 0x00B7 MIDDLE DOT
      glyphToUnicode.put("periodinferior", ".");
      glyphToUnicode.put("periodsuperior", ".");
      glyphToUnicode.put("perpendicular", "\u22A5"); // 0x22A5 UP TACK
      glyphToUnicode.put("perthousand", "\u2030"); // 0x2030 PER MILLE SIGN
      glyphToUnicode.put("phi", "\u03C6"); // 0x03C6 GREEK SMALL LETTER PHI
      glyphToUnicode.put("phi1", "\u03D5"); // 0x03D5 GREEK PHI SYMBOL
      glyphToUnicode.put("pi", "\u03C0"); // 0x03C0 GREEK SMALL LETTER PI
      glyphToUnicode.put("plus", "+");
      glyphToUnicode.put("plusminus", "\u00B1"); // 0x00B1 PLUS-MINUS SIGN
      glyphToUnicode.put("product", "\u220F"); // 0x220F N-ARY PRODUCT
      glyphToUnicode.put("productdisplay", "\u220F"); // 0x220F N-ARY PRODUCT
      glyphToUnicode.put("propersubset", "\u2282"); // 0x2282 SUBSET OF
      glyphToUnicode.put("propersuperset", "\u2283"); // 0x2283 SUPERSET OF
      glyphToUnicode.put("proportional", "\u221D"); // 0x221D PROPORTIONAL TO
      glyphToUnicode.put("psi", "\u03C8"); // 0x03C8 GREEK SMALL LETTER PSI
      glyphToUnicode.put("q", "q");
      glyphToUnicode.put("question", "?");
      glyphToUnicode.put("questiondown", "\u00BF"); // 0x00BF INVERTED QUESTION MARK
      glyphToUnicode.put("questiondownsmall", "\u00BF"); // 0x00BF INVERTED QUESTION MARK
      glyphToUnicode.put("questionsmall", "?");
      // The Java escape yields one double-quote character.
      glyphToUnicode.put("quotedbl", "\"");
      glyphToUnicode.put("quotedblbase", "\u201E"); // 0x201E DOUBLE LOW-9 QUOTATION MARK
      glyphToUnicode.put("quotedblleft", "\u201C"); // 0x201C LEFT DOUBLE QUOTATION MARK
      glyphToUnicode.put("quotedblright", "\u201D"); // 0x201D RIGHT DOUBLE QUOTATION MARK
      // Single quotes fold to ASCII, the backtick and the apostrophe, while the double quotes
      // nearby return typographic marks.
      glyphToUnicode.put("quoteleft", "`");
      glyphToUnicode.put("quoteright", "'");
      glyphToUnicode.put("quotesinglbase", "\u201A"); // 0x201A SINGLE LOW-9 QUOTATION MARK
      glyphToUnicode.put("quotesingle", "'");
      glyphToUnicode.put("r", "r");
      glyphToUnicode.put("radical", "\u221A"); // 0x221A SQUARE ROOT
      // The extender of a built-up radical yields a combining overline, which attaches to the
      // character written before it.
      glyphToUnicode.put("radicalex", "\u0305"); // 0x0305 COMBINING OVERLINE
      glyphToUnicode.put("reflexsubset", "\u2286"); // 0x2286 SUBSET OF OR EQUAL TO
      glyphToUnicode.put("reflexsuperset", "\u2287"); // 0x2287 SUPERSET OF OR EQUAL TO
      glyphToUnicode.put("registered", "\u00AE"); // 0x00AE REGISTERED SIGN
      glyphToUnicode.put("registersans", "\u00AE"); // 0x00AE REGISTERED SIGN
      glyphToUnicode.put("registerserif", "\u00AE"); // 0x00AE REGISTERED SIGN
      glyphToUnicode.put("rho", "\u03C1"); // 0x03C1 GREEK SMALL LETTER RHO
      glyphToUnicode.put("ring", "\u030A"); // 0x030A COMBINING RING ABOVE
      glyphToUnicode.put("rsuperior", "^r");
      // Two letters for a single glyph.
      glyphToUnicode.put("rupiah", "Rp");
      glyphToUnicode.put("s", "s");
      glyphToUnicode.put("scaron", "\u0161"); // 0x0161 LATIN SMALL LETTER S WITH CARON
      glyphToUnicode.put("second", "\u2033"); // 0x2033 DOUBLE PRIME
      glyphToUnicode.put("section", "\u00A7"); // 0x00A7 SECTION SIGN
      glyphToUnicode.put("semicolon", ";");
      glyphToUnicode.put("seven", "7");
      glyphToUnicode.put("seveneighths", "\u215E"); // 0x215E VULGAR FRACTION SEVEN EIGHTHS
      glyphToUnicode.put("seveninferior", "\u2087"); // 0x2087 SUBSCRIPT SEVEN
      glyphToUnicode.put("sevenoldstyle", "7");
      glyphToUnicode.put("sevensuperior", "\u2077"); // 0x2077 SUPERSCRIPT SEVEN
      glyphToUnicode.put("sigma", "\u03C3"); // 0x03C3 GREEK SMALL LETTER SIGMA
      glyphToUnicode.put("sigma1", "\u03C2"); // 0x03C2 GREEK SMALL LETTER FINAL SIGMA
      glyphToUnicode.put("similar", "\u223C"); // 0x223C TILDE OPERATOR
      glyphToUnicode.put("six", "6");
      glyphToUnicode.put("sixinferior", "\u2086"); // 0x2086 SUBSCRIPT SIX
      glyphToUnicode.put("sixoldstyle", "6");
      glyphToUnicode.put("sixsuperior", "\u2076"); // 0x2076 SUPERSCRIPT SIX
      glyphToUnicode.put("slash", "/");
      // The only entry that yields whitespace.
      glyphToUnicode.put("space", " ");
      glyphToUnicode.put("spade", "\u2660"); // 0x2660 BLACK SPADE SUIT
      glyphToUnicode.put("ssuperior", "^s");
      glyphToUnicode.put("sterling", "\u00A3"); // 0x00A3 POUND SIGN
      glyphToUnicode.put("suchthat", "\u2223"); // 0x2223 DIVIDES
      glyphToUnicode.put("summation", "\u2211"); // 0x2211 N-ARY SUMMATION
      glyphToUnicode.put("t", "t");
      glyphToUnicode.put("tau", "\u03C4"); // 0x03C4 GREEK SMALL LETTER TAU
      glyphToUnicode.put("therefore", "\u2234"); // 0x2234 THEREFORE
      glyphToUnicode.put("theta", "\u03B8"); // 0x03B8 GREEK SMALL LETTER THETA
      glyphToUnicode.put("theta1", "\u03D1"); // 0x03D1 GREEK THETA SYMBOL
      glyphToUnicode.put("thorn", "\u00FE"); // 0x00FE LATIN SMALL LETTER THORN
      glyphToUnicode.put("three", "3");
      glyphToUnicode.put("threeeighths", "\u215C"); // 0x215C VULGAR FRACTION THREE EIGHTHS
      glyphToUnicode.put("threeinferior", "\u2083"); // 0x2083 SUBSCRIPT THREE
      glyphToUnicode.put("threeoldstyle", "3");
      glyphToUnicode.put("threequarters", "\u00BE"); // 0x00BE VULGAR FRACTION THREE QUARTERS
      // Same em dash as "emdash".
      glyphToUnicode.put("threequartersemdash", "\u2014"); // 0x2014 EM DASH
      glyphToUnicode.put("threesuperior", "\u00B3"); // 0x00B3 SUPERSCRIPT THREE
      // Returns the ASCII tilde, whereas "Tildesmall" returns the combining tilde, so the two
      // names give different kinds of character.
      glyphToUnicode.put("tilde", "~");
      glyphToUnicode.put("trademark", "\u2122"); // 0x2122 TRADE MARK SIGN
      glyphToUnicode.put("trademarksans", "\u2122"); // 0x2122 TRADE MARK SIGN
      glyphToUnicode.put("trademarkserif", "\u2122"); // 0x2122 TRADE MARK SIGN
      glyphToUnicode.put("tsuperior", "^t");
      glyphToUnicode.put("two", "2");
      glyphToUnicode.put("twodotenleader", "\u2025"); // 0x2025 TWO DOT LEADER
      glyphToUnicode.put("twoinferior", "\u2082"); // 0x2082 SUBSCRIPT TWO
      glyphToUnicode.put("twooldstyle", "2");
      glyphToUnicode.put("twosuperior", "\u00B2"); // 0x00B2 SUPERSCRIPT TWO
      glyphToUnicode.put("twothirds", "\u2154"); // 0x2154 VULGAR FRACTION TWO THIRDS
      glyphToUnicode.put("u", "u");
      glyphToUnicode.put("uacute", "\u00FA"); // 0x00FA LATIN SMALL LETTER U WITH ACUTE
      glyphToUnicode.put("ucircumflex", "\u00FB"); // 0x00FB LATIN SMALL LETTER U WITH CIRCUMFLEX
      glyphToUnicode.put("udieresis", "\u00FC"); // 0x00FC LATIN SMALL LETTER U WITH DIAERESIS
      glyphToUnicode.put("ugrave", "\u00F9"); // 0x00F9 LATIN SMALL LETTER U WITH GRAVE
      glyphToUnicode.put("underscore", "_");
      glyphToUnicode.put("union", "\u222A"); // 0x222A UNION
      glyphToUnicode.put("universal", "\u2200"); // 0x2200 FOR ALL
      glyphToUnicode.put("upsilon", "\u03C5"); // 0x03C5 GREEK SMALL LETTER UPSILON
      glyphToUnicode.put("v", "v");
      glyphToUnicode.put("w", "w");
      glyphToUnicode.put("weierstrass", "\u2118"); // 0x2118 SCRIPT CAPITAL P
      glyphToUnicode.put("x", "x");
      glyphToUnicode.put("xi", "\u03BE"); // 0x03BE GREEK SMALL LETTER XI
      glyphToUnicode.put("y", "y");
      glyphToUnicode.put("yacute", "\u00FD"); // 0x00FD LATIN SMALL LETTER Y WITH ACUTE
      glyphToUnicode.put("ydieresis", "\u00FF"); // 0x00FF LATIN SMALL LETTER Y WITH DIAERESIS
      glyphToUnicode.put("yen", "\u00A5"); // 0x00A5 YEN SIGN
      glyphToUnicode.put("z", "z");
      glyphToUnicode.put("zcaron", "\u017E"); // 0x017E LATIN SMALL LETTER Z WITH CARON
      glyphToUnicode.put("zero", "0");
      glyphToUnicode.put("zeroinferior", "\u2080"); // 0x2080 SUBSCRIPT ZERO
      glyphToUnicode.put("zerooldstyle", "0");
      glyphToUnicode.put("zerosuperior", "\u2070"); // 0x2070 SUPERSCRIPT ZERO
      glyphToUnicode.put("zeta", "\u03B6"); // 0x03B6 GREEK SMALL LETTER ZETA
   }
   
   /**
    * Maps one glyph name to the text it adds to the output. Every result is either one of the
    * string values put in the static block or the bracketed fallback; nothing else is computed.
    */
   public String get(String glyphName)
   {
      // Hashtable rejects a null key, so get(null) throws NullPointerException here and never
      // reaches the fallback below. Lookups are exact and case-sensitive: "Euro" and "euro" are
      // separate keys, and "EURO" is not found at all.
      String unicode = (String)glyphToUnicode.get(glyphName);
      // Never returns null. An unmapped name comes back wrapped in double brackets, so get("foo")
      // gives "[[foo]]" and the name stays visible in the extracted text. A result is not always
      // one character: "rupiah" gives "Rp", "bsuperior" gives "^b", and the accent names give a
      // combining mark with no base letter of its own.
      return (unicode != null) ? unicode : "[[" + glyphName + "]]";
   }
}
