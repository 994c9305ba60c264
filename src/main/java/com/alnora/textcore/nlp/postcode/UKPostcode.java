/*
 * Recognizes UK postcodes by their shape and names the area each one belongs to. The Postcode
 * constructor calls isPostcode, so a UKPostcode exists only for text that passes the shape check,
 * and that text is stored whitespace-squeezed in normalized. description reads the one- or
 * two-letter prefix of normalized and looks it up in the static areaNames table, which is filled
 * when the class loads. Bad input surfaces as an IllegalArgumentException from the constructor,
 * and ValueAddedTokenizer catches that to mean the text is not a postcode.
 */
package com.alnora.textcore.nlp.postcode;

import java.util.Hashtable;

public class UKPostcode extends Postcode
{
    /**
     * Maps an area prefix of one or two capital letters to a place name; the static block fills it
     * once and afterwards it is only read.
     */
    private static final Hashtable areaNames = new Hashtable();

    /**
     * Throws IllegalArgumentException unless isPostcode accepts the text; for example "ph1 3ad"
     * fails because the first character must be A–Z.
     */
    public UKPostcode(String postcode) {
        super(postcode);
    }

    /**
     * Runs inside the superclass constructor, before this class's instance initializers, so it may
     * use only its argument and static data. Example "PH1 3AD": length 7, index 3 is a space, '3'
     * is a digit, 'P' is a capital, 'A' and 'D' are allowed, index 2 '1' is a digit and 'H' is a
     * letter, so it passes.
     */
    public boolean isPostcode(String str) {
        if (str == null) return false;
        str = squeezeWhitespace(str);
        int len = str.length();
        if (len < 6 || len > 8)
            return false;
        // The trailing part always has three characters, so the single space must sit at len - 4.
        if (str.charAt(len - 4) != ' ')
            return false;
        char c = str.charAt(len - 3);
        if (c < '0' || c > '9')
            return false;
        c = str.charAt(0);
		// Only uppercase letters pass here; no case folding is done.
		if (c < 'A' || c > 'Z')
			return false;
        String alphabet = "ABDEFGHJLNPQRSTUWXYZ";
        if (alphabet.indexOf(str.charAt(len - 2)) == -1)
            return false;
        if (alphabet.indexOf(str.charAt(len - 1)) == -1)
            return false;
        // Six characters leave a two-character prefix of a letter then a digit, as in "B1 1AA".
        if (len == 6) {
            c = str.charAt(1);
            return (c >= '0' && c <= '9');
        }
        if (str.charAt(2) < '0' || str.charAt(2) > '9')
            return false;
        // Eight characters need two letters then two digits before the space, as in "SW12 3AB".
        if (len == 8) {
            c = str.charAt(1);
            if (c < 'A' || c > 'Z')
                return false;
            c = str.charAt(3);
            return (c >= '0' && c <= '9');
        }
        // Seven characters accept a letter or a digit at index 1, so "PH1 3AD" and "B12 3AB" both
        // pass.
        c = str.charAt(1);
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Takes one letter as the area when the second character is a digit, otherwise two; normalized
     * has at least six characters, so charAt(1) exists. "B12 3AB" gives "B" (Birmingham) and "PH1
     * 3AD" gives "PH" (Perth); a prefix not in areaNames yields "POSTCODE UK ?", so the result is
     * never null.
     */
    public String description() {
        String area;
        if (Character.isDigit(normalized.charAt(1))) {
            area = normalized.substring(0, 1);
        } else {
            area = normalized.substring(0, 2);
        }
        String name = (String) areaNames.get(area);
        if (name != null) {
            return "POSTCODE UK " + name;
        } else {
            return "POSTCODE UK ?";
        }
    }

    /**
     * Prints "PO1 3AX" and then "POSTCODE UK Portsmouth", since 'O' is not a digit and the area is
     * therefore "PO".
     */
    public static void main(String[] args) {
        Postcode code = new UKPostcode("PO1 3AX");
        System.out.println(code.toString());
        System.out.println(code.description());
    }

    static {
        // Place names use underscores instead of spaces, so each description ends in one
        // space-free word; E, EC, N, NW, SE, SW, W and WC all map to London.
        areaNames.put("AB", "Aberdeen");
        areaNames.put("AL", "Saint_Albans");
        areaNames.put("B", "Birmingham");
        areaNames.put("BA", "Bath");
        areaNames.put("BB", "Blackburn");
        areaNames.put("BD", "Bradford");
        areaNames.put("BH", "Bournemouth");
        areaNames.put("BL", "Bolton");
        areaNames.put("BN", "Brighton");
        areaNames.put("BR", "Bromley");
        areaNames.put("BS", "Bristol");
        areaNames.put("BT", "Belfast");
        areaNames.put("CA", "Carlisle");
        areaNames.put("CB", "Cambridge");
        areaNames.put("CF", "Cardiff");
        areaNames.put("CH", "Chester");
        areaNames.put("CM", "Chelmsford");
        areaNames.put("CO", "Colchester");
        areaNames.put("CR", "Croydon");
        areaNames.put("CT", "Canterbury");
        areaNames.put("CV", "Coventry");
        areaNames.put("CW", "Crewe");
        areaNames.put("DA", "Dartford");
        areaNames.put("DD", "Dundee");
        areaNames.put("DE", "Derby");
        areaNames.put("DG", "Dumfries");
        areaNames.put("DH", "Durham");
        areaNames.put("DL", "Darlington");
        areaNames.put("DN", "Doncaster");
        areaNames.put("DT", "Dorchester");
        areaNames.put("DY", "Dudley");
        areaNames.put("E", "London");
        areaNames.put("EC", "London");
        areaNames.put("EH", "Edinburgh");
        areaNames.put("EN", "Enfield");
        areaNames.put("EX", "Exeter");
        areaNames.put("FK", "Falkirk");
        areaNames.put("FY", "Blackpool");
        areaNames.put("G", "Glasgow");
        areaNames.put("GL", "Gloucester");
        areaNames.put("GU", "Guildford");
        areaNames.put("GY", "Guernsey");
        areaNames.put("HA", "Harrow");
        areaNames.put("HD", "Huddersfield");
        areaNames.put("HG", "Harrogate");
        areaNames.put("HP", "Hemel_Hempstead");
        areaNames.put("HR", "Hereford");
        areaNames.put("HS", "Western_Isles");
        areaNames.put("HU", "Hull");
        areaNames.put("HX", "Halifax");
        areaNames.put("IG", "Ilford");
        areaNames.put("IM", "Isle_of_Man");
        areaNames.put("IP", "Ipswich");
        areaNames.put("IV", "Inverness");
        areaNames.put("JE", "Jersey");
        areaNames.put("KA", "Kilmarnock");
        areaNames.put("KT", "Kingston_upon_Thames");
        areaNames.put("KW", "Kirkwall");
        areaNames.put("KY", "Kirkcaldy");
        areaNames.put("L", "Liverpool");
        areaNames.put("LA", "Lancaster");
        areaNames.put("LD", "Llandrindod_Wells");
        areaNames.put("LE", "Leicester");
        areaNames.put("LL", "Llandudno");
        areaNames.put("LN", "Lincoln");
        areaNames.put("LS", "Leeds");
        areaNames.put("LU", "Luton");
        areaNames.put("M", "Manchester");
        areaNames.put("ME", "Medway");
        areaNames.put("MK", "Milton_Keynes");
        areaNames.put("ML", "Motherwell");
        areaNames.put("N", "London");
        areaNames.put("NE", "Newcastle_upon_Tyne");
        areaNames.put("NG", "Nottingham");
        areaNames.put("NN", "Northampton");
        areaNames.put("NP", "Newport");
        areaNames.put("NR", "Norwich");
        areaNames.put("NW", "London");
        areaNames.put("OL", "Oldham");
        areaNames.put("OX", "Oxford");
        areaNames.put("PA", "Paisley");
        areaNames.put("PE", "Peterborough");
        areaNames.put("PH", "Perth");
        areaNames.put("PL", "Plymouth");
        areaNames.put("PO", "Portsmouth");
        areaNames.put("PR", "Preston");
        areaNames.put("RG", "Reading");
        areaNames.put("RH", "Redhill");
        areaNames.put("RM", "Romford");
        areaNames.put("S", "Sheffield");
        areaNames.put("SA", "Swansea");
        areaNames.put("SE", "London");
        areaNames.put("SG", "Stevenage");
        areaNames.put("SK", "Stockport");
        areaNames.put("SL", "Slough");
        areaNames.put("SM", "Sutton");
        areaNames.put("SN", "Swindon");
        areaNames.put("SO", "Southampton");
        areaNames.put("SP", "Salisbury");
        areaNames.put("SR", "Sunderland");
        areaNames.put("SS", "Southend_on_Sea");
        areaNames.put("ST", "Stoke_on_Trent");
        areaNames.put("SW", "London");
        areaNames.put("SY", "Shrewsbury");
        areaNames.put("TA", "Taunton");
        areaNames.put("TD", "Galashiels");
        areaNames.put("TF", "Telford");
        areaNames.put("TN", "Tonbridge");
        areaNames.put("TQ", "Torquay");
        areaNames.put("TR", "Truro");
        areaNames.put("TS", "Cleveland");
        areaNames.put("TW", "Twickenham");
        areaNames.put("UB", "Uxbridge");
        areaNames.put("W", "London");
        areaNames.put("WA", "Warrington");
        areaNames.put("WC", "London");
        areaNames.put("WD", "Watford");
        areaNames.put("WF", "Wakefield");
        areaNames.put("WN", "Wigan");
        areaNames.put("WR", "Worcester");
        areaNames.put("WS", "Walsall");
        areaNames.put("WV", "Wolverhampton");
        areaNames.put("YO", "York");
		areaNames.put("ZE", "Lerwick");
    }
}
