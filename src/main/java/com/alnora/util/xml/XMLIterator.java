/*
 * Pull interface over XML events. The kind of the current event is one of three shared Type
 * instances, which callers compare by reference, since the Type constructor is package-private.
 */
package com.alnora.util.xml;

import java.util.Map;

public interface XMLIterator {

	public boolean next();
	public String getName();
	public Map getMap();
	public Type getType();

	public static final Type END_DOCUMENT = new Type ("End Document");
	public static final Type START_ELEMENT = new Type ("Start Element");
	public static final Type END_ELEMENT = new Type ("End Element");

	public class Type {

		final String mName;

		Type(String name) {
			mName = name;
		}

		public String toString() {
			return mName;
		}
	}
}
