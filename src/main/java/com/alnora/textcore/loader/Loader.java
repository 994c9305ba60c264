package com.alnora.textcore.loader;

import com.alnora.util.MimeHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;

/**
 * The basic Loader interface.  MimeHandlers added to a Loader must
 * be capable of consuming the types it supports and transforming them into
 * XML format.  The load methods are responsible for interpreting
 * a content object into a single DOM document, regardless of the
 * number of content instances or namespaces present.
 *
 * @see java.io.InputStream
 * @see java.net.URL
 * @see Document
 */
public interface Loader extends MimeHandler
{
	/**
	 * @param url where the document is stored
	 * @throws java.io.IOException the wrapping of any lower level detected problems
	 * @throws ContentException indicates a problem reading the document
	 */
	public Document load(URL url) throws IOException, ContentException;

	/**
	 * @param stream where the document content can be read
	 * @throws java.io.IOException the wrapping of any lower level detected problems
	 * @throws ContentException indicates a problem reading the document
	 */
	public Document load(InputStream stream) throws IOException, ContentException;

	/**
	 * A detailed description of what this class does, as plain text.
	 *
	 * @return a plain text string describing the use and available
	 * configuration options (if any) of this code.
	 */
	public String getLongDescription();
}
