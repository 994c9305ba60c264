/*
 * Serves classpath: URLs through ClasspathURLConnection; main registers this handler via NetUtils,
 * opens the first argument as a URL and prints the URL and each content line to standard error.
 */
package com.alnora.util.net.classpath;

import com.alnora.util.net.NetUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {

	private static final String PROPERTY = "java.protocol.handler.pkgs";
	private static final String PACKAGE = "com.alnora.util.net";

    /**
     * Filled on first use in main, so the name lookup runs only once.
     */
    static Class handlerClass;

	protected URLConnection openConnection(URL url) {
		return new ClasspathURLConnection(url);
	}

	public static void main(String[] args) {
		try {
			if (args.length == 0) throw new Exception("Give a classpath: url");
            // Registration comes before new URL, which rejects a scheme with no known handler.
            NetUtils.registerURLHandler(handlerClass == null ? (handlerClass = classForName("com.alnora.util.net.classpath.Handler")) : handlerClass);
			URL url = new URL(args[0]);
			System.err.println(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				System.err.println(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Rethrows a missing class as the unchecked NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
