package com.alnora.util;

/**
 * The class allows user input to be compared against a set of Strings, and
 * helps provide any possible missing data. Auto completion works perfectly in
 * the case where user input is a unique substring of one of the Strings.
 * Auto-Completion works on user input as the user types so real-time feedback
 * should be possible.
 */
public class AutoComplete
{
	/**
	 * Root of the trie holding all possible strings.
	 */
    private TrieNode mRoot = null;

    /**
	 * Node matching the user's partial input.
	 */
    private TrieNode mPartial = null;

    /**
     * Completion suggestion in case of partial user input.
     */
    private TrieNode mComplete = null;

    /**
     * Construct a new auto-completer over the given strings.
     *
     * @param list possible strings to be matched against.
     */
    public AutoComplete(String[] list)
    {
        setPossibleStrings(list);
    }

    /**
     * Builds the trie. A null or empty array is rejected before anything is built. A null element
     * throws part way through. An empty string marks the root itself as a string end, and a
     * repeated string changes nothing.
     */
    private void setPossibleStrings(String[] list)
    {
	if (list == null)
	{
	    throw new NullPointerException("null string array given.");
	}
	if (list.length < 1)
	{
	    throw new IllegalArgumentException("Must have at least 1 string.");
	}

	mRoot = new TrieNode(this);
	for (int i = 0; i < list.length; i++)
	{
	    if (list[i] == null)
	    {
		throw new NullPointerException(
		    "null string in array of Strings.");
	    }
	    mRoot.insert(list[i]);
	}
	// Both cursors are null until this runs, so they must point at the new root before any other
	// method is used.
	reset();
    }

    /**
     * Clear the current partial string back to empty.
     */
    public void reset()
    {
	mPartial = mRoot;
	mComplete = mRoot;
    }

    /**
     * mComplete follows sole children below aNode and stops at the first string end reached after
     * a step, even when aNode itself ends a string. With apple and applepie stored, aNode at apple
     * leaves mComplete at applepie.
     */
    private void setPartial(TrieNode aNode)
    {
	mPartial = aNode;
	mComplete = mPartial;

	TrieNode soleChild = null;
	while ((soleChild = mComplete.getSoleChild()) != null)
	{
	    mComplete = soleChild;
	    if (mComplete.isEndOfString())
	    {
		break;
	    }
	}
    }

    /**
     * Add a character to the current edit string. This can possibly invalidate
     * any previous auto-complete results.
     *
     * @param aChar new char to add.
     * @return true if the added character created a valid string such that a
     * matching String could be found within the list of possible Strings.
     */
    public boolean addChar(char aChar)
    {
	boolean result = false;

	// An unknown character returns false and leaves both cursors where they were.
	TrieNode next = mPartial.nextNode(aChar);
	if (next != null)
	{
	    result = true;

            // A valid node still is valid even if it is already in a
            // completion state. Go ahead and move the partial cursor.
	    setPartial(next);
	}
	else
	{
	    result = false;
	}

	return result;
    }

    /**
     * Remove the last character. Lets the user back up and undo the effects
     * of a previous auto-complete.
     *
     * @return true if there was a character to remove.
     */
    public boolean removeLastChar()
    {
	boolean result = false;

	// Only the root has no parent, so false means the partial string is already empty.
	if (mPartial.getParent() != null)
	{
	    result = true;

	    setPartial(mPartial.getParent());
	}
	else
	{
	    result = false;
	}

	return result;
    }

    /**
     * Extend the partial string while there is only one possible next
     * character, stopping at the end of a string.
     *
     * @return true if the user partial string could be extended.
     */
    public boolean complete()
    {
	boolean result = false;

	if (mPartial.getSoleChild() != null)
	{
	    TrieNode soleChild = null;
	    while ((soleChild = mPartial.getSoleChild()) != null)
	    {
		setPartial(soleChild);
		if (mPartial.isEndOfString())
		{
		    break;
		}
	    }
	    result = true;
	}
	else
	{
	    result = false;
	}

	return result;
    }

    /**
     * Is the current user input a complete and correct string?
     *
     * @return true if the current user input is a possible string.
     */
    public boolean isPartialStringValid()
    {
	return mPartial.isEndOfString();
    }

    /**
     * Will the auto-complete be completed and valid? Can test if
     * an auto-complete would be valid without actually performing it.
     *
     * @return true if auto-complete results are complete - no trailing
     * characters will be needed.
     */
    public boolean isCompletionValid()
    {
	return mComplete.isEndOfString();
    }

    /**
     * Test if this result CAN be extended by more characters. Even if the
     * completion is valid - it might be extendable (such as when auto-
     * completing "app" you will want the User to be able to keep going).
     *
     * @return true if the completion gathered can be extended by more filler
     * characters.
     */
    public boolean completionHasExtensions()
    {
	return (mComplete.getChildCount() != 0);
    }

    /**
     * Get the substring user text used for current auto-completion.
     *
     * @return substring of the matching string that the user entered. Will
     * never be null but can be empty "".
     */
    public String getPartialString()
    {
	// A node's string passes through it, so its prefix up to the node is the typed text. At the
	// root the index is -1, giving substring(0, 0).
	return mPartial.getString().substring(0, mPartial.getIndex()+1);
    }

    /**
     * Get the suffix needed if user wishes to auto-complete their partial
     * string.
     *
     * @return suffix the user can concatenate onto their results to form
     * a match, or return null indicating that no valid auto-completion
     * suffixes exist.
     */
    public String getCompletion()
    {
		String result = null;
	
		if (mPartial == mComplete)
		{
		    result = null;
		}
		else
		{
	    	// mComplete lies below mPartial, so both strings share the typed prefix. For partial
	    	// app (index 2) and complete apple (index 4), this takes characters 3 to 4, le.
	    	result = mComplete.getString().substring(mPartial.getIndex() + 1,
		    mComplete.getIndex() + 1);
		}
	
		return result;
    }
}
