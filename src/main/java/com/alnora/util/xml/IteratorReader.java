package com.alnora.util.xml;

import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.AlnoRaCheckedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Puts tokens from an XML stream into a FIFO.
 */
public class IteratorReader {
	final static boolean DEBUG_LOCAL = true;

	/** enable tracing of parsing process */
	private final static boolean TRACE_PARSE=false;

	private org.xml.sax.XMLReader mSaxParser = null;

	final FIFO mFIFO;

	/** read xml file from an inputstream and put result in fifo */
	public IteratorReader(FIFO fifo, InputStream in)
		throws AlnoRaCheckedException, ParserConfigurationException, IOException {
		this(fifo, new InputStreamReader(in, "UTF-8"));
	}

	/** read xml file from an reader and put result in fifo */
	IteratorReader(FIFO fifo, Reader reader)
			throws AlnoRaCheckedException, ParserConfigurationException, IOException {


		if(fifo == null)
			throw new NullPointerException();
		else
			mFIFO = fifo;

		if(reader == null)
			throw new NullPointerException();

		try {
			setUp();
			mSaxParser.parse(new InputSource(reader));
		} catch (SAXException e) {
			throw new AlnoRaCheckedException("error while SAX parsing", e);
		}
	}

	/** read xml file from the given system id and put result in fifo */
	IteratorReader(FIFO fifo, String str)
			throws AlnoRaCheckedException, ParserConfigurationException, IOException {


		if(fifo == null)
			throw new NullPointerException();
		else
			mFIFO = fifo;

		if(str == null)
			throw new NullPointerException();

		try {
			setUp();
			mSaxParser.parse(str);
		} catch (SAXException e) {
			throw new AlnoRaCheckedException(e.toString());
		}
	}


	private void setUp() throws SAXException, ParserConfigurationException {
		LoaderFactory.enableURLHandlers();

		SAXParserFactory saxParserFactory=SAXParserFactory.newInstance();
		// enforce here non validating and non namespaced parsing
        saxParserFactory.setValidating(false);
        saxParserFactory.setNamespaceAware(false);
        // do not resolve external entities
        saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		SAXParser saxParser = saxParserFactory.newSAXParser();
		// get the XMLReader of sax
		this.mSaxParser = saxParser.getXMLReader();

		this.mSaxParser.setContentHandler(new LocalContentHandler(this));

		this.mSaxParser.setErrorHandler(new LocalErrorHandler(this));
	}
}
