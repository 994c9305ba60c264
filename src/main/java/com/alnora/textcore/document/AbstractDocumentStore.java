/*
 * Turns a URL's content or a DOM tree into bytes and passes them, with a null name and a MIME
 * type, to the subclass's three-argument putDocument.
 */
package com.alnora.textcore.document;

import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A generic implementation of a DocumentStore. 
 */

abstract class AbstractDocumentStore  implements DocumentStore {

    //__________________________________________________________________________________
    //	DocumentStore Interface
	
	/* (non-Javadoc)
	 * @see com.alnora.textcore.document.DocumentStore#putDocument(java.net.URL)
	 */
	public Document putDocument(URL url) throws IOException {
		InputStream in = url.openStream();
		// The 16 KB chunk size also sets the output buffer's starting capacity.
		byte[] buffer = new byte[16*1024];
		ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
		int read;
		try {
			while ((read = in.read(buffer)) != -1) {
				// Only the bytes actually read are copied, since a read can return fewer than the
				// buffer length.
				out.write(buffer, 0, read);
			}
		} finally {
			// Closes the input even when a read throws.
			in.close();
		}
		return putDocument(out.toByteArray(), null, MimeType.guessFromName(url));
	}

	/* (non-Javadoc)
	 * @see com.alnora.textcore.document.DocumentStore#putDocument(org.w3c.dom.Document)
	 */
	public Document putDocument(org.w3c.dom.Document doc) throws IOException {
		// The DOM is written as XML text and stored as its UTF-8 bytes.
		return putDocument(DOMUtils.encodeAsXML(doc).getBytes("UTF-8"), null, MimeType.XML);
	}

}
