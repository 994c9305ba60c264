package com.alnora.textcore.loader;

import com.alnora.textcore.pdf.PDFException;
import com.alnora.textcore.pdf.PDFtoXML;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * PDFLoader is a Loader that can convert a file that ends in .pdf into
 * a DOM representation.
 *
 * @see LoaderEngine
 *
 */
class PDFLoader extends AbstractLoader {
	/**
	 * One converter per loader instance, reused for every load.
	 */
	private PDFtoXML mConverter;

	PDFLoader() {
		super("PDFLoader", "Converts a PDF document (ending in .pdf) into a DOM Object");
		mConverter = new PDFtoXML();
		registerType(MimeType.PDF);
	}

	/**
	 * Every conversion failure reaches callers as ContentException, including runtime errors from
	 * the converter. A PDFException is also traced and logged first.
	 */
	public Document load(InputStream inStream) throws IOException, ContentException {
		try {
			return mConverter.toDOM(inStream);
		} catch (PDFException x) {
			Debug.trace(x);
			Logger.log(x.getMessage());
			throw new ContentException(x);
		} catch (RuntimeException x) {
			throw new ContentException(x);
		}
	}
}
