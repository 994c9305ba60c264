/*
 * Adapts an XMLIterator to the reader contract, so each query reads the iterator's current event
 * and next moves on. Attributes are fetched lazily from the iterator's map on the first get and
 * cached in mMap until next clears the cache. The element and document checks compare the current
 * type with the XMLIterator constants and throw DeSerializeException on a mismatch, naming the
 * type found.
 */
package com.alnora.util.xml;

import java.util.Map;

class XMLReader extends AbstractVIReader {

	protected final XMLIterator mXML;
	private         Map         mMap;

	XMLReader(XMLIterator xml) {
		if (xml == null) {
			throw new NullPointerException();
		}
		mXML = xml;
	}

	public boolean next() {
		// Cleared so that the next get fetches the new event's map instead of returning the
		// previous event's attributes.
		mMap = null;
		return mXML.next();
	}

	public String getName() throws DeSerializeException {
		String name = mXML.getName();
		if (name == null) {
			throw new DeSerializeException("name not defined");
		}
		return name;
	}

	public String get(String name) throws DeSerializeException {
		if (mMap == null) {
			mMap = mXML.getMap();
			if (mMap == null) {
				throw new DeSerializeException("attributes not defined");
			}
		}
		// A key absent from the map yields null, not an exception.
		return (String) mMap.get(name);
	}

	public String elementStart() throws DeSerializeException {
		if (mXML.getType() != XMLIterator.START_ELEMENT) {
			throw new DeSerializeException("expected start of element:"
					+ mXML.getType());
		}
		return mXML.getName();
	}

	public String elementEnd() throws DeSerializeException {
		if (mXML.getType() != XMLIterator.END_ELEMENT) {
			throw new DeSerializeException("expected end of element:"
					+ mXML.getType());
		}
		return mXML.getName();
	}

	public boolean isElementStart() {
		return mXML.getType() == XMLIterator.START_ELEMENT;
	}

	public boolean isElementEnd() {
		return mXML.getType() == XMLIterator.END_ELEMENT;
	}

	public void documentEnd() throws DeSerializeException {
		if (mXML.getType() != XMLIterator.END_DOCUMENT) {
			throw new DeSerializeException("expected end of document:"
					+ mXML.getType());
		}
	}
}
