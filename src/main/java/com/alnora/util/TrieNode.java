package com.alnora.util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
* Node of a trie storing a set of Strings so they can be matched for AutoComplete.
*/
class TrieNode
{
	private final AutoComplete owner;

	/**
	 * The string being stored by this node.
	 */
	private String mString = null;

	/**
	 * The position of this node's character within the mString.
	 */
	private int mIndex = -1;

	/**
	 * Provides a link back - is fast to update during insert.
	 */
	private TrieNode mParent = null;

	/**
	 * The children of this tag.
	 */
	private Map mChildren = null;

	/**
	* Is this tag the end of a string?
	*/
	private boolean mEndOfString = false;

	/**
	 * Construct a new root node holding no character.
	 */
	TrieNode(AutoComplete aOwner)
	{
		// The root has no string and index -1, and getString and getChar give it special values.
		owner = aOwner;
		mString = null;
		mIndex = -1;
		mParent = null;
		mChildren = null;
		mEndOfString = false;
	}

	/**
	 * Construct a new trie node.
	 *
	 * @param aOwner owning AutoComplete.
	 * @param aParentNode parent node of this tag.
	 * @param aString this tag's String.
	 * @param aIndex index of this tag's char within its string.
	 */
	TrieNode(AutoComplete aOwner, TrieNode aParentNode, String aString, int aIndex)
	{
		owner = aOwner;
		mString = null;
		mIndex = -1;
		mParent = null;
		mChildren = null;
		mEndOfString = false;
		mString = aString;
		mIndex = aIndex;
		mParent = aParentNode;
	}

	/**
	 * Insert aString into this trie node's tree.
	 *
	 * @param aString entire string if inserted at root node.
	 */
	public void insert(String aString)
	{
		insertIndexedTag(aString, 0);
	}

	/**
	 * Return the next tag within the trie, according to the specified arg.
	 *
	 * @param aChar char to be lookup for a child node.
	 * @return NodeTrie Child with an index exactly one higher and char matching aChar if found. Null if
	 *         not found.
	 */
	public TrieNode nextNode(char aChar)
	{
		// Children are keyed by the boxed character. A node that has never had a child has a null
		// map, which counts as no match.
		return ((mChildren == null) ? null : (TrieNode) mChildren.get(new Character(aChar)));
	}

	/**
	 * Return parent of this TrieTag.
	 */
	public TrieNode getParent()
	{
		return mParent;
	}

	/**
	 * Return the number of children in this TrieNode.
	 */
	public int getChildCount()
	{
		return ((mChildren == null) ? 0 : mChildren.size());
	}

	/**
	 * Return this node's only child if and only if this node has exactly one child.
	 *
	 * @return Child node that is the only child of the current node, if, and only if, the current node has
	 *         exactly one child. Null if the current node does not have exactly one child.
	 */
	public TrieNode getSoleChild()
	{
		TrieNode result = null;

		if (getChildCount() == 1)
		{
			// With exactly one entry, the first value of the map is that child.
			result = (TrieNode) mChildren.values().toArray()[0];
		}

		return result;
	}

	/**
	 * Return this node's char.
	 */
	public char getChar()
	{
		char result = Character.MIN_VALUE;

		if (mIndex < 0)
		{
	    	result = '\uffff';
		}
		else if (mIndex >= mString.length())
		{
	    	result = '\0';
		}
		else
	        result = mString.charAt(mIndex);

		return result;
	}

	/**
	 * Return this TrieNode's index within its string.
	 */
	public int getIndex()
	{
		return mIndex;
	}

	/**
	 * Return true if a string ends at this TrieNode.
	 */
	public boolean isEndOfString()
	{
		return mEndOfString;
	}

	/**
	 * Return this TrieNode's string.
	 */
	public String getString()
	{
		String result = null;

		// mString is null at the root, so the empty string is returned instead. This lets
		// getPartialString work before any character is typed.
		if (mIndex < 0)
		{
	    	result = "";
		}
		else
	        result = mString;

		return result;
	}

	/**
	 * Insert tag in List in order.
	 */
	private void insertIndexedTag(String aString, int aIndex)
	{
		// Recursion goes one level per character, so the depth equals the string length. Nodes
		// along a common prefix are shared. A reused node keeps the string that created it, which
		// has the same prefix. The node reached after the last character is flagged as a string
		// end.
		if (aIndex < aString.length())
		{
		    // Add current node's char to its list of children.
		    char aChar = aString.charAt(aIndex);
		    if (mChildren == null)
		    {
		        // TreeMap keeps the children in character order, and print follows that order.
		        mChildren = new TreeMap();
		    }

		    // Ensure a node exists befoe indexing into it to add its kid.
		    TrieNode node = nextNode(aChar);
		    if (node == null)
		    {
		        // Create the new node.
		        node = new TrieNode(owner, this, aString, aIndex);

		        // Add the kid with its index as the key.
		        mChildren.put(new Character(aChar), node);
		    }

		    // Push down the tree.
		    node.insertIndexedTag(aString, aIndex + 1);
		}
		else
		{
		    // The result must be a dropoff point.
		    mEndOfString = true;
		}
	}

	public void print()
	{
		if (mIndex >= 0)
		{
	    	// Indents two spaces per character depth. The root prints no line of its own, only its
	    	// children.
	    	for (int i = 0; i < mIndex; i++)
	    	{
	        	System.out.print("  ");
	    	}
			System.out.println(getChar() + " (" + mString + ")[" + getIndex() + "] " + getString() + " " +
					   			isEndOfString());
		}

		if (mChildren != null)
		{
			Iterator iter = mChildren.keySet().iterator();
			while (iter.hasNext())
			{
				Character key = (Character) iter.next();
				TrieNode child = (TrieNode) mChildren.get(key);

				child.print();
			}
		}
	}
}
