/*
 * Hands random: URLs to RandomDocumentURLConnection; main is a command-line check that registers
 * the handler, opens a URL such as random:500?seed=7 and prints the generated document line by
 * line to standard error.
 */
package com.alnora.util.net.random;

import com.alnora.util.net.NetUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** URL handler to allow creating urls of the format:
 *
 * random:<num of characters to make>? args ...
 *
 */
public class Handler extends URLStreamHandler
{
    private static final String PROPERTY = "java.protocol.handler.pkgs";
    private static final String PACKAGE  = "com.alnora.util.net";

    protected URLConnection openConnection(URL url)
    {
        return new RandomDocumentURLConnection(url);
    }

    public static void main(String[] args)
    {
        try {
            if (args.length == 0)
                throw new Exception("Usage: Give a random: url");
            // The class is looked up once into handlerClass, and registration must happen before
            // new URL, since URL construction resolves the scheme's handler.
            NetUtils.registerURLHandler(handlerClass == null ? handlerClass = classForName("com.alnora.util.net.random.Handler") : handlerClass);
            URL url = new URL(args[0]);
            System.err.println(url);

            BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream()));
            String s;
            while ((s = r.readLine()) != null)
                System.err.println(s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so the caller needs
     * no catch clause.
     */
    static Class classForName(String name)
    {
      try
      {
        return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    /**
     * Cached result of the lookup above; null until main first runs.
     */
    static Class handlerClass;
}
