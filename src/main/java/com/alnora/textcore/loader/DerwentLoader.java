/*
 * Reads Derwent lines into a map from upper-cased field code to accumulated text until a line
 * starting with "//", then builds a DOM whose "derwent" root holds one element per code with its
 * text in a CDATA section. A line indented with whitespace continues the previous code's field,
 * and all lines of one code are joined with spaces. Returns null when no field was read.
 */
package com.alnora.textcore.loader;

import com.alnora.util.MimeType;
import com.alnora.util.xml.XMLProtect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This turns Derwent content into DOMs.  A larger document "spliter" object is needed if the
 * source document has multiple records in it (this only parses the first one).
 * Derwent fields are converted to XML tags here.
 */
public class DerwentLoader extends AbstractLoader
{
	public DerwentLoader()
	{
		super("DerwentLoader", "Converts an Derwent document (ending in .dwt) into a DOM Object");
		registerType(MimeType.DERWENT);
	}

	public Document load(InputStream stream) throws IOException, ContentException
	{
		HashMap fields = new HashMap(100);
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream));
		String line = null;
		String code = "";
		int sep = -1;
		while ((line = reader.readLine()) != null) {
			if (line.length() < 2) {
				continue;
			}
			if (line.startsWith("//")) {
				break;
			}
			//find the seperator
			sep = -1;
			// sep becomes the index of the first whitespace character, e.g. 2 for "AB  text",
			// which gives code "AB" and content "text".
			for (int i = 0; i < line.length() && sep == -1; i++) {
				if (Character.isWhitespace(line.charAt(i))) {
					sep = i;
				}
			}
			// A line with no whitespace has no content part and is dropped.
			if (sep == -1) {
				continue;
			}
			// A line starting with whitespace keeps the last code, so its text is appended to that
			// field.
			if (sep == 0) {
				code = code;
			} else {
				code = line.substring(0, sep).toUpperCase();
			}
			//if can ignore this code, do so
			if (code.equals("XX")) {
				continue;
			}
			line = line.substring(sep).trim();
			StringBuffer content = (StringBuffer)fields.get(code);
			if (content == null) {
				content = new StringBuffer();
				fields.put(code, content);
			}
			// The trailing space keeps joined lines apart; it is trimmed again when the element is
			// built.
			content.append(line).append(' ');
		}
		if (fields.size() == 0) {
			return null;
		}
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Node root = document.createElement("derwent");
			document.appendChild(root);
			// Elements follow HashMap key order, not the order the codes appeared in the input.
			Object[] keys = fields.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				if (!keys[i].equals("//")) {
					Node e = document.createElement((String)keys[i]);
					root.appendChild(e);
					e.appendChild(document.createCDATASection(XMLProtect.protect(((StringBuffer)fields.get(keys[i])).toString().trim())));
				}
			}
			return document;
		} catch (ParserConfigurationException e) {
			throw new ContentException(e);
		}
	}
}
