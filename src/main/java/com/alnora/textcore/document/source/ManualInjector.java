package com.alnora.textcore.document.source;

import com.alnora.textcore.document.AbstractDocumentSource;
import com.alnora.textcore.document.DocumentFactory;

import java.net.URL;
import java.util.HashMap;

public abstract class ManualInjector extends AbstractDocumentSource {
	
	private URL[] mURLs = null;
	
	private boolean mActive = false;
	
	/**
	 * Creates a new ManualInjector.
	 */
	public ManualInjector() {
		super();
	}
	
	
	/**
	 * Sets the URLs that this source will inject into the document pipeline.
	 *
	 * @param	urls	The URLs to inject.
	 */
	protected void setURLs(URL[] urls) {
		mURLs = urls;
	}
	
	
	/**
	 * Gets the URLs that this source will inject into the document pipeline.
	 *
	 * @return	The URLs being injected.
	 */
	protected URL[] getURLs() {
		return mURLs;
	}


	/**
	 * Starts the Manual document injector.
	 */
	public void start() {
		mActive = true;
		if (mURLs != null) {
			notifyStartDocumentBatchListeners(null);
			for (int i=0 ; i<mURLs.length ; i++) {
				URL u = mURLs[i];
				if (u != null) {
					notifyAcceptDocumentListeners(DocumentFactory.getDocument(u),
						new HashMap<String,Object>());
				}
			}
			notifyEndDocumentBatchListeners(null);
		}
		mActive = false;
	}


	/**
	 * Tells a threaded DocumentSource to stop.
	 */
	public void stop() {
		mActive = false;
	}


	/**
	 * Tells whether or not a threaded DocumentSource is currently active. 
	 *
	 * @return	true is this DocumentSource is active, false otherwise.
	 */
	public boolean isActive() {
		return mActive;
	}
	
	
}
