/*
 * Maps java: URLs to JavaURLConnection; main registers this handler, then reads the URL given as
 * the first argument and prints it and each line of its content to standard error.
 */
package com.alnora.util.net.java;

import com.alnora.util.net.NetUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 *  Java resource URL handler.
 */
public class Handler extends URLStreamHandler
{
    private static final String PROPERTY = "java.protocol.handler.pkgs";
    private static final String PACKAGE  = "com.alnora.util.net";

    protected URLConnection openConnection(URL url)
    {
        return new JavaURLConnection(url);
    }

    public static void main(String[] args)
    {
        try {
            if (args.length == 0)
                throw new Exception("Give a java: url");
            // handlerClass caches the looked-up class, and registration must precede new URL
            // because a URL's handler is found when it is constructed, which would otherwise fail
            // with MalformedURLException.
            NetUtils.registerURLHandler(handlerClass == null ? handlerClass = classForName("com.alnora.util.net.java.Handler") : handlerClass);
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
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError so callers need no catch
     * clause.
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
     * Cached handler class, null until main first looks it up.
     */
    static Class handlerClass;

}
