/*
 * Fetches one Google results page for the searcher's query and returns its links, minus google.com
 * hosts. fetchPage builds the query URL and hands it to a Leecher as a one-document batch: start,
 * accept, then end. It then blocks on a shared list until an anonymous listener posts either the
 * fetched page text or a failure marker into it. The list's own monitor guards both the listener's
 * add-and-notify and fetchPage's check-and-wait. Interrupts are checked before the fetch and again
 * before parsing.
 */
package com.alnora.spyder.google;

import com.alnora.spyder.AbstractSearcher;
import com.alnora.spyder.leech.Leecher;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.util.Debug;
import com.alnora.util.HttpUtils;
import com.alnora.util.Logger;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The <code>GoogleSearcher</code> class implements the
 * <code>AbstractSearcher</code> by fetching a Google results page for
 * the query and returning the links that do not point to google.com.
 */
public class GoogleSearcher extends AbstractSearcher {

	/**
	 * Fetches one page of results starting at the given offset.
	 * @return the result links, or null if there is no query or the fetch failed
	 */
	protected synchronized URL[] fetchPage(final int start)
			throws InterruptedException {
		final URL url;
		try {
			final String query = getQuery();
			if (query == null || query.length() == 0) {
				return null;
			}
			// Asks for 100 results per page starting at offset start; for example, start=100 with
			// the query "a b" gives ...num=100&start=100&q=a+b.
			url = new URL("http://www.google.com/search?num=" + 100 + "&start="
					+ start + "&q=" + URLEncoder.encode(query, "UTF-8"));
		}
		catch (UnsupportedEncodingException ex) {
			Logger.warning("A problem occurred constructing the Google URL");
			return null;
		}
		catch (MalformedURLException ex) {
			Logger.warning("A problem occurred constructing the Google URL");
			return null;
		}

		if (Thread.interrupted()) {
			throw new InterruptedException();
		}

		final ArrayList list = new ArrayList();
		final Leecher leecher = new Leecher("GoogleSearcher \"" + getQuery()
				+ "\"");

		DocumentListener listener = new DocumentListener() {
			private final ArrayList results = list;
			private final URL       queryUrl = url;
			public void startDocumentBatch( DocumentEvent d ) {
				Debug.println("GoogleSearcher got startDocumentBatch (getting "
						+ "this twice is expected)");
			}
			public void endDocumentBatch( DocumentEvent d ) {
				Debug.println("GoogleSearcher got endDocumentBatch (getting this"
						+ " twice is expected)");
			}
			public synchronized void acceptDocument( DocumentEvent d ) {
				System.err.println("Get results page completed.");
				synchronized (results) {
					try {
						final URL  url = d.getDocument().getURL();
						// A delivered document whose URL is the query URL itself counts as a
						// failed query and ends up as the failure marker below.
						if (url.equals(queryUrl)) {
							throw new Exception("Google query failed.");
						}
						// Reads the page again from the document's URL rather than taking a body
						// from the event.
						final InputStream in = url.openStream();
						final byte[] bytes = HttpUtils.readData(in);
						results.add(new String(bytes));

					}
					catch (Throwable e) {
						Debug.trace(e);
						// a non-string entry marks a failed fetch
						results.add(new Object());
					}
					// Wakes fetchPage if it is waiting on the list.
					results.notify();
				}
			}
		};
		leecher.addDocumentListener(listener);
		leecher.addDocumentUnavailableListener(listener);

		final Map map = new HashMap();
		DocumentEvent doc = new DocumentEvent(this, null, null);
		leecher.startDocumentBatch(doc);
		doc = new DocumentEvent(this, DocumentFactory.getDocument(url), map);
		leecher.acceptDocument(doc);
		doc = new DocumentEvent(this, null, null);
		leecher.endDocumentBatch(doc);

		String result = null;
		synchronized (list) {
			// Waits only when no entry has arrived yet; if the listener already added one, the
			// wait is skipped, so a notify that came earlier is not missed.
			if (list.size() == 0) {
				list.wait();
			}

			// Only the first entry counts; the non-string failure marker leaves result null.
			final Object first = list.get(0);
			if (first instanceof String) {
				result = (String) first;
			}
		}

		if (result == null) {
			Debug.println("Query failed: null query result");
			return null;
		}

		if (Thread.interrupted()) {
			throw new InterruptedException();
		}

		System.err.println(result);
		// Links are resolved against the query URL, then any that point at google.com are dropped.
		final URL[] ret = HttpUtils.getURLs(result, url);
		return HttpUtils.filterNotHost(ret, "google.com");
	}
}
