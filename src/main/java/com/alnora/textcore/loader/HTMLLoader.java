package com.alnora.textcore.loader;

import com.alnora.textcore.loader.io.EncodingConverterInputStream;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.tidy.Tidy;

/**
 * The HTMLLoader uses JTidy (an adaptation of HTMLTidy) to parse HTML into
 * a single XML Document.
 *
 * @see org.w3c.tidy.Tidy
 */
class HTMLLoader extends AbstractLoader
{
	/**
	 * Created on the first load and reused afterwards. Each load sets its char encoding again
	 * before parsing.
	 */
	private Tidy mTidy = null;
	/**
	 * Tidy's initial encoding, restored when no usable charset is found.
	 */
	private String mDefaultEncoding = null;

	public HTMLLoader()
	{
		super("HTMLLoader", "Parses an HTML file into a DOM Object using JTidy.");
		registerType(MimeType.HTML);
	}

	public Document load(InputStream stream)
		throws IOException, ContentException
	{
		// ensure the stream supports mark and reset
		InputStream is = new BufferedInputStream(stream);

		// HTML encodings may be specified in the meta tag;
		// the match on "charset=" is case sensitive
		String charset = null;

		// make sure we can scan the first 1024 bytes
		// for the content-type meta tag (this process can skip a few
		// characters at the end)
		byte[] buffer = new byte[1024];
		// The mark must cover the whole buffer so reset can return to the first byte.
		is.mark(buffer.length);

		// Read the first 1K of the resource to a buffer so that we
		// can look for an encoding scheme before handing the stream to Tidy.
		int len = is.read(buffer, 0, buffer.length);
		// max excludes the last byte read. A read of -1 on an empty stream makes the loop skip and
		// leaves charset null.
		int i = 0, max = len - 1;
		char c = ' ';
		int s = 0;
		// start past "charset" since it precedes the '=' we look for
		for (i = "charset".length(); i < max; i++) {
			// look for '=' char, if matches bytes before it, get value
			if (buffer[i] == '=' && buffer[i - 1] == 't'
					&& buffer[i - 2] == 'e' && buffer[i - 3] == 's'
					&& buffer[i - 4] == 'r' && buffer[i - 5] == 'a'
					&& buffer[i - 6] == 'h' && buffer[i - 7] == 'c') {
				//get the charset, skipping the '='
				i++;
				// The value ends at a space, newline or quote, or at max. For example,
				// charset=utf-8" gives "utf-8".
				s = i;
				while (s < max) {
					c = (char) buffer[s];
					if (c == ' ' || c == '\n' || c == '\"' || c == '\'') {
						break;
					}
					s++;
				}
				charset = new String(buffer, i, s - i);
				break;
			}
		}
		// Rewinds so that Tidy parses from the first byte, including the bytes scanned here.
		is.reset();
		Debug.println(new StringBuffer().append("Finished input stream preparation: ")
				.append(charset).toString());

		// Create the tidy if it's not yet created
		if (mTidy == null) {
			mTidy = new Tidy();
			mDefaultEncoding = mTidy.getInputEncoding();

			//-----------
			// Tidy Config
			//-----------
			mTidy.setShowWarnings(false);
			// set error handler to ignore output
			PrintWriter blackHole = new PrintWriter
			(new Writer() {
				public void close() {}
				public void flush() {}
				public void write(char cbuf[], int off, int len) {}
			}
			);
			mTidy.setErrout(blackHole);
			mTidy.setFixComments(true);
			mTidy.setMakeClean(true);
			mTidy.setLiteralAttribs(true);
		}

		InputStream hinput = is;
		if (charset != null) {
			try {
				// the converted stream is UTF-8
				hinput = new EncodingConverterInputStream(is, charset, "UTF-8");
				// This encoding code must match the UTF-8 bytes the converter produces.
				mTidy.setInputEncoding("UTF-8");
			} catch (UnsupportedEncodingException e) {
				Logger.warning(new StringBuffer().append("Encoding ").append(charset)
						.append(" not supported, using platform default.").toString());
				Debug.println(new StringBuffer().append("Encoding ").append(charset)
						.append(" not supported, using platform default.").toString());
				// An unsupported charset falls back to the unconverted stream with Tidy's initial
				// encoding.
				mTidy.setInputEncoding(mDefaultEncoding);
			}
		} else {
			mTidy.setInputEncoding(mDefaultEncoding);
		}
		try {
			Document document = mTidy.parseDOM(hinput, null);
			// A parse with no root still returns an empty text document rather than null.
			if (document == null || document.getDocumentElement() == null) {
				document = DOMUtils.createTextDocument("");
			}
			return document;
		} catch (RuntimeException e) {
			// Runtime failures from Tidy become ContentException, which lets LoaderEngine try
			// another loader on a stream.
			throw new ContentException(e);
		}
	}
}
