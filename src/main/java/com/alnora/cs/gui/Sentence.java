package com.alnora.cs.gui;

class Sentence {
	/**
	 * Some text.
	 */
	String mText = null;
	String getText() {return mText;}

	/**
	 * the offset of the start in the text document.
	 */
	int mStartOffset = 0;

	/**
	 * The end offset.
	 */
	int mEndOffset = 0;
	/**
	 * The strength of the containment of the text in its category.
	 */
	float mStrength = 0.5f;

	/**
	 * A boolean indicating if the sentence in a particular category.
	 * @param threshold the strength threshold for being in a category.
	 * @return a boolean indicating if the sentence is in the category.
	 */
	boolean isInCategory(float threshold) {
		// Inclusive: a strength equal to the threshold counts as in the category.
		return (this.mStrength >= threshold);
	}

	Sentence(String text) {
		mText = text;
	}

  public String toString() {
    return mStartOffset + ":" + mEndOffset + ":" + mStrength + ":" + mText; 
  }

	/**
	 * Valid only with text present and 0 <= start <= end, neither at Integer.MAX_VALUE; an empty
	 * span where start equals end passes.
	 */
	protected boolean isValid() {
		return ((mText != null)
			&& (mStartOffset != Integer.MAX_VALUE)
			&& (mEndOffset != Integer.MAX_VALUE)
			&& (mStartOffset <= mEndOffset)
			&& (mStartOffset >= 0)
			&& (mEndOffset >= 0));
	}
}
