package com.alnora.util;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Locale;

/**
 * <p>
 * An implementaiton of a "String" object that is mutable and can reset its underlying structure to
 * point at different memory locations.
 * </p>
 **/
public class MutableString implements Comparable, Serializable
{
    public static final long serialVersionUID = 187389315493499655L;

    /**
     * Runs when intern adds this string as a new entry: it copies just the visible window into an
     * array of exactly mCount chars and repoints the same object at it, so mOffset becomes 0 and
     * the hash cache resets. The object itself becomes the table entry, so changing it later
     * through setChar or substring changes the canonical entry too.
     */
    private static final CanonicalTable INTERNS = new CanonicalTable(new CanonicalTable.Factory() {
        public Object create(Object object)
        {
            MutableString mutableString = (MutableString)object;

            char []newValue = new char[mutableString.mCount];

            System.arraycopy(mutableString.mValue, mutableString.mOffset, newValue, 0, mutableString.mCount);

            mutableString.setContents(newValue);

            return mutableString;
        }
    });

    /**
     * Shared by every empty MutableString. It can never be written, because setChar on a
     * zero-length string always throws.
     */
    protected static final char []EMPTY = new char[0];

    /**
     * The visible text is mValue[mOffset .. mOffset + mCount). The array may be longer than the
     * window and may be shared with other MutableStrings or with the caller.
     */
    protected char []mValue;
    protected int mOffset;
    protected int mCount;
    /**
     * Zero means "not yet computed". A string whose real hash is 0 is recomputed on every hashCode
     * call.
     */
    protected int mHash = 0;

    /**
     * Used to perform case insenstive comparisons against a MutableString.
     **/
    public static final Comparator CASE_INSENSITIVE_ORDER = new CaseInsensitiveComparator();

    /**
     * Create a String containing an empty sequence of characters.
     **/
    public MutableString()
    {
        this.setContents(EMPTY);
    }

    /**
     * Implement a simple copy from the string passed in.
     *
     * @param aCopyOfThis string to inialize from
     **/
    public MutableString(MutableString aCopyOfThis)
    {
        // The copy shares the source's backing array and is not a deep copy, so setChar on either
        // string shows in both.
        this.setContents(aCopyOfThis);
    }

    /**
     * Creates a string based on the string.
     *
     * @param aStringToConvert String to initialize this MutableString from.
     **/
    public MutableString(final String aStringToConvert)
    {
        // String.toCharArray returns a fresh array, so this instance owns its characters.
        this.setContents(aStringToConvert.toCharArray());
    }

    /**
     * @param aArrayOfChars array of characters which should be represented by this MutableString.
     **/
    public MutableString(final char []aArrayOfChars)
    {
        // The caller's array is kept as is, with no copy or check. Later changes the caller makes
        // to it show through in this string.
        this.setContentsQuick(aArrayOfChars, 0, aArrayOfChars.length);
    }
    
    /**
     * @param aArrayOfChars array of characters which should be represented by this MutableString.
     * @param aOffset offset into the array
     * @param aCount number of characters
     **/
    public MutableString(final char []aArrayOfChars, int aOffset, int aCount)
    {
        this.setContents(aArrayOfChars, aOffset, aCount);
    }

    /**
     * Set the contents of this MutableString equal to the contents of the passed
     * in string.
     *
     * @param aNewContents MutableString of new string contents
     **/
    public void setContents(final MutableString aNewContents)
    {
        // This line must come after setContentsQuick, which clears mHash. Swapping the order would
        // throw away the source's cached hash.
        this.setContentsQuick(aNewContents.mValue, aNewContents.mOffset, aNewContents.mCount);

        // Save these for potential speed increase
        this.mHash = aNewContents.mHash;
    }

    /**
     * Set the contents of this MutableString equal to the contents of the passed
     * in string.
     *
     * @param aNewContents String of new string contents
     **/
    public void setContents(final String aNewContents)
    {
        this.setContents(aNewContents.toCharArray());
    }

