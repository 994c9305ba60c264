package com.alnora.util;

/**
 * Recognises credit card numbers by their issuer prefix, their length and the Luhn check digit.
 */
public class CreditCardCheck
{
    // prefix range (inclusive, same number of digits), lengths, name
    private static final Object[][] CARDS = {
        {"4", "4", new int[] {13, 16}, "Visa"},
        {"51", "55", new int[] {16}, "MasterCard"},
        {"34", "34", new int[] {15}, "AmericanExpress"},
        {"37", "37", new int[] {15}, "AmericanExpress"},
        {"300", "305", new int[] {14}, "DinersClub"},
        {"36", "36", new int[] {14}, "DinersClub"},
        {"38", "38", new int[] {14}, "DinersClub"},
        {"6011", "6011", new int[] {16}, "Discover"},
        {"3528", "3589", new int[] {16}, "JCB"},
    };

    /**
     * @param number digits, possibly grouped by spaces or '-'.
     * @return "CREDITCARD " and the card's issuer, or null if it is no valid card number.
     */
    public static String creditType(String number)
    {
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if ((c < '0' || c > '9') && c != ' ' && c != '-') {
                return null;
            }
        }
        String digits = normalize(number);
        if (!luhn(digits)) {
            return null;
        }
        for (int i = 0; i < CARDS.length; i++) {
            String low = (String) CARDS[i][0];
            String high = (String) CARDS[i][1];
            if (digits.length() < low.length()) {
                continue;
            }
            String prefix = digits.substring(0, low.length());
            if (prefix.compareTo(low) < 0 || prefix.compareTo(high) > 0) {
                continue;
            }
            int[] lengths = (int[]) CARDS[i][2];
            for (int j = 0; j < lengths.length; j++) {
                if (digits.length() == lengths[j]) {
                    return "CREDITCARD " + CARDS[i][3];
                }
            }
        }
        return null;
    }

    /** @return the digits of the text, without anything else. */
    public static String normalize(String number)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean luhn(String digits)
    {
        if (digits.length() == 0) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
