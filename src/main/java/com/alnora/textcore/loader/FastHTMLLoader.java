package com.alnora.textcore.loader;

import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * This is a fast alternative to the HTMLLoader that strips the tags from
 * the byte stream and requires very little memory, but it cannot handle
 * malformed or non-ASCII HTML.
 */
class FastHTMLLoader extends AbstractLoader
{
	public FastHTMLLoader()
	{
		super("FastHTMLLoader", "Quickly parses an HTML file into a DOM Object");
		registerType(MimeType.HTML);
	}

	public Document load(InputStream stream) throws IOException, ContentException
	{
		InputStream is = new BufferedInputStream(stream);
		StringBuffer buffer = new StringBuffer();
		// Ring of the last three characters read. Slot nextCharPos is the oldest, and (nextCharPos
		// + 2) % 3 is the character just before the current one.
		char[] recentCharSeq = new char[] { ' ', ' ', ' ' };
		int nextCharPos = 0;
		// only add character data outside tags
		boolean inTag = true;
		boolean inComment = false;
		int c;
		while ((c = is.read()) != -1) {
			switch ((char)c) {
				case '<':
					inTag = false;
					break;
				case '>':
					if (!inComment) {
						inTag = true;
						// ensures words aren't joined if it looks like so:
						// <p>Blah<div>Blah</div></p>
						buffer.append(' ');
					} else if (recentCharSeq[(nextCharPos + 1) % 3] == '-'
							&& recentCharSeq[(nextCharPos + 2) % 3] == '-') {
						inTag = true;
						inComment = false;
						buffer.append(' ');
					}
					break;
				case '-':
					// A '-' outside markup is kept as text.
					if (inTag) {
						buffer.append((char)c);
					} else {
						// Matches "<!-" before this '-', which opens a "<!--" comment.
						if (recentCharSeq[nextCharPos] == '<'
								&& recentCharSeq[(nextCharPos + 1) % 3] == '!'
								&& recentCharSeq[(nextCharPos + 2) % 3] == '-') {
							inComment = true;
						}
					}
					break;
				default:
					if (inTag) {
						buffer.append((char)c);
					}
			}
			recentCharSeq[nextCharPos] = (char)c;
			nextCharPos = (nextCharPos + 1) % 3;
		}
		return DOMUtils.createTextDocument(buffer.toString());
	}
}
