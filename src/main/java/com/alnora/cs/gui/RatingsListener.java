package com.alnora.cs.gui;

/** Listener for changes to a ratings value.
 */
interface RatingsListener
{
	/** Called when the user has changed the ratings value.
	 */
	void ratingsChanged(String category);
}
