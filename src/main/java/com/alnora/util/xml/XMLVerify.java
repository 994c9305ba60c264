package com.alnora.util.xml;

import com.alnora.util.net.NetUtils;

import java.io.File;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Checks that an XML file is well formed and, where asked, valid against its DTD or schema.
 * The flags follow the usual parser switches: namespaces, validation, schema validation and
 * schema full checking.
 */
public class XMLVerify {

	private final SAXParserFactory mFactory;
	private final boolean mSchemaValidation;

	public XMLVerify(boolean namespaces, boolean validation, boolean schemaValidation,
					 boolean schemaFullChecking) {
		// DTDs are named by classpath: and java: URLs
		NetUtils.enableURLHandlers();
		mFactory = SAXParserFactory.newInstance();
		mFactory.setNamespaceAware(namespaces || schemaValidation);
		mFactory.setValidating(validation || schemaValidation);
		mSchemaValidation = schemaValidation;
		try {
			mFactory.setFeature("http://apache.org/xml/features/validation/schema-full-checking",
								schemaValidation && schemaFullChecking);
		} catch (Exception e) {
			// a parser without the switch checks what it checks
		}
	}

	/**
	 * Parses the file at path. Returns false on the first error, with its message on stderr.
	 */
	public boolean verify(String path) {
		try {
			SAXParser parser = mFactory.newSAXParser();
			if (mSchemaValidation) {
				parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
								   XMLConstants.W3C_XML_SCHEMA_NS_URI);
			}
			parser.parse(new File(path), new DefaultHandler() {
				public void error(SAXParseException e) throws SAXParseException {
					throw e;
				}
			});
			return true;
		} catch (Exception e) {
			System.err.println(path + ": " + e.getMessage());
			return false;
		}
	}
}
