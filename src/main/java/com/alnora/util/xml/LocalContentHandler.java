/*
 * Turns SAX parse events into FIFO tokens for the IteratorReader that owns it. A start tag adds
 * START_ELEMENT with its qualified name and an attribute map, an end tag adds END_ELEMENT with a
 * null map, and document end adds END_DOCUMENT with null name and map. Character data, whitespace,
 * processing instructions and skipped entities add nothing, so text content never reaches the
 * FIFO.
 */
package com.alnora.util.xml;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

class LocalContentHandler implements ContentHandler {
	private Locator mLocator;
    private final IteratorReader reader;
	LocalContentHandler(IteratorReader reader) {
        this.reader = reader;
    }

	public void setDocumentLocator(Locator loc) {
		mLocator = loc;
	}

	public void startDocument() throws SAXException {
	}

	public void endDocument() throws SAXException {
		reader.mFIFO.add(XMLIterator.END_DOCUMENT, null,
				null);
	}

	public void processingInstruction(String target, String data)
		throws SAXException {
	}

	public void startPrefixMapping(String prefix, String uri) {
	}

	public void endPrefixMapping(String prefix) {
	}

	public void startElement(String namespaceURI, String sName, // simple name
			String qName, // qualified name
			Attributes attrs
	) throws SAXException {
		Map map = new HashMap();

		// Each attribute is copied into a new map keyed by its qualified name, so every start
		// token owns its map. An element with no attributes gets an empty map, not null.
		for (int i = 0; i < attrs.getLength(); i++) {
			String key = attrs.getQName(i);
			String value = attrs.getValue(i);
			map.put(key, value);
		}
		// The qualified name is used because IteratorReader configures a parser that is not
		// namespace-aware.
		reader.mFIFO.add(XMLIterator.START_ELEMENT, qName, map);
	}

	public void endElement(String namespaceURI, String sName, // simple name
			String qName // qualified name
	) throws SAXException {
		reader.mFIFO.add(XMLIterator.END_ELEMENT, qName, null);
	}

	/**
	 * Text is dropped, so a document like <a>hi</a> yields only the start and end tokens for a.
	 */
	public void characters(char[] buf, int offset, int len) throws SAXException {
	}

	public void ignorableWhitespace(char[] buf, int offset, int len)
		throws SAXException {
	}

	public void skippedEntity(String name) throws SAXException {
	}
}
