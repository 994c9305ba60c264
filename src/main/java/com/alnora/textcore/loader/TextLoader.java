/*
 * Reads a text stream line by line and wraps the joined text in a document built by
 * DOMUtils.createTextDocument.
 */
package com.alnora.textcore.loader;

import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.w3c.dom.Document;

/**
 * TextLoader is a Loader that can convert a text file into a DOM representation.
 *
 * @see LoaderEngine
 *
 */
class TextLoader extends AbstractLoader {
	TextLoader() {
		super("TextLoader", "Converts a Text document (ending in .txt) into a DOM Object");
		registerType(MimeType.PLAINTEXT);
		registerType(new MimeType("text/*"));
	}

	public Document load(InputStream inStream) throws IOException, ContentException {
		LineNumberReader lnr = new LineNumberReader(new InputStreamReader(inStream));
		String s = null;
		StringBuffer buf = new StringBuffer();
		// readLine strips line terminators, so each line is rejoined with "\n". CRLF input comes
		// out with LF only, and a final newline is always added.
		while ((s = lnr.readLine()) != null) {
			buf.append(s).append("\n");
		}
		return DOMUtils.createTextDocument(buf.toString());
	}
}
