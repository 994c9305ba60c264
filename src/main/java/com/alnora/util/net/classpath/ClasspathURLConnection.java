package com.alnora.util.net.classpath;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * URLConnection for classpath: URLs, which name resources on the class path:
 * "classpath:a/b.txt", "classpath:/a/b.txt" and "classpath:///a/b.txt" all read "a/b.txt".
 */
public class ClasspathURLConnection extends URLConnection {

	private URL mResource = null;

	ClasspathURLConnection(URL url) {
		super(url);
	}

	/**
	 * Finds the resource; FileNotFoundException when the class path does not hold it.
	 */
	public void connect() throws IOException {
		if (connected) return;
		String name = getURL().getPath();
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			mResource = loader.getResource(name);
		}
		if (mResource == null) {
			mResource = ClasspathURLConnection.class.getClassLoader().getResource(name);
		}
		if (mResource == null) {
			throw new FileNotFoundException("No resource " + name + " on the class path for " + getURL());
		}
		connected = true;
	}

	public InputStream getInputStream() throws IOException {
		connect();
		return mResource.openStream();
	}
}
