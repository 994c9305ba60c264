/*
 * Decodes HTML and XML character references in a string into the characters they name, leaving all
 * other text as it was. The public replace method looks at each '&' in turn: decimal references of
 * one to three digits and named references of two to eleven letters or digits, each ending in ';',
 * are replaced. Names are looked up in a static table that init builds lazily. The first call to
 * replace whose input contains an '&' triggers init, under the class lock that replace holds. A
 * main method runs replace over standard input, one line at a time, and writes the result to
 * standard output.
 */
package com.alnora.util;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;

/**
 * Holds only static state and static methods; the private constructor keeps it from being
 * instantiated.
 */
public class HTMLAccentFilter
{
    /**
     * Maps an entity name, without the '&' and ';', to its replacement text. It stays null until
     * the first replace call that finds an '&', and only init and replace touch it. Lookups are
     * case-sensitive, so "AElig" and "aelig" are separate entries.
     */
    private static Hashtable REPLACEMENTS;

    /**
     * Fills the table with one put per name. Hashtable.put overwrites an existing key, so when a
     * name is put twice, the later value is the one replace returns.
     */
    private static void init()
    {
        // Creates a new table on each call, but replace calls this only while the field is still
        // null, so in practice it runs once.
        REPLACEMENTS = new Hashtable();

        // XML
        REPLACEMENTS.put("nbsp",      " ");
        REPLACEMENTS.put("excl",  "!");
        REPLACEMENTS.put("num",   "#");
        REPLACEMENTS.put("dollar","$");
        REPLACEMENTS.put("percent","%");
        REPLACEMENTS.put("apos",  "\'");
        REPLACEMENTS.put("lpar",  "(");
        REPLACEMENTS.put("rpar",  ")");
        REPLACEMENTS.put("ast",      "*");
        REPLACEMENTS.put("plus",  "+");
        REPLACEMENTS.put("comma", ",");
        REPLACEMENTS.put("hyphen","-");
        REPLACEMENTS.put("minus", "-");
        REPLACEMENTS.put("period","."); 
        REPLACEMENTS.put("sol",      "/");
        REPLACEMENTS.put("amp",      "&"); 
        REPLACEMENTS.put("colon", ":"); 
        REPLACEMENTS.put("semi",  ";"); 
        REPLACEMENTS.put("equals","=");
        REPLACEMENTS.put("quest", "?");
        REPLACEMENTS.put("commat","@");
        REPLACEMENTS.put("gt",    ">");
        REPLACEMENTS.put("lt",    "<");
        REPLACEMENTS.put("lsqb",    "[");
        REPLACEMENTS.put("bsol","\\");
        REPLACEMENTS.put("rsqb",    "]");
        REPLACEMENTS.put("circ","^");
        REPLACEMENTS.put("lowbar", "_");
        REPLACEMENTS.put("horbar", "_");
        REPLACEMENTS.put("grave", "`");
        REPLACEMENTS.put("lcub",     "{");
        REPLACEMENTS.put("verbar",  "|");
        REPLACEMENTS.put("rcub",     "}");
        REPLACEMENTS.put("tilde", "~");

        // These three names were already put above with the same values, so the entries do not
        // change.
        REPLACEMENTS.put("gt",    ">");
        REPLACEMENTS.put("lt","<");
        REPLACEMENTS.put("amp",    "&");

        // XML and HTML 4, escaped accent characters
        REPLACEMENTS.put("POUND","\u00a3");
        REPLACEMENTS.put("AElig","\u00c6");
        REPLACEMENTS.put("Aacute","\u00c1");
        REPLACEMENTS.put("Acirc","\u00c2");
        REPLACEMENTS.put("Agrave","\u00c0");
        REPLACEMENTS.put("Aring","\u00c5");
        REPLACEMENTS.put("Atilde","\u00c3");
        REPLACEMENTS.put("Auml","\u00c4");
        REPLACEMENTS.put("COPY","\u00a9");
        REPLACEMENTS.put("Ccedil","\u00c7");
        REPLACEMENTS.put("ETH","\u00d0");
        REPLACEMENTS.put("Eacute","\u00c9");
        REPLACEMENTS.put("Ecirc","\u00ca");
        REPLACEMENTS.put("Egrave","\u00c8");
        REPLACEMENTS.put("Euml","\u00cb");
        REPLACEMENTS.put("Iacute","\u00cd");
        REPLACEMENTS.put("Icirc","\u00ce");
        REPLACEMENTS.put("Igrave","\u00cc");
        REPLACEMENTS.put("Iuml","\u00cf");
        REPLACEMENTS.put("Ntilde","\u00d1");
        REPLACEMENTS.put("Oacute","\u00d3");
        REPLACEMENTS.put("Ocirc","\u00d4");
        REPLACEMENTS.put("Ograve","\u00d2");
        REPLACEMENTS.put("Oslash","\u00d8");
        REPLACEMENTS.put("Otilde","\u00d5");
        REPLACEMENTS.put("Ouml","\u00d6");
        REPLACEMENTS.put("QUOT","\"");
        REPLACEMENTS.put("REG","\u00ae");
        REPLACEMENTS.put("THORN","\u00de");
        REPLACEMENTS.put("Uacute","\u00da");
        REPLACEMENTS.put("Ucirc","\u00db");
        REPLACEMENTS.put("Ugrave","\u00d9");
        REPLACEMENTS.put("Uuml","\u00dc");
        REPLACEMENTS.put("Yacute","\u00dd");
        REPLACEMENTS.put("aacute","\u00e1");
        REPLACEMENTS.put("acirc","\u00e2");
        REPLACEMENTS.put("acute","\u00b4");
        REPLACEMENTS.put("aelig","\u00e6");
        REPLACEMENTS.put("agrave","\u00e0");
        REPLACEMENTS.put("aring","\u00e5");
        REPLACEMENTS.put("atilde","\u00e3");
        REPLACEMENTS.put("auml","\u00e4");
        REPLACEMENTS.put("brkbar","\u00a6");
        REPLACEMENTS.put("brvbar","\u00a6");
        REPLACEMENTS.put("ccedil","\u00e7");
        REPLACEMENTS.put("cedil","\u00b8");
        REPLACEMENTS.put("cent","\u00a2");
        REPLACEMENTS.put("copy","\u00a9");
        REPLACEMENTS.put("curren","\u00a4");
        REPLACEMENTS.put("deg","\u00b0");
        REPLACEMENTS.put("die","\u00a8");
        REPLACEMENTS.put("divide","\u00f7");
        REPLACEMENTS.put("eacute","\u00e9");
        REPLACEMENTS.put("ecirc","\u00ea");
        REPLACEMENTS.put("egrave","\u00e8");
        REPLACEMENTS.put("eth", "\u00f0");
        REPLACEMENTS.put("euml","\u00eb");
        REPLACEMENTS.put("frac12","\u00bd");
        REPLACEMENTS.put("frac14","\u00bc");
        REPLACEMENTS.put("frac34","\u00be");
        REPLACEMENTS.put("half","\u00bd");
        REPLACEMENTS.put("hibar","\u00af");
        REPLACEMENTS.put("iacute","\u00ed");
        REPLACEMENTS.put("icirc","\u00ee");
        REPLACEMENTS.put("iexcl","\u00a1");
        REPLACEMENTS.put("igrave","\u00ec");
        REPLACEMENTS.put("iquest","\u00bf");
        REPLACEMENTS.put("iuml","\u00ef");
        REPLACEMENTS.put("laquo","\u00ab");
        REPLACEMENTS.put("macr","\u00af");
        REPLACEMENTS.put("micro","\u00b5");
        REPLACEMENTS.put("middot","\u00b7");
        REPLACEMENTS.put("nbsp","\u00a0");
        REPLACEMENTS.put("not","\u00ac");
        REPLACEMENTS.put("ntilde","\u00f1");
        REPLACEMENTS.put("oacute","\u00f3");
        REPLACEMENTS.put("ocirc","\u00f4");
        REPLACEMENTS.put("ograve","\u00f2");
        REPLACEMENTS.put("ordf","\u00aa");
        REPLACEMENTS.put("ordm","\u00ba");
        REPLACEMENTS.put("oslash","\u00f8");
        REPLACEMENTS.put("otilde","\u00f5");
        REPLACEMENTS.put("ouml","\u00f6");
        REPLACEMENTS.put("para","\u00b6");
        REPLACEMENTS.put("plusmn","\u00b1");
        REPLACEMENTS.put("pound","\u00a3");
        REPLACEMENTS.put("quot","\"");
        REPLACEMENTS.put("raquo","\u00bb");
        REPLACEMENTS.put("reg","\u00ae");
        REPLACEMENTS.put("sect","\u00a7");
        REPLACEMENTS.put("shy","\u00ad");
        REPLACEMENTS.put("sup1","\u00b9");
        REPLACEMENTS.put("sup2","\u00b2");
        REPLACEMENTS.put("sup3","\u00b3");
        REPLACEMENTS.put("szlig","\u00df");
        REPLACEMENTS.put("thorn","\u00fe");
        REPLACEMENTS.put("times","\u00d7");
        REPLACEMENTS.put("uacute","\u00fa");
        REPLACEMENTS.put("ucirc","\u00fb");
        REPLACEMENTS.put("ugrave","\u00f9");
        REPLACEMENTS.put("uml","\u00a8");
        REPLACEMENTS.put("uuml","\u00fc");
        REPLACEMENTS.put("yacute","\u00fd");
        REPLACEMENTS.put("yen","\u00a5");
        REPLACEMENTS.put("yuml","\u00ff");
        REPLACEMENTS.put("lsquor","\u201a");
        REPLACEMENTS.put("fnof","\u0192");
        REPLACEMENTS.put("ldquor","\u201e");
        REPLACEMENTS.put("hellip","\u2026");
        REPLACEMENTS.put("ldots","\u2026");
        REPLACEMENTS.put("dagger","\u2020");
        REPLACEMENTS.put("Dagger","\u2021");
        REPLACEMENTS.put("permil","\u2030");
        REPLACEMENTS.put("Scaron","\u0160");
        REPLACEMENTS.put("lsaquo","\u2039");
        REPLACEMENTS.put("OElig","\u0152");
        REPLACEMENTS.put("lsquo","\u2018");
        REPLACEMENTS.put("rsquor","\u2019");
        REPLACEMENTS.put("rsquo","\u2019");
        REPLACEMENTS.put("ldquo","\u201c");
        REPLACEMENTS.put("rdquor","\u201d");
        REPLACEMENTS.put("rdquo","\u201d");
        REPLACEMENTS.put("bull","\u2022");
        REPLACEMENTS.put("ndash","\u2013");
        REPLACEMENTS.put("endash","\u2013");
        REPLACEMENTS.put("mdash","\u2014");
        REPLACEMENTS.put("emdash","\u2014");
        REPLACEMENTS.put("trade","\u2122");
        REPLACEMENTS.put("scaron","\u0161");
        REPLACEMENTS.put("rsaquo","\u203a");
        REPLACEMENTS.put("oelig","\u0153");
        REPLACEMENTS.put("Yuml","\u0178");
        REPLACEMENTS.put("forall","\u2200");
        REPLACEMENTS.put("exist","\u2203");
        REPLACEMENTS.put("bepsi","\u03f6");
        REPLACEMENTS.put("lowast","\u2217");
        REPLACEMENTS.put("cong","\u2245");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Alpha","\u0391");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Beta","\u0392");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Chi","\u03a7");
        REPLACEMENTS.put("Delta","\u0394");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Epsilon","\u0395");
        REPLACEMENTS.put("Epsi","\u0395");
        REPLACEMENTS.put("Phi","\u03a6");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Gamma","\u0393");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Eta","\u0397");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Iota","\u0399");
        REPLACEMENTS.put("thetav","\u03d1");
        REPLACEMENTS.put("vtheta","\u03d1");
        REPLACEMENTS.put("thetasym","\u03d1");
        REPLACEMENTS.put("Kappa","\u039a");
        REPLACEMENTS.put("Lambda","\u039b");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Mu","\u039c");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Nu","\u039d");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Omicron","\u039f");
        REPLACEMENTS.put("Pi","\u03a0");
        REPLACEMENTS.put("Theta","\u0398");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Rho","\u03a1");
        REPLACEMENTS.put("Sigma","\u03a3");
        REPLACEMENTS.put("Tau","\u03a4");
        REPLACEMENTS.put("Upsi","\u03d2");
        REPLACEMENTS.put("Upsilon","\u03a5");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("vsigma","\u03c2");
        REPLACEMENTS.put("Omega","\u03a9");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Xi","\u039e");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Psi","\u03a8");
        REPLACEMENTS.put("Zeta", "\u0396");
        REPLACEMENTS.put("there4","\u2234");
        REPLACEMENTS.put("perp","\u22a5");
        REPLACEMENTS.put("alpha","\u03b1");
        REPLACEMENTS.put("beta","\u03b2");
        REPLACEMENTS.put("chi","\u03c7");
        REPLACEMENTS.put("delta","\u03b4");
        REPLACEMENTS.put("vepsilon","\u03f5");
        REPLACEMENTS.put("phis","\u03c6");
        REPLACEMENTS.put("phi","\u03c6");
        REPLACEMENTS.put("gamma","\u03b3");
        REPLACEMENTS.put("eta","\u03b7");
        REPLACEMENTS.put("iota","\u03b9");
        REPLACEMENTS.put("phiv","\u03d5");
        REPLACEMENTS.put("varphi","\u03d5");
        REPLACEMENTS.put("kappa","\u03ba");
        REPLACEMENTS.put("lambda","\u03bb");
        REPLACEMENTS.put("mu","\u03bc");
        REPLACEMENTS.put("nu","\u03bd");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("omicron","\u03bf");
        REPLACEMENTS.put("pi","\u03c0");
        REPLACEMENTS.put("thetas","\u03b8");
        REPLACEMENTS.put("theta","\u03b8");
        REPLACEMENTS.put("rho","\u03c1");
        REPLACEMENTS.put("sigma","\u03c3");
        REPLACEMENTS.put("tau","\u03c4");
        REPLACEMENTS.put("upsi","\u03c5");
        REPLACEMENTS.put("upsilon","\u03c5");
        REPLACEMENTS.put("piv","\u03d6");
        REPLACEMENTS.put("varpi","\u03d6");
        REPLACEMENTS.put("omega","\u03c9");
        REPLACEMENTS.put("xi","\u03be");
        REPLACEMENTS.put("psi","\u03c8");
        REPLACEMENTS.put("zeta", "\u03b6");
        REPLACEMENTS.put("sim","\u223c");
        REPLACEMENTS.put("prime","\u2032");
        REPLACEMENTS.put("le","\u2264");
        REPLACEMENTS.put("infin","\u221e");
        // "fnof" is put again with the value it already has; the later "hellip" and "ldots" puts
        // repeat earlier entries in the same way.
        REPLACEMENTS.put("fnof","\u0192");
        REPLACEMENTS.put("clubs","\u2663");
        REPLACEMENTS.put("diams","\u2666");
        REPLACEMENTS.put("hearts","\u2665");
        REPLACEMENTS.put("spades","\u2660");
        REPLACEMENTS.put("harr","\u2194");
        REPLACEMENTS.put("larr","\u2190");
        REPLACEMENTS.put("uarr","\u2191");
        REPLACEMENTS.put("rarr","\u2192");
        REPLACEMENTS.put("darr","\u2193");
        REPLACEMENTS.put("Prime","\u2033");
        REPLACEMENTS.put("ge","\u2265");
        REPLACEMENTS.put("prop","\u221d");
        REPLACEMENTS.put("part","\u2202");
        REPLACEMENTS.put("ne","\u2260");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("equiv","\u2261");
        REPLACEMENTS.put("asymp","\u2248");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("hellip","\u2026");
        REPLACEMENTS.put("ldots","\u2026");
        REPLACEMENTS.put("aleph","\u2135");
        REPLACEMENTS.put("image","\u2111");
        REPLACEMENTS.put("real","\u211c");
        REPLACEMENTS.put("weierp","\u2118");
        REPLACEMENTS.put("otimes","\u2297");
        REPLACEMENTS.put("oplus","\u2295");
        REPLACEMENTS.put("empty","\u2205");
        REPLACEMENTS.put("cap","\u2229");
        REPLACEMENTS.put("cup","\u222a");
        REPLACEMENTS.put("sup","\u2283");
        REPLACEMENTS.put("supe","\u2287");
        REPLACEMENTS.put("nsub","\u2284");
        REPLACEMENTS.put("sub","\u2282");
        REPLACEMENTS.put("sube","\u2286");
        REPLACEMENTS.put("isin","\u2208");
        REPLACEMENTS.put("notin","\u2209");
        REPLACEMENTS.put("ang","\u2220");
        REPLACEMENTS.put("nabla","\u2207");
        REPLACEMENTS.put("prod","\u220f");
        REPLACEMENTS.put("radic","\u221a");
        REPLACEMENTS.put("sdot","\u22c5");
        REPLACEMENTS.put("and","\u2227");
        REPLACEMENTS.put("or","\u2228");
        REPLACEMENTS.put("hArr","\u21d4");
        REPLACEMENTS.put("lArr","\u21d0");
        REPLACEMENTS.put("uArr","\u21d1");
        REPLACEMENTS.put("rArr","\u21d2");
        REPLACEMENTS.put("dArr","\u21d3");
        REPLACEMENTS.put("loz","\u25ca");
        REPLACEMENTS.put("lang","\u27e8");
        REPLACEMENTS.put("sum","\u2211");
        REPLACEMENTS.put("lceil","\u2308");
        REPLACEMENTS.put("lfloor","\u230a");
        REPLACEMENTS.put("rceil","\u2309");
        REPLACEMENTS.put("rfloor","\u230b");
        REPLACEMENTS.put("rang","\u27e9");
        REPLACEMENTS.put("int","\u222b");
        REPLACEMENTS.put("breve","\u02d8");
        REPLACEMENTS.put("caron","\u02c7");
        REPLACEMENTS.put("cdots","\u22ef");
        REPLACEMENTS.put("dblac","\u02dd");
        REPLACEMENTS.put("dellip","\u22f1");
        REPLACEMENTS.put("ddots","\u22f1");
        REPLACEMENTS.put("dot","\u02d9");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("emsp","\u2003");
        REPLACEMENTS.put("ensp","\u2002");
        REPLACEMENTS.put("frac18","\u215b");
        REPLACEMENTS.put("frac38","\u215c");
        REPLACEMENTS.put("frac58","\u215d");
        REPLACEMENTS.put("frac78","\u215e");
        REPLACEMENTS.put("hairsp","\u200a");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("ldet","|");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("ogon","\u02db");
        REPLACEMENTS.put("planck","\u210f");
        REPLACEMENTS.put("quad","\u2003\u2003\u2003\u2003");
        REPLACEMENTS.put("rdet","|");
        REPLACEMENTS.put("ring","\u02da");
        REPLACEMENTS.put(""," ");
        REPLACEMENTS.put("becaus","\u2235");
        REPLACEMENTS.put("sung","\u266a");
        REPLACEMENTS.put("thinsp","\u2009");
        REPLACEMENTS.put("varrho","\u03f1");
        REPLACEMENTS.put("vellip","\u22ee");
        REPLACEMENTS.put("vdots","\u22ee");
        REPLACEMENTS.put("zcaron","\u017e");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("euro","\u20ac");
        REPLACEMENTS.put("sub1","\u2081");

        // Latex
        REPLACEMENTS.put("sin","sin");
        // These names map to their own text, so "&cos;" becomes the plain letters "cos" and the
        // markup is dropped.
        REPLACEMENTS.put("cos","cos");
        REPLACEMENTS.put("tan","tan");
        REPLACEMENTS.put("sinh","sinh");
        REPLACEMENTS.put("cosh","cosh");
        REPLACEMENTS.put("tanh","tanh");
        REPLACEMENTS.put("sec","sec");
        REPLACEMENTS.put("csc","csc");
        REPLACEMENTS.put("cot","cot");
        REPLACEMENTS.put("sech","sech");
        REPLACEMENTS.put("coth","coth");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("log","log");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("exp","exp");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("mod","mod");
        REPLACEMENTS.put("min","min");
        REPLACEMENTS.put("max","max");
    }

    private static final char[] SPECIAL_MICROSOFT_REMAPPING = {
        '\u20ac', '\u0081', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6',
        '\u2030', '\u0160', '\u2039', '\u0152', '\u008d', '\u017d', '\u008f', '\u0090',
        '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc',
        '\u2122', '\u0161', '\u203a', '\u0153', '\u009d', '\u017e', '\u0178'
    };

    /**
     * Returns null for null input, and returns the same instance when the input has no '&'.
     * Otherwise it builds a copy in a StringBuffer. The text between replacements is appended in
     * chunks: odx marks the first character not yet copied, and idx is the '&' being examined. An
     * unrecognised reference never moves odx, so its text passes through unchanged. The method is
     * synchronized, so the lazy init and the reads of the shared table happen under the class
     * lock.
     */
    public static synchronized String replace(String s)
    {
        if (s == null) {
            return s;
        }
        int idx;
        int odx = 0;
        // Returning early here means the table is never built for input without an '&'.
        if ((idx = s.indexOf('&')) == -1) {
            return s;
        }
        if (REPLACEMENTS == null) {
            init();
        }
        // From here on, any charAt that runs past the end of the string throws
        // StringIndexOutOfBoundsException. The catch below uses that to stop scanning at an '&'
        // that sits too near the end.
        StringBuffer sb = new StringBuffer();
        try {
            do {
                // This reads the character after '&'. If '&' is the last character, this throws
                // and ends the scan.
                char ch = s.charAt(idx + 1);
                // A numeric reference needs '#' followed by at least one digit. Hexadecimal forms
                // such as "&#x41;" fail this test and are copied as written.
                if (ch == '#' && Character.isDigit(s.charAt(idx + 2))) {
                    // Scanning starts at the second digit. The first digit, at idx + 2, was
                    // checked above.
                    ch = s.charAt(idx + 3);
                    int cnt = 2;
                    int pos;
                    // The counter allows at most two more digits after the first one. For
                    // "&#233;", pos moves from idx + 3 to idx + 5, where it finds ';'. With four
                    // digits, as in "&#1234;", the loop breaks while ch is still a digit. The ';'
                    // test below then fails, and the text is kept without any message.
                    for(pos = idx + 3; Character.isDigit(ch); ch = s.charAt(++pos)) {
                        if (cnt-- <= 0) {
                            break;
                        }
                    }
                    // Without a terminating ';', the characters are not treated as a reference and
                    // stay in the output.
                    if (ch == ';') {
                        int digit = Integer.parseInt(s.substring(idx + 2, pos));
                        // Only values below 256 are converted. With at most three digits, 256 to
                        // 999 are the values that reach the else branch.
                        if (digit >= 0 && digit < 256) {
                            // Values 128 to 159 are not used as-is. They are swapped for the table
                            // entry at digit - 128.
                            if (digit >= 128 && digit <= 159) {
                                digit = SPECIAL_MICROSOFT_REMAPPING[digit - 128];
                            }
                            // This copies the plain text between the previous replacement and this
                            // '&', skipping the append when there is none.
                            if (idx > odx)
                                sb.append(s.substring(odx, idx));
                            sb.append((char)digit);
                            // This moves idx to the ';' and odx just past it. The continue jumps
                            // to the while test, so the next '&' search starts after this
                            // reference.
                            idx = pos;
                            odx = idx + 1;
                            continue;
                        } else {
                            // The reference is reported through Debug.println and left in the
                            // output unchanged.
                            Debug.println("HTMLAccentFilter: Escape sequence out of range: "
                                    + s.substring(idx, pos + 1));
                        }
                    }
                } else if (Character.isLetter(ch)
                            && Character.isLetter(s.charAt(idx + 2))) {
                    // A named reference needs at least two letters after '&'. One-letter names
                    // such as "&a;" are never looked up. Scanning resumes at the third character,
                    // which may be a letter or a digit, so names like "frac12" and "sup1" are
                    // reached.
                    ch = s.charAt(idx + 3);
                    // The counter allows nine more characters after the first two, so names of up
                    // to eleven characters can be matched. The shortest case is "&lt;": the loop
                    // does not run, pos stays at idx + 3, and the name is "lt".
                    int cnt = 9;
                    int pos = idx + 3;
                    while (Character.isLetter(ch) || Character.isDigit(ch)) {
                        if (cnt-- <= 0) {
                            break;
                        }
                        ch = s.charAt(++pos);
                    }
                    // The name must end at ';'. Otherwise, for example in "&amp " or with a name
                    // longer than eleven characters, the text is copied as it is.
                    if (ch == ';') {
                        String str = (String)REPLACEMENTS.get(s.substring(idx + 1, pos));
                        if (str != null) {
                            if (idx > odx)
                                sb.append(s.substring(odx, idx));
                            sb.append(str);
                            // Same advance as in the numeric branch: skip past the ';' and mark
                            // the rest as not yet copied.
                            idx = pos;
                            odx = idx + 1;
                            continue;
                        } else {
                            // A well-formed name missing from the table is reported and kept as
                            // literal text.
                            Debug.println("HTMLAccentFilter: Unknown escape sequence: "
                                    + s.substring(idx, pos + 1));
                        }
                    }
                }
            } while ((idx = s.indexOf('&', idx + 1)) != -1);
        } catch (StringIndexOutOfBoundsException ex) {
        }
        // This runs after the loop ends normally and after the caught exception. Either way it
        // appends whatever remains from odx onward, so text after the last replacement is kept
        // unchanged.
        sb.append(s.substring(odx));
        return sb.toString();
    }

    /**
     * This private constructor stops instances from being created, because all members are static.
     */
    private HTMLAccentFilter()
    {
    }

    /**
     * This filter copies standard input to standard output, decoding references line by line. It
     * takes no arguments; if any are given, it prints the usage text and exits.
     */
    public static void main(String[] args)
    {
        if (args.length != 0) {
            System.out.println("Usage: HTMLAccentFilter <in >out");
            return;
        }
        try {
            String line;
            // The reader decodes bytes from standard input using the platform's default charset.
            LineNumberReader ir = new LineNumberReader(new InputStreamReader(System.in));
            while ((line = ir.readLine()) != null) {
                // println adds the platform line separator, so the output line endings may differ
                // from those in the input.
                System.out.println(replace(line));
            }
        } catch (Exception ex) {
            // A read failure prints its stack trace and ends the loop. Lines already written stay
            // written.
            ex.printStackTrace();
        }
    }
}
