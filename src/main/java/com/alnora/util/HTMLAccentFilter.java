package com.alnora.util;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;

public class HTMLAccentFilter
{
    private static Hashtable REPLACEMENTS;

    private static void init()
    {
        REPLACEMENTS = new Hashtable();

        // XML
        REPLACEMENTS.put("",      " ");
        REPLACEMENTS.put("excl",  "!");
        REPLACEMENTS.put("num",   "#");
        REPLACEMENTS.put("dollar","$");
        REPLACEMENTS.put("percent","%");
        REPLACEMENTS.put("apos",  "\'");
        REPLACEMENTS.put("lpar",  "(");
        REPLACEMENTS.put("rpar",  ")");
        REPLACEMENTS.put("",      "*");
        REPLACEMENTS.put("plus",  "+");
        REPLACEMENTS.put("comma", ",");
        REPLACEMENTS.put("hyphen","-");
        REPLACEMENTS.put("minus", "-");
        REPLACEMENTS.put("period","."); 
        REPLACEMENTS.put("",      "/");
        REPLACEMENTS.put("",      "&"); 
        REPLACEMENTS.put("colon", ":"); 
        REPLACEMENTS.put("semi",  ";"); 
        REPLACEMENTS.put("equals","=");
        REPLACEMENTS.put("quest", "?");
        REPLACEMENTS.put("commat","@");
        REPLACEMENTS.put("",    ">");
        REPLACEMENTS.put("",    "<");
        REPLACEMENTS.put("",    "[");
        REPLACEMENTS.put("bsol","\\");
        REPLACEMENTS.put("",    "]");
        REPLACEMENTS.put("circ","^");
        REPLACEMENTS.put("lowbar", "_");
        REPLACEMENTS.put("horbar", "_");
        REPLACEMENTS.put("grave", "`");
        REPLACEMENTS.put("",     "{");
        REPLACEMENTS.put("verbar",  "|");
        REPLACEMENTS.put("rcub",     "}");
        REPLACEMENTS.put("tilde", "~");

        REPLACEMENTS.put("",    ">");
        REPLACEMENTS.put("","<");
        REPLACEMENTS.put("",    "&");

        // XML and HTML 4, escaped accent characters
        REPLACEMENTS.put("POUND","");
        REPLACEMENTS.put("AElig","");
        REPLACEMENTS.put("Aacute","");
        REPLACEMENTS.put("Acirc","");
        REPLACEMENTS.put("Agrave","");
        REPLACEMENTS.put("Aring","");
        REPLACEMENTS.put("Atilde","");
        REPLACEMENTS.put("Auml","");
        REPLACEMENTS.put("COPY","");
        REPLACEMENTS.put("Ccedil","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Eacute","");
        REPLACEMENTS.put("Ecirc","");
        REPLACEMENTS.put("Egrave","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Iacute","");
        REPLACEMENTS.put("Icirc","");
        REPLACEMENTS.put("Igrave","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Ntilde","");
        REPLACEMENTS.put("Oacute","");
        REPLACEMENTS.put("Ocirc","");
        REPLACEMENTS.put("Ograve","");
        REPLACEMENTS.put("Oslash","");
        REPLACEMENTS.put("Otilde","");
        REPLACEMENTS.put("Ouml","");
        REPLACEMENTS.put("QUOT","\"");
        REPLACEMENTS.put("REG","");
        REPLACEMENTS.put("THORN","");
        REPLACEMENTS.put("Uacute","");
        REPLACEMENTS.put("Ucirc","");
        REPLACEMENTS.put("Ugrave","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Yacute","");
        REPLACEMENTS.put("aacute","");
        REPLACEMENTS.put("acirc","");
        REPLACEMENTS.put("acute","");
        REPLACEMENTS.put("aelig","");
        REPLACEMENTS.put("agrave","");
        REPLACEMENTS.put("aring","");
        REPLACEMENTS.put("atilde","");
        REPLACEMENTS.put("auml","");
        REPLACEMENTS.put("brkbar","");
        REPLACEMENTS.put("brvbar","");
        REPLACEMENTS.put("ccedil","");
        REPLACEMENTS.put("cedil","");
        REPLACEMENTS.put("cent","");
        REPLACEMENTS.put("copy","");
        REPLACEMENTS.put("curren","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("divide","");
        REPLACEMENTS.put("eacute","");
        REPLACEMENTS.put("ecirc","");
        REPLACEMENTS.put("egrave","");
        REPLACEMENTS.put("", "");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("frac12","");
        REPLACEMENTS.put("frac14","");
        REPLACEMENTS.put("frac34","");
        REPLACEMENTS.put("half","");
        REPLACEMENTS.put("hibar","");
        REPLACEMENTS.put("iacute","");
        REPLACEMENTS.put("icirc","");
        REPLACEMENTS.put("iexcl","");
        REPLACEMENTS.put("igrave","");
        REPLACEMENTS.put("iquest","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("macr","");
        REPLACEMENTS.put("micro","");
        REPLACEMENTS.put("middot","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("not","");
        REPLACEMENTS.put("ntilde","");
        REPLACEMENTS.put("oacute","");
        REPLACEMENTS.put("ocirc","");
        REPLACEMENTS.put("ograve","");
        REPLACEMENTS.put("ordf","");
        REPLACEMENTS.put("ordm","");
        REPLACEMENTS.put("oslash","");
        REPLACEMENTS.put("otilde","");
        REPLACEMENTS.put("ouml","");
        REPLACEMENTS.put("para","");
        REPLACEMENTS.put("plusmn","");
        REPLACEMENTS.put("pound","");
        REPLACEMENTS.put("quot","\"");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("reg","");
        REPLACEMENTS.put("sect","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("szlig","");
        REPLACEMENTS.put("thorn","");
        REPLACEMENTS.put("times","");
        REPLACEMENTS.put("uacute","");
        REPLACEMENTS.put("ucirc","");
        REPLACEMENTS.put("ugrave","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("yacute","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("lsquor","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("ldquor","");
        REPLACEMENTS.put("hellip","");
        REPLACEMENTS.put("ldots","");
        REPLACEMENTS.put("dagger","");
        REPLACEMENTS.put("Dagger","");
        REPLACEMENTS.put("permil","");
        REPLACEMENTS.put("Scaron","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("OElig","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("rsquor","");
        REPLACEMENTS.put("rsquo","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("rdquor","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("bull","");
        REPLACEMENTS.put("ndash","");
        REPLACEMENTS.put("endash","");
        REPLACEMENTS.put("mdash","");
        REPLACEMENTS.put("emdash","");
        REPLACEMENTS.put("trade","");
        REPLACEMENTS.put("scaron","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("oelig","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("forall","");
        REPLACEMENTS.put("exist","");
        REPLACEMENTS.put("bepsi","");
        REPLACEMENTS.put("lowast","");
        REPLACEMENTS.put("cong","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Alpha","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Beta","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Delta","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Epsilon","");
        REPLACEMENTS.put("Epsi","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Gamma","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Iota","");
        REPLACEMENTS.put("thetav","");
        REPLACEMENTS.put("vtheta","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Kappa","");
        REPLACEMENTS.put("Lambda","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Omicron","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Theta","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Sigma","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Upsi","");
        REPLACEMENTS.put("Upsilon","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("vsigma","");
        REPLACEMENTS.put("Omega","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("Zeta", "");
        REPLACEMENTS.put("there4","");
        REPLACEMENTS.put("perp","");
        REPLACEMENTS.put("alpha","");
        REPLACEMENTS.put("beta","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("delta","");
        REPLACEMENTS.put("vepsilon","");
        REPLACEMENTS.put("phis","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("gamma","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("iota","");
        REPLACEMENTS.put("phiv","");
        REPLACEMENTS.put("varphi","");
        REPLACEMENTS.put("kappa","");
        REPLACEMENTS.put("lambda","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("omicron","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("thetas","");
        REPLACEMENTS.put("theta","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("sigma","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("upsi","");
        REPLACEMENTS.put("upsilon","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("varpi","");
        REPLACEMENTS.put("omega","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("zeta", "");
        REPLACEMENTS.put("sim","");
        REPLACEMENTS.put("prime","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("infin","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("clubs","");
        REPLACEMENTS.put("diams","");
        REPLACEMENTS.put("hearts","");
        REPLACEMENTS.put("spades","");
        REPLACEMENTS.put("harr","");
        REPLACEMENTS.put("larr","");
        REPLACEMENTS.put("uarr","");
        REPLACEMENTS.put("rarr","");
        REPLACEMENTS.put("darr","");
        REPLACEMENTS.put("Prime","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("prop","");
        REPLACEMENTS.put("part","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("equiv","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("hellip","");
        REPLACEMENTS.put("ldots","");
        REPLACEMENTS.put("aleph","");
        REPLACEMENTS.put("image","");
        REPLACEMENTS.put("real","");
        REPLACEMENTS.put("weierp","");
        REPLACEMENTS.put("otimes","");
        REPLACEMENTS.put("oplus","");
        REPLACEMENTS.put("empty","");
        REPLACEMENTS.put("cap","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("supe","");
        REPLACEMENTS.put("nsub","");
        REPLACEMENTS.put("sub","");
        REPLACEMENTS.put("sube","");
        REPLACEMENTS.put("isin","");
        REPLACEMENTS.put("notin","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("nabla","");
        REPLACEMENTS.put("prod","");
        REPLACEMENTS.put("radic","");
        REPLACEMENTS.put("sdot","");
        REPLACEMENTS.put("and","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("hArr","");
        REPLACEMENTS.put("lArr","");
        REPLACEMENTS.put("uArr","");
        REPLACEMENTS.put("rArr","");
        REPLACEMENTS.put("dArr","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("lang","");
        REPLACEMENTS.put("sum","");
        REPLACEMENTS.put("lceil","");
        REPLACEMENTS.put("lfloor","");
        REPLACEMENTS.put("rceil","");
        REPLACEMENTS.put("rfloor","");
        REPLACEMENTS.put("rang","");
        REPLACEMENTS.put("int","");
        REPLACEMENTS.put("breve","");
        REPLACEMENTS.put("caron","");
        REPLACEMENTS.put("cdots","");
        REPLACEMENTS.put("dblac","");
        REPLACEMENTS.put("dellip","");
        REPLACEMENTS.put("ddots","");
        REPLACEMENTS.put("dot","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("emsp","");
        REPLACEMENTS.put("ensp","");
        REPLACEMENTS.put("frac18","");
        REPLACEMENTS.put("frac38","");
        REPLACEMENTS.put("frac58","");
        REPLACEMENTS.put("frac78","");
        REPLACEMENTS.put("hairsp","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("ldet","|");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("ogon","");
        REPLACEMENTS.put("planck","");
        REPLACEMENTS.put("quad","\u2003\u2003\u2003\u2003");
        REPLACEMENTS.put("rdet","|");
        REPLACEMENTS.put("ring","");
        REPLACEMENTS.put(""," ");
        REPLACEMENTS.put("becaus","");
        REPLACEMENTS.put("sung","");
        REPLACEMENTS.put("thinsp","");
        REPLACEMENTS.put("varrho","");
        REPLACEMENTS.put("vellip","");
        REPLACEMENTS.put("vdots","");
        REPLACEMENTS.put("zcaron","");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("euro","");
        REPLACEMENTS.put("sub1","");

        // Latex
        REPLACEMENTS.put("sin","sin");
        REPLACEMENTS.put("cos","cos");
        REPLACEMENTS.put("tan","tan");
        REPLACEMENTS.put("sinh","sinh");
        REPLACEMENTS.put("cosh","cosh");
        REPLACEMENTS.put("tanh","tanh");
        REPLACEMENTS.put("sec","sec");
        REPLACEMENTS.put("","");
        REPLACEMENTS.put("","");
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
    };

    public static synchronized String replace(String s)
    {
        if (s == null) {
            return s;
        }
        int idx;
        int odx = 0;
        if ((idx = s.indexOf('&')) == -1) {
            return s;
        }
        if (REPLACEMENTS == null) {
            init();
        }
        StringBuffer sb = new StringBuffer();
        try {
            do {
                char ch = s.charAt(idx + 1);
                if (ch == '#' && Character.isDigit(s.charAt(idx + 2))) {
                    ch = s.charAt(idx + 3);
                    int cnt = 2;
                    int pos;
                    for(pos = idx + 3; Character.isDigit(ch); ch = s.charAt(++pos)) {
                        if (cnt-- <= 0) {
                            break;
                        }
                    }
                    if (ch == ';') {
                        int digit = Integer.parseInt(s.substring(idx + 2, pos));
                        if (digit >= 0 && digit < 256) {
                            if (digit >= 129 && digit <= 159) {
                                digit = SPECIAL_MICROSOFT_REMAPPING[digit - 129];
                            }
                            if (idx > odx)
                                sb.append(s.substring(odx, idx));
                            sb.append((char)digit);
                            idx = pos;
                            odx = idx + 1;
                            continue;
                        } else {
                            Debug.println("HTMLAccentFilter: Escape sequence out of range: "
                                    + s.substring(idx, pos + 1));
                        }
                    }
                } else if (Character.isLetter(ch)
                            && Character.isLetter(s.charAt(idx + 2))) {
                    ch = s.charAt(idx + 3);
                    int cnt = 9;
                    int pos = idx + 3;
                    while (Character.isLetter(ch) || Character.isDigit(ch)) {
                        if (cnt-- <= 0) {
                            break;
                        }
                        ch = s.charAt(++pos);
                    }
                    if (ch == ';') {
                        String str = (String)REPLACEMENTS.get(s.substring(idx + 1, pos));
                        if (str != null) {
                            if (idx > odx)
                                sb.append(s.substring(odx, idx));
                            sb.append(str);
                            idx = pos;
                            odx = idx + 1;
                            continue;
                        } else {
                            Debug.println("HTMLAccentFilter: Unknown escape sequence: "
                                    + s.substring(idx, pos + 1));
                        }
                    }
                }
            } while ((idx = s.indexOf('&', idx + 1)) != -1);
        } catch (StringIndexOutOfBoundsException ex) {
        }
        sb.append(s.substring(odx));
        return sb.toString();
    }

    private HTMLAccentFilter()
    {
    }

    public static void main(String[] args)
    {
        if (args.length != 0) {
            System.out.println("Usage: HTMLAccentFilter <in >out");
            return;
        }
        try {
            String line;
            LineNumberReader ir = new LineNumberReader(new InputStreamReader(System.in));
            while ((line = ir.readLine()) != null) {
                System.out.println(replace(line));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
