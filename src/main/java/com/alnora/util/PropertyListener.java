package com.alnora.util;

import java.io.Serializable;

/**
 * Serializable, so implementations can be serialized with objects holding them.
 */
public interface PropertyListener extends Serializable
{
	/**
	 * Called when a property changes.
	 */
	void propertyChanged(String key, String prop);
}