    /**
     * Set the contents of this MutableString equal to the contents of the passed
     * in array of characters.  The character array CANNOT be null.
     *
     * @param aNewContents char [] of new string contents
     **/
    public void setContents(final char []aNewContents)
    {
        this.setContentsQuick(aNewContents, 0, aNewContents.length);
    }

    /**
     * Set the contents of this MutableString equal to the contents of the passed
     * in array of characters.  The character array CANNOT be null.
     *
     * @param aNewContents char [] of new string contents
     **/
    public void setContents(final char []aNewContents, int aOffset, int aCount)
    {
        // The third test is written as offset > length - count rather than offset + count > length
        // so it cannot overflow. For example, offset Integer.MAX_VALUE and count 1 would sum to a
        // negative number and slip past the check; length - count stays non-negative.
        if (aOffset < 0)
        {
            throw new StringIndexOutOfBoundsException(aOffset);
        }
        else if (aCount < 0)
        {
            throw new StringIndexOutOfBoundsException(aCount);
        }
        else if (aOffset > aNewContents.length - aCount)
        {
            throw new StringIndexOutOfBoundsException(aOffset + aCount);
        }

        this.setContentsQuick(aNewContents, aOffset, aCount);
    }

    /**
     * Private method for quick access to setting contents.  Assumes that the passed aNewContents
     * is a valid array.
     *
     * @see #setContents
     **/
    private void setContentsQuick(final char []aNewContents, int aOffset, int aCount)
    {
        // Only the reference is stored. Whoever else holds aNewContents still shares it, and
        // callers must have checked the bounds already.
        this.mValue   = aNewContents;
        this.mOffset  = aOffset;
        this.mCount   = aCount;
        
        // Cached hash code is no longer valid
        this.mHash = 0;
    }

    /**
     * @return number of characters in this MutableString
     **/
    public int length()
    {
        return(this.mCount);
    }
    
    /**
     * @return character array of String
     **/
    public char [] toCharArray()
    {
        char [] buffer = new char[this.mCount];
        this.getChars(0, this.mCount, buffer, 0);
        return(buffer);
    }

    /**
     * Get the underlying character array of this MutableString.  This array should not be
     * modified.
     **/
    public char [] getCharArray()
    {
        // This is the whole backing array. Index 0 of the string is at mOffset, and chars outside
        // the window may be present.
        return(this.mValue);
    }

    /**
     * charAt
     *
     * @param index the character index
     * @return character at index
     **/
    public char charAt(int index)
    {
        // The index is relative to the window and is checked against mCount before mOffset is
        // added. Integer.MAX_VALUE therefore throws instead of overflowing into a valid slot.
        if ((index >= 0) && (index < this.mCount))
        {
            return this.mValue[index + this.mOffset];
        }
        throw new StringIndexOutOfBoundsException(index);
    }

    /**
     * setChar
     *
     * @param index the character index
     * @param newChar the new char at index
     **/
    public void setChar(int index, char newChar)
    {
        if ((index >= 0) && (index < this.mCount))
        {
            // Writes straight into the backing array, so every MutableString sharing it sees the
            // change. This string's cached hash is cleared.
            this.mValue[index + this.mOffset] = newChar;
            this.mHash = 0;
        }
        else
        {
            throw new StringIndexOutOfBoundsException(index);
        }
    }

    /**
     * Sets a an array of character to the contents of this mutable string
     *
     * @param aStart start index
     * @param aEnd end index
     * @param aBuffer destination array
     * @param aDestStart destination offest used for aBuffer
     **/
    public void getChars(int aStart, int aEnd, char []aBuffer, int aDestStart)
    {
        // aStart and aEnd are window-relative with aEnd exclusive. Room in aBuffer from aDestStart
        // is left to System.arraycopy, which throws IndexOutOfBoundsException.
        if (aStart < 0)
        {
            throw new StringIndexOutOfBoundsException(aStart);
        }
        else if (aEnd > this.mCount)
        {
            throw new StringIndexOutOfBoundsException(aEnd);
        }
        else if (aStart > aEnd)
        {
            throw new StringIndexOutOfBoundsException(aEnd - aStart);
        }
        System.arraycopy(this.mValue, this.mOffset + aStart, aBuffer, aDestStart, aEnd - aStart);
    }

