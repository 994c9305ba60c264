/*
 * Extracts plain text from a Word file through the Word class and wraps it in a text document.
 * WordException, OLEException and any RuntimeException are all rethrown as ContentException.
 */
package com.alnora.textcore.loader;

import com.alnora.textcore.ole.OLEException;
import com.alnora.textcore.word.Word;
import com.alnora.textcore.word.WordException;
import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * WordLoader is a Loader that can convert a file that ends in .doc into
 * a DOM representation.
 *
 * @see LoaderEngine
 *
 */
class WordLoader extends AbstractLoader {
	WordLoader() {
		super("WordLoader", "Converts a Word 6.0, 7.0, 8.0, or 9.0 document (ending in .doc) into a DOM Object");
		registerType(MimeType.MSWORD);
	}

	public Document load(InputStream inStream) throws IOException, ContentException {
		try {
			Word word = new Word();
			// getText is called only after setDocument has been given the input stream.
			word.setDocument(inStream);
			return DOMUtils.createTextDocument(word.getText());
		} catch (WordException x) {
			throw new ContentException(x);
		} catch (OLEException x) {
			throw new ContentException(x);
		} catch (RuntimeException x) {
			throw new ContentException(x);
		}
	}
}
