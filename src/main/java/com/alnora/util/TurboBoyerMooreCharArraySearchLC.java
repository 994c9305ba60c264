package com.alnora.util;

/**
 * Implementation of the Turbo Boyer-Moore Search Algorithm. The
 * algorithm resolves reoccurring sequences of matches (atoms), by storing what
 * it has already matched. 
 * 
 * Text characters are lower-cased before comparison, so the pattern
 * should be given in lower case.
 */
public class TurboBoyerMooreCharArraySearchLC
{
	private char[] mText = null;

	private int mTextLength;

	private CharSequence mPattern = null;
	private int mPatternLength;

	private int mOffset;

	private int[] mBadShift;
	private int[] mGoodShift;

	private int mU;
	private int mShift;

	public TurboBoyerMooreCharArraySearchLC()
	{
		reset();
	}

	public void setText(char[] text, int length)
	{
		mText = text;
		// A length beyond the array is capped at its size. New text restarts the search at offset
		// 0.
		mTextLength = Math.min(text.length, length);

		reset();
	}

	public void setPattern(CharSequence pattern)
	{
		mPattern = pattern;
		mPatternLength = pattern.length();
		
		//setup tables necessary to perform our search
		int m = mPatternLength;
		// Runs after mPatternLength is updated, so mShift starts at the new length.
		reset();

		int i = m + 1;
		int j;

		//create a suffix array from our pattern
		int suffixes[] = new int[i];

		//allocate the array necessary for mGoodShift
		mGoodShift = new int[i];

		//set our largest suffix to the length of our pattern
		suffixes[m] = i;

		// Right to left, suffixes[j-1] gets the start of the widest border of the pattern suffix
		// beginning at j-1. mGoodShift[i] keeps the first shift found at i.
		for (j = mPatternLength; j > 0; j--)
		{
			while (i <= mPatternLength && mPattern.charAt(j - 1) != mPattern.charAt(i - 1))
			{

				// Collect mGoodShift[i]
				if (mGoodShift[i] == 0)
				{
					mGoodShift[i] = i - j;
				}

				//reccur on our computed suffix at i
				i = suffixes[i];
			}

			i--;

			//set our suffix
			suffixes[j - 1] = i;
		}

		// Step 2:
		int k = suffixes[0];

		// Entries still 0 get the shift to the widest border of the whole pattern. mGoodShift[0]
		// is the shift after a full match, e.g. 1 for "aaa", so overlapping matches are reported.
		for (i = 0; i <= mPatternLength; i++)
		{
			if (mGoodShift[i] == 0)
			{
				mGoodShift[i] = k;
			}

			if (i == k)
			{
				k = suffixes[k];
			}
		}

		//compute our bad shift table
		mBadShift = new int[65536];
		// One entry per char value, so any char indexes the table directly.
		for (i = 0; i < mBadShift.length; i++)
		{
			mBadShift[i] = mPatternLength;
		}
		
		// The last pattern char is left out so that no entry is 0. For example, "abcab" gives a=1,
		// b=3, c=2 and 5 for every other char.
		for (i = 0; i < mPatternLength - 1; i++)
		{
			mBadShift[mPattern.charAt(i)] = mPatternLength - i - 1;
		}
	}

	public void reset()
	{
		mOffset = 0;
		mU = 0;
		mShift = mPatternLength;
	}

	public int next()
	{
		if (mText == null)
		{
			throw new RuntimeException("No text has been specified");
		}

		if (mPattern == null)
		{
			throw new RuntimeException("No patterns has been specified");
		}

		int j;

		// Stops once the pattern no longer fits in the rest of the text.
		while (mOffset <= mTextLength - mPatternLength)
		{ // searching

			// matching
			j = mPatternLength - 1;

			// loop through each character and compare the sub-pattern with our
			// text
			while (j >= 0 && mPattern.charAt(j) == Character.toLowerCase(mText[mOffset + j]))
			{

				j--;
				// Turbo skip: when j reaches the segment matched at the previous attempt, it jumps
				// over those mU chars without comparing them.
				if ((mU != 0) && (j == mPatternLength - 1 - mShift))
				{
					j -= mU;
				}
			}

			if (j < 0)
			{
				// return the value of our offset
				int offset = mOffset;

				// The offset moves past the match before returning, so the next call resumes from
				// there.
				mShift = mGoodShift[0];
				mU = mPatternLength - mShift;
				mOffset += mShift;

				return offset;
			}

			// compute the turbo shift and the bad character shift
			int turboShift = mU - mPatternLength + 1 + j;
			// Indexed by the lower-cased text char, the same value the pattern was compared
			// against.
			int bcshift = mBadShift[Character.toLowerCase(mText[mOffset + j])] - mPatternLength + 1 + j;

			// compute the maximum of the three shifts
			mShift = Math.max(turboShift, bcshift);
			mShift = Math.max(mShift, mGoodShift[j + 1]);

			if (mShift == mGoodShift[j + 1])
			{
				// use the good suffix rule to skip ahead when failing
				mU = Math.min(mPatternLength - mShift, mPatternLength - 1 - j);
			}

			else
			{
				if (turboShift < bcshift)
				{
					mShift = Math.max(mShift, mU + 1);
				}

				mU = 0;
			}

			//recompute our offset
			mOffset += mShift;
		}
		
        // we failed to match the pattern...
		return -1;
	}

	public CharSequence getMatch()
	{
		// mOffset already points past the last reported match, so this gives null once no further
		// window fits, even right after a match.
		return (mOffset < 0) || (mOffset > mTextLength - mPatternLength) ? null : mPattern;
	}
}