    /**
     * equals
     *
     * @param ev object to compare with
     * @return true iff objects are the same
     */
    public boolean equals(Object ev)
    {
        // Any MutableString, including a subclass, can be equal to this one. Only the visible
        // characters are compared; the arrays and offsets may differ.
        if (this == ev)
        {
            return true;
        }
        else if ((ev != null) && ((mutableStringClass == null ? (mutableStringClass = loadClass("com.alnora.util.MutableString")) : mutableStringClass).isAssignableFrom(ev.getClass())))
        {
            MutableString castEv = (MutableString)ev;
            int n = this.mCount;

            if (n == castEv.mCount)
            {
                final char v1[] = this.mValue;
                final char v2[] = castEv.mValue;

                int i = this.mOffset;
                int j = castEv.mOffset;

                while (n-- != 0)
                {
                    if (v1[i++] != v2[j++])
                    {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * compareTo
     *
     * @param aWith compare current string with aWith
     * @return negative/zero/positive if aWith is greater than/equal/less than the string
     **/
    public int compareTo(MutableString aWith)
    {
        final int count1 = this.mCount;
        final int count2 = aWith.mCount;
        int n = Math.min(count1, count2);
        final char v1[] = this.mValue;
        final char v2[] = aWith.mValue;
        int i = this.mOffset;
        int j = aWith.mOffset;
        
        //
        // Remember that comparison characters MUST be done on un-signed chars.  This helps bring
        // them into the same collation sequence as the Latin-1 characters.
        //
        if (i == j)
        {
            // With equal offsets a single index k serves both arrays.
            int k = i;
            final int lim = n + i;

            while (k < lim)
            {
                char c1 = v1[k];
                char c2 = v2[k];

                if (c1 != c2)
                {
                    // Both values are unsigned chars in 0..65535, so the subtraction cannot
                    // overflow. For example, "abc" against "abd" gives 'c' - 'd' = -1.
                    return c1 - c2;
                }
                k++;
            }
        }
        else
        {
            while (n-- != 0)
            {
                char c1 = v1[i++];
                char c2 = v2[j++];

                if (c1 != c2)
                {
                    return c1 - c2;
                }
            }
        }
        // When one string is a prefix of the other, the length difference decides: "ab" against
        // "abc" gives -1.
        return count1 - count2;
    }

    /**
     * compareTo
     * 
     * @param anObject the object to compare with
     * @return negative/zero/positive if aWith is greater than/equal/less than the string
     **/
    public int compareTo(Object anObject)
    {
        // A null argument fails the instanceof test and then throws NullPointerException from
        // getClass.
        if (!(anObject instanceof MutableString))
        {
            throw new RuntimeException("expecting MutableString got:" + anObject.getClass().getName() + "\n" + anObject);
        }
        return compareTo((MutableString)anObject);
    }

    /**
     * Compare this MutableString object with the passed object.
     *
     * @param aCompareTo object to compare with this MutableString
     * @return int 0/positive/negative if these objects are equal/greater/lesser
     **/
    public int compareToIgnoreCase(MutableString aCompareTo)
    {
        return(CASE_INSENSITIVE_ORDER.compare(this, aCompareTo));
    }
    
    /**
     * Returns a hash code for this string.
     *
     * @return a hash code value for this object.
     **/
    public int hashCode()
    {
        // The cached value is cleared by setContentsQuick, substring and setChar only.
        int h = this.mHash;
        
        if (h == 0)
        {
           this.mHash = h = this.hashSensitive();
        }
        return (h);
    }

    /**
     * Compute the hashcode value for this particular MutableString object.
     *
     * @return hashcode of this string
     **/
    public int hashSensitive()
    {
        int h = 0;
        int off = this.mOffset;
        char val[] = this.mValue;
        int len = this.mCount;

        for (int i = 0; i < len; i++)
        {
            // This is the String.hashCode formula over the window. For example, "ab" gives 97 * 31
            // + 98 = 3105.
            h = 31*h + val[off++];
        }
        return (h);
    }

    /**
     * Prints the whole backing array, not just the window.
     */
    public void dump()
    {
        String vs = new String(this.mValue);
        
        System.err.println("v=" + vs + " o=" + this.mOffset + " l=" + this.mCount + " h=" + this.mHash);
    }

    public int indexOf(int ch)
    {
        return (indexOf(ch, 0));
    }

    public int indexOf(int ch, int fromIndex)
    {
        // max is an absolute index into mValue. The results are turned back into window-relative
        // positions.
        int max = this.mOffset + this.mCount;
        char v[] = this.mValue;

        // A negative fromIndex is treated as 0. A char value that no window char equals, such as
        // ch above 0xFFFF, yields -1.
        if (fromIndex < 0)
        {
            fromIndex = 0;
        }
        else if (fromIndex >= this.mCount)
        {
            // Note: fromIndex might be near -1>>>1.
            return -1;
        }
        for (int i = this.mOffset + fromIndex; i < max; i++)
        {
            if (v[i] == ch)
            {
                return i - this.mOffset;
            }
        }
        return -1;
    }

    public int lastIndexOf(int ch)
    {
        return lastIndexOf(ch, this.mCount - 1);
    }

    public int lastIndexOf(int ch, int fromIndex)
    {
        int min = this.mOffset;
        char v[] = this.mValue;

        // A fromIndex past the end starts at the last char. A negative fromIndex puts i below min,
        // so the loop never runs and -1 is returned; an empty string gives -1 this way too.
        int i = this.mOffset + ((fromIndex >= this.mCount) ? this.mCount - 1 : fromIndex);
        for (; i >= min; i--)
        {
            if (v[i] == ch)
            {
                return i - this.mOffset;
            }
        }
        return -1;
    }

    /**
     * Subtring assumes non-null
     *
     * @param from index
     * @return subtring starting at from
     **/
    public MutableString substring(int from)
    {
        // This also narrows this object in place. With from == length() the result is empty.
        return substring(from, this.mCount);
    }

    /**
     * Get a substring of this MutableString by changing the offset and length.
     * NOTE: The nasty non-OO feature here is that instead of allocating a new
     * MutableString object this method directly changes the contents of the
     * original MutableString to create a subString.
     *
     * @param from index
     * @param to index
     * @return subtring starting at from
     **/
    public MutableString substring(int from, int to)
    {
        // "to" is exclusive. For "hello" at offset 0, substring(1, 3) leaves offset 1 and count 2,
        // which is "el". The backing array keeps all its chars.
        if (from < 0)
        {
            throw new StringIndexOutOfBoundsException(from);
        }
        else if (to > this.mCount)
        {
            throw new StringIndexOutOfBoundsException(to);
        }
        else if (from > to)
        {
            throw new StringIndexOutOfBoundsException(to - from);
        }

        //
        // Note: updating directly the offset and count. The hash code needs to recomputed as well.
        //
        this.mOffset  += from;
        this.mCount    = to - from;
        this.mHash     = 0;
        
        // Returns the same object, so callers holding it see the narrowed text.
        return(this);
    }

    /**
     * Trim all spaces in the beginning and end of the MutableString.  Once again
     * this method ammends the members directly by fudging the offset and count.
     **/
    public void trim()
    {
        // Strips every char at or below ' ', which includes control chars, from both ends. For "
        // ab ", st ends at 2 and len at 4, giving "ab".
        int len = this.mCount;
        int st = 0;
        int off = this.mOffset;
        char []val = this.mValue;    /* avoid getfield opcode */

        while ((st < len) && (val[off + st] <= ' '))
        {
            st++;
        }
        // The st < len guard stops this loop at the first kept char. An all-blank string leaves st
        // == len and becomes empty.
        while ((st < len) && (val[off + len - 1] <= ' '))
        {
            len--;
        }
        if ((st > 0) || (len < this.mCount))
        {
            substring(st, len);
        }
    }

    /**
     * Converts all of the characters in this String to lower case using the rules of
     * the supplied Locale.
     *
     * The difference between the operation performed here as opposed to that of 
     * String.toLowerCase is this new mutable string sets itself to be the result of the
     * operation rather than creating a new MutableString.
     *
     * @param aLocale locale to base the case transformation upon 
     * @return MutableString result of lower_case (now set to this mutable string)
     **/
    public MutableString toLowerCase(Locale aLocale)
    {
        // Each char maps to exactly one char, so the length never changes. Only a language of "tr"
        // changes the result; otherwise Character.toLowerCase is used without a locale.
        int firstUpper;
        final int len         = this.mCount;
        final int off         = this.mOffset;
        final char []val      = this.mValue;

        //
        // Quick loop to find first upper case letter offset in the string.
        //
        for (firstUpper = 0; firstUpper < len; firstUpper++)
        {
            final char cur = this.mValue[off + firstUpper];

            // The first char that changes when lowered. If none changes, nothing is allocated and
            // the shared array is left untouched.
            if (cur != Character.toLowerCase(cur))
            {
                break;
            }
        }

        //
        // At this point firstUpercase == len if the string does NOT contain any capital letters
        //
        if (firstUpper < len)
        {
            // Writes go to a new array, so other MutableStrings sharing the old one keep their
            // text. The chars before firstUpper are copied as they are.
            char []dest    = new char[this.mCount];

            System.arraycopy(val, off, dest, 0, firstUpper);

            // need to test by locale for EVERY character; single character conversion wouldn't work for German
            if (aLocale.getLanguage().equals("tr"))
            {
                for (int pos = firstUpper; pos < len; pos++)
                {
                    final char ch = val[pos + off];

                    if (ch == 0x0049)
                    {
                        // upper case I
                        dest[pos] = 0x0131;
                    }
                    else if (ch == 0x0130)
                    {
                        // upper case I dotted
                        dest[pos] = 0x0069;
                    }
                    else
                    {
                        dest[pos] = Character.toLowerCase(ch);
                    }
                }
            }
            else
            {
                for (int pos = firstUpper; pos < len; pos++)
                {
                    dest[pos] = Character.toLowerCase(val[pos + off]);
                }
            }

            // The string ends up with offset 0 and owns the new array, and the cached hash is
            // cleared.
            this.setContents(dest);
        }
        return(this);
    }

    /**
     * Converts all of the characters in this String to lower case using the default locale.
     *
     * The difference between the operation performed here as oppossed to that of String.toLowerCase
     * is this new mutable string sets itself to be the result of the operation rather than
     * creating a new MutableString.
     *
     * @return MutableString result of lower_case (now set to this mutable string)
     **/
    public MutableString toLowerCase()
    {
        return(this.toLowerCase(Locale.getDefault()));
    }

    /**
     * Converts all of the characters in this String to upper case using the rules of
     * the supplied Locale.
     *
     * The difference between the operation performed here as oppossed to that of String.toUpperCase
     * is this new mutable string sets itself to be the result of the operation rather than
     * creating a new MutableString.
     *
     * @param aLocale locale to base the case transformation upon
     * @return MutableString result of upper_case (now set to this mutable string)
     **/
    public MutableString toUpperCase(Locale aLocale)
    {
        // Same scheme as toLowerCase: nothing is allocated when no char changes, otherwise a new
        // array replaces the shared one and the length is unchanged.
        final int len         = this.mCount;
        final int off         = this.mOffset;
        final char []val      = this.mValue;

        //
        // Quick loop to find first lower case letter offset in the string.
        //
        int firstLower;

        for (firstLower = 0; firstLower < len; firstLower++)
        {
            final char cur = this.mValue[off + firstLower];

            if (cur != Character.toUpperCase(cur))
            {
                break;
            }
        }

        //
        // At this point firstLower == len if the string does NOT contain any lower case letters
        //
        if (firstLower < len)
        {
            char[] dest = new char[len];

            System.arraycopy(val, off, dest, 0, firstLower);

            // need to test by locale for EVERY character; single character conversion wouldn't work for German
            if (aLocale.getLanguage().equals("tr"))
            {
                for (int pos = firstLower; pos < len; pos++)
                {
                    final char ch = val[pos + off];

                    if (ch == 0x0069)
                    {
                        // lower case dotted i
                        dest[pos] = 0x0130;
                    }
                    else if (ch == 0x0131)
                    {
                        // lower case dotless i
                        dest[pos] = 0x0049;
                    }
                    else
                    {
                        dest[pos] = Character.toUpperCase(ch);
                    }
                }
            }
            else
            {
                for (int pos = firstLower; pos < len; pos++)
                {
                    dest[pos] = Character.toUpperCase(val[pos + off]);
                }
            }

            this.setContents(dest);
        }
        return(this);
    }

    /**
     * Converts all of the characters in this String to upper case using the default locale.
     *
     * The difference between the operation performed here as oppossed to that of String.toUpperCase
     * is this new mutable string sets itself to be the result of the operation rather than
     * creating a new MutableString.
     *
     * @return MutableString result of upper_case (now set to this mutable string)
     **/
    public MutableString toUpperCase()
    {
        return(this.toUpperCase(Locale.getDefault()));
    }

    public String toString()
    {
        // Copies only the visible window.
        return(new String(this.mValue, this.mOffset, this.mCount));
    }

    /**
     * Returns the canonical MutableString equal to this one.  When this string is added to the
     * table as a new entry, its contents are first copied into a character array that takes up
     * only the necessary amount of memory; the MutableString is modified inplace.
     **/
    public MutableString intern()
    {
        // The result is the existing equal entry if one is present, otherwise this same object,
        // reshaped by the factory above.
        return (MutableString) INTERNS.intern(this);
    }
    
    /**
     * class/NoClassDefFoundError emulation
     **/
    static Class mutableStringClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked Error, so equals needs no throws
     * clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * <p>
     * Comparator implementation to handle the case insensitive ordering of a MutableString.
     * </p>
     **/
    static class CaseInsensitiveComparator implements Comparator, Serializable
    {
        /**
         * Non-MutableString arguments throw ClassCastException and null throws
         * NullPointerException. Chars are compared one by one with no locale.
         */
        public int compare(Object o1, Object o2)
        {
            MutableString s1 = (MutableString)o1;
            MutableString s2 = (MutableString)o2;
            int n1 = s1.length();
            int n2 = s2.length();
            for (int i1 = 0, i2 = 0; i1 < n1 && i2 < n2; i1++, i2++)
            {
                char c1 = s1.charAt(i1);
                char c2 = s2.charAt(i2);
                if (c1 != c2)
                {
                    // note: no locale support
                    c1 = Character.toUpperCase(c1);
                    c2 = Character.toUpperCase(c2);
                    if (c1 != c2)
                    {
                        // Lowering as well as uppering catches pairs whose upper-case forms differ
                        // but whose lower-case forms agree.
                        c1 = Character.toLowerCase(c1);
                        c2 = Character.toLowerCase(c2);
                        if (c1 != c2)
                        {
                            return c1 - c2;
                        }
                    }
                }
            }
            // On an equal common prefix the shorter string sorts first.
            return n1 - n2;
        }
    }
}
