/*
 * Reads the stream as 80-character records and gathers the values for each key into a map. It then
 * emits a "derwent" DOM root with one CDATA child per key. Reading stops at a record starting with
 * "PATN", and records that start with whitespace continue the previous key.
 */
package com.alnora.textcore.loader;

import com.alnora.util.MimeType;
import com.alnora.util.xml.XMLProtect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * USPTORedbookLoader is a Loader that can convert a USPTO Redbook "text" file
 * into a DOM representation.
 *
 * @see LoaderEngine
 *
 */
public class USPTORedbookLoader extends AbstractLoader {
	public USPTORedbookLoader() {
		super("USPTORedbookLoader", "Converts an USPTORedbook document (ending in .usptored) into a DOM Object");
		registerType(MimeType.USPTO_REDBOOK);
	}

	public Document load(InputStream inStream) throws IOException, ContentException {
		HashMap fields = new HashMap(100);

		InputStreamReader reader = new InputStreamReader(inStream);

		// Each record is taken as 80 characters. The inner loop tops up short reads so that a
		// record is not split, except at end of stream, where n can be below 80.
		char[] tmp = new char[80];
		String lastKey = "";
		int n;
		while ((n = reader.read(tmp, 0, tmp.length)) >= 0) {
			int m;
			while (n < tmp.length && (m = reader.read(tmp, n, tmp.length - n)) > 0) {
				n += m;
			}
			String line = new String(tmp, 0, n);
			// Records with fewer than two non-blank characters are skipped.
			if (line.trim().length() < 2) {
				continue;
			} else if (line.startsWith("PATN")) {
				break;
			}
			int firstWS = -1;
			for (int x = 0; x < line.length() && firstWS == -1; x++) {
				if (Character.isWhitespace(line.charAt(x))) {
					firstWS = x;
				}
			}
			// A record with no whitespace has no key and value split, so it is dropped.
			if (firstWS == -1) {
				continue;
			}
			String key;
			// For example, "TTL  Widget" gives key TTL with value "Widget". A following "
			// gadget" is appended to TTL, which yields "Widget gadget" after the final trim.
			if (firstWS == 0) {
				key = lastKey;
			} else {
				key = line.substring(0, firstWS).toUpperCase();
			}
			lastKey = key;
			// An "XX" record still becomes lastKey, so its continuation records are skipped as
			// well.
			if (key.equals("XX")) {
				continue;
			}
			String value = line.substring(firstWS).trim();
			StringBuffer buffer = (StringBuffer) fields.get(key);
			if (buffer == null) {
				buffer = new StringBuffer();
				fields.put(key, buffer);
			}
			buffer.append(value).append(' ');
		}
		// When no field was gathered, the method returns null rather than an empty document.
		if (fields.size() == 0) {
			return null;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element derwent = doc.createElement("derwent");
			doc.appendChild(derwent);
			String s = null;
			for (Iterator iter = fields.keySet().iterator(); iter.hasNext();) {
				s = (String) iter.next();
				// The "//" key is kept out of the DOM, and the order of the elements follows
				// HashMap iteration, not input order.
				if (!s.equals("//")) {
					Element node = doc.createElement(s);
					derwent.appendChild(node);
					node.appendChild(doc.createCDATASection(XMLProtect.protect(((StringBuffer) fields.get(s))
							.toString().trim())));
				}
			}
			return doc;
		} catch (ParserConfigurationException x) {
			throw new ContentException(x);
		}
	}
}
