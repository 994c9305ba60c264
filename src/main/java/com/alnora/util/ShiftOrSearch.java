package com.alnora.util;

/**
 * Shift-or matcher for one pattern of up to 32 bytes. Bit j of the state is 0 while the last j+1
 * text bytes equal pattern bytes 0..j.
 */
public class ShiftOrSearch implements Search
{
    private byte[] mText;
    private int    mTextLength;
    private byte[] mPattern;
    private int    mPatternLength;

    private int offset;

    /**
     * One mask per byte value. Bit j is cleared when pattern byte j equals that value; every other
     * bit stays set.
     */
    private int[] mT = new int[256];
    private int   mLimit;
    private int   mState;

    public ShiftOrSearch()
    {
        mText = null;
        mPattern = null;
        reset();
    }
    
    /**
     * Only the first length bytes are searched, so a partly filled buffer can be passed. Each call
     * restarts the search.
     */
    public void setText(byte[] text, int length)
    {
        mText = text;
        mTextLength = length;
        reset();
    }

    public void setPattern(byte[] pattern)
    {
        mPattern = pattern;
        mPatternLength = pattern.length;
        if (mPatternLength > 32) {
            throw new RuntimeException("Pattern length exceeds maximum pattern of length of 32.");
        }
        reset();
        for (int j = 0; j < mT.length; j++) {
            mT[j] = ~0;
        }
        mLimit = 0;
        // With pattern "AB", mT['A'] clears bit 0 and mT['B'] clears bit 1.
        for (int j = 0, i = 1; j < mPatternLength; j++, i <<= 1) {
            mT[mPattern[j] & 255] &= ~i;
            mLimit |= i;
        }
        // For a pattern of length m, mLimit has bits m-1..31 set and the lower bits clear. For m=3
        // that is -4.
        mLimit = ~(mLimit >>> 1);
    }

    public void reset()
    {
        // Starts one byte before the text, because next() pre-increments.
        offset = -1;
        mState = ~0;
    }
    
    public int next()
    {
        if (mText == null) {
            throw new RuntimeException("No text has been specified");
        }
        if (mPattern == null) {
            throw new RuntimeException("No patterns have been specified");
        }
        while (++offset < mTextLength) {
            // For m below 32 the masks keep bits m and above set, so the state stays negative. It
            // therefore drops below mLimit exactly when bit m-1 is 0, which means a full match. For
            // m=32 a full match clears bit 31 and the state becomes non-negative. An empty pattern
            // keeps the state at -1 and never matches.
            mState = mState << 1 | mT[mText[offset] & 255];
            if (mState < mLimit || mState >= 0) {
                // Returns the match start, not the offset of its last byte. The state is kept, so
                // the next call also finds overlapping matches.
                return offset-mPatternLength+1;
            }
        }
        return -1;
    }

    // Returns the pattern while the current offset still lies within the searchable text, otherwise null.
    public byte[] getMatch()
    {
        if (offset >= 0 && offset < mTextLength) {
            return mPattern;
        }
        return null;
    }
}
