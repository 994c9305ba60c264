package com.alnora.textcore.loader;

import com.alnora.util.MimeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Turns each data line into attribute_N elements placed directly under one xml root. Each
 * element's text is the field between separators.
 */
class CSVLoader extends AbstractLoader
{
	public static final String FS = ",";

	private DocumentBuilder mDocumentBuilder = null;

	public CSVLoader()
	{
		super("CSVLoader", "Converts any URL ending in .csv into a DOM Object");
		registerType(MimeType.CSV);
	}

	public Document load(InputStream is)
		throws IOException, ContentException
	{
		Document document = null;
		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ContentException(e);
		}

		document = documentBuilder.newDocument();
		Node root = document.createElement("xml");
		document.appendChild(root);

		LineNumberReader in = new LineNumberReader(new InputStreamReader(is));
		String line = null, subline = null;
		Node e = null;
		int start = 0, fs = 0;
		int attrs = 0;
		//skip the header line
		line = in.readLine();
		// An empty stream yields a document holding only the empty xml root.
		if (line == null)
			return document;

		while ((line = in.readLine()) != null) {
			// Numbering restarts at 0 on every line, so element names do not tell rows apart.
			attrs = 0;
			start = 0;
			e = null;
			// For "a,b," and "a,b" this makes attribute_0 "a" and attribute_1 "b". The start index
			// moves one past each comma; the last field ends at a comma or at the end of the line.
			while (start < line.length()) {
				if ((fs = line.indexOf(FS, start)) == -1)
					fs = line.length();
				e = document.createElement(new StringBuffer().append("attribute_").append(attrs++).toString());
				subline = line.substring(start, fs);
				e.appendChild(document.createTextNode(subline));
				root.appendChild(e);
				start = fs + 1;
			}
		}
		return document;
	}
}
