package com.alnora.util;

/**
 * Implementation of the Turbo Boyer-Moore Search Algorithm. The
 * algorithm resolves reoccurring sequences of matches (atoms), by storing what
 * it has already matched.
 */
public class TurboBoyerMooreStringSearch
{
	private CharSequence mText;
	private int mTextLength;

	private CharSequence mPattern;
	private int mPatternLength;

	private int mOffset;

	private int[] mBadShift;
	private int[] mGoodShift;

	private int mU;
	private int mShift;

	public TurboBoyerMooreStringSearch()
	{
		mText = null;
		mPattern = null;
		reset();
	}

	/**
	 * Pattern comes first, then text. setPattern runs second and resets again, so mShift gets the
	 * pattern length.
	 */
	public TurboBoyerMooreStringSearch(CharSequence s, CharSequence text)
	{
		setText(text);
		setPattern(s);
	}

	public void setText(CharSequence text)
	{
		mText = text;
		// New text restarts the search at offset 0.
		mTextLength = text.length();

		reset();
	}

	public void setPattern(CharSequence pattern)
	{
		mPattern = pattern;
		mPatternLength = pattern.length();
		
		//setup tables necessary to perform our search
		int m = mPatternLength;
		reset();

		int i = m + 1;
		int j;

		//create a suffix array from our pattern
		int suffixes[] = new int[i];

		//allocate the array necessary for mGoodShift
		mGoodShift = new int[i];

		//set our largest suffix to the length of our pattern
		suffixes[m] = i;

		// Right to left, suffixes[j-1] gets the start of the widest border of the suffix beginning
		// at j-1. mGoodShift[i] keeps the first shift found at i.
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

		// Unset entries get the shift to the whole pattern's widest border. mGoodShift[0], the
		// shift after a full match, is 1 for "aaa", so overlaps are reported.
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
		// 65536 entries cover every char value.
		for (i = 0; i < mBadShift.length; i++)
		{
			mBadShift[i] = mPatternLength;
		}
		
		for (i = 0; i < mPatternLength - 1; i++)
		{
			// The last char is excluded so no shift is 0; e.g. "abcab" gives a=1, b=3, c=2 and 5
			// for all others.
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

		int i;
		int j;

		// With an empty pattern every offset from 0 to the text length is a match, advancing by 1.
		while (mOffset <= mTextLength - mPatternLength)
		{ // searching

			// matching
			j = mPatternLength - 1;

			// loop through each character and compare the sub-pattern with our
			// text
			while (j >= 0 && mPattern.charAt(j) == mText.charAt(mOffset + j))
			{

				j--;
				// Turbo skip: it jumps over the mU chars matched at the previous attempt without
				// comparing them again.
				if ((mU != 0) && (j == mPatternLength - 1 - mShift))
				{
					j -= mU;
				}
			}

			if (j < 0)
			{
				// return the value of our offset
				i = mOffset;

				// The offset moves past the match before returning, so the next call resumes after
				// it.
				mShift = mGoodShift[0];
				mU = mPatternLength - mShift;
				mOffset += mShift;

				return i;
			}

			// compute the turbo shift and the bad character shift
			int turboShift = mU - mPatternLength + 1 + j;
			int bcshift = mBadShift[mText.charAt(mOffset + j)] - mPatternLength + 1 + j;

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
		// mOffset is already past the last reported match, so this is null once no further window
		// fits.
		return (mOffset < 0) || (mOffset > mTextLength - mPatternLength) ? null : mPattern;
	}
}
