package com.alnora.textcore.loader;

import com.alnora.textcore.loader.io.ASCIIFilterInputStream;
import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * ASCIIFilterLoader is a Loader of last resort: it keeps only the runs of
 * printable ASCII characters of any content, one run a line.
 *
 * @see com.alnora.textcore.loader.io.ASCIIFilterInputStream
 * @see UnknownContentLoader
 */
class ASCIIFilterLoader extends AbstractLoader {
	ASCIIFilterLoader() {
		super("ASCIIFilterLoader", "Extracts the printable ASCII text of any content into a DOM Object");
		registerType(MimeType.ANY);
	}

	public Document load(InputStream inStream) throws IOException, ContentException {
		InputStream in = new ASCIIFilterInputStream(inStream);
		StringBuffer buf = new StringBuffer();
		int c;
		while ((c = in.read()) != -1) {
			buf.append((char) c);
		}
		return DOMUtils.createTextDocument(buf.toString());
	}
}
