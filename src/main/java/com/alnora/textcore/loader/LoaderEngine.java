package com.alnora.textcore.loader;

import com.alnora.util.AbstractMimeHandlerEngine;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import org.w3c.dom.Document;

public class LoaderEngine extends AbstractMimeHandlerEngine
		implements Loader
{
	private static LoaderEngine INSTANCE = null;

	public static final String PROP_LOADERS = "com.alnora.textcore.loader.loader";

	/**
	 * Built once, under the class lock, from the class names in PROP_LOADERS. A name that cannot
	 * be constructed or is not a Loader is logged and skipped. Having none registered throws
	 * IllegalStateException.
	 */
	public static synchronized LoaderEngine getInstance()
	{
		if (INSTANCE == null) {
			INSTANCE = new LoaderEngine();
			// URL handlers are enabled before any loader is created.
			LoaderFactory.enableURLHandlers();
			PropertiesPlus pf = PropertyFactory.getPublic();
			String[] loaders = pf.getProperties(PROP_LOADERS);
			Loader loader = null;
			String name = null;
			int added = 0;
			for (int i = 0; i < loaders.length; i++) {
				name = loaders[i];
				try {
					// Each named class needs an accessible no-argument constructor.
					loader = (Loader)Class.forName(name).newInstance();
					INSTANCE.registerHandler(loader);
					Debug.println(new StringBuffer().append("Added document format loader: ")
							.append(name).toString());
					added++;
				} catch (ClassCastException e) {
					Debug.println(new StringBuffer().append("ClassCastException: ")
							.append(name).append(" is not a loader").toString());
				} catch (IllegalAccessException e) {
					Debug.println(new StringBuffer().append("IllegalAccessException: ")
							.append(name).append(" loader could not be constructed").toString());
				} catch (InstantiationException e) {
					Debug.println(new StringBuffer().append("InstantiationException: ")
							.append(name).append(" loader could not be constructed").toString());
				} catch (NoClassDefFoundError e) {
					Debug.println(new StringBuffer().append("NoClassDefFoundError: ")
							.append(name).append(" loader could not be constructed").toString());
				} catch (ClassNotFoundException e) {
					Debug.println(new StringBuffer().append("ClassNotFoundException: ")
							.append(name).append(" loader could not be constructed").toString());
				}
			}
			if (added == 0) {
				INSTANCE = null;
				throw new IllegalStateException("No document loaders have been defined!");
			}
		}
		return INSTANCE;
	}

	/**
	 * A detailed description of what this class does.
	 *
	 * @return a plain text string describing the use and available
	 * configuration options (if any) of this code.
	 */
	public String getLongDescription()
	{
		return ("This is a Loader which delegates loading"
				+ " to one of several registered loaders.");
	}

	/**
	 * The name of the loader.
	 *
	 * @return the name of this object
	 */
	public String getName()
	{
		return ("LoaderEngine");
	}

	/**
	 * Loads an input stream using the first registered loader
	 * that will handle the stream without checking the MIME
	 * content. This method cannot be used reliably since the
	 * InputStream type isn't granular enough to categorize the
	 * content well enough.
	 *
	 * @param is the input stream to load
	 */
	public Document load(InputStream is)
			throws IOException, ContentException
	{
		is = new BufferedInputStream(is);
		// Marked with no limit so the whole stream can be rewound after a loader fails partway
		// through. The buffer may then hold the entire content.
		is.mark(Integer.MAX_VALUE);
		Iterator itr = getHandlers();
		while (itr.hasNext()) {
			Loader loader = (Loader)itr.next();
			try {
				// Loaders are tried in getHandlers order, and the first one that returns wins,
				// even if it returns null.
				return loader.load(is);
			} catch (ContentException e) {
				Debug.println(new StringBuffer().append("Loader ").append(loader.getName())
						.append(" failed with ContentException for input stream, trying other loaders").toString());
				// Only a ContentException moves on to the next loader. An IOException ends the
				// whole load.
				is.reset();
			}
		}
		throw (new ContentException("Couldn't find a Loader that would handle the input."));
	}

	/**
	 * Loads a url using the appropriate loader for its MimeType.
	 *
	 * @param url the name of the content to load
	 * @throws java.io.IOException if the url couldn't be located
	 * @throws ContentException if the url couldn't be loaded (i.e. improper format)
	 */
	public Document load(URL url)
			throws IOException, ContentException
	{
		MimeType mt = MimeType.guessFromName(url);
		// A name with no recognised type asks for the handler registered for ANY.
		if (mt == null) {
			// try all the loaders on it...
			mt = MimeType.ANY;
		}
		Loader loader = (Loader)getHandler(mt);
		if (loader != null) {
			return loader.load(url);
		}
		// Thrown when no loader is registered for the guessed type.
		throw (new ContentException(new StringBuffer()
				.append("No registered loader capable of loading ")
				.append(url).toString()));
	}
}
