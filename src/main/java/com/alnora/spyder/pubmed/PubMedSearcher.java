package com.alnora.spyder.pubmed;

import com.alnora.spyder.AbstractSearcher;
import com.alnora.spyder.leech.Leecher;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.util.Debug;
import com.alnora.util.HttpUtils;
import com.alnora.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	A Searcher implementation for PubMed queries.
 * 
 *	@see	com.alnora.spyder.AbstractSearcher
 */
public class PubMedSearcher extends AbstractSearcher
{

	/** Create a new PubMed searcher. */
	public PubMedSearcher()
	{

	}

	/**
	 * Fetches the PubMed results page for the current query and returns only its links containing
	 * "cmd=Retrieve". Returns null for a null or empty query, a bad URL or a failed fetch.
	 * Interruption is checked before and after the fetch. The one request asks for every hit
	 * (dispmax=500), so a later page (an offset above 0) is empty.
	 */
	protected synchronized URL[] fetchPage(int startAt) throws InterruptedException
	{
		URL url = null;

		if (startAt > 0)
		{
			return new URL[0];
		}

		try
		{
			String query = getQuery();
			if (query == null || query.length() == 0)
			{
				return null;
			}

                        // The query is URL-encoded as UTF-8 so spaces and symbols survive inside
                        // the term parameter.
                        url = new URL("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=&orig_db=PubMed&dispmax=500&term="+URLEncoder.encode(query,"UTF-8"));
		}
		catch (UnsupportedEncodingException uee)
		{
			// This is impossible but Java throws an exception anytime
			// you want to use a URL.
			Logger.warning("A problem occurred constructing the PubMed URL");
			return null;
		}
		catch (MalformedURLException mue)
		{
			// This is impossible but Java throws an exception anytime
			// you want to use a URL.
			Logger.warning("A problem occurred constructing the PubMed URL");
			return null;
		}

		if (Thread.interrupted())
		{
			throw new InterruptedException();
		}

		final URL 			u = url;
		final List 			list = new ArrayList();

		Leecher 	l = new Leecher("PubMedSearcher " + '"' + getQuery() + '\"');

		// Set up

		DocumentListener o = new DocumentListener()
		{

			public void startDocumentBatch(DocumentEvent ev)
			{
				Debug.println("PubMedSearcher: Got startDocumentBatch");
			}

			public void endDocumentBatch(DocumentEvent ev)
			{
				Debug.println("PubMedSearcher: Got endDocumentBatch");
			}

			public synchronized void acceptDocument(DocumentEvent ev)
			{
				Debug.println("PubMedSearcher: Get results page completed.");

				synchronized (list)
				{
					try
					{
						// A delivered document still carrying the query URL itself counts as a
						// failed fetch.
						if (ev.getDocument().getURL().equals(u))
						{
							throw new Exception("PubMed query failed.");
						}

						list.add(new String(HttpUtils.readData(ev.getDocument().getURL().openStream())));
					}
					catch (Throwable te)
					{
						Debug.trace(te);
						// Any failure still adds an entry, a non-String placeholder, so the
						// waiting caller wakes and returns null.
						list.add(new Object());
					}
					// Wakes the caller blocked in list.wait() below.
					list.notify();
				}
			}

		};

		l.addDocumentListener(o);
		l.addDocumentUnavailableListener(o);

		// Let'er rip

		l.startDocumentBatch(new DocumentEvent(this, null, null));
		l.acceptDocument(new DocumentEvent(this, DocumentFactory.getDocument(u), new HashMap()));
		l.endDocumentBatch(new DocumentEvent(this, null, null));

		// Now wait

		String result = null;

		synchronized (list)
		{
			// The listener may already have delivered, possibly on this thread, so wait only while
			// the list is still empty.
			if (list.size() == 0)
			{
				list.wait();
			}

			// Only the first delivered entry is used.
			Object o2 = list.get(0);

			if (o2 instanceof String)
			{
				result = (String) o2;
			}
		}

		// Finish up

		if (result == null)
		{
			Debug.println("PubMedSearcher: Query failed -- null query result");
			return null;
		}

		if (Thread.interrupted())
		{
			throw new InterruptedException();
		}

                // Links are resolved against the query URL before filtering.
                URL aURLs[]=HttpUtils.getURLs(result,u);
                aURLs=HttpUtils.filterString(aURLs,"cmd=Retrieve");
                return aURLs;
	}
}
