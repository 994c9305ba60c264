/*
 * Parses an email stream into a DOM with a MESSAGE root that holds a HEADER element and then a
 * BODY element. Header lines are read until the first line of length 0 or 1. A line that starts
 * with non-whitespace first flushes the text gathered so far into an element named for the current
 * header. A line that starts with whitespace is appended to the header being gathered. After the
 * header block, all remaining lines go into one CDATA section under BODY.
 */
package com.alnora.textcore.loader;

import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * RFC822Loader is a Loader that can convert a RFC822 email into a DOM
 * representation.
 *
 * @see LoaderEngine
 *
 */
public class RFC822Loader extends AbstractLoader {
	public RFC822Loader() {
		super("RFC822Loader", "Converts an RFC822 email message (ending in .eml) into a DOM Object");
		registerType(MimeType.RFC822);
	}

	public Document load(InputStream inStream) throws IOException, ContentException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element messageNode = doc.createElement("MESSAGE");
			doc.appendChild(messageNode);

			LineNumberReader reader = new LineNumberReader(new InputStreamReader(inStream));
			String line = null;
			Element headerNode = doc.createElement("HEADER");
			messageNode.appendChild(headerNode);
			StringBuffer buf = new StringBuffer();
			String currentHeader = "UNKNOWN";
			while ((line = reader.readLine()) != null) {
				// A line of length 0 or 1 ends the header block, so a line holding a single
				// character also counts as the separator.
				if (line.length() > 1) {
					if (!Character.isWhitespace(line.charAt(0))) {
						if (buf.length() > 0) {
							try {
								Element node = doc.createElement(currentHeader);
								headerNode.appendChild(node);
								node.appendChild(doc.createCDATASection(buf.toString()));
								// Resetting to UNKNOWN means a later line without the "Name: "
								// form is filed under UNKNOWN rather than under the previous
								// header.
								currentHeader = "UNKNOWN";
								buf.delete(0, buf.length());
							} catch (Exception x) {
								x.printStackTrace();
								System.err.println("'" + currentHeader + "'");
								throw new ContentException(x);
							}
						}
						int idx = line.indexOf(':');
						// A header name is taken only when a space directly follows the colon. For
						// example, "Subject: hi" gives SUBJECT with the text " hi\n", since the
						// leading space is kept, while "Subject:hi" is appended whole to the
						// buffer.
						if (idx != -1 && line.indexOf(' ') == (idx + 1)) {
							currentHeader = DOMUtils.removeIllegalAttributeChars(line.substring(0, idx).toUpperCase());

							line = line.substring(idx + 1);
							buf.append(line);
							buf.append('\n');
						} else {
							buf.append(line).append('\n');
						}
					} else {
						buf.append(line).append('\n');
					}
				} else {
					break;
				}
			}
			// Flushes the last header, because no following non-whitespace line triggered its
			// flush.
			if (buf.length() > 0) {
				Element node = doc.createElement(currentHeader);
				headerNode.appendChild(node);
				node.appendChild(doc.createCDATASection(buf.toString()));
				buf.delete(0, buf.length());
			}
			Element body = doc.createElement("BODY");
			messageNode.appendChild(body);
			// Reading continues on the same reader, so the body starts right after the separator
			// line, and every body line, the last included, ends with a newline.
			while ((line = reader.readLine()) != null) {
				buf.append(line).append('\n');
			}
			body.appendChild(doc.createCDATASection(buf.toString()));

			return doc;
		} catch (ParserConfigurationException x) {
			throw new ContentException(x);
		}
	}
}
