/*
 * Checked exception loaders throw on unreadable content; wrapping keeps only the nested
 * exception's message.
 */
package com.alnora.textcore.loader;

import com.alnora.textcore.util.TextCoreCheckedException;

public class ContentException extends TextCoreCheckedException
{
	public ContentException(String message)
	{
		super(message);
	}

	public ContentException(Exception nested)
	{
		super(nested.getMessage());
	}
}
