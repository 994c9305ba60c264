package com.alnora.textcore.nlp.postcode;

/**
 * Abstract class for checking postcodes.
 *
 */
public abstract class Postcode
{
    /**
     * Set only by the constructor, to the validated input with whitespace squeezed.
     */
    protected String normalized;

    public Postcode(String postcode) {
        // isPostcode runs from this constructor before subclass instance fields are initialised.
        // Overrides must not depend on them.
        if (isPostcode(postcode)) {
            normalized = squeezeWhitespace(postcode);
        } else {
            // ValueAddedTokenizer relies on this exception to tell non-postcodes apart.
            throw new IllegalArgumentException("Invalid postcode");
        }
    }

    public abstract boolean isPostcode(String postcode);

    /**
     * Returns a simple statement describing the postcode. This method will never
     * return null, rather it is conventional for postcodes to specify "unknown"
     * if the scheme does not provide a reasonably friendly description.
     * <p>
     * For example, "POSTCODE UK Nottingham" and "POSTCODE UK ?" are acceptable
     * ways to describe two different UK postcodes.
     *
     * @return The description (will not be null)
     */
    public abstract String description();

    public String toString() {
        return normalized;
    }

    /**
     * Compress multiple consecutive whitespace characters into a single space,
     * and trim leading and trailing whitespace.  For example, a tab followed
     * by a space will become a single space character.
     *
     * @param str the String to squeeze or trim -- may be null
     * @return a String with whitespace squeezed and trimmed
     */
    public static String squeezeWhitespace(String str) {
        // Null and empty input are returned as given.
        if (str == null) return str;
        int length = str.length();
        if (length == 0) return str;
        StringBuffer result = new StringBuffer();
        boolean thisIsSpace;
        boolean lastWasSpace = false;
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (Character.isWhitespace(c)) {
                // The flag tracks the previous output character, so " \t\n" yields a single space.
                if (lastWasSpace) continue;
                c = ' ';
                thisIsSpace = true;
            } else {
                thisIsSpace = false;
            }
            result.append(c);
            lastWasSpace = thisIsSpace;
        }
        // trim removes the one leading or trailing space the loop can leave.
        return result.toString().trim();
    }
}
