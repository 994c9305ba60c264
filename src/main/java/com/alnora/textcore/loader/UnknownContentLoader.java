package com.alnora.textcore.loader;

import com.alnora.util.CommonType;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.w3c.dom.Document;

/**
 * UnknownContentLoader is a Loader that tries to determine what kind of
 * content we have at hand, then selects the most appropriate Loader.
 * <p>
 * Determination of the content type is based on what type of data the
 * content holds.  If we know a priori the type of data then we
 * probably shouldn't be using this content loader, but instead we should
 * be using a Loader specific for that data type.
 *
 * @see LoaderEngine
 *
 */
class UnknownContentLoader extends AbstractLoader {
	private final static CommonType CT = new CommonType();

	public UnknownContentLoader() {
		super("UnknownContentLoader",
				"Looks at the contents of the URL, identifies the type of format and then calls the appropriate Loader");
		registerType(MimeType.ANY);
	}

	/**
	 * These loaders are static and shared by every UnknownContentLoader instance.
	 */
	private final static Loader ANPA = new ANPALoader();
	private final static Loader XML = new XMLLoader();
	private final static Loader PDF = new PDFLoader();
	private final static Loader HTML = new HTMLLoader();
	private final static Loader WORD = new WordLoader();
	private final static Loader TEXT = new TextLoader();
	private final static Loader ASCII = new ASCIIFilterLoader();

	/**
	 * The whole stream is read into memory, so the type probe and the chosen loader each get a
	 * fresh stream over the same bytes.
	 */
	public final Document load(InputStream inS) throws IOException, ContentException {
		byte[] bytes = readData(inS);
		MimeType type = CT.getType(new ByteArrayInputStream(bytes));

		Loader ld = null;

		if (ANPA.canHandle(type)) {
			ld = ANPA;
		} else if (XML.canHandle(type)) {
			ld = XML;
		} else if (PDF.canHandle(type)) {
			ld = PDF;
		} else if (HTML.canHandle(type)) {
			ld = HTML;
		} else if (WORD.canHandle(type)) {
			ld = WORD;
		} else if (TEXT.canHandle(type)) {
			ld = TEXT;
		} else if (CommonType.GZIP.equals(type)) {
			Debug.println("UnknownContentLoader has detected GZIP compressed file.");
			return load(new GZIPInputStream(new ByteArrayInputStream(bytes)));
		} else {
			// try most liberal ASCII filter as last resort
			ld = ASCII;
		}
		return ld.load(new ByteArrayInputStream(bytes));
	}
}
