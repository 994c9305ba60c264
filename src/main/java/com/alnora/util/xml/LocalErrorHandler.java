/*
 * Makes every parser warning, error and fatal error throw a SAXException, which stops parsing at
 * the first problem, even a mere warning.
 */
package com.alnora.util.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class LocalErrorHandler implements ErrorHandler {
    private final IteratorReader reader;
	LocalErrorHandler(IteratorReader reader) {
        this.reader = reader;
    }

	public void warning(SAXParseException x) throws SAXException {
		throw new SAXException(x.getMessage());
	}

	public void error(SAXParseException x) throws SAXException {
        // Only recoverable errors keep the original parse exception as the cause.
        SAXException e = new SAXException(x.getMessage());
        e.initCause(x);
		throw e;
	}

	public void fatalError(SAXParseException x) throws SAXException {
		throw new SAXException(x.getMessage());
	}
}
