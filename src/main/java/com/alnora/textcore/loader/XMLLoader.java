package com.alnora.textcore.loader;

import com.alnora.util.MimeType;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * XMLLoader is a Loader that can convert any file that ends in .xml into
 * a DOM representation.
 *
 * @see LoaderEngine
 *
 */
class XMLLoader extends AbstractLoader {
	/**
	 * Created on the first load and then reused. load is synchronized because one DocumentBuilder
	 * must not parse two streams at once.
	 */
	private DocumentBuilder mDocumentBuilder;

	public XMLLoader() {
		super("XMLLoader", "Converts any URL ending in .xml into a DOM Object");
		mDocumentBuilder = null;
		registerType(MimeType.XML);
	}

	public synchronized Document load(InputStream inStream) throws IOException, ContentException {
		try {
			if (mDocumentBuilder == null) {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities or DTDs from untrusted content
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// If the factory does not support a feature, setFeature throws
				// ParserConfigurationException, which is reported as ContentException. The builder
				// then stays null and the next load tries again.
				dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				mDocumentBuilder = dbFactory.newDocumentBuilder();
			}
			// Parsing reads through a 20000-byte buffer.
			return mDocumentBuilder.parse(new BufferedInputStream(inStream, 20000));
		} catch (SAXException x) {
			throw new ContentException(x);
		} catch (ParserConfigurationException x) {
			throw new ContentException(x);
		}
	}
}
