package com.alnora.util;

/**
 * Implementation of the Turbo Boyer-Moore Search Algorithm. The
 * algorithm resolves reoccurring sequences of matches (atoms), by storing what
 * it has already matched.
 */
public class TurboBoyerMooreSearch
	implements Search
{
	private byte[] mText;
	private int mTextLength;

	private byte[] mPattern;
	private int mPatternLength;

	private int mOffset;

	private int mBadShift[];
	private int mGoodShift[];

	private int mU;
	private int mShift;

	public TurboBoyerMooreSearch()
	{
	}

	public void setText(byte text[],
						int length)
	{
		mText = text;
		// Only the first length bytes are searched. New text restarts at offset 0.
		mTextLength = length;
		reset();
	}

	public void setPattern(byte pattern[])
	{
		mPattern = pattern;
		mPatternLength = pattern.length;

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
			while (i <= mPatternLength && mPattern[j - 1] != mPattern[i - 1])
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

		// Unset entries get the shift to the pattern's widest border. mGoodShift[0] is the shift
		// after a full match, so overlapping matches are found.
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
		mBadShift = new int[256];
		// Bytes are masked with 0xFF below, so negative bytes index 128..255.
		for (i = 0; i < mBadShift.length; i++)
		{
			mBadShift[i] = mPatternLength;
		}
		
		for (i = 0; i < mPatternLength - 1; i++)
		{
			mBadShift[(mPattern[i] & 0xFF)] = mPatternLength - i - 1;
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

		while (mOffset <= mTextLength - mPatternLength)
		{ // searching

			// matching
			j = mPatternLength - 1;
			while (j >= 0 && mPattern[j] == mText[mOffset + j])
			{
				j--;
				// Turbo skip over the mU bytes already known to match from the previous attempt.
				if ((mU != 0) && (j == mPatternLength - 1 - mShift))
				{
					j -= mU;
				}
			}
			if (j < 0)
			{
				i = mOffset;
				// The offset advances past the match before returning, so the next call continues
				// the search.
				mShift = mGoodShift[0];
				mU = mPatternLength - mShift;
				mOffset += mShift;
				return i;
			}

			int turboShift = mU - mPatternLength + 1 + j;

			int bcshift = mBadShift[(mText[mOffset + j] & 0xFF)] - mPatternLength + 1 + j;

			mShift = Math.max(turboShift, bcshift);
			mShift = Math.max(mShift, mGoodShift[j + 1]);

			if (mShift == mGoodShift[j + 1])
			{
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

			mOffset += mShift;
		}

		return -1;
	}

	public byte[] getMatch()
	{
		// Uses the offset already advanced past the last match, and gives null once no window
		// fits.
		return (mOffset < 0) || (mOffset > mTextLength - mPatternLength) ? null : mPattern;
	}
}
