/*
 * Carries one fetch. The document whose URL is read, caller metadata and a timeout go in;
 * LeechPage fills in content, content type, status, status message and start/end times. Status
 * stays 0 unless set: LeechPage stores an HTTP code of 300 or more, or -1 on an I/O failure.
 * getContentAsString decodes the bytes with a charset found in the content or the content type,
 * and otherwise uses ISO-8859-1.
 */
package com.alnora.spyder.leech;

import com.alnora.textcore.document.Document;
import com.alnora.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Map;

/**
 * 
 * <p>Title: LeechPayload</p>
 * <p>Description: Leecher Payload</p>
 */
public class LeechPayload extends LeechRequest {

	private Document document;

	private Map metaData;

	private final int timeout;

	/**
	 * Raw body bytes; null until LeechPage sets them, which makes getContentAsString return null.
	 */
	private byte[] content;

	private int status = 0;

	private String statusMessage = null;

	private String contentType = null;

	private long startTime = 0;

	private long endTime = 0;

	public LeechPayload(Document document, Map metaData, int timeout) {
		this.document = document;
		this.metaData = metaData;
		this.timeout = timeout;
	}

	public synchronized URL getURL() {
		return document.getURL();
	}

	public synchronized Document getDocument() {
		return this.document;
	}

	public synchronized void setDocument(Document doc) {
		this.document = doc;
	}

	public synchronized Map getMetaData() {
		return metaData;
	}

	public int getTimeout() {
		return timeout;
	}

	public synchronized void setContent(byte[] content) {
		this.content = content;
	}

	public byte[] getContent() {
		return this.content;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusMessage() {
		return this.statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getContentType() {
		return this.contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Returns the body of the document discovered at the URL.
	 * 
	 * @return A string containing the contents of the document or null if
	 *         getContent() is not set.
	 */
	public String getContentAsString() {
		if (content == null) {
			return null;
		}
		String charset;
		final String contentType = getContentType();
		if (contentType != null) {
			// Searching for "harset=" matches both "charset=" and "Charset="; adding 7 turns a
			// miss (-1) into 6, hence the test below. For "text/html; charset=UTF-8" the offset
			// becomes 19 and the charset is "UTF-8".
			int ofs = contentType.indexOf("harset=");
			ofs += 7;
			if (ofs != 6) {
				int cosp = contentType.indexOf(' ', ofs);
				if (cosp != -1) {
					charset = contentType.substring(ofs, cosp);
				}
				else {
					charset = contentType.substring(ofs);
				}
			}
			else {
				charset = "iso-8859-1";
			}
		}
		else {
			charset = "iso-8859-1";
		}
		// a "charset=" found in the first 1024 bytes of the content overrides
		// the content type
		final int maxOfs = Math.min(1024, content.length) - 1;
		int i = 7;
		while (i < maxOfs) {
			if (content[i] != '=' || content[i - 1] != 't'
					|| content[i - 2] != 'e' || content[i - 3] != 's'
					|| content[i - 4] != 'r' || content[i - 5] != 'a'
					|| content[i - 6] != 'h' || content[i - 7] != 'c') {
				i++;
				continue;
			}
			i++;
			// search till whitespace or quoted literal
			int k = i;
			// The name ends at a space, a newline, either quote or the scan limit, so
			// content="text/html; charset=utf-8" yields utf-8.
			while (k < maxOfs && content[k] != 32 && content[k] != 10
					&& content[k] != '"' && content[k] != '\'') {
				k++;
			}
			charset = new String(content, i, k - i);
			break;
		}
		String ret;
		try {
			ret = new String(content, charset);
		}
		catch (UnsupportedEncodingException e) {
			Logger.warning("Encoding " + charset + " not supported,"
					+ " using platform default.");
			ret = new String(content);
		}
		return ret;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setStartTime(long start) {
		startTime = start;
	}

	public void setEndTime(long end) {
		endTime = end;
	}

}
